/*
 * Adjusts every anvil view on open and on each preparation: it lifts the view's own repair-cost
 * ceiling and sets the enchantment-level bypass from the current extra-level setting. During
 * preparation it then caps the shown cost, rescales partial material repairs through
 * MaterialRepairCost, and clamps the result's enchantment levels through EnchantmentLimits against
 * the first input. The supplier is read on every event, so a changed setting applies to the next
 * event without re-registering the listener.
 */
package io.github.quadetec.enchantcap;

import java.util.function.IntSupplier;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;

final class AnvilCostListener implements Listener {

    /**
     * Highest charge a prepared result may show; the anvil's own cost is cut to this before
     * material scaling.
     */
    static final int MAX_CHARGE = 39;

    private final IntSupplier additionalLevels;

    AnvilCostListener() {
        this(0);
    }

    AnvilCostListener(int additionalLevels) {
        if (additionalLevels < 0 || additionalLevels > 254) {
            throw new IllegalArgumentException("Additional enchantment levels must be between 0 and 254");
        }
        // A fixed value is wrapped as a supplier so every constructor shares one read path.
        this.additionalLevels = () -> additionalLevels;
    }

    AnvilCostListener(IntSupplier additionalLevels) {
        this.additionalLevels = additionalLevels;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void open(InventoryOpenEvent event) {
        if (!event.isCancelled() && event.getView() instanceof AnvilView anvil) {
            // With the view's maximum at Integer.MAX_VALUE the anvil never refuses a cost itself;
            // the charge is capped in prepare instead.
            anvil.setMaximumRepairCost(Integer.MAX_VALUE);
            configureLevels(anvil);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void prepare(PrepareAnvilEvent event) {
        AnvilView anvil = event.getView();
        anvil.setMaximumRepairCost(Integer.MAX_VALUE);
        configureLevels(anvil);

        ItemStack result = event.getResult();
        // With no result or a free operation there is nothing to charge or clamp.
        if (result == null || result.isEmpty() || anvil.getRepairCost() <= 0) {
            return;
        }

        // Cap the charge, then scale material repairs by the materials actually used.
        AnvilInventory inventory = event.getInventory();
        ItemStack first = inventory.getFirstItem();
        ItemStack second = inventory.getSecondItem();
        int charge = MaterialRepairCost.charge(
                Math.min(anvil.getRepairCost(), MAX_CHARGE),
                first,
                second,
                result,
                anvil.getRepairItemCountCost()
        );
        if (charge != anvil.getRepairCost()) {
            anvil.setRepairCost(charge);
        }

        // restrict returns the same instance when no level changes, so the identity check skips
        // setResult in that case.
        ItemStack repaired = EnchantmentLimits.restrict(result, first, additionalLevels.getAsInt());
        if (repaired != result) {
            event.setResult(repaired);
        }
    }

    private void configureLevels(AnvilView anvil) {
        // Bypass is switched on when extra levels are allowed; it is written back to false only if
        // the view already bypasses, so a zero setting leaves other views as they are.
        boolean raised = additionalLevels.getAsInt() > 0;
        if (raised || anvil.bypassesEnchantmentLevelRestriction()) {
            anvil.bypassEnchantmentLevelRestriction(raised);
        }
    }
}
