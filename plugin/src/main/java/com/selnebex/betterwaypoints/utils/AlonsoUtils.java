/*
 * Holds the plugin's shared startup helpers: console banners, detection of the server platform and
 * release, probes for action bar and model data support, and a repeating SpigotMC update check.
 * The static serverVersion and serverType are computed once when the class loads. PluginUtils
 * copies them into each instance and adds its own reflection and ProtocolLib probes. Updater
 * schedules a daily async task that fetches the published version. On a mismatch it stores an
 * UpdateFound, which its join listener reads to message operators or players with the notify
 * permission.
 */
package com.selnebex.betterwaypoints.utils;

import com.selnebex.betterwaypoints.BetterWaypoints;
import com.selnebex.betterwaypoints.others.FileManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AlonsoUtils {
    public static final boolean DEBUG = true;
    public static final String PLUGIN = "BetterWaypoints";
    /**
     * Two color codes that the enable banner alternates between: first for labels and the upper
     * banner rows, second for values and the lower rows.
     */
    public static final String first = "&b", second = "&3";
    
    /**
     * PREFIX carries color codes and opens the default update notice. PREFIXC has none and is
     * placed after a leading color code in console lines such as the disable text and the
     * update-failure line.
     */
    public static final String PREFIX = "&3["+PLUGIN+"] &7";
    public static final String PREFIXC = "["+PLUGIN+"] ";
    
    /**
     * Both fields are filled once, during class initialization, from Bukkit and from classpath
     * probes, so these calls need a running server when the class is first touched. PluginUtils
     * copies these values rather than probing again.
     */
    public static ServerVersion serverVersion = getServerVersion();
    public static ServerType serverType = getServerType();
    
    public static final String DEVELOPER_TEXTURE = "ewogICJ0aW1lc3RhbXAiIDogMTU5NDQ0NjkyMDI5NiwKICAicHJvZmlsZUlkIiA6ICJlMWMxYTE5NDdlODY0MTRmODZiYjQyZDgyYTIxY2ZiOCIsCiAgInByb2ZpbGVOYW1lIiA6ICJBbG9uc29BbGlhZ2EiLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTY4YWE3NGNjODg1NzgwNjBkMGZlM2JkOTA4YjM0ZjY5ZjEyZTA3ZjFmODljNWRkYzE1ZTZiZjYwZjA0Y2NjNiIKICAgIH0KICB9Cn0=";
    
    /**
     * Writes a fixed ASCII banner, then the plugin's name and version from its plugin.yml
     * descriptor and the server's name and version, with each line colored using first and second.
     */
    public static void sendEnableText(JavaPlugin plugin) {
        LocalUtils.log(first+"  ___      _   _         __      __                   _     _      ");
        LocalUtils.log(first+" | _ ) ___| |_| |_ ___ _ \\ \\    / /_ _ _  _ _ __  ___(_)_ _| |_ ___");
        LocalUtils.log(first+" | _ \\/ -_)  _|  _/ -_) '_\\ \\/\\/ / _` | || | '_ \\/ _ \\ | ' \\  _(_-<");
        LocalUtils.log(second+" |___/\\___|\\__|\\__\\___|_|  \\_/\\_/\\__,_|\\_, | .__/\\___/_|_||_\\__/__/");
        LocalUtils.log(second+"                                       |__/|_|                     ");
        LocalUtils.log(first+"   Running plugin "+second+plugin.getDescription().getName()+" v"+plugin.getDescription().getVersion());
        LocalUtils.log(first+"   Server running "+second+Bukkit.getServer().getName()+
                first+" version "+second+Bukkit.getVersion());
        LocalUtils.log(first+"   (Implementing API version "+second+Bukkit.getVersion()+first+")");
        LocalUtils.log(first+"   (Developed by "+second+" ExampleDev"+first+" - Thanks for using my plugin "+second+"❤"+first+")");
        LocalUtils.log(first+"   (If you loved the plugin consider leaving a review and mentioning your server IP in it!");
        LocalUtils.log("");
    }
    
    /**
     * Only logs a platform notice chosen by the static serverType. PAPER and any type that is
     * neither PAPER nor SPIGOT get a red warning, and SPIGOT gets an aqua note. Every branch
     * returns true.
     */
    public static boolean isSupported() {
        if(serverType == ServerType.PAPER) {
            LocalUtils.log("&c===================================================================================");
            LocalUtils.log("&c["+PLUGIN+"] You are using a Paper fork ("+Bukkit.getName()+"). Plugin might have errors");
            LocalUtils.log("&c["+PLUGIN+"] and not work properly. Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] This is not an error! This is just a warning to let you know that this");
            LocalUtils.log("&c["+PLUGIN+"] plugin has not been tested on paper forks. This plugin was made for spigot");
            LocalUtils.log("&c["+PLUGIN+"] and has been tested on spigot only. If you have issues report them to the");
            LocalUtils.log("&c["+PLUGIN+"] developer instead of reviewing 1 star. Thanks in advanced!");
            LocalUtils.log("&c["+PLUGIN+"] Join our official support server on support-hub.example/discord");
            LocalUtils.log("&c===================================================================================");
            LocalUtils.log("");
        }else if(serverType == ServerType.SPIGOT) {
            LocalUtils.log("&3===================================================================================");
            LocalUtils.log("&b["+PLUGIN+"] You are using a Spigot or a Spigot fork ("+Bukkit.getName()+"), plugin"); 
            LocalUtils.log("&b["+PLUGIN+"] should work fine. If you have any issue report them to the developer.");
            LocalUtils.log("&b["+PLUGIN+"] Join our official support server on support-hub.example/discord");
            LocalUtils.log("&3===================================================================================");
            LocalUtils.log("");
        }else {
            LocalUtils.log("&c=====================================================================================");
            LocalUtils.log("&c["+PLUGIN+"] You are using an unknown fork ("+Bukkit.getName()+"). Plugin might have");
            LocalUtils.log("&c["+PLUGIN+"] errors and not work properly. Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] This is not an error! This is just a warning to let you know that this");
            LocalUtils.log("&c["+PLUGIN+"] plugin has not been tested on this fork. This plugin was made for spigot");
            LocalUtils.log("&c["+PLUGIN+"] and has been tested on spigot only. If you have issues report them to the");
            LocalUtils.log("&c["+PLUGIN+"] developer instead of reviewing 1 star. Thanks in advanced!");
            LocalUtils.log("&c["+PLUGIN+"] Only spigot, paper and forks are supported! Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] Join our official support server on support-hub.example/discord");
            LocalUtils.log("&c=====================================================================================");
            LocalUtils.log("");
        }
        return true;
    }
    
    /**
     * The checks run in order on the release's major.minor part (1.21.8 gives 1.21), and the first
     * substring match wins. Any version string matching none of them maps to v2_0, the highest weight.
     */
    public static ServerVersion getServerVersion() {
        // The regex keeps the leading major.minor digits and drops the rest. For example,
        // "1.12.2-R0.1-SNAPSHOT" becomes "1.12", which passes the 1.7 through 1.11 checks and
        // matches at 1.12. A string that does not start with digits.digits is left whole and still
        // searched.
        String version = Bukkit.getBukkitVersion().trim().replaceFirst("^(\\d+\\.\\d+).*", "$1");
        if (version.contains("1.7")) {
            return ServerVersion.v1_7;
        }else if (version.contains("1.8")) {
            return ServerVersion.v1_8;
        }else if (version.contains("1.9")) {
            return ServerVersion.v1_9;
        }else if (version.contains("1.10")) {
            return ServerVersion.v1_10;
        }else if (version.contains("1.11")) {
            return ServerVersion.v1_11;
        }else if (version.contains("1.12")) {
            return ServerVersion.v1_12;
        }else if (version.contains("1.13")) {
            return ServerVersion.v1_13;
        }else if (version.contains("1.14")) {
            return ServerVersion.v1_14;
        }else if (version.contains("1.15")) {
            return ServerVersion.v1_15;
        }else if (version.contains("1.16")) {
            return ServerVersion.v1_16;
        }else if (version.contains("1.17")) {
            return ServerVersion.v1_17;
        }else if (version.contains("1.18")) {
            return ServerVersion.v1_18;
        }else if (version.contains("1.19")) {
            return ServerVersion.v1_19;
        }else {
            return ServerVersion.v2_0;
        }
    }
    
    public static ServerType getServerType() {
        // PAPER is returned when findClasses completes for the Paper list. Any Throwable from it
        // moves on to the Spigot list, and a second failure falls back to CRAFTBUKKIT. Catching
        // Throwable covers linkage errors as well as exceptions.
        try {
            // Classes only present on Paper and PaperSpigot builds
            LocalUtils.findClasses(
                    "com.destroystokyo.paper.event.player.PlayerJumpEvent",
                    "com.destroystokyo.paper.event.block.BeaconEffectEvent",
                    "com.destroystokyo.paper.PaperConfig",
                    "org.github.paperspigot.event.block.BeaconEffectEvent",
                    "org.github.paperspigot.PaperSpigotConfig",
                    "org.github.paperspigot.exception.ServerException"
            );
            return ServerType.PAPER;
        }catch(Throwable ex1) {
            try { // Classes only present on Spigot builds
                LocalUtils.findClasses(
                        "org.spigotmc.event.entity.EntityDismountEvent",
                        "org.spigotmc.event.entity.EntityMountEvent"
                );
                return ServerType.SPIGOT;
            }catch(Throwable ex) {
                return ServerType.CRAFTBUKKIT;
            }
        }
    }
    
    public static void sendDisableText() {
        LocalUtils.log(" ");
        LocalUtils.log(String.format("&c%sPlugin has been disabled!",PREFIXC));
        LocalUtils.log(String.format("&c%sThank you for using my plugin!",PREFIXC));
        LocalUtils.log(" ");
    }
    
    public static enum ServerType{
        CRAFTBUKKIT, SPIGOT, PAPER
    }
    
    /**
     * Weights run from 0 for v1_7 up to 13 for v2_0 in declaration order and are all distinct, so
     * every comparison below is a plain integer comparison.
     */
    public static enum ServerVersion{
        v1_7(0),v1_8(1),v1_9(2),v1_10(3),v1_11(4),v1_12(5),v1_13(6),v1_14(7),v1_15(8),v1_16(9),v1_17(10),v1_18(11),v1_19(12),v2_0(13);
        
        int weight;
        
        ServerVersion(int weight){
            this.weight = weight;
        }
        
        public int getWeight() {
            return weight;
        }
        
        /**
         * Compares by weight. For example, v1_8.isOlderThan(v1_13) checks 1 < 6 and is true, and
         * v1_13.isOlderEqualThan(v1_13) checks 6 <= 6 and is also true.
         */
        public boolean isOlderEqualThan(ServerVersion version) {
            return getWeight() <= version.getWeight();
        }
        
        public boolean isOlderThan(ServerVersion version) {
            return getWeight() < version.getWeight();
        }
        
        public boolean isNewerEqualThan(ServerVersion version) {
            return getWeight() >= version.getWeight();
        }
        
        public boolean isNewerThan(ServerVersion version) {
            return getWeight() > version.getWeight();
        }
        
        /**
         * Because the weights are distinct, this is true only for the same constant, just like ==.
         */
        public boolean isEqualThan(ServerVersion version) {
            return getWeight() == version.getWeight();
        }
        
        public boolean is1_8() {
            return this == ServerVersion.v1_8;
        }
    }
    
    /**
     * Records which action bar path PluginUtils settled on: BUNGEE when the Spigot sendMessage
     * overload exists, PROTOCOL when ProtocolLib reports a usable method, and UNSUPPORTED
     * otherwise.
     */
    public static enum ActionBarType{
        PROTOCOL, BUNGEE, UNSUPPORTED
    }
    
    /**
     * Takes a snapshot of server capabilities once, in the constructor; the getters only return
     * what load() stored and never probe again.
     */
    public static class PluginUtils{

        private JavaPlugin plugin;
        private ActionBarType actionBarType;
        private ServerType serverType;
        private ServerVersion serverVersion;
        private boolean protocolLibSupport, customModelSupport;
        private int actionBarProtocolMethod;
        
        public PluginUtils(JavaPlugin plugin) {
            this.plugin = plugin;
            load();
        }
        
        /**
         * Resets each field to its fallback first, so a failed probe below leaves UNSUPPORTED, no
         * ProtocolLib support and method -1 in place.
         */
        private void load() {
            actionBarType = ActionBarType.UNSUPPORTED;
            serverType = AlonsoUtils.serverType;
            serverVersion = AlonsoUtils.serverVersion;
            protocolLibSupport = false;
            // Custom model data is treated as available from weight 7 (v1_14) upward, so v1_13 (6)
            // gives false and v2_0 (13) gives true.
            customModelSupport= serverVersion.getWeight() >= ServerVersion.v1_14.getWeight();
            actionBarProtocolMethod = -1;
            
            // Looks up Player.Spigot.sendMessage(ChatMessageType, BaseComponent) by reflection. A
            // missing class or method throws, is caught as Throwable, and leaves the type
            // UNSUPPORTED with only a log line.
            try {
                Class<?> CLASS_CHAT_MESSAGE_TYPE = Class.forName("net.md_5.bungee.api.ChatMessageType");
                Class<?> CLASS_BASE_COMPONENT = Class.forName("net.md_5.bungee.api.chat.BaseComponent");
                Player.Spigot.class.getDeclaredMethod("sendMessage", CLASS_CHAT_MESSAGE_TYPE, CLASS_BASE_COMPONENT);
                LocalUtils.logp("BungeeCord action bar available. Hooking..");
                actionBarType = ActionBarType.BUNGEE;
            }catch(Throwable ignored) {
                LocalUtils.logp("BungeeCord action bar not available for your server type/version! Skipping..");
            }
            
            // An installed ProtocolLib sets protocolLibSupport no matter which action bar path
            // ends up chosen.
            if(plugin.getServer().getPluginManager().getPlugin("ProtocolLib")!=null) {
                LocalUtils.logp("ProtocolLib found! Checking..");
                protocolLibSupport = true;
                // BUNGEE takes precedence. ProtocolLib is asked for an action bar method only when
                // the reflection probe failed, so with BUNGEE the method number stays -1.
                if(actionBarType != ActionBarType.BUNGEE) {
                    actionBarProtocolMethod = ProtocolLibUtils.getProtocolActionBarMethod();
                    // -1 is the no-method result from ProtocolLibUtils. Any other value switches
                    // the type to PROTOCOL and is kept for getActionBarProtocolMethod.
                    if(actionBarProtocolMethod != -1)
                        actionBarType = ActionBarType.PROTOCOL;
                }
            }else {
                LocalUtils.logp("ProtocolLib not found! Skipping..");
            }
        }
        
        public ServerType getServerType() {
            return serverType;
        }

        public ServerVersion getServerVersion() {
            return serverVersion;
        }

        public ActionBarType getActionBarType() {
            return actionBarType;
        }

        public boolean isProtocolLibSupported() {
            return protocolLibSupport;
        }

        public boolean isCustomModelSupported() {
            return customModelSupport;
        }
        
        public boolean isV1_8() {
            return serverVersion == ServerVersion.v1_8;
        }

        public int getActionBarProtocolMethod() {
            return actionBarProtocolMethod;
        }
    }
    
    /**
     * Polls SpigotMC's legacy update endpoint for resourceID and remembers a differing version.
     * The listener and UpdateFound are inner classes, so they read this Updater's updateFound and
     * notificationMessage directly.
     */
    public static class Updater{
        private String resourceID;
        private JavaPlugin plugin;
        /**
         * Counts finished checks, both successful and failed, and throttles the up-to-date log
         * line.
         */
        private int updateCheckCounter = 0;
        private UpdateFound updateFound = null;
        private String notificationMessage = null;
        
        public Updater(JavaPlugin plugin, @Nullable String resourceID, boolean notify, @Nullable String notifyPermission,
            String notificationMessage) {
            this.plugin = plugin;
            this.resourceID = resourceID;
            // With a disabled plugin or a null or empty resourceID, nothing is scheduled, no
            // listener is registered, and notificationMessage stays null.
            if(plugin.isEnabled() && resourceID != null && !resourceID.isEmpty()) {
                startChecking();
                if(notify)
                    new UpdateJoinListener(plugin,notifyPermission);
                // The default text keeps a {LINK} placeholder that onJoinUpdate fills in. A custom
                // message may also use {NEWLINE}, {CURRENT} and {NEW}.
                this.notificationMessage = LocalUtils.colorize((notificationMessage == null) ? 
                        String.format("%s&eA new update has been found! "
                                + "Download it here &c{LINK}",PREFIX) : notificationMessage);
            }
        }
        
        private void checkUpdate() {
            if(resourceID == null || resourceID.isEmpty())
                return;
            // The HTTP call runs on an async scheduler thread, so a slow or failing request does
            // not hold up the main server thread.
            Bukkit.getScheduler().runTaskAsynchronously(plugin,()->{
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) new URL(String.format(
                            "https://api.spigotmc.org/legacy/update.php?resource=%s",resourceID)).openConnection();
                    // Connect and read each give up after 1250 ms.
                    int timeout = 1250;
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    String localPluginVersion = plugin.getDescription().getVersion();
                    // The first response line is taken as the published version. A null line makes
                    // the equals call below throw, which lands in the failure branch.
                    String spigotPluginVersion = new BufferedReader(new InputStreamReader(
                        connection.getInputStream())).readLine();
                    LocalUtils.logp("&fChecking for updates...");
                    // Any textual difference counts as an update, with no ordering: a local "2.1"
                    // against a remote "2.0" still sets updateFound.
                    if (!spigotPluginVersion.equals(localPluginVersion)) {
                        updateFound = new UpdateFound(spigotPluginVersion,resourceID);
                        LocalUtils.logp(String.format("&aNew version available: %s",spigotPluginVersion));
                        LocalUtils.logp("&aPlease download the latest version to get support!");
                        LocalUtils.logp(String.format("&eDownload: https://www.spigotmc.org/resources/%s/",resourceID));
                    } else {
                        // Logs the up-to-date line on the first check and on every third one after
                        // it (counter 0, 3, 6...).
                        if(updateCheckCounter%3==0)
                            LocalUtils.logp("&ePlugin up-to-date! You have the latest version!");
                    }
                    connection.disconnect();
                    updateCheckCounter++;
                }catch(Throwable ignored) {
                    LocalUtils.log(String.format("&c%sFailed to check for an update on SpigotMC.org!",PREFIXC));
                    updateCheckCounter++;
                    if(connection != null)
                        try{connection.disconnect();}catch(Throwable ignored1) {}
                }
            });
        }
        
        private void startChecking() {
            // Runs once at delay 0, then repeats daily (the period is in ticks). The task cancels
            // itself on its next run after the plugin is disabled.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(!plugin.isEnabled()) {
                        cancel();
                        return;
                    }
                    // Each run only queues checkUpdate's own async task. The period of 20 × 60 ×
                    // 60 × 24 = 1,728,000 ticks is one day at 20 ticks per second.
                    checkUpdate();
                }
            }.runTaskTimerAsynchronously(plugin,0L,20L*60*60*24);
        }
        
        public class UpdateJoinListener implements Listener{
            private JavaPlugin plugin;
            private String notifyPermission;
            public UpdateJoinListener(JavaPlugin plugin, @Nullable String notifyPermission) {
                this.plugin = plugin;
                // If the permission is null or the word none in any letter case, only operators
                // are notified.
                this.notifyPermission = (notifyPermission!=null&&!notifyPermission.equalsIgnoreCase("none")) 
                        ? notifyPermission : null;
                // The listener registers itself at construction, so creating the object is what
                // turns notifications on.
                plugin.getServer().getPluginManager().registerEvents(this, plugin);
            }
            
            @EventHandler
            public void onJoinUpdate(PlayerJoinEvent e) {
                // Nothing is sent until an async check has stored an UpdateFound.
                if(updateFound==null)
                    return;
                if(e.getPlayer().isOp() || (notifyPermission!=null&&e.getPlayer().hasPermission(notifyPermission))) {
                    // Placeholders are filled on each join: {NEWLINE} becomes a line break,
                    // {CURRENT} the local version, {NEW} the fetched version, and {LINK} the
                    // resource history page from getDownloadLink.
                    e.getPlayer().sendMessage(notificationMessage
                            .replace("{NEWLINE}","\n")
                            .replace("{CURRENT}",plugin.getDescription().getVersion())
                            .replace("{NEW}",updateFound.getNewVersion())
                            .replace("{LINK}",updateFound.getDownloadLink())
                    );
                }
            }
        }
        
        public class UpdateFound{
            private String newVersion, resourceID;
            public UpdateFound(String newVersion, String resourceID) {
                this.newVersion = newVersion;
                this.resourceID = resourceID;
            }
            
            public String getNewVersion() {
                return newVersion;
            }
            
            public String getDownloadLink() {
                return String.format("https://www.spigotmc.org/resources/%s/history",resourceID);
            }
        }
    }
    
    /**
     * Lists the accessors a main plugin class exposes so helpers can reach its PluginUtils,
     * FileManager, Bukkit plugin instance and BetterWaypoints object.
     */
    public interface AlonsoPlugin{
        PluginUtils getPluginUtils();
        FileManager getFiles();
        JavaPlugin getPlugin();
        BetterWaypoints getMain();
    }
}
