/*
 * Holds a process-wide static int compared against the named constants; setVision replaces it, and
 * getVision returns it after logging the matching constant name at error level.
 */
package tv.huan.app;

import android.util.Log;

public class Visions {

	public static final int VISION_UNKNOW = 0;
	public static final int VISION_TCL_RT2995 = 1;
	public static final int VISION_TCL_NT667 = 2;
	public static final int VISION_HUAN_SHOP = 3;
	public static final int VISION_CH = 4;
	public static final int VISION_QLX = 5;
	
	/**
	 * Starts at 4, which is VISION_CH; setVision accepts any int without a range check.
	 */
	public static int mVersion = 4;
	
	public static void setVision(int version){
		mVersion = version;
	}
	
	public static int getVision(){
		int vision =  mVersion;
		printVision(vision);
		return vision;
	}
	
	private static void printVision(int vision){	
		String mesString = "UNKONE" ;
		// Zero and any value outside 1 to 5 log the default text.
		switch (vision) {
		case VISION_CH:
			mesString = "VISION_CH" ;
			break;
		case VISION_HUAN_SHOP:
			mesString = "VISION_HUAN_SHOP" ;
			break;
		case VISION_TCL_NT667:
			mesString = "VISION_TCL_NT667" ;			
			break;
		case VISION_TCL_RT2995:
			mesString = "VISION_TCL_RT2995" ;
			break;
		case VISION_QLX:
			mesString = "vision_qlx" ;
			break;
		}
		Log.e("vision", "Vision="+mesString) ;
	}
}
