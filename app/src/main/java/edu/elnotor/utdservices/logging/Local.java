/*
 * Wraps android.util.Log and System.out so that output is printed only while the static debug flag
 * is true. DebugManager overwrites the flags' starting values.
 */
package edu.elnotor.utdservices.logging;

import android.util.Log;

/** ****************** TO CHANGE DEBUG AND VERBOSE SETTINGS, CHANGE THEM IN DebugManager ******************* */

public class Local {
    /**
     * Global variables
     * debug : Used for debug vs release
     * verbose : verbose logging flag
     */

    public static Boolean debug;
    /**
     * The chained assignment first sets debug to false and then gives verbose the same value, so
     * both flags start off.
     */
    public static Boolean verbose = debug = false; // set DebugManager values to overwrite these

    public static void log(String group, String message) {
        if (debug) {
            Log.d(group, message);
        }
    }

    /**
     * Unlike log, err also skips the call when either argument is null.
     */
    public static void err(String group, String message) {
        if (debug && argsNotNull(group, message))
            Log.e(group, message);
    }

    public static void printLongStringToConsole(String group, String str) {
        if (debug && Local.argsNotNull(group, str)) {
            System.out.println(group + ": ");
            // Long text is split into 4000-character pieces. For example, a 9000-character string
            // gives numChunks 3 and prints ranges 0–4000, 4000–8000 and 8000–9000, with the last
            // end clamped to the length.
            int printStringLen = 4000;
            int strLen = str.length();
            if (strLen < printStringLen)
                System.out.print(str);
            else {
                int numChunks = (strLen / printStringLen) + 1;
                int endIndex = 0;
                for (int i = 0; i < numChunks; i++) {
                    int startIndex = i * printStringLen;
                    endIndex += printStringLen;
                    if (endIndex >= strLen)
                        endIndex = strLen;
                    System.out.println(str.substring(startIndex, endIndex));
                }
            }
        }
    }

    private static boolean argsNotNull(String group, String str) {
        return group != null && str != null;
    }
}
