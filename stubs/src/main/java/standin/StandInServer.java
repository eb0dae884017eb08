// Stand-in Minecraft server (Bukkit API) and its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;

/** The server with its plugins, and the console: one verb a line. */
public class StandInServer extends Server {
    private static final Map<String, String> STAND_INS = new HashMap<>();
    private static final String[] USAGE = ("join <player>;quit <player>;op <player>;perm <player> <node>"
            + ";cmd <player|console> <command line>;tab <player|console> <command line>;tp <player> <world> <x> <y> <z>"
            + ";hold <player> <hotbar slot 0-8>;swap <player>;sneak <player> on|off;gamemode <player> survival|creative"
            + ";level <player> <n>;give <player> <material> [amount];right <player>;click <player> top|bottom <slot>"
            + ";close <player>;craft <player> <9 cells, each a material or ->;inv <player>;view <player>;stop").split(";");

    static {
        String[] t = {"Vault", "net.milkbowl.vault.Vault", "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "CombatLogX", "com.SirBlobman.combatlogx.CombatLogX", "DeluxeCombat", "nl.marido.deluxecombat.DeluxeCombat",
            "KillPlus", "ninja.oscaz.killsplus.KillsPlus", "PvPManager", "me.NoChance.PvPManager.PvPManager",
            "ProtocolLib", "com.comphenix.protocol.ProtocolLib"};
        for (int i = 0; i < t.length; i += 2) STAND_INS.put(t[i], t[i + 1]);
    }

    private final File folder;
    private boolean stopped;

