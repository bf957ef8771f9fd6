/*
 * Parses paste arguments: bare "paste" keeps air, "paste -a" in any case ignores air, and anything
 * else throws the usage message.
 */
package com.bellaria.meowbeardsschematics.commands;

public record PasteOptions(boolean ignoreAir) {
    public static PasteOptions parse(String[] args) {
        if (args.length == 1) {
            return new PasteOptions(false);
        }
        if (args.length == 2 && args[1].equalsIgnoreCase("-a")) {
            return new PasteOptions(true);
        }
        throw new IllegalArgumentException("Usage: /mschem paste [-a]");
    }
}
