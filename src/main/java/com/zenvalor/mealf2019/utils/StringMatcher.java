package com.zenvalor.mealf2019.utils;

import java.util.Locale;

/**
 * Used by the SectionIndexer adapters behind IndexableListView: tells whether a value (usually
 * the first letter of a row) matches an index keyword such as "A" or "7".
 */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        if (keyword.length() > value.length()) {
            return false;
        }
        return value.toUpperCase(Locale.ENGLISH).contains(keyword.toUpperCase(Locale.ENGLISH));
    }
}
