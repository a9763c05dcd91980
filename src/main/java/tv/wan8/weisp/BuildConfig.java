package tv.wan8.weisp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
