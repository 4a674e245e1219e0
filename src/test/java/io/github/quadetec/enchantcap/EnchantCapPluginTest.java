/*
 * Drives the plugin compiled in target/classes through the stub server. Each test boots a fresh
 * Server over a temporary plugins folder, loads and enables the plugin, and opens an anvil for the
 * player Alex. It then sends commands as an admin sender and fires anvil preparations through
 * Console.anvil. The helpers share the server, player, anvil view and the admin's message list, so
 * start must run before run or prepare. The last test calls the plugin's EnchantmentLimits.bounded
 * and MaterialRepairCost.charge directly, with no server.
 */
package io.github.quadetec.enchantcap;

import static org.bukkit.Console.item;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;

import net.kyori.adventure.text.Component;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.view.AnvilView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnchantCapPluginTest {

    /**
     * Ends with a space so a test can append the value.
     */
    static final String SETTING = "enchantcap max-additional-enchantment-levels ";
    static final String SWORD = "DIAMOND_SWORD,SHARPNESS=";
    static final String BOOK = "ENCHANTED_BOOK,SHARPNESS=";
    /**
     * The first two anvil words, a Sharpness 5 sword and a Sharpness 5 book; each test appends the
     * result and the cost.
     */
    static final String SWORD_AND_BOOK = SWORD + "5 " + BOOK + "5 ";

    /**
     * JUnit gives each test a new temporary directory, used as the server's plugins folder.
     */
    @TempDir
    Path plugins;
    Path config;
    Server server;
    Player alex;
    AnvilView anvil;
    final List<String> said = new ArrayList<>();
    /**
     * The stub CommandSender grants every permission by default, so this lambda acts as an admin
     * and records each message it is sent.
     */
    final CommandSender admin = said::add;

    /**
     * When yaml is given it is written as config.yml before loading; otherwise the plugin writes
     * its default. Returns false when onEnable threw, because the stub manager then leaves the
     * plugin disabled. A second call replaces the server but keeps the same folder and config
     * file.
     */
    boolean start(String yaml) throws Exception {
        server = new Server(plugins.toFile());
        config = plugins.resolve("EnchantCap/config.yml");
        if (yaml != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, yaml);
        }
        // Needs the plugin built into target/classes with its plugin.yml, which the stub loader
        // reads for the main class and the commands.
        var plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        alex = server.getPlayer("Alex");
        anvil = (AnvilView) alex.openInventory(new AnvilView());
        return plugin.isEnabled();
    }

    String run(String line) {
        server.dispatchCommand(admin, line);
        // Returns the last message the admin got; a command that sends nothing makes the index -1
        // and throws.
        return said.get(said.size() - 1);
    }

    /**
     * The line is "first second result cost [materials used]", as Console.anvil reads it; the
     * return is the result the handlers leave, in the stub ItemStack text form.
     */
    String prepare(String line) throws Exception {
        PrepareAnvilEvent event = Console.anvil(server, alex, line);
        // Reassigned because Console.anvil opens a new view whenever none is open.
        anvil = event.getView();
        return event.getResult().toString();
    }

    @Test
    void enablingWritesTheDefaultConfigAndRefusesBadValues() throws Exception {
        assertTrue(start(null));
        assertEquals("max-additional-enchantment-levels: 0\n", Files.readString(config));
        // Each bad value must stop enabling, including 255, one above the [0-254] range the help
        // text shows.
        for (String value : List.of("abc", "2.5", "-1", "255")) {
            assertFalse(start("max-additional-enchantment-levels: " + value), value);
        }
    }

    @Test
    void anvilChargeIsCappedAndTheLevelBypassFollowsTheSetting() throws Exception {
        start(null);
        // The stub view starts at 40, so a plugin handler on the open event must have raised it.
        assertEquals(Integer.MAX_VALUE, anvil.getMaximumRepairCost());
        prepare(SWORD_AND_BOOK + SWORD + "5 45");
        // The proposed cost of 45 is expected to come back as 39.
        assertEquals(39, anvil.getRepairCost());
        // At a cost of 0 the level-7 result is left alone, while the same input at cost 30 is cut
        // to 5 in the level test.
        assertEquals(SWORD + 7, prepare(SWORD_AND_BOOK + SWORD + "7 0"));
        // AIR counts as empty in the stub, and its cost is expected to stay 45.
        prepare(SWORD_AND_BOOK + "AIR 45");
        assertEquals(45, anvil.getRepairCost());
        // Setting 2 turns the level bypass on, and setting 0 turns it off again.
        run(SETTING + "2");
        prepare(SWORD_AND_BOOK + SWORD + "5 5");
        assertTrue(anvil.bypassesEnchantmentLevelRestriction());
        run(SETTING + "0");
        prepare(SWORD_AND_BOOK + SWORD + "5 5");
        assertFalse(anvil.bypassesEnchantmentLevelRestriction());
    }

    @Test
    void materialRepairIsChargedByTheMaterialsUsed() throws Exception {
        start(null);
        // Two diamonds on a pickaxe worn to 900 are expected to lower the cost from 12 to 8.
        prepare("DIAMOND_PICKAXE@900 DIAMOND DIAMOND_PICKAXE 12 2");
        assertEquals(8, anvil.getRepairCost());
    }

    @Test
    void enchantmentLevelsStopAtTheVanillaMaximumPlusTheSetting() throws Exception {
        start(null);
        // At setting 0, Sharpness stops at 5, the stub enchantment's maximum.
        assertEquals(SWORD + 5, prepare(SWORD_AND_BOOK + SWORD + "7 30"));
        // A sword that already has Sharpness 9 is expected to keep 9.
        assertEquals(SWORD + 9, prepare(SWORD + "9 " + BOOK + "5 " + SWORD + "9 30"));
        assertEquals(BOOK + 5, prepare(BOOK + "5 " + BOOK + "5 " + BOOK + "7 30"));
        run(SETTING + "2");
        // After setting 2, a level of 5 + 2 = 7 is let through.
        assertEquals(SWORD + 7, prepare(SWORD_AND_BOOK + SWORD + "7 30"));
    }

    @Test
    void commandShowsAndSetsTheSettingAndClosesOpenAnvils() throws Exception {
        start(null);
        // The value is saved at once and Alex's open anvil is closed with a notice, with no
        // restart needed.
        assertTrue(run(SETTING + "2").endsWith("set to 2 and saved. No restart required."));
        assertEquals("max-additional-enchantment-levels: 2\n", Files.readString(config));
        assertEquals("max-additional-enchantment-levels = 2", run(SETTING));
        assertNull(alex.getOpenInventory());
        assertEquals(List.of("EnchantCap's enchantment limit changed. Reopen the anvil to continue."), alex.received());
    }

    @Test
    void commandRefusesWhatItCannotApply() throws Exception {
        start(null);
        // Alex is a stub player with no permissions, so only the refusal reaches him.
        server.dispatchCommand(alex, SETTING + "2");
        assertEquals(List.of("You do not have permission to manage EnchantCap."), alex.received());
        // No subcommand, an unknown subcommand and two values each give usage text.
        for (String line : List.of("enchantcap", "enchantcap other", SETTING + "1 2")) {
            assertTrue(run(line).startsWith("Usage: "), line);
        }
        assertTrue(run(SETTING + "abc").startsWith("The value must be a whole number"));
        assertTrue(run(SETTING + "255").startsWith("The value must be a whole number"));
        // A directory in place of config.yml makes saving fail, and the setting must then stay 0.
        Files.delete(config);
        Files.createDirectory(config);
        assertTrue(run(SETTING + "2").startsWith("Could not save the setting. Nothing changed"));
        assertEquals("max-additional-enchantment-levels = 0", run(SETTING));
    }

    @Test
    void tabCompletionSuggestsTheSettingAndItsValuesToAdmins() throws Exception {
        start(null);
        // Upper-case MAX still matches, so the prefix match ignores case.
        assertEquals(List.of("max-additional-enchantment-levels"), server.tabComplete(admin, "enchantcap MAX"));
        assertEquals(List.of("1"), server.tabComplete(admin, SETTING + "1"));
        // Alex has no permission and gets no suggestions.
        assertEquals(List.of(), server.tabComplete(alex, "enchantcap max"));
    }

    @Test
    void helpShowsTheAdminPartOnlyToAdminsAndLinksAfterATick() throws Exception {
        start(null);
        // Help goes to the stub HelpMap, whose lookup ignores case, so EnchantCap and enchantcap
        // find the same topic.
        String text = run("help EnchantCap");
        assertTrue(text.contains(SETTING + "[0-254]") && text.contains("plugins/issues"), text);
        server.dispatchCommand(alex, "help enchantcap");
        // Alex sees one message without the admin part; a second message, a Component, arrives
        // only after one scheduler tick.
        assertFalse(alex.received().get(0).toString().contains(SETTING));
        assertEquals(1, alex.received().size());
        server.getScheduler().tick();
        assertInstanceOf(Component.class, alex.received().get(1));
    }

    @Test
    void boundedAndChargeFollowTheirRules() {
        // The expected values for bounded, checked without a server.
        assertEquals(8, EnchantmentLimits.bounded(7, 5, 1, 8));
        assertEquals(255, EnchantmentLimits.bounded(300, 5, 254, 0));
        ItemStack diamond = item("DIAMOND");
        ItemStack worn = item("DIAMOND_PICKAXE@900");
        ItemStack mended = item("DIAMOND_PICKAXE");
        // Every case proposed at 12 must stay 12: a shovel worn by only 9, a first item that is
        // not a tool, iron instead of diamond, a result still worn, a result of another type, and
        // five materials used.
        assertEquals(12, MaterialRepairCost.charge(12, item("DIAMOND_SHOVEL@9"), diamond, item("DIAMOND_SHOVEL"), 1));
        assertEquals(12, MaterialRepairCost.charge(12, diamond, worn, diamond, 1));
        assertEquals(12, MaterialRepairCost.charge(12, worn, item("IRON_INGOT"), mended, 1));
        assertEquals(12, MaterialRepairCost.charge(12, worn, diamond, worn, 1));
        assertEquals(12, MaterialRepairCost.charge(12, worn, diamond, item("DIAMOND_AXE"), 1));
        // Only this case changes the charge: a proposed 10 for a pickaxe worn to 900 and mended in
        // full by one diamond is expected to give 4.
        assertEquals(4, MaterialRepairCost.charge(10, worn, diamond, mended, 1));
        assertEquals(12, MaterialRepairCost.charge(12, worn, diamond, mended, 5));
    }
}
