// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends Recipe {
    private final NamespacedKey key;
    private String[] rows = {};
    private Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        super(result);
        this.key = key;
    }

    /** Keyless (before 1.12); getKey() gives null. */
    public ShapedRecipe(ItemStack result) {
        this(null, result);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ShapedRecipe shape(String... shape) {
        // No size checks: Bukkit rejects a shape outside one to three rows of one to three
        // characters, or with rows of unequal length.
        rows = shape.clone();
        Map<Character, ItemStack> old = ingredients;
        ingredients = new HashMap<>();
        for (String row : shape) for (char c : row.toCharArray()) ingredients.put(c, old.get(c));
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material material) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        ingredients.put(key, new ItemStack(material));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    /** A null value for a shape character without ingredient. */
    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> m = new HashMap<>();
        for (Map.Entry<Character, ItemStack> e : ingredients.entrySet()) {
            m.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
        }
        return m;
    }
}
