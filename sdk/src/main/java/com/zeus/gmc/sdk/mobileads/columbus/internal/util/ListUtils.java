package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

import java.util.Collections;
import java.util.List;

/**
 * Null-safe list reads.
 */
public class ListUtils {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * An empty list for null.
     */
    public static <T> List<T> safeList(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Null for a null list or an index outside [0, size).
     */
    public static <T> T get(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
