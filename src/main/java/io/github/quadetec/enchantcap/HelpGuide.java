/*
 * Registers a server help topic whose text comes from help.txt in the plugin jar, with colour
 * codes written using '&'. Sections wrapped in admin tags appear only for senders holding the
 * permission named in the tag. Players get the text plus a separate clickable message with the
 * guide and issue links, sent from a scheduled task; other senders get the same addresses appended
 * as plain lines. register builds the topic and adds it to the server's help map in one step.
 */
package io.github.quadetec.enchantcap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.help.HelpTopic;
import org.bukkit.plugin.Plugin;

/** Help topic that shows the plugin's bundled guide. */
final class HelpGuide extends HelpTopic {

    static final String REPOSITORY = "https://code.example/plugins";
    /**
     * Matches "[admin:perm]" through "[/admin]" across lines; group 1 is the permission and group
     * 2 the body. A line break after either tag is consumed as well, so a dropped block leaves no
     * blank line.
     */
    private static final Pattern ADMIN_BLOCK =
            Pattern.compile("(?s)\\[admin:([^\\]]+)]\\R?(.*?)\\[/admin]\\R?");

    private final Plugin plugin;
    private final String guideUrl;
    /**
     * Colour-translated guide text that still holds the admin tags; fullText is set to the same
     * string.
     */
    private final String text;

    private HelpGuide(Plugin plugin, String folder, String text) {
        this.plugin = plugin;
        this.guideUrl = REPOSITORY + "/tree/main/" + folder;
        this.text = text;

        // name, shortText and fullText are the inherited HelpTopic fields the help system shows; a
        // missing description becomes an empty short text.
        name = plugin.getName();
        shortText = Objects.requireNonNullElse(
                plugin.getPluginMeta().getDescription(),
                ""
        );
        fullText = text;
    }

    static HelpGuide register(Plugin plugin, String folder) {
        HelpGuide guide = new HelpGuide(plugin, folder, load(plugin));
        plugin.getServer().getHelpMap().addTopic(guide);
        return guide;
    }

    private static String load(Plugin plugin) {
        // A missing or unreadable file throws IllegalStateException, which aborts register and,
        // with it, the plugin's enabling.
        try (InputStream stream = plugin.getResource("help.txt")) {
            if (stream == null) {
                throw new IllegalStateException("Missing help.txt in plugin jar");
            }
            // Line endings are normalised to "\n" before stripping and colour translation, so
            // files saved with "\r\n" endings give the same text.
            String raw = new String(stream.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("\r\n", "\n")
                    .strip();
            return ChatColor.translateAlternateColorCodes('&', raw);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read help.txt", exception);
        }
    }

    String guideUrl() {
        return guideUrl;
    }

    @Override
    public boolean canSee(CommandSender sender) {
        // With no amended permission set, every sender can see the topic.
        return amendedPermission == null || sender.hasPermission(amendedPermission);
    }

    @Override
    public String getFullText(CommandSender sender) {
        String visible = textFor(sender);
        if (sender instanceof Player player) {
            if (plugin.isEnabled()) {
                // The link message goes out in a later task, after the help text returned here; it
                // is skipped if the player has left, and no task is scheduled once the plugin is
                // disabled.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    if (player.isOnline()) {
                        player.sendMessage(links());
                    }
                });
            }
            return visible;
        }

        return visible
                + "\n"
                + ChatColor.GOLD
                + "Full guide: "
                + ChatColor.WHITE
                + guideUrl
                + "\n"
                + ChatColor.GOLD
                + "Report an issue: "
                + ChatColor.WHITE
                + REPOSITORY
                + "/issues";
    }

    /** The help text, with admin-only sections kept only where this sender has their permission. */
    String textFor(CommandSender sender) {
        Matcher matcher = ADMIN_BLOCK.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(
                    result,
                    sender.hasPermission(matcher.group(1).strip())
                            ? Matcher.quoteReplacement(matcher.group(2))
                            : ""
            );
        }
        matcher.appendTail(result);
        // Stripping removes blank edges left when a leading or trailing block is dropped.
        return result.toString().strip();
    }

    Component links() {
        return Component.text(plugin.getName() + ": ", NamedTextColor.GOLD)
                .append(link("[Full guide on GitHub]", guideUrl, NamedTextColor.AQUA))
                .append(Component.text(" "))
                .append(link("[Report an issue]", REPOSITORY + "/issues", NamedTextColor.YELLOW));
    }

    /**
     * Each link is underlined, opens its address on click and shows the address on hover.
     */
    private static Component link(String label, String url, NamedTextColor color) {
        return Component.text(label, color)
                .decorate(TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.openUrl(url))
                .hoverEvent(Component.text(url));
    }
}
