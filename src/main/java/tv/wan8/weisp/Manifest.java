/*
 * Exposes the app's custom JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package tv.wan8.weisp;

public final class Manifest { 
    public static final class permission { 
        public final static java.lang.String JPUSH_MESSAGE = "tv.wan8.weisp.permission.JPUSH_MESSAGE";
    } 
}
