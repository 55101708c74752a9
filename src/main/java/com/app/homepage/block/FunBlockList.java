/*
 * Holds a shared static set of blocked type ids; init empties it and refills it with 1 through 9.
 */
package com.app.homepage.block;

import java.util.HashSet;

public class FunBlockList {
    public static HashSet<Integer> blockedTypes = new HashSet<>();

    public static void init() {
        blockedTypes.clear();
        inflate();
    }

    /**
     * Calling this again is harmless because the set ignores duplicates.
     */
    public static void inflate() {
        blockedTypes.add(1);
        blockedTypes.add(2);
        blockedTypes.add(3);
        blockedTypes.add(4);
        blockedTypes.add(5);
        blockedTypes.add(6);
        blockedTypes.add(7);
        blockedTypes.add(8);
        blockedTypes.add(9);
    }
}
