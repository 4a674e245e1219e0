// Stand-in for the Paper API.
package org.bukkit;

public enum Material {
    AIR,
    DIAMOND,
    IRON_INGOT,
    ENCHANTED_BOOK,
    DIAMOND_PICKAXE,
    DIAMOND_AXE,
    DIAMOND_SWORD,
    DIAMOND_HOE,
    DIAMOND_SHOVEL,
    DIAMOND_HELMET,
    DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS,
    DIAMOND_BOOTS;

    /** What repairs this tool or armour piece, or null. */
    public Material getRepairMaterial() {
        return name().startsWith("DIAMOND_") ? DIAMOND : null;
    }
}
