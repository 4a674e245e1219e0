// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {

    private int damage;

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }
}
