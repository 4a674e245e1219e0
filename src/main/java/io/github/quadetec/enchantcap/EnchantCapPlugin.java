/*
 * Loads the extra-enchantment-level setting from config.yml, registers the anvil listener with a
 * supplier over that field, and serves the enchantcap command that shows or changes it. A new
 * value is written to disk first and copied into the field only after the save succeeds, so the
 * live value and the saved file stay in step. Open anvil views are then closed so that reopening
 * reconfigures them through the listener. Tab completion offers the setting name and a few sample
 * values, but only to senders holding the admin permission.
 */
package io.github.quadetec.enchantcap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.plugin.java.JavaPlugin;

public class EnchantCapPlugin extends JavaPlugin {

    /**
     * Config key, and also the only first word the command accepts.
     */
    static final String SETTING = "max-additional-enchantment-levels";

    /**
     * Read by the listener's supplier on every anvil event; written only in onEnable and after a
     * successful save.
     */
    private int additionalLevels;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Object configured = getConfig().get(SETTING);
        // Anything that does not load as an Integer from 0 to 254 throws out of onEnable, so the
        // plugin does not finish enabling.
        if (!(configured instanceof Integer additional) || additional < 0 || additional > 254) {
            throw new IllegalArgumentException(SETTING + " must be an integer from 0 to 254");
        }
        additionalLevels = additional;

        getServer().getPluginManager().registerEvents(
                new AnvilCostListener(() -> additionalLevels),
                this
        );
        // getCommand returns null when the command is not declared in the plugin descriptor, and
        // enabling fails here in that case.
        PluginCommand command = Objects.requireNonNull(getCommand("enchantcap"), "Missing enchantcap command");
        command.setExecutor(this);
        HelpGuide.register(this, "enchantcap");
    }

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {
        if (!sender.hasPermission("enchantcap.admin")) {
            sender.sendMessage("You do not have permission to manage EnchantCap.");
            return true;
        }

        // One argument shows the value and two set it; the setting name is matched
        // case-insensitively.
        if (args.length < 1 || args.length > 2 || !args[0].equalsIgnoreCase(SETTING)) {
            sender.sendMessage("Usage: /enchantcap " + SETTING + " [0-254]");
            return true;
        }
        if (args.length == 1) {
            sender.sendMessage(SETTING + " = " + additionalLevels);
            return true;
        }

        int value;
        try {
            value = Integer.parseInt(args[1]);
        } catch (NumberFormatException exception) {
            sender.sendMessage("The value must be a whole number from 0 to 254.");
            return true;
        }
        if (value < 0 || value > 254) {
            sender.sendMessage("The value must be a whole number from 0 to 254.");
            return true;
        }

        // The in-memory config is changed before saving because save writes the current config; on
        // failure it is reset to the old value so the config and the field still agree.
        getConfig().set(SETTING, value);
        try {
            getConfig().save(getDataFolder().toPath().resolve("config.yml").toFile());
        } catch (IOException exception) {
            getConfig().set(SETTING, additionalLevels);
            getLogger().log(Level.SEVERE, "Could not save EnchantCap enchantment limit; change not applied.", exception);
            sender.sendMessage("Could not save the setting. Nothing changed; check the server log.");
            return true;
        }

        // Anvils are closed only on a real change; reopening runs the listener's open handler with
        // the new value.
        boolean changed = value != additionalLevels;
        additionalLevels = value;
        if (changed) {
            for (Player player : getServer().getOnlinePlayers()) {
                if (player.getOpenInventory() instanceof AnvilView) {
                    player.closeInventory();
                    player.sendMessage("EnchantCap's enchantment limit changed. Reopen the anvil to continue.");
                }
            }
        }
        sender.sendMessage(SETTING + " set to " + value + " and saved. No restart required.");
        return true;
    }

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args
    ) {
        if (!sender.hasPermission("enchantcap.admin")) {
            return List.of();
        }
        // The typed prefix is lower-cased first, so "MAX" still completes to the setting name.
        if (args.length == 1 && SETTING.startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return List.of(SETTING);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase(SETTING)) {
            // Sample values are filtered by the typed prefix; typing "1" leaves only "1".
            return List.of("0", "1", "2").stream().filter(value -> value.startsWith(args[1])).toList();
        }
        return List.of();
    }
}
