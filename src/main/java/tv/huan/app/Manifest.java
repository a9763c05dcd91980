/*
 * Holds two permission name strings as constants in a nested permission class.
 */
package tv.huan.app;

public final class Manifest {
	
	public static final class permission{
		public static final String ACRService = "tv.huan.app.service.ACRService";	
		public static final String JPUSH_MESSAGE = "tv.huan.app.permission.JPUSH_MESSAGE";
	}
}
