// Stand-in Minecraft server (Bukkit API) and its console.
package standin;

/** A stand-in plugin adding console verbs; words = the line split on spaces; true = handled. */
public interface Verb {
    boolean verb(String[] words);
}
