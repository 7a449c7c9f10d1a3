package com.caldador.crm.ui.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null、"" 或 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
