// Stand-in for the Paper server's console.
package org.bukkit;

import java.io.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.*;
import org.bukkit.inventory.view.AnvilView;

public final class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File(args[0])));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                Player player = null;
                if (line.startsWith("@")) {
                    // A name after @ picks a player, created and online on first use, whereas a
                    // real server knows only players who joined.
                    player = server.getPlayer(line.substring(1, line.indexOf(' ')));
                    line = line.substring(line.indexOf(' ') + 1);
                }
                CommandSender sender = player == null ? System.out::println : player;
                if (line.endsWith("\t")) {
                    System.out.println(server.tabComplete(sender, line.substring(0, line.length() - 1)));
                } else if (line.startsWith("anvil ")) {
                    PrepareAnvilEvent event = anvil(server, player, line.substring(6));
                    AnvilView view = event.getView();
                    System.out.println("result " + event.getResult() + ", cost " + view.getRepairCost() + ", maximum cost "
                            + view.getMaximumRepairCost() + ", level bypass " + view.bypassesEnchantmentLevelRestriction());
                } else {
                    server.dispatchCommand(sender, line);
                }
            } catch (Exception exception) {
                System.out.println(exception);
            }
            // The scheduler advances one tick per input line, not the twenty ticks a second a real
            // server runs.
            server.getScheduler().tick();
            for (Player online : server.getOnlinePlayers()) {
                for (Object message : online.received()) {
                    System.out.println("[" + online.getName() + "] "
                            + (message instanceof Component component ? MiniMessage.miniMessage().serialize(component) : message));
                }
                online.received().clear();
            }
        }
    }

    /** Opens an anvil unless one is open and prepares "first second result cost [materials used]" in it. */
    public static PrepareAnvilEvent anvil(Server server, Player player, String line) throws ReflectiveOperationException {
        String[] words = line.split(" ");
        if (!(player.getOpenInventory() instanceof AnvilView)) {
            player.openInventory(new AnvilView());
        }
        AnvilView view = (AnvilView) player.getOpenInventory();
        view.getTopInventory().setItems(item(words[0]), item(words[1]));
        view.setRepairCost(Integer.parseInt(words[3]));
        view.setRepairItemCountCost(words.length > 4 ? Integer.parseInt(words[4]) : 0);
        PrepareAnvilEvent event = new PrepareAnvilEvent(view, item(words[2]));
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Reads MATERIAL[@damage][,ENCHANTMENT=level...]; a book's enchantments are stored ones. */
    public static ItemStack item(String text) {
        String[] parts = text.split(",");
        String[] type = parts[0].split("@");
        ItemStack item = new ItemStack(Material.valueOf(type[0]));
        item.editMeta(meta -> {
            for (int i = 1; i < parts.length; i++) {
                Enchantment enchantment = Enchantment.valueOf(parts[i].split("=")[0]);
                int level = Integer.parseInt(parts[i].split("=")[1]);
                if (meta instanceof EnchantmentStorageMeta book) {
                    book.addStoredEnchant(enchantment, level, true);
                } else {
                    meta.addEnchant(enchantment, level, true);
                }
            }
            if (type.length > 1) {
                ((Damageable) meta).setDamage(Integer.parseInt(type[1]));
            }
        });
        return item;
    }
}
