/*
 * Checks that schematic names contain only letters, digits, underscores and hyphens, and turns
 * them into lowercase canonical form.
 */
package com.bellaria.meowbeardsschematics.util;

import java.util.Locale;
import java.util.regex.Pattern;

public final class SchematicNames
{
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]{1,64}");

    private SchematicNames() {}

    public static String normalize(String input)
    {
        // Drop an optional .schem extension before validating the bare name.
        String name = input.endsWith(".schem") ? input.substring(0, input.length() - ".schem".length()) : input;
        if (!SAFE_NAME.matcher(name).matches())
            throw new IllegalArgumentException("Names may only contain letters, numbers, '_' and '-' (maximum 64 characters).");
        // Lowercasing happens after the check, so "Tower-1.schem" becomes "tower-1". A ".SCHEM"
        // suffix is not stripped and fails, because '.' is rejected.
        return name.toLowerCase(Locale.ROOT);
    }
}
