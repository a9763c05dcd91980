/*
 * Wraps android.util.Log behind two switches: the public master flag DEBUG and one private flag
 * per log level, and a message is written only when both are true. Every tag gets the EPG prefix,
 * and each level has a plain variant and one that also logs an exception.
 */
package tv.wan8.weisp.video;

import android.util.Log;

public class Debug {

    /**
     * Checked first by every method; it is public so callers can turn it on at run time, while the
     * per-level flags below can only change inside this class.
     */
    public static boolean DEBUG = false;
    private static boolean DEBUG_V = false;
    private static boolean DEBUG_D = false;
    private static boolean DEBUG_I = false;
    private static boolean DEBUG_E = false;
    private static boolean DEBUG_W = false;
    /**
     * Prepended to each caller's tag, so a tag "Grid" is logged as "weisp: Grid".
     */
    private static String EPG = "weisp: ";
    /**
     * Writes at error level, gated by DEBUG_E, so plain log calls share that flag with the
     * exception variant.
     */
    public static void log(final String tag,final String msg) {
        if (DEBUG) {
            if (DEBUG_E) {
                Log.e(EPG + tag, msg);
            }
        }
    }

    public static void log(final String tag,final String msg,  final Exception e) {
        if (DEBUG) {
            if (DEBUG_E) {
                Log.e(EPG + tag, msg,e);
            }
        }
    }

    public static void logI(final String tag, final String msg) {
        if (DEBUG) {
            if (DEBUG_I) {
                Log.i(EPG + tag, msg);
            }
        }
    }
    public static void logI(final String tag, final String msg,  final Exception e) {
        if (DEBUG) {
            if (DEBUG_I) {
                Log.i(EPG + tag, msg,e);
            }
        }
    }
    public static void logV(final String tag,final String msg) {
        if (DEBUG) {
            if (DEBUG_V) {
                Log.v(EPG + tag, msg);
            }
        }
    }
    public static void logV(final String tag, final String msg,  final Exception e) {
        if (DEBUG) {
            if (DEBUG_V) {
                Log.v(EPG + tag, msg,e);
            }
        }
    }
    public static void logD(final String tag,final String msg) {
        if (DEBUG) {
            if (DEBUG_D) {
                Log.d(EPG + tag, msg);
            }
        }
    }

    public static void logD(final String tag,final String msg,  final Exception e) {
        if (DEBUG) {
            if (DEBUG_D) {
                Log.d(EPG + tag, msg,e);
            }
        }
    }

    public static void logW(final String tag,final String msg) {
        if (DEBUG) {
            if (DEBUG_W) {
                Log.w(EPG + tag, msg);
            }
        }
    }

    public static void logW(final String tag,final String msg,  final Exception e) {
        if (DEBUG) {

            if (DEBUG_W) {
                Log.w(EPG + tag, msg,e);
            }
        }
    }
}
