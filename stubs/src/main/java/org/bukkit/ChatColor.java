// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

/**
 * Unlike Bukkit's enum, this class has no colour constants.
 */
public class ChatColor {
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    public static String translateAlternateColorCodes(char alt, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == alt && CODES.indexOf(b[i + 1]) >= 0) {
                b[i] = '§';
                b[++i] = Character.toLowerCase(b[i]);
            }
        }
        return new String(b);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }
}
