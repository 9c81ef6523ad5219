/*
 * Packs two ints into one long and back, with the first int in the high 32 bits and the second in
 * the low 32.
 */
package com.daldalix.rbtreesizesequence.utils.sizesequenceutility;

public class RBTreeSizeSequenceUtility {
    public static long getLong(int int1, int int2) {
        // The masks stop sign extension, so getLong(1, -1) gives 0x1FFFFFFFF; unmasked, -1 would
        // overwrite the high half.
        return ((long) int1 & 0xFFFFFFFFL) << 32 | (long) int2 & 0xFFFFFFFFL;
    }

    public static int getFirstInt(long number) {
        return (int) ((number >> 32) & 0xFFFFFFFFL);
    }

    public static int getSecondInt(long number) {
        return (int) number;
    }
}
