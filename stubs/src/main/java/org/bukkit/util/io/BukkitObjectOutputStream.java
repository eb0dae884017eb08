// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    /**
     * Plain Java serialization; Bukkit's also wraps ConfigurationSerializable objects.
     */
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
