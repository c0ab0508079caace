// Stand-in for the game framework's log utility (com.alritra.framework.util.Log): writes to android.util.Log while native logging is on.
package com.alritra.framework.util;

public class Log {
    private static boolean enabled = true;

    public static void OpenNativeLog(boolean open) { enabled = open; }

    public static void d(String tag, String msg) { if (enabled) android.util.Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (enabled) android.util.Log.i(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { if (enabled) android.util.Log.e(tag, String.valueOf(msg)); }

    public static void Alert(String tag, String msg) { e(tag, msg); }
}