    /** A new server on that folder (plugins/<name> are the data folders), with the named stand-in plugins. */
    public StandInServer(File folder, String... standInNames) {
        this.folder = folder;
        for (String n : standInNames) {
            if (!STAND_INS.containsKey(n)) throw new IllegalArgumentException("Unknown stand-in plugin: " + n + ", known: " + STAND_INS.keySet());
            try {
                add(Class.forName(STAND_INS.get(n)).getConstructor().newInstance(), new PluginDescriptionFile(n, "standin", STAND_INS.get(n)), getClass().getClassLoader());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Loads the plugin whose plugin.yml the loader holds. */
    public Plugin load(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            PluginDescriptionFile d = new PluginDescriptionFile(in);
            return add(Class.forName(d.getMain(), true, loader).getConstructor().newInstance(), d, loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load plugin: " + e, e);
        }
    }

    private Plugin add(Object o, PluginDescriptionFile d, ClassLoader loader) {
        Plugin p = (Plugin) o;
        p.init(this, d, new File(folder, "plugins/" + d.getName()), loader);
        getPluginManager().plugins.put(d.getName(), p);
        return p;
    }

    /** onLoad of every plugin, then onEnable, in load order (stand-ins first). */
    public String enable() {
        take();
        for (Plugin p : plugins()) {
            out("[" + p.getDescription().getName() + "] Loading " + p.getDescription().getName() + " v" + p.getDescription().getVersion());
            try {
                p.onLoad();
            } catch (Throwable t) {
                error("Error occurred while loading " + p.getDescription().getName(), t);
            }
        }
        for (Plugin p : plugins()) getPluginManager().enablePlugin(p);
        out("Done! Type help for the verbs.");
        getScheduler().tick();
        return take();
    }

    /** onDisable of every plugin, the real plugin first. */
    public String stop() {
        take();
        halt();
        return take();
    }

    private void halt() {
        List<Plugin> l = plugins();
        for (int i = l.size() - 1; i >= 0; i--) getPluginManager().disablePlugin(l.get(i));
        stopped = true;
    }

    private List<Plugin> plugins() {
        return new ArrayList<>(getPluginManager().plugins.values());
    }

    /** Runs one console line; returns what it printed. */
    public String run(String line) {
        take();
        String[] w = line.trim().split(" +");
        try {
            verb(w, line);
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            for (String u : USAGE) if (u.startsWith(w[0] + " ")) out("Usage: " + u);
        } catch (IllegalArgumentException e) {
            out(e.getMessage());
        } catch (RuntimeException e) {
            error("Error in " + w[0], e);
        }
        // Unlike a real server, which ticks twenty times a second, queued sync tasks run only
        // here, once after each console line; tick copies the queue before running it, so a task
        // that a task schedules waits for the next line.
        getScheduler().tick();
        return take();
    }

    private void verb(String[] w, String line) {
        PluginManager pm = getPluginManager();
        Player p = w[0].matches("quit|op|perm|tp|hold|swap|sneak|gamemode|level|give|right|click|close|craft|inv|view") ? player(w[1]) : null;
        switch (w[0]) {
            case "":
                return;
            case "help":
                for (String u : USAGE) out(u);
                out("and the stand-ins' verbs: money (Vault), combat (combat plugins), region (WorldGuard)");
                return;
            case "join":
                p = players.get(w[1].toLowerCase());
                if (p != null && p.online) throw new IllegalArgumentException(w[1] + " is already online");
                // A player who rejoins keeps the same Player object, with its op flag, permissions
                // and inventory from before; a new one always starts at 0.5, 64, 0.5 in the world
                // named "world", not at a spawn point read from a world.
                if (p == null) players.put(w[1].toLowerCase(), p = new Player(w[1], new Location(world("world"), 0.5, 64, 0.5)));
                p.online = true;
                out(p.getName() + " joined the game");
                // This verb calls only PlayerJoinEvent; a real server first calls
                // AsyncPlayerPreLoginEvent and PlayerLoginEvent, so listeners on those never run
                // here.
                pm.callEvent(new PlayerJoinEvent(p));
                return;
            case "quit":
                p.closeInventory();
                p.online = false;
                out(p.getName() + " left the game");
                return;
            case "op":
                p.setOp(true);
                out("Made " + p.getName() + " a server operator");
                return;
            case "perm":
                p.perms.add(w[2].toLowerCase());
                out("Gave " + p.getName() + " the permission " + w[2]);
                return;
            case "cmd":
            case "tab":
                command(w, line);
                return;
            case "tp":
                Location l = p.getLocation();
                p.teleport(new Location(world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), l.getYaw(), l.getPitch()));
                return;
            case "hold":
                p.getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
                p.sendMessage("(holding slot " + w[2] + ")");
                return;
            case "swap":
                PlayerInventory pi = p.getInventory();
                ItemStack main = pi.getItemInMainHand();
                pi.setItemInMainHand(pi.getItemInOffHand());
                pi.setItemInOffHand(main);
                p.sendMessage("(swapped hands)");
                return;
            case "sneak":
                p.setSneaking(pick(w[2], "on", "off"));
                p.sendMessage("(sneaking " + w[2] + ")");
                return;
            case "gamemode":
                p.setGameMode(pick(w[2], "creative", "survival") ? GameMode.CREATIVE : GameMode.SURVIVAL);
                p.sendMessage("(game mode " + p.getGameMode() + ")");
                return;
            case "level":
                p.setLevel(Integer.parseInt(w[2]));
                p.sendMessage("(level " + p.getLevel() + ")");
                return;
            case "give":
                ItemStack it = new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                if (it.getAmount() < 1 || it.getType() == Material.AIR) throw new NumberFormatException();
                p.sendMessage("(given " + it.getType() + " x" + it.getAmount() + ")");
                give(p, it);
                return;
            case "right":
                boolean v18 = Bukkit.getBukkitVersion().replaceFirst("^(\\d+\\.\\d+).*", "$1").equals("1.8");
                ItemStack hand = p.getInventory().getItemInMainHand(), off = p.getInventory().getItemInOffHand();
                PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand, EquipmentSlot.HAND);
                pm.callEvent(e);
                if (!v18 && !e.isCancelled() && off.getType() != Material.AIR) pm.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, off, EquipmentSlot.OFF_HAND));
                return;
            case "click":
                InventoryView v = open(p);
                Inventory clicked = pick(w[2], "top", "bottom") ? v.getTopInventory() : v.getBottomInventory();
                clicked.getItem(Integer.parseInt(w[3]));
                InventoryClickEvent c = new InventoryClickEvent(v, clicked, Integer.parseInt(w[3]));
                pm.callEvent(c);
                if (c.isCancelled()) p.sendMessage("(click cancelled)");
                return;
            case "close":
                open(p);
                p.closeInventory();
                return;
            case "craft":
                if (w.length < 11) throw new ArrayIndexOutOfBoundsException();
                craft(p, Arrays.copyOfRange(w, 2, 11));
                return;
            case "inv":
                list(p.getInventory());
                item("off", p.getInventory().getItemInOffHand());
                return;
            case "view":
                list(open(p).getTopInventory());
                return;
            case "stop":
                halt();
                return;
            default:
                boolean took = false;
                for (Plugin q : plugins()) {
                    try {
                        if (q.isEnabled() && q instanceof Verb) took |= ((Verb) q).verb(w);
                    } catch (RuntimeException x) {
                        error("Error in verb " + w[0] + " of " + q.getDescription().getName(), x);
                        took = true;
                    }
                }
                if (!took) out("Unknown verb: " + w[0]);
        }
    }

    private void command(String[] w, String line) {
        CommandSender s = w[1].equalsIgnoreCase("console") ? getConsoleSender() : player(w[1]);
        if (w.length < 3) throw new ArrayIndexOutOfBoundsException();
        String rest = line.replaceFirst("^\\s*\\S+\\s+\\S+\\s", "").replaceFirst("^\\s*/", "");
        boolean tab = w[0].equals("tab");
        String[] a = tab ? rest.split(" ", -1) : rest.trim().split(" +");
        String[] args = Arrays.copyOfRange(a, 1, a.length);
        PluginCommand c = getPluginCommand(a[0]);
        if (c == null) {
            s.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        CommandExecutor ex = c.getExecutor();
        try {
            if (tab) {
                List<String> l = ex instanceof TabCompleter ? ((TabCompleter) ex).onTabComplete(s, c, a[0], args) : null;
                if (l == null) {
                    l = new ArrayList<>();
                    String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
                    for (Player p : getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) l.add(p.getName());
                }
                out("completions: " + l);
            } else if (ex != null) {
                // Unlike Bukkit's PluginCommand.execute, which checks the command's permission and
                // that the owning plugin is enabled, and sends the usage message when onCommand
                // returns false, this calls the executor directly and ignores what it returns.
                ex.onCommand(s, c, a[0], args);
            }
        } catch (Throwable t) {
            error("Error in command " + a[0], t);
        }
    }

    private void craft(Player p, String[] cells) {
        Material[] m = new Material[9];
        for (int i = 0; i < 9; i++) m[i] = cells[i].equals("-") ? null : material(cells[i]);
        for (Recipe r : recipes) {
            // Only shaped recipes are tried, and the first match wins; a grid that only a
            // shapeless recipe fits gives no recipe here, though the game would craft it.
            if (r instanceof ShapedRecipe && matches((ShapedRecipe) r, m)) {
                Inventory grid = new Inventory(p, 10, "Crafting");
                grid.setItem(0, r.getResult());
                for (int i = 0; i < 9; i++) if (m[i] != null) grid.setItem(i + 1, new ItemStack(m[i]));
                CraftItemEvent e = new CraftItemEvent(r, new InventoryView(p, grid, p.getInventory()));
                getPluginManager().callEvent(e);
                ItemStack result = e.getCurrentItem();
                if (e.isCancelled() || result == null) {
                    p.sendMessage("(craft cancelled)");
                } else {
                    p.sendMessage("(crafted " + result.getType() + " x" + result.getAmount() + ")");
                    give(p, result);
                }
                return;
            }
        }
        p.sendMessage("(no recipe matches)");
    }

    /**
     * Unlike the game, which accepts a shaped recipe shifted anywhere in the grid or mirrored,
     * this needs the shape at the top left and unmirrored: a two by two shape placed in the bottom
     * right cells does not match.
     */
    private static boolean matches(ShapedRecipe r, Material[] m) {
        String[] rows = r.getShape();
        Map<Character, ItemStack> in = r.getIngredientMap();
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < rows.length ? rows[i / 3] : "";
            ItemStack want = i % 3 < row.length() ? in.get(row.charAt(i % 3)) : null;
            if ((want == null ? null : want.getType()) != m[i]) return false;
        }
        return true;
    }

    private void give(Player p, ItemStack item) {
        for (ItemStack rest : p.getInventory().addItem(item).values()) p.getWorld().dropItemNaturally(p.getLocation(), rest);
    }

    private void list(Inventory inv) {
        boolean any = false;
        for (int i = 0; i < inv.getSize(); i++) any |= item(String.valueOf(i), inv.getItem(i));
        if (!any) out("(empty)");
    }

    private boolean item(String slot, ItemStack it) {
        if (it == null || it.getType() == Material.AIR) return false;
        out(slot + " " + it.getType() + " x" + it.getAmount() + " name=" + it.getItemMeta().getDisplayName()
                + " lore=" + it.getItemMeta().getLore() + " tags=" + it.getTags());
        return true;
    }

    private Player player(String name) {
        Player p = getPlayer(name);
        if (p == null) throw new IllegalArgumentException("No player " + name + " is online");
        return p;
    }

    private static InventoryView open(Player p) {
        InventoryView v = p.getOpenInventory();
        if (v.getTopInventory() == p.getInventory()) throw new IllegalArgumentException("[" + p.getName() + "] (no inventory open)");
        return v;
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Unknown material: " + name + ", known: " + Arrays.toString(Material.values()));
        }
    }

    /** true for a, false for b, else a usage error. */
    private static boolean pick(String word, String a, String b) {
        if (word.equalsIgnoreCase(a) || word.equalsIgnoreCase(b)) return word.equalsIgnoreCase(a);
        throw new NumberFormatException();
    }

    /** java -jar standin-server.jar <plugin jar>... [stand-in plugin names] */
    public static void main(String[] args) throws IOException {
        List<String> names = new ArrayList<>(), jars = new ArrayList<>();
        for (String a : args) (a.endsWith(".jar") ? jars : names).add(a);
        StandInServer s = new StandInServer(new File(System.getProperty("user.dir")), names.toArray(new String[0]));
        URL[] urls = new URL[jars.size()];
        for (int i = 0; i < urls.length; i++) urls[i] = new File(jars.get(i)).toURI().toURL();
        ClassLoader shared = new URLClassLoader(urls, StandInServer.class.getClassLoader()); // the plugins see each other's classes
        for (int i = 0; i < urls.length; i++) {
            if (!new File(jars.get(i)).isFile()) throw new IllegalArgumentException("No plugin jar " + jars.get(i));
            s.load(new URLClassLoader(new URL[] {urls[i]}, shared) {
                public URL getResource(String name) { // the jar's own resources first (its plugin.yml, config.yml)
                    URL u = findResource(name);
                    return u != null ? u : super.getResource(name);
                }
            });
        }
        s.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !s.stopped && (line = in.readLine()) != null; ) s.run(line);
        if (!s.stopped) s.stop();
        System.exit(0);
    }
}
