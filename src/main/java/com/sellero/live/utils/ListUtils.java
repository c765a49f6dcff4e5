/*
 * Linear search reporting whether the list holds a string equal to the given one. An empty list
 * gives false, and string must be non-null whenever the list is not empty, since equals is called
 * on it.
 */
package com.sellero.live.utils;

import java.util.List;

public class ListUtils {
    public static boolean isContainsElement(String string,
                                            List<String> strings) {
        boolean isContains = false;
        for (String s : strings) {
            if (string.equals(s)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }
}
