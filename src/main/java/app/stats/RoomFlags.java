/*
 * Holds a fixed set of accepted integer flag values and maps each value to a numeric level.
 */
package app.stats;

import kotlin.collections.SetsKt;

import java.util.Collection;
import java.util.Set;

public class RoomFlags {
    public static final Set<Integer> knownFlags = SetsKt.setOf(new Integer[]{4, 8, 536870912, 16, 32, 64, 128, 524288, 1024, 2048, 65536, 131072, 2097152, 4194304, 8388608, 1073741824, 134217728});

    public static Collection<Integer> getKnownFlags() {
        return knownFlags;
    }

    /**
     * Zero is accepted along with any exact member of the set. A value combining two members
     * fails.
     */
    public static boolean isKnownFlag(int flags) {
        return flags == 0 || getKnownFlags().contains(Integer.valueOf(flags));
    }

    /**
     * Levels run from 2 to 5, and anything unlisted gets 0. 33554432 gets level 5 although
     * isKnownFlag does not accept it.
     */
    public static int getFlagLevel(int flags) {
        switch (flags) {
            case 4:
            case 8:
            case 536870912:
            case 1073741824:
                return 3;
            case 16:
            case 32:
            case 64:
            case 128:
            case 1024:
            case 2048:
            case 524288:
            case 8388608:
                return 2;
            case 65536:
                return 4;
            case 131072:
            case 2097152:
            case 4194304:
            case 134217728:
                return 4;
            case 33554432:
                return 5;
            default:
                return 0;
        }
    }
}
