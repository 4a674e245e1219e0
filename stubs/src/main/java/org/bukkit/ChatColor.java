// Stand-in for the Paper API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'),
    WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alternate, String text) {
        // Unlike Bukkit, the code letter after the marker is not lowercased.
        return text.replaceAll(Pattern.quote(String.valueOf(alternate)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
