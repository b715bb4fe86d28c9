/*
 * Sends messages to standard output only when a local flag allows it.
 */
package com.teldabex.facelives.utils;

/**
 * @ClassName: SysoUtils
 * @Description: 控制台打印
 */

public class SysoUtils {

    public static void syso(String msg) {
        // Set false here, so every message is silently dropped.
        boolean isPrint = false;
        if (isPrint) {
            System.out.println(msg);
        }
    }
}
