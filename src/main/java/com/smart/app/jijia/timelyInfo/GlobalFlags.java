/*
 * Holds switches shared by the whole process in static fields.
 */
package com.smart.app.jijia.timelyInfo;

/**
 * Process-wide switches. sDebugMode is the debug mode toggled by tapping the title.
 */
public class GlobalFlags {
    public static boolean sDebugMode = false;
}
