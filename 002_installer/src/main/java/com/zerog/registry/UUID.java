/*
 * Keeps an id as two longs, high then low. generate draws both halves from one shared Random, the
 * string constructor parses the dashed hex form back into the same two halves, and equals and
 * hashCode compare both halves.
 */
package com.zerog.registry;

import java.util.Random;

/**
 * The id of a product or component in the installation registry: 128 random bits, written as
 * 32 hexadecimal digits in the usual 8-4-4-4-12 groups.
 */
public class UUID {
    private static final Random random = new Random();
    private final long high;
    private final long low;

    private UUID(long high, long low) {
        this.high = high;
        this.low = low;
    }

    /** Reads the form toString() writes. */
    public UUID(String text) {
        // Dashes are removed wherever they stand, so the grouped form and the bare 32 digits parse
        // alike; any other character left in makes the length check or the parse fail.
        String hex = text.trim().replace("-", "");
        if (hex.length() != 32) {
            throw new IllegalArgumentException("Not a UUID: " + text);
        }
        // parseUnsignedLong takes all 16 hex digits, so "ffffffffffffffff" becomes -1, which a
        // signed parse would reject.
        this.high = Long.parseUnsignedLong(hex.substring(0, 16), 16);
        this.low = Long.parseUnsignedLong(hex.substring(16), 16);
    }

    public static UUID generate() {
        // The lock keeps another thread's draw from falling between this id's two halves.
        synchronized (random) {
            return new UUID(random.nextLong(), random.nextLong());
        }
    }

    public String toString() {
        // %016x pads each half to 16 digits, so the 32-digit string always splits at 8, 12, 16 and
        // 20.
        String hex = String.format("%016x%016x", this.high, this.low);
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
    }

    public boolean equals(Object o) {
        return o instanceof UUID && ((UUID)o).high == this.high && ((UUID)o).low == this.low;
    }

    public int hashCode() {
        return (int)(this.high ^ this.low);
    }
}
