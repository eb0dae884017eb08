// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    /** Stand-in: the plugins by name, in load order. */
    public final Map<String, Plugin> plugins = new LinkedHashMap<>();
    /** Each handler: plugin, listener, method. */
    private final List<Object[]> handlers = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            // Registers even while the plugin is disabled; Bukkit throws then.
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && !m.isBridge()) {
                m.setAccessible(true);
                handlers.add(new Object[] {plugin, listener, m});
            }
        }
    }

    /** Calls every enabled plugin's handler whose parameter takes the event, in registration order. */
    public void callEvent(Event event) {
        for (Object[] h : new ArrayList<>(handlers)) {
            Plugin p = (Plugin) h[0];
            Method m = (Method) h[2];
            // Handlers run in registration order, cancelled or not; Bukkit orders by priority and
            // honours ignoreCancelled.
            if (!p.isEnabled() || !m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(h[1], event);
            } catch (InvocationTargetException e) {
                error("Could not pass " + event.getClass().getSimpleName() + " to " + p.getDescription().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                error("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
    }

    public void enablePlugin(Plugin p) {
        if (p.enabled) return;
        log(p, "Enabling");
        p.enabled = true;
        try {
            p.onEnable();
        } catch (Throwable t) {
            error("Error occurred while enabling " + p.getDescription().getName(), t);
            disablePlugin(p);
        }
    }

    public void disablePlugin(Plugin p) {
        if (!p.enabled) return;
        log(p, "Disabling");
        p.enabled = false;
        try {
            p.onDisable();
        } catch (Throwable t) {
            error("Error occurred while disabling " + p.getDescription().getName(), t);
        }
    }

    private static void log(Plugin p, String what) {
        PluginDescriptionFile d = p.getDescription();
        Bukkit.getServer().out("[" + d.getName() + "] " + what + " " + d.getName() + " v" + d.getVersion());
    }

    private static void error(String what, Throwable t) {
        Bukkit.getServer().error(what, t);
    }
}
