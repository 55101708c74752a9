package com.quarenor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * The list cut into consecutive parts of size entries (the last one may be shorter).
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<List<T>>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return parts;
    }
}
