/*
 * Holds a fixed table of size entries, one SizeEntry per level, each with cell and content
 * dimensions and an l_2 spec. The constructor derives totalBits from the spec once, so every entry
 * in LEVELS carries a precomputed total. Callers can read entries by index, since LEVELS[i] has
 * level i + 1.
 */
package app.sizes;

import C1.l_2;

import R.v_2;

public final class SizeEntry {

    public final int level;
    public final int cellWidth;
    public final int cellHeight;
    public final int contentWidth;
    public final int contentHeight;
    public final l_2 spec;
    public final int totalBits;

    /**
     * spec must be non-null and its r field must hold a v_2 array, or the loop throws. totalBits
     * is computed once here, so later changes to spec's fields do not update it.
     */
    public SizeEntry(int level, int cellWidth, int cellHeight, int contentWidth, int contentHeight,
                     l_2 spec) {
        this.level = level;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.spec = spec;
        // Total codewords summed over all blocks
        int dataCodewords = 0;
        for (v_2 group : (v_2[]) spec.r) {
            // Each group adds b times (c + q): a group with b = 2 and c = 10 under q = 5 adds 2 ×
            // (10 + 5) = 30, and the results add up across the array.
            dataCodewords += group.b * (group.c + spec.q);
        }
        // Stores the loop sum as is, with no further scaling.
        totalBits = dataCodewords;
    }

    public static final SizeEntry[] LEVELS;

    static {
        // Level 24 uses two block groups
        l_2 spec24 = new l_2();
        // Filled through its q and r fields, so the constructor's loop sums both v_2 groups in r.
        spec24.q = 62;
        spec24.r = new v_2[]{new v_2(8, 156, 3), new v_2(2, 155, 3)};
        // The static block builds all 30 entries once, when the class initializes. Entries 1 to 24
        // have equal cell width and height, while 25 to 30 have unequal ones. For levels 1 to 9
        // the content size is the cell size minus 2; from level 10 on it is smaller than that.
        LEVELS = new SizeEntry[]{
                new SizeEntry(1, 10, 10, 8, 8,
                        new l_2(5, new v_2(1, 3, 3))),
                new SizeEntry(2, 12, 12, 10, 10,
                        new l_2(7, new v_2(1, 5, 3))),
                new SizeEntry(3, 14, 14, 12, 12,
                        new l_2(10, new v_2(1, 8, 3))),
                new SizeEntry(4, 16, 16, 14, 14,
                        new l_2(12, new v_2(1, 12, 3))),
                new SizeEntry(5, 18, 18, 16, 16,
                        new l_2(14, new v_2(1, 18, 3))),
                new SizeEntry(6, 20, 20, 18, 18,
                        new l_2(18, new v_2(1, 22, 3))),
                new SizeEntry(7, 22, 22, 20, 20,
                        new l_2(20, new v_2(1, 30, 3))),
                new SizeEntry(8, 24, 24, 22, 22,
                        new l_2(24, new v_2(1, 36, 3))),
                new SizeEntry(9, 26, 26, 24, 24,
                        new l_2(28, new v_2(1, 44, 3))),
                new SizeEntry(10, 32, 32, 14, 14,
                        new l_2(36, new v_2(1, 62, 3))),
                new SizeEntry(11, 36, 36, 16, 16,
                        new l_2(42, new v_2(1, 86, 3))),
                new SizeEntry(12, 40, 40, 18, 18,
                        new l_2(48, new v_2(1, 114, 3))),
                new SizeEntry(13, 44, 44, 20, 20,
                        new l_2(56, new v_2(1, 144, 3))),
                new SizeEntry(14, 48, 48, 22, 22,
                        new l_2(68, new v_2(1, 174, 3))),
                new SizeEntry(15, 52, 52, 24, 24,
                        new l_2(42, new v_2(2, 102, 3))),
                new SizeEntry(16, 64, 64, 14, 14,
                        new l_2(56, new v_2(2, 140, 3))),
                new SizeEntry(17, 72, 72, 16, 16,
                        new l_2(36, new v_2(4, 92, 3))),
                new SizeEntry(18, 80, 80, 18, 18,
                        new l_2(48, new v_2(4, 114, 3))),
                new SizeEntry(19, 88, 88, 20, 20,
                        new l_2(56, new v_2(4, 144, 3))),
                new SizeEntry(20, 96, 96, 22, 22,
                        new l_2(68, new v_2(4, 174, 3))),
                new SizeEntry(21, 104, 104, 24, 24,
                        new l_2(56, new v_2(6, 136, 3))),
                new SizeEntry(22, 120, 120, 18, 18,
                        new l_2(68, new v_2(6, 175, 3))),
                new SizeEntry(23, 132, 132, 20, 20,
                        new l_2(62, new v_2(8, 163, 3))),
                new SizeEntry(24, 144, 144, 22, 22,
                        spec24),
                new SizeEntry(25, 8, 18, 6, 16,
                        new l_2(7, new v_2(1, 5, 3))),
                new SizeEntry(26, 8, 32, 6, 14,
                        new l_2(11, new v_2(1, 10, 3))),
                new SizeEntry(27, 12, 26, 10, 24,
                        new l_2(14, new v_2(1, 16, 3))),
                new SizeEntry(28, 12, 36, 10, 16,
                        new l_2(18, new v_2(1, 22, 3))),
                new SizeEntry(29, 16, 36, 14, 16,
                        new l_2(24, new v_2(1, 32, 3))),
                new SizeEntry(30, 16, 48, 14, 22,
                        new l_2(28, new v_2(1, 49, 3))),
        };
    }

    @Override
    public String toString() {
        // Prints only the level number, so entry 1 shows as "1" whatever its sizes.
        return String.valueOf(level);
    }
}
