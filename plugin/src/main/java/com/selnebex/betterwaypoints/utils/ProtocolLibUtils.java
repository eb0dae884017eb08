/*
 * Picks how action bar text can be sent through ProtocolLib by looking up packet type constants
 * reflectively, so it also runs when ProtocolLib is absent.
 */
package com.selnebex.betterwaypoints.utils;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.enums.ServerVersion;

public class ProtocolLibUtils {

    /** 0: SET_ACTION_BAR_TEXT (1.17+), 1: CHAT, -1: none. ProtocolLib's classes are not initialised. */
    public static int getProtocolActionBarMethod() {
        try {
            Class<?> server = Class.forName("com.comphenix.protocol.PacketType$Play$Server", false, ProtocolLibUtils.class.getClassLoader());
            // The newer packet wins only on 1.17 and up; on an older server that has both fields,
            // CHAT gives 1.
            if (hasField(server, "SET_ACTION_BAR_TEXT") && BetterWaypoints.serverVersion.isNewerEqualThan(ServerVersion.v1_17)) return 0;
            if (hasField(server, "CHAT")) return 1;
        } catch (ClassNotFoundException ignored) {
        }
        return -1;
    }

    private static boolean hasField(Class<?> type, String name) {
        try {
            type.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
