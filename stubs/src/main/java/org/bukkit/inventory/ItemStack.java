// Stand-in for the Paper API.
package org.bukkit.inventory;

import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        meta = type == Material.ENCHANTED_BOOK
                ? new EnchantmentStorageMeta()
                : type.getRepairMaterial() != null ? new Damageable() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }

    public ItemMeta getItemMeta() {
        // Even AIR gets meta here, whereas Bukkit gives null for it.
        return meta.clone();
    }

    public boolean editMeta(Consumer<? super ItemMeta> editor) {
        editor.accept(meta);
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta.getEnchants();
    }

    public boolean isRepairableBy(ItemStack repair) {
        return type.getRepairMaterial() == repair.getType();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        // Prints the MATERIAL[@damage][,ENCHANTMENT=level] form that Console.item reads, not
        // Bukkit's ItemStack{...} text.
        StringBuilder text = new StringBuilder(type.name());
        if (meta instanceof Damageable damageable && damageable.getDamage() > 0) {
            text.append('@').append(damageable.getDamage());
        }
        Map<Enchantment, Integer> levels = meta instanceof EnchantmentStorageMeta book ? book.getStoredEnchants() : meta.getEnchants();
        levels.forEach((enchantment, level) -> text.append(',').append(enchantment).append('=').append(level));
        return text.toString();
    }
}
