package org.bukkit;

/**
 * Stand-in for the Bukkit API's ChatColor: the colours that the plug-in uses, each written as the
 * section sign and the colour's code letter.
 */
public enum ChatColor {
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    RED('c'),
    YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
