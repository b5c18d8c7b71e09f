/*
 * Static helpers that change a string's first letter, plus a lenient integer parse.
 */
package com.quatelor.pojo;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * 首字母大写
     */
    public static String getFirstUpperString(String str) {
        // Null and empty come back unchanged, since substring(0, 1) would fail on them.
        if (str == null || str.isEmpty()) {
            return str;
        }
        // For example, "abc" gives "Abc".
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * 首字母小写
     */
    public static String getFirstLowerString(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toLowerCase() + str.substring(1);
    }

    /**
     * 转为整数, null、空或非数字时为0
     */
    public static int parseIntByString(String str) {
        // trim() on null throws NullPointerException, and bad or overflowing digits throw
        // NumberFormatException; both are RuntimeExceptions and give 0. So " 42 " gives 42, while
        // "4x" gives 0.
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
