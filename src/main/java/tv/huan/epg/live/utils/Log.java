/*
 * Wraps android.util.Log so that output is gated on DEBUG, written under the single TAG and
 * prefixed with the calling class and method. Every overload with a tag parameter ignores it.
 * DEBUG is package-visible, so other classes in this package can silence all output.
 */
package tv.huan.epg.live.utils;

public class Log {

    /**
     * Every message from every overload is logged under this tag.
     */
    public static final String TAG = "直播apk";

    /**
     * log打印开关
     */
    static boolean DEBUG = true;

    public static void v(String string) {
        if (DEBUG) {
            android.util.Log.v(TAG, buildMessage(string));
        }
    }

    public static void v(String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.v(TAG, buildMessage(string), e);
        }
    }

    /**
     * The tag argument is unused; output still goes under TAG.
     */
    public static void v(String tag, String string) {
        if (DEBUG) {
            android.util.Log.v(TAG, buildMessage(string));
        }
    }

    public static void d(String string) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(string));
        }
    }

    public static void d(String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(string), e);
        }
    }

    /**
     * The Throwable is passed through so its stack trace is printed after the message.
     */
    public static void d(String tag, String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(string), e);
        }
    }

    public static void d(String tag, String string) {
        if (DEBUG) {
            android.util.Log.d(TAG, buildMessage(string));
        }
    }

    public static void i(String string) {
        if (DEBUG) {
            android.util.Log.i(TAG, buildMessage(string));
        }
    }

    public static void i(String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.i(TAG, buildMessage(string), e);
        }
    }

    public static void i(String tag, String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.i(TAG, buildMessage(string), e);
        }
    }

    public static void i(String tag, String string) {
        if (DEBUG) {
            android.util.Log.i(TAG, buildMessage(string));
        }
    }

    public static void w(String string) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(string));
        }
    }

    public static void w(String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(string), e);
        }
    }

    public static void w(String tag, String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(string), e);
        }
    }

    public static void w(String tag, String string) {
        if (DEBUG) {
            android.util.Log.w(TAG, buildMessage(string));
        }
    }

    public static void e(String string) {
        if (DEBUG) {
            android.util.Log.e(TAG, buildMessage(string));
        }
    }

    public static void e(String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.e(TAG, buildMessage(string), e);
        }
    }

    public static void e(String tag, String string, Throwable e) {
        if (DEBUG) {
            android.util.Log.e(TAG, buildMessage(string), e);
        }
    }

    public static void e(String tag, String string) {
        if (DEBUG) {
            android.util.Log.e(TAG, buildMessage(string));
        }
    }

    /**
     * A null msg is appended as the text "null".
     */
    private static String buildMessage(String msg) {
        // Frame 0 is buildMessage, frame 1 the Log overload and frame 2 its caller, so Foo.bar()
        // calling Log.d("x") prints "Foo--bar():x". This holds only while each overload calls
        // buildMessage directly, with no extra layer in between.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return new StringBuilder().append(caller.getClassName()).append("--")
                .append(caller.getMethodName()).append("():").append(msg).toString();
    }
}
