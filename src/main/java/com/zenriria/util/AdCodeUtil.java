/*
 * Converts an int to uppercase base 36; a negative value keeps its minus sign, e.g. -300 gives
 * "-8C".
 */
package com.zenriria.util;

/**
 * 广告码：上报时eCPM和位置不以明文数字发送，而以36进制大写字符串发送（例如 300 为 "8C"）。
 */
public class AdCodeUtil {
    public static String toAdCode(int value) {
        return Integer.toString(value, 36).toUpperCase();
    }
}
