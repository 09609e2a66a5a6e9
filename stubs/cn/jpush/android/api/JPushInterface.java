// Stand-in for the JPush SDK's JPushInterface (not the real library).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Local JPush: init registers the app on the device, setAlias/deleteAlias keep or clear the
 * alias (with the caller's sequence number) for as long as the process lives.
 */
public class JPushInterface {
    private static Context appContext;
    private static boolean debugMode;
    private static String alias;
    private static int aliasSequence;

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        if (appContext == null) init(context);
        aliasSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        aliasSequence = sequence;
        alias = null;
    }

    /** The alias currently set, or null after deleteAlias (stand-in read-back for tests). */
    public static String getAlias() { return alias; }
}
