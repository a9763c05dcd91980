/*
 * Wraps one shared remote TV service handle in a singleton and exposes product, panel, picture,
 * audio, tuner, EEPROM, I2C and capture settings as typed Java calls. Most methods pack a request
 * into an int, an int array, a byte array or a string. They send it through one of the
 * chtvCommonApi variants under the MISC group, choosing the item by a ChOsType.ENUMTVMiscApi
 * ordinal and the direction by ENUMTVApiType. Most boolean getters here that use the common API
 * treat only a reply of exactly 1 as true. A RemoteException is printed and swallowed, so callers
 * get a local default (0, false, "", null or -1) instead of an error. For capture and UART, the
 * start or register calls store a static listener and register TVCallBackHandler for the matching
 * callback item, and the static onCaptureLogoEnd and onUartReceive methods pass results on to that
 * listener.
 */
package com.syvovio.tvos.common;

import android.os.RemoteException;
import android.util.Log;

import com.syvovio.tvos.common.exception.DTVNotSupportException;
import com.syvovio.tvos.common.exception.IllegalValueException;
import com.syvovio.tvos.dtv.for3rd.InterOperator;
import com.syvovio.tvos.model.CaptureWindowInfo;
import com.syvovio.tvos.model.ChOsType;
import com.syvovio.tvos.model.ENUMTVApiGrp;
import com.syvovio.tvos.model.ENUMTVApiType;
import com.syvovio.tvos.model.PanelInfo;
import com.syvovio.tvos.service.ITVService;
import com.syvovio.tvos.service.TVCallBackHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要用来获取TV及平台原生类（android）相关信息。（版本等杂项信息）
 */
public class MiscManager {
  private static final String TAG = "[TVOS]" + MiscManager.class.getSimpleName();

    /**
     * 截图监听器
     */
    public interface ICaptureLogoListener {
        /**
         * 成功执行回调
         */
        void onCaptureLogoSuccess();

        /**
         * 失败执行回调
         */
        void onCaptureLogoFail();
    }

    /**
     * Holds the listener from the most recent startCaptureLogo or startCaptureScreen call. It is
     * static and shared, so a second capture started before the first ends replaces the first
     * caller's listener, and onCaptureLogoEnd reports to whichever listener is stored at that
     * moment.
     */
    private static ICaptureLogoListener mCaptureLogoListener = null;

    /**
     * 开始截屏
     *
     * @param capWinSettings 截屏后图片属性，参考CaptureWindowInfo.java
     * @param strLogoURL     指定截屏后保存图片的路径(例如"/dtvdata/capture.png")
     * @param capLogoListener capture logo监听器，参考ICaptureLogoListener
     */
    public void startCaptureLogo(final CaptureWindowInfo capWinSettings, final String strLogoURL,
            ICaptureLogoListener capLogoListener) {
        Log.v(TAG, "startCaptureLogo---------------------");
        // The listener is stored before the callback registration and the request, so a result
        // that arrives as soon as the request is issued already finds it.
        mCaptureLogoListener = capLogoListener;
        try {
			// Registers the shared TVCallBackHandler for the capture callback item before the
			// request is sent. If this remote call fails, the error is only printed and the
			// capture request is still sent.
			mTVService.registerCallback(TVCallBackHandler.getInstance(), ChOsType.ENUMCallBackItem.CH_CALLBACK_CAPTURE.ordinal());
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
        // The request buffer holds 16 header bytes, then the path bytes, then one extra byte left
        // at 0 after the path. For "/dtvdata/capture.png" (20 characters) the buffer is 20 + 16 +
        // 1 = 37 bytes.
        byte[] vale = new byte[strLogoURL.length() + 16 + 1];
        strLogoURL.getBytes(); 
             
        // Each int field is written little-endian, lowest byte first, four bytes per field: left
        // at 0-3, top at 4-7, width at 8-11 and height at 12-15.
        vale[0] = (byte) capWinSettings.mRect.left;
        vale[1] = (byte) (capWinSettings.mRect.left >> 8);
        vale[2] = (byte) (capWinSettings.mRect.left >> 16);
        vale[3] = (byte) (capWinSettings.mRect.left >> 24);

        vale[4] = (byte) capWinSettings.mRect.top;
        vale[5] = (byte) (capWinSettings.mRect.top >> 8);
        vale[6] = (byte) (capWinSettings.mRect.top >> 16);
        vale[7] = (byte) (capWinSettings.mRect.top >> 24);
        int width,height;
        // Width and height are derived from the rectangle edges; right and bottom are not sent.
        // For left 100, top 50, right 740 and bottom 410, width is 640 (bytes 0x80, 0x02, 0, 0)
        // and height is 360.
        width=capWinSettings.mRect.right-capWinSettings.mRect.left;
        height=capWinSettings.mRect.bottom-capWinSettings.mRect.top;
        vale[8] = (byte) (width);
        vale[9] = (byte) (width >> 8);
        vale[10] = (byte) (width >> 16);
        vale[11] = (byte) (width >> 24);

        vale[12] = (byte) (height);
        vale[13] = (byte) (height >> 8);
        vale[14] = (byte) (height >> 16);
        vale[15] = (byte) (height >> 24);

        // Copies strLogoURL.length() bytes of the encoded path. The buffer was sized by character
        // count, so the path is expected to be single-byte (ASCII) characters.
        System.arraycopy(strLogoURL.getBytes(), 0, vale, 16, strLogoURL.length());

        try {
			// Sends the packed buffer with direction IN under the CAPTURE_LOGO item. The return
			// value is ignored, so the result is learned only through the listener.
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CAPTURE_LOGO.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
    }

    /**
     * 停止截屏
     */
    public void stopCaptureLogo() {
        try {
			// Sends the same CAPTURE_LOGO item with direction NON and value 0, in contrast to the
			// IN request with a payload made by startCaptureLogo. The stored listener is left in
			// place.
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CAPTURE_LOGO.ordinal(), ENUMTVApiType.NON, 0);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		}
    }

    /**
     * 截屏结束服务回调(内部调用)
     */
    public static void onCaptureLogoEnd(boolean bResult) {
        // Does nothing when no capture has stored a listener. true goes to onCaptureLogoSuccess
        // and false to onCaptureLogoFail.
        if (mCaptureLogoListener != null) {
            if (bResult) {
                mCaptureLogoListener.onCaptureLogoSuccess();
            } else {
                mCaptureLogoListener.onCaptureLogoFail();
            }
        }
    }

    /**
     * 串口信息监听器，TV监听并回调数据
     */
    public interface IUartListener {
        /**
         * 收到串口信息
         *
         * @param size    收到的串口信息的长度
         * @param content 收到的串口数据
         */
        void onUartReceive(int size, final int[] content);
    }

    /**
     * A single static UART listener: registering again replaces it, and onUartReceive delivers to
     * whatever is stored when the data arrives.
     */
    private static IUartListener mUartListener = null;

    /*
     *注册串口监听器.<br>
     *收到串口信息后，调用回调函数
     */
    public void registerUartListener(IUartListener Ilistener) {
        // Stored before the remote registration, so data arriving right after registration is
        // delivered. A RemoteException leaves the listener set even though the registration
        // failed.
        mUartListener = Ilistener;
        try {
			mTVService.registerCallback(TVCallBackHandler.getInstance(), ChOsType.ENUMCallBackItem.CH_CALLBACK_UART.ordinal());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /*
     *取消注册串口监听器.<br>
     */
    public void unRegisterUartListener() {
        // Cleared before unregistering, so data that still arrives during or after the unregister
        // call is dropped by the null check in onUartReceive.
        mUartListener = null;
        try {
			mTVService.unregisterCallback(TVCallBackHandler.getInstance(), ChOsType.ENUMCallBackItem.CH_CALLBACK_UART.ordinal());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * 串口信息回调函数(内部调用)
     */
    public static void onUartReceive(int size, final int[] content) {
        // size and content are passed through unchanged; nothing here compares size with
        // content.length.
        if (mUartListener != null) {
            mUartListener.onUartReceive(size, content);
        }
    }

	/**
	 * The remote service handle used by every instance method. It is assigned only once, inside
	 * getInstance, together with the singleton.
	 */
	private static ITVService mTVService = null;
	/**
	 * Declared volatile so that the double-checked lock in getInstance hands a fully constructed
	 * instance to other threads.
	 */
	private static volatile MiscManager _miscManager = null;
    protected static MiscManager getInstance(ITVService tvService) {
    	// Double-checked locking: only the first call that finds no instance stores tvService.
    	// Every later call returns the existing instance and ignores its argument, even if a
    	// different service is passed.
    	if (_miscManager == null) {
    		synchronized (MiscManager.class) {
    			if (_miscManager == null) {
    				mTVService = tvService;
    				_miscManager = new MiscManager();
    			}
    		}
    	}
		return _miscManager;
	}
    private MiscManager() {
    	
    }
	/**
	 * The size argument passed to chtvCommonApiGetString for the product name, product type, panel
	 * name and tuner name. CHTV_VERSION_SIZE plays the same role for the AQ and FP version
	 * strings.
	 */
	private static int CHTV_NAME_SIZE = 24;
    private static int CHTV_VERSION_SIZE = 24;

    /**
     * 获取当前图像驱动信息
     *
     * @return 图像驱动信息对象，参考PanelInfo
     */
    public PanelInfo getPanelInfo() {
    	// A fresh PanelInfo is passed to the service, and the object the service returns replaces
    	// it. If the call fails, the empty PanelInfo built here is returned rather than null.
    	PanelInfo panelInfo = new PanelInfo();
        try {
			panelInfo = mTVService.getPanelInfo(panelInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return panelInfo;
    }

    /**
     * @Deprecated 获取所有配置文件中图像驱动列表
     * @return 配置文件中图像驱动列表
     */
    @Deprecated
    public List<String> getAllPanelList() {
    	// Kept as a stub: it always returns null, so callers must check for null before using the
    	// list.
    	return null;
    }

    /**
     * @Deprecated 根据图像名称选择图像驱动
     * @param strPanelName 图像名
     * @return 是否选择成功
     */
    @Deprecated
    public boolean selectPanelWithName(final String strPanelName) {
    	return false;
    }

    /**
     * 获取电视产品型号
     *
     * @return 产品型号字符串
     */
    public String getCurProductName() {
        String productName = "";
        try {
			// Reads the PRODUCT_NAME item with the CHTV_NAME_SIZE limit. saveProductName writes to
			// the same item.
			productName = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PRODUCT_NAME.ordinal(), CHTV_NAME_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return productName;
    }

    /**
     * @Deprecated 获取所有产品列表
     * @return 产品列表
     */
    @Deprecated
    public List<String> getAllProductList() {
    	return null;
    }

    /**
     * @Deprecated 根据产品名称选择产品
     * @param strProductName 产品名称
     * @return 是否选择成功
     */
    @Deprecated
    public boolean selectProductWithName(final String strProductName) {
    	return false;
    }

    /**
     * 获取当前产品类型
     *
     * @return 产品类型字符串
     */
    public String getCurProductType() {
        String s = "";
        try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CUR_PRODUCT_TYPE.ordinal(), CHTV_NAME_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return s;
    }

    public int getCurProductSPDIFType() {
        int i = 0;
        try {
			// Returns the raw SPDIF type code from the service. A failed call also returns 0, so 0
			// cannot be told apart from a failure.
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CUR_PRODUCT_SPDIF_TYPE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return i;
    }

    /**
     * 设置是否工厂模式
     *
     * @param factoryMode 是否工厂模式(true:工厂模式, false:用户模式)
     */
    public void setFactoryMode(boolean factoryMode) {
        // The boolean is sent as 1 for factory mode and 0 for user mode, the same encoding that
        // getFactoryMode checks for.
        int vale = 0;
        if (factoryMode) {
            vale = 1;
        }

        try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FACTORY_MODE.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * 获取是否工厂模式
     *
     * @return 是否工厂模式(true:工厂模式, false:用户模式)
     */
    public boolean getFactoryMode() {
        boolean ret = false;
        try {
			// Only a reply of exactly 1 counts as factory mode. Any other value, and a failed
			// call, reads as user mode.
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FACTORY_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return ret;
    }

    /**
     * 获取平台编译时间
     *
     * @return 平台编译时间字符串
     */
    public String getBuildTime() {
        // Starts as an empty string, so if the file cannot be opened, the processing below turns
        // it into "" rather than null.
        String s = "";
        try {
            FileReader fr = new FileReader("/system/build.prop");
            BufferedReader br = new BufferedReader(fr);
            // Reads line by line until the display-id line is found. At end of file readLine
            // returns null, which ends the loop and makes the method return null.
            while (s != null && !s.startsWith("ro.build.display.id=")) {
                s = br.readLine();
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (s != null) {
            // Keeps only the text after the last "BuildTime." marker, which is 10 characters long,
            // so a line ending in "BuildTime.abc" gives "abc". A display-id line without the
            // marker gives "".
            if (s.contains("BuildTime.")) {
                s = s.substring(s.lastIndexOf("BuildTime.") + 10);
            } else {
                s = "";
            }
        }
        return s;
    }

    /**
     * 获取软件版本
     *
     * @return 软件版本字符串
     */
    public String getSWVersion() {
        // The result has the form: chassis name, a dash, the version text, then "-EMMC". If the
        // chassis lookup fails, the name is "" and the result starts with a dash.
        String SWVersion = getCurrentProductChassisName();
        String version = "V0.00000";
        try {
            FileReader fr = new FileReader("/system/build.prop");
            BufferedReader br = new BufferedReader(fr);
            // Uses the same scan as getBuildTime. The loop starts from "V0.00000", which does not
            // match the key, so at least one line is read.
            while (version != null && !version.startsWith("ro.build.display.id=")) {
                version = br.readLine();
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version == null) {
            version = "V0.00000";
        }
        // the default version is kept when no full build id line was read
        if (version != null && version.length() >= 28) {
            // Characters 20 to 27 are the first eight after the 20-character
            // "ro.build.display.id=" prefix. For the line "ro.build.display.id=V1.23456xyz" and
            // chassis "C1", the method returns "C1-V1.23456-EMMC".
            version = version.substring(20, 28);
        }
        SWVersion += "-" +version;
        return SWVersion + "-EMMC";
    }

    /**
     * 获取图像数据版本
     *
     * @return 图像数据版本字符串
     */
    public String getPQVersion() {
        String s = "";
		try {
			// Uses a fixed size argument of 100, larger than the CHTV_VERSION_SIZE used by the AQ
			// and FP version reads.
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PQ_VERSION.ordinal(), 100);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return s;
    }

    /**
     * 获取声音数据版本
     *
     * @return 声音数据版本字符串
     */
    public String getAQVersion() {
        String s = "";
        try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AQ_VERSION.ordinal(), CHTV_VERSION_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return s;
    }

    /**
     * 获取前面板芯片版本
     *
     * @return 前面板芯片版本字符串
     */
    public String getFPVersion() {
        String s = "";
        try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FP_VERSION.ordinal(), CHTV_VERSION_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return s;
    }

    /**
     * @Deprecated 获取硬件驱动版本
     * @return 硬件驱动版本字符串
     */
    @Deprecated
    public String getHWVersion() {
    	return null;
    }

    /**
     * @Deprecated 设置前面板指示灯状态
     * @param status 指示灯状态
     */
    @Deprecated
    public boolean setLEDStatus(int status) {
    	return false;
    }

    /**
     * 设置前面板指示灯模式
     *
     * @param mode 指示灯模式
     */
    public boolean setLEDMode(int mode) {
        try {
			// The reply is ignored, so this returns true even when the service rejects the mode or
			// the remote call throws.
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.LED_MODE.ordinal(), ENUMTVApiType.IN, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return true;
    }


    public int getLEDMode() {
        int i = 0;
        try {
			 i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.LED_MODE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return i;
    }

    /**
     * 获取指示灯配置
     */
    public int getNewIndicatorMode() {
        int i = 0;
		try {
			// Goes through a dedicated service method instead of the MISC common API, and returns
			// 0 when the call fails.
			i = mTVService.getNewIndicatorMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return i;
    }

    /**
     * 获取有线mac地址
     *
     * @return mac地址字符串，格式"xx:xx:xx:xx:xx:xx"
     */
    public String getMAC() {
        String smac = "";
        // Seven bytes: the address is formatted from bytes 1 to 6 only when the service leaves
        // byte 0 at 0.
        byte[] imacArray = new byte[7];
        try {
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MAC.ordinal(), ENUMTVApiType.OUT, imacArray);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        // A nonzero first byte returns an empty string. A RemoteException leaves every byte at 0,
        // so it gives "00:00:00:00:00:00".
        if (imacArray[0] == 0) {
            for (int i = 1; i < 7; i++) {
                // Masks with 0xFF so negative bytes format as two hex digits, and pads single
                // digits: byte 0x0A becomes "0a". The trailing colon is dropped after the loop.
                String sHex = Integer.toHexString(imacArray[i] & 0xFF);
                if (sHex.length() < 2) {
                    sHex = "0" + sHex;
                }
                smac += sHex + ":";
            }
            smac = smac.substring(0, smac.length() - 1);
        }
        return smac;
    }

    /**
     * 设置有线mac地址
     *
     * @param mac mac地址字符串，格式"xx:xx:xx:xx:xx:xx"(例如11:22:33:44:55:66)
     * @return 是否设置成功
     */
    public boolean setMAC(final String mac) {
        boolean ret = false;
        byte[] mask = new byte[1];
        mask[0] = 1;
        byte[] imacArray = new byte[7];
        // Byte 0 is sent as 0 ahead of the six address bytes, matching the layout that getMAC
        // reads.
        imacArray[0] = 0;

        // Reads two hex digits at offsets 0, 3, 6, 9, 12 and 15, so the input needs at least 17
        // characters. The separator characters are never checked. A shorter string throws
        // StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
        for (int i = 1; i < 7; i++) {
            imacArray[i] = (byte) Integer.parseInt(mac.substring((i - 1) * 3, (i - 1) * 3 + 2), 16);
        }
        try {
			// Counts as success only when the service replies exactly 1.
			ret = (mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MAC.ordinal(), ENUMTVApiType.IN, imacArray) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
			writeEepDataByName("devFlag", mask);
		}
        return ret;
    }

    /**
     * 获取设备号
     *
     * @return 设备号
     */
    public String getDeviceID() {
        String str = "";
        // Reads 64 bytes of the devId entry. The checksum byte that setDeviceID stores after the
        // 64 ID bytes is neither read nor verified here.
        byte[] data = new byte[64];
        readEepDataByName("devId", data);
        for (int i = 0; i < 64; i++) {
            // Stops at the first zero byte, so an ID shorter than 64 characters comes back without
            // its padding. Each byte becomes one char.
            if (data[i] == 0) {
                break;
            }
            str += (char) data[i];
        }

        return str;
    }

    /**
     * 设置设备号
     *
     * @param DeviceID 设备号
     * @return 是否设置成功
     */
    public boolean setDeviceID(final String DeviceID) {
        boolean bResult = false;
        byte[] mask = new byte[1];
        mask[0] = 1;
        byte[] DID = new byte[65];
        DID[64] = 0;
        int checkSum = 0;

        // Fills 64 ID bytes, padding with zeros. Characters after the 64th are dropped, and each
        // char keeps only its low 8 bits. The running sum is kept modulo 256 with the 0xFF mask.
        for (int i = 0; i < 64; i++) {
            if (i < DeviceID.length()) {
                DID[i] = (byte) DeviceID.charAt(i);
            } else {
                DID[i] = 0;
            }
            checkSum += DID[i];
            checkSum = checkSum & 0xFF;
        }
        // The last byte makes all 65 bytes sum to 0 modulo 256. For "AB" the sum is 65 + 66 = 131,
        // so the stored byte is 125, since 131 + 125 = 256. When the sum is 0, 256 cast to a byte
        // is also 0.
        DID[64] = (byte) (256 - checkSum);
        // devFlag is written with 1 before devId. Neither write reports a result, so this method
        // always returns true.
        writeEepDataByName("devFlag", mask);
        writeEepDataByName("devId", DID);
        bResult = true;
        return bResult;
    }

    /**
     * 获取屏幕校验码
     *
     * @return 屏幕校验码
     */
    @Deprecated
    public int getScreenCS() {
    	return 0;
    }

    /**
     * @Deprecated 升级屏幕数据
     * @return 是否升级成功
     */
    @Deprecated
    public boolean upgradeScreen() {
    	return false;
    }

    /**
     * 获取PID状态
     *
     * @return PID状态，具体数值参考ENUMPIDStatus
     */
    public ChOsType.ENUMPIDStatus getPIDStatus() {
        int iPIDStatus = 0;
        // A 25-byte PID record: byte 0 holds the status and bytes 1 to 24 hold the PID characters.
        // getPID and setPID use the same layout.
        byte[] pidArray = new byte[25];
        try {
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PID.ordinal(), ENUMTVApiType.OUT, pidArray);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        iPIDStatus = pidArray[0];
        // Only status codes from the CH_PID_STATUS_VALID ordinal to the CH_PID_STATUS_INVALID
        // ordinal, inclusive, map to their enum constant. Any other code becomes
        // CH_PID_STATUS_NULL.
        if (iPIDStatus >= ChOsType.ENUMPIDStatus.CH_PID_STATUS_VALID.ordinal() && iPIDStatus <= ChOsType.ENUMPIDStatus.CH_PID_STATUS_INVALID.ordinal()) {
            return ChOsType.ENUMPIDStatus.values()[iPIDStatus];
        } else {
            return ChOsType.ENUMPIDStatus.CH_PID_STATUS_NULL;
        }
    }

    /**
     * 获取当前PID
     *
     * @return PID字符串
     */
    public String getPID() {
        String PID = "";
        byte[] pidArray = new byte[25];
        try {
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PID.ordinal(), ENUMTVApiType.OUT, pidArray);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        // All 24 bytes are appended, zeros included, so the string is always 24 characters long,
        // and a short PID ends in NUL characters.
        for (int i = 1; i < 25; i++) {
            PID = PID + ((char) pidArray[i]);
        }
        return PID;
    }

    /**
     * 设置PID
     *
     * @param PID PID字符串，不得超过24个字节
     */
    public void setPID(String PID) {
        Log.v(TAG, "setPID----------" + PID);
        byte[] pidArray = new byte[25];
        pidArray[0] = 0;

        // Byte i takes character i-1. A PID longer than 24 characters is cut at 24, and a shorter
        // one is padded with zeros; byte 0 is sent as 0.
        for (int i = 1; i < 25; i++) {
            if (i <= PID.length()) {
                pidArray[i] = (byte) PID.charAt(i - 1);
            } else {
                pidArray[i] = 0;
            }
        }

        try {
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PID.ordinal(), ENUMTVApiType.IN, pidArray);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * A plain alias for getSystemPowerMode, which returns -1 when the remote call fails.
     */
    public int getPowerMode() {
        return getSystemPowerMode();
    }

    /**
     * Always returns true, because saveSystemPowerMode reports no result.
     */
    public boolean setPowerMode(int powerMode) {
        saveSystemPowerMode(powerMode);
        return true;
    }


    /**
     * @Deprecated 获取是否非标产品
     */
    @Deprecated
    public boolean getNonStandardFlag() {
    	return false;
    }

    /**
     * @Deprecated 设置是否非标产品
     * @param flag 是否非标产品
     * @return 是否设置成功
     */
    @Deprecated
    public boolean setNonStandardFlag(final boolean flag) {
    	return false;
    }


    /**
     * 获取调试级别
     *
     * @return 调试级别，失败时返回-1
     */
    public int getDebugLevel() {
        int level = -1;
		try {
			level = mTVService.getDebugLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return level;
    }

    /**
     * 设置调试级别
     *
     * @param level 调试级别
     */
    public void setDebugLevel(int level) {
		try {
			mTVService.setDebugLevel(level);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }


    /**
     * 重置EEP
     */
    public void resetEEP() {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.RESET_EEP.ordinal(), ENUMTVApiType.IN, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * 获取背光扫频步长
     *
     * @return 扫频步长
     */
    public int getLVDSSSC() {
        // LVDS SSC here maps to the spread-spectrum step item, while getLVDSLevel maps to the span
        // item.
        return getSpreadSpectrumStep();
    }

    public boolean setLVDSSSC(int value) {
        setSpreadSpectrumStep(value);
        return true;
    }

    /**
     * @Deprecated 获取内存扫频
     * @return 内存扫频值
     */
    @Deprecated
    public int getMEMSSC() {
    	return 0;
    }

    /**
     * @Deprecated 设置内存扫频值
     * @param value 内存扫频值
     */
    @Deprecated
    public boolean setMEMSSC(int value) {
    	return false;
    }

    /**
     * 获取背光扫频强度
     *
     * @return 扫频强度
     */
    public int getLVDSLevel() {
        return getSpreadSpectrumSpan();
    }

    /**
     * 设置背光扫频强度
     *
     * @param value 扫频强度
     * @return 是否设置成功
     */
    public boolean setLVDSLevel(int value) {
        setspreadSpectrumSpan(value);
        return true;
    }
	
	public String getDTVMWVersion() throws DTVNotSupportException {
        String version = null;
		try {
			// DTV support is checked on every call. Without it, DTVNotSupportException is thrown;
			// the RemoteException handler does not catch it, so it reaches the caller. A failed
			// remote call returns null.
			if (mTVService.isSupportDTV()) {
				version = mTVService.getDTVMWVersion();
			} else {
				throw new DTVNotSupportException();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		return version;
	}

	public String getDTVCardStatus() throws DTVNotSupportException {
		String status = null;
		try {
			if (mTVService.isSupportDTV()) {
				status = mTVService.getDTVCardStatus();
			} else {
				throw new DTVNotSupportException();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		return status;
	}

	/**
	 * Follows the same support check as getDTVMWVersion, but returns 0 when the remote call fails.
	 */
	public long getDTVTime() throws DTVNotSupportException {
		long status = 0;
		try {
			if (mTVService.isSupportDTV()) {
				status = mTVService.getDTVTime();
			} else {
				throw new DTVNotSupportException();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		return status;
	}

	public boolean isDTVServiceAvialable() throws DTVNotSupportException{
		try {
			// Any exception, not only RemoteException, gives false, so false means either that the
			// service is unavailable or that it could not be reached.
			if (mTVService.isDTVServiceAvialable()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	public int getDTVProductType() throws DTVNotSupportException{
		int iProductType = -1;
		try {
			// -1 marks failure, and every exception type is caught.
			iProductType =  mTVService.getDTVProductType();
		} catch (Exception e) {
			return iProductType;
		}
		return iProductType;
		
	}

	/**
	 * Uses the same pattern: -1 is returned when any exception is thrown.
	 */
	public int getCurSourceID() throws DTVNotSupportException {
		int iCurSourceID = -1;
		try {
			iCurSourceID = mTVService.getCurSourceID();
		} catch (Exception e) {
			return iCurSourceID;
		}
		return iCurSourceID;
	}

	/**
	 * The service's reply is returned as is, and -1 is returned when any exception is thrown.
	 */
	public int setSourceByID(int iSourceID) throws DTVNotSupportException {
		int iRet = -1;
		try {
			iRet = mTVService.setSourceByID(iSourceID);
		} catch (Exception e) {

			return iRet;
		}
		return iRet;
	}

	public List<InterOperator> getOPListBySourceID(final int iSourceID) throws DTVNotSupportException{
		List<InterOperator> listOpterator = null;
		try {
			ArrayList<InterOperator> list = new ArrayList<InterOperator>(0);
			// Returns the service's list as is, or null if any exception is thrown before the
			// assignment.
			listOpterator =  mTVService.getOPListBySourceID(iSourceID);
		} catch (Exception e) {
			return listOpterator;
		}
		return listOpterator;
	}

	public int getOperator() throws DTVNotSupportException{
		int ioperator = -1;
		try {
			ioperator =  mTVService.getOperator();
		} catch (Exception e) {
			
		} 
		return ioperator;
	}

	public int setOperator(final int iOperatorID) throws DTVNotSupportException{
		int iRet = -1;
		try {
			iRet =  mTVService.setOperator(iOperatorID);
		} catch (Exception e) {
			
		}
		return iRet;
	}

	public void dtvScanByBroadCast(int ibroad) {
		try {
			// Exceptions are swallowed without logging, so a failed scan request gives no sign at
			// all.
			mTVService.dtvScanByBroadCast(ibroad);
		} catch (Exception e) {
			
		}
	}
	//------------------------------------------以下接口仅为上层软件提供的相关接口，与生产相关，固定返回值为false, ----------------------
    @Deprecated
	public boolean getNetActive() {
		return false;
	}

    @Deprecated
	public boolean factoryManualNetAct() {
		return false;
	}


    @Deprecated
	public boolean marketManualNetAct() {
		return false;
	}

	@Deprecated
	public boolean clearNetActive() {
		return false;
	}

    @Deprecated
	public boolean clearApp() {
		return false;
	}

    @Deprecated
	public boolean energyEfficiency() {
		return false;
	}

    @Deprecated
	public boolean isSuportEnergySave() {
		return false;
	}

	public ChOsType.ENUMEnergySaveMode getEnergySaveMode(){
		int iEnergySaveMode = 0;
		try {
			// The service's code indexes ENUMEnergySaveMode.values() directly. A failed call
			// leaves 0, which gives the first constant, and a code outside the enum's range throws
			// ArrayIndexOutOfBoundsException.
			iEnergySaveMode =  mTVService.getEnergySaveMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ChOsType.ENUMEnergySaveMode.values()[iEnergySaveMode];
	}

	public boolean setEnergySaveMode(final ChOsType.ENUMEnergySaveMode enEnergySaveMode){
		boolean bRet = false;
		try {
			// Sends the enum's ordinal. A null argument throws NullPointerException before any
			// remote call is made.
			bRet =  mTVService.setEnergySaveMode(enEnergySaveMode.ordinal());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public boolean getEnergySavePromptMode() {
		boolean ret = false;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ENERGY_SAVE_PROMPT_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setEnergySavePromptMode(boolean value) {
		boolean ret = false;
		int vale;
		if(value)
			vale = 1;
		else
			vale = 0;
		
		try {
			// The boolean is sent as 1 or 0, and the method reports success only when the service
			// replies exactly 1.
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ENERGY_SAVE_PROMPT_MODE.ordinal(), ENUMTVApiType.IN, vale) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getEnergySavePromptValue() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ENERGY_SAVE_PROMPT_VALUE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean getNoSignalPowerOffMode() {
		boolean ret = false;
		try {
			ret = mTVService.getNoSignalPowerOffMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setNoSignalPowerOffMode(final boolean bValue) {
		boolean ret = false;
		try {
			ret = mTVService.setNoSignalPowerOffMode(bValue);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getVGASleepMode() {
		boolean ret = false;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VGA_SLEEP_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setVGASleepMode(final boolean value) {
		boolean ret = false;
		int vale;
		if(value)
			vale = 1;
		else
			vale = 0;
		
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VGA_SLEEP_MODE.ordinal(), ENUMTVApiType.IN, vale) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 读取寄存器值(不推荐使用)
	 * @Deprecated 
	 * @param cmd 操作
	 * @param address 逻辑地址
	 * @param size 所需读取内存大小，单位字节
	 */
	@Deprecated
	public int[] readPeripheral(int cmd, int address, int size) {
		int[] date;
		// The request buffer is 12 header bytes plus size bytes. cmd sits at 0-3, address at 4-7
		// and size at 8-11, each little-endian.
		byte[] vale = new byte[size + 12];
		vale[0] = (byte) cmd;
		vale[1] = (byte) (cmd >> 8);
		vale[2] = (byte) (cmd >> 16);
		vale[3] = (byte) (cmd >> 24);

		vale[4] = (byte) address;
		vale[5] = (byte) (address >> 8);
		vale[6] = (byte) (address >> 16);
		vale[7] = (byte) (address >> 24);

		vale[8] = (byte) size;
		vale[9] = (byte) (size >> 8);
		vale[10] = (byte) (size >> 16);
		vale[11] = (byte) (size >> 24);

		try {
			// Sent with direction INOUT on the PERIPHERAL item, the same direction readI2C uses
			// before it copies reply data out of its own buffer.
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PERIPHERAL.ordinal(), ENUMTVApiType.INOUT, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Converts the first size bytes of the buffer to ints. Bytes are sign-extended, so 0xFF
		// becomes -1.
		date = new int[size];
		for (int i = 0 ; i < size ; i++) {
			date[i] = vale[i];
		}
		return date;
	}

	/**
	 * 写寄存器值(不推荐使用)
	 * @Deprecated 
	 * @param cmd
	 * @param address
	 * @param size
	 * @param data
	 */
	@Deprecated
	public void writePeripheral(int cmd, int address, int size, int[] data) {
		// Uses the same 12-byte header as readPeripheral, followed by size data values, each cut
		// to its low 8 bits. data needs at least size elements, or ArrayIndexOutOfBoundsException
		// is thrown before the call.
		byte[] vale = new byte[size + 12];
		vale[0] = (byte) cmd;
		vale[1] = (byte) (cmd >> 8);
		vale[2] = (byte) (cmd >> 16);
		vale[3] = (byte) (cmd >> 24);

		vale[4] = (byte) address;
		vale[5] = (byte) (address >> 8);
		vale[6] = (byte) (address >> 16);
		vale[7] = (byte) (address >> 24);

		vale[8] = (byte) size;
		vale[9] = (byte) (size >> 8);
		vale[10] = (byte) (size >> 16);
		vale[11] = (byte) (size >> 24);

		for (int i = 0 ; i < size ; i++) {
			vale[i + 12] = (byte) data[i];
		}

		try {
			// Sent with direction IN. The reply is ignored, so the caller gets no success signal.
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PERIPHERAL.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写EEP
	 * @param address 逻辑地址
	 * @param size 所需写入内存大小，单位字节
	 * @param data
	 */
	public void eepWrite(int address, int size, int[] data) {
		// EEPROM access is the peripheral channel with command 1. GPIOWrite and GPIORead use
		// command 0 on the same channel.
		writePeripheral(1, address, size, data);
	}

	/**
	 * 读取EEP
	 * @param address 逻辑地址
	 * @param size 所需读取内存大小，单位字节
	 */
	public int[] eepRead(int address, int size) {
		return readPeripheral(1, address, size);
	}

	/**
	 * 写EEP字符串
	 * @param address 逻辑地址
	 * @param str
	 */
	public void eepWrite(int address, final String str) {
        int[] date;
        int length = str.length();
        date = new int[length];
        
		for (int i = 0 ; i < length ; i++) {
			// Each char is sent as its low 8 bits, and no terminating zero is written.
			// eepReadStrig, reading the same area, stops at the first zero value or after size
			// values.
			date[i] = (int) str.charAt(i);
		}
		writePeripheral(1, address, length, date);
	}
	
	/**
	 * 读EEP字符串
	 * @param address 逻辑地址
	 * @param size 所需读取内存大小，单位字节
	 */
	public String eepReadStrig(int address, int size) {
		String str = "";
		int[] date = new int[size];
		date = readPeripheral(1, address, size);
		
		for (int i = 0 ; i < size ; i++) {
			// Stops at the first zero value or after size values, whichever comes first.
			if (date[i] == 0) {
				break;
			}
			str += (char) date[i];
		}
		return str;
	}

	/**
	 * 写GPIO (不推荐使用)
	 * @param address
	 * @param data
	 */
	public void GPIOWrite(int address, int data) { 
		int[] dateArr = new int[1];
		dateArr[0] = data;
		// Writes a single value with command 0; only its low 8 bits reach the buffer.
		writePeripheral(0, address, 1, dateArr);
	}

	/**
	 * 读GPIO (不推荐使用)
	 * @param address
	 */
	public int GPIORead(int address) {
		int[] date;

		date = readPeripheral(0, address, 1);

		// Reads a single byte, sign-extended, so a level of 0xFF comes back as -1.
		return date[0];
	}

	public int getCurrentProductRsvForDTV() {
		int ret = 0;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.RSV_FOR_DTV.ordinal(), ENUMTVApiType.OUT, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getCurrentProductAPPName() {
		String s = "NONE";
		try {
			// Returns "NONE" only when the remote call throws; otherwise it returns the service's
			// string, requested with a size argument of 50.
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.APP_NAME.ordinal(),50);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}

	public int getCurrentProductIsCH() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.IS_CH.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getCurrentProductMicrophone() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MICROPHONE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getCurrentProduct3DEmit() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.THREED_EMIT.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getCurrentProductIncludeEducation() {
		int i = 0;
		try {
			 i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.INCLUDE_EDUCATION.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getCurrentProductIncludePCModule() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.INCLUDE_PC_MODULE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setScreenLRMirror(boolean bMirror) {
		int vale = 0;
		if (bMirror == true) {
			vale = 1;
		}
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.LR_MIRROR.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getScreenLRMirror() {
		boolean ret = false;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.LR_MIRROR.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setScreenUDMirror(boolean bMirror) {
		int vale;
		if(bMirror)
			vale = 1;
		else
			vale = 0;
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UD_MIRROR.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getScreenUDMirror() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UD_MIRROR.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean writeI2C(int iBusSlaveID, int iClk, int iDevAddr, int iRegAddrSize, int iRegAddr, int iDataSize, final byte[] iData, int iFlg) {
		boolean ret;
		// The buffer is a 19-byte header plus iDataSize data bytes. The clock is at 0-3, the
		// device address at 4-7, the register address at 8-11 and the data size at 12-15, each
		// little-endian. Then come one byte each for the bus/slave ID, the register-address size
		// and the flags. For iDataSize 2 the buffer is 21 bytes.
		byte[] vale = new byte[iDataSize + 19];
		vale[0] = (byte) iClk;
		vale[1] = (byte) (iClk >> 8);
		vale[2] = (byte) (iClk >> 16);
		vale[3] = (byte) (iClk >> 24);

		vale[4] = (byte) iDevAddr;
		vale[5] = (byte) (iDevAddr >> 8);
		vale[6] = (byte) (iDevAddr >> 16);
		vale[7] = (byte) (iDevAddr >> 24);

		vale[8] = (byte) iRegAddr;
		vale[9] = (byte) (iRegAddr >> 8);
		vale[10] = (byte) (iRegAddr >> 16);
		vale[11] = (byte) (iRegAddr >> 24);

		vale[12] = (byte) iDataSize;
		vale[13] = (byte) (iDataSize >> 8);
		vale[14] = (byte) (iDataSize >> 16);
		vale[15] = (byte) (iDataSize >> 24);

		vale[16] = (byte) iBusSlaveID;
		vale[17] = (byte) iRegAddrSize;
		vale[18] = (byte) iFlg;

		// Copies iDataSize bytes from iData. If iData is shorter, ArrayIndexOutOfBoundsException
		// is thrown before anything is sent.
		System.arraycopy(iData, 0, vale, 19, iDataSize);

		try {
			// true only when the service replies exactly 1. A RemoteException is logged and
			// reported as false.
			ret = (mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.I2C.ordinal(), ENUMTVApiType.IN, vale) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public boolean readI2C(int iBusSlaveID, int iClk, int iDevAddr, int iRegAddrSize, int iRegAddr, int iDataSize, byte[] iData, int iFlg) {
		boolean ret;
		// Uses the same 19-byte header layout as writeI2C, with room for iDataSize reply bytes
		// after it.
		byte[] vale = new byte[iDataSize + 19];
		vale[0] = (byte) iClk;
		vale[1] = (byte) (iClk >> 8);
		vale[2] = (byte) (iClk >> 16);
		vale[3] = (byte) (iClk >> 24);

		vale[4] = (byte) iDevAddr;
		vale[5] = (byte) (iDevAddr >> 8);
		vale[6] = (byte) (iDevAddr >> 16);
		vale[7] = (byte) (iDevAddr >> 24);

		vale[8] = (byte) iRegAddr;
		vale[9] = (byte) (iRegAddr >> 8);
		vale[10] = (byte) (iRegAddr >> 16);
		vale[11] = (byte) (iRegAddr >> 24);

		vale[12] = (byte) iDataSize;
		vale[13] = (byte) (iDataSize >> 8);
		vale[14] = (byte) (iDataSize >> 16);
		vale[15] = (byte) (iDataSize >> 24);

		vale[16] = (byte) iBusSlaveID;
		vale[17] = (byte) iRegAddrSize;
		vale[18] = (byte) iFlg;
		ret = false;
		try {
			ret = (mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.I2C.ordinal(), ENUMTVApiType.INOUT, vale) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// iData is updated only on success; on failure it keeps its previous contents. iData needs
		// at least iDataSize elements.
		if (ret == true) {
			System.arraycopy(vale, 19, iData, 0, iDataSize);
		}
		return ret;
	}

	public void writeI2CForSeries(int iDevAddr, int iRegAddrSize, int iRegAddr, int iDataSize, int[] iData) {
		// The series variant uses a 16-byte header with no clock, bus ID or flags. The device
		// address is at 0-3, the register-address size at 4-7, the register address at 8-11 and
		// the data size at 12-15, all little-endian. The data follows, each value cut to 8 bits.
		byte[] byteArry = new byte[iDataSize + 16];
		byteArry[0] = (byte) iDevAddr;
		byteArry[1] = (byte) (iDevAddr >> 8);
		byteArry[2] = (byte) (iDevAddr >> 16);
		byteArry[3] = (byte) (iDevAddr >> 24);

		byteArry[4] = (byte) iRegAddrSize;
		byteArry[5] = (byte) (iRegAddrSize >> 8);
		byteArry[6] = (byte) (iRegAddrSize >> 16);
		byteArry[7] = (byte) (iRegAddrSize >> 24);

		byteArry[8] = (byte) iRegAddr;
		byteArry[9] = (byte) (iRegAddr >> 8);
		byteArry[10] = (byte) (iRegAddr >> 16);
		byteArry[11] = (byte) (iRegAddr >> 24);

		byteArry[12] = (byte) iDataSize;
		byteArry[13] = (byte) (iDataSize >> 8);
		byteArry[14] = (byte) (iDataSize >> 16);
		byteArry[15] = (byte) (iDataSize >> 24);

		for (int i = 16; i < iDataSize + 16; i++) {
			byteArry[i] = (byte) iData[i - 16];
		}
		
		try {
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.I2C_SERIES.ordinal(), ENUMTVApiType.IN, byteArry);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int[] readI2CForSeries(int iDevAddr, int iRegAddrSize, int iRegAddr, int iDataSize) {
		byte[] byteArry = new byte[iDataSize + 16];
		byteArry[0] = (byte) iDevAddr;
		byteArry[1] = (byte) (iDevAddr >> 8);
		byteArry[2] = (byte) (iDevAddr >> 16);
		byteArry[3] = (byte) (iDevAddr >> 24);
        
		byteArry[4] = (byte) iRegAddrSize;
		byteArry[5] = (byte) (iRegAddrSize >> 8);
		byteArry[6] = (byte) (iRegAddrSize >> 16);
		byteArry[7] = (byte) (iRegAddrSize >> 24);

		byteArry[8] = (byte) iRegAddr;
		byteArry[9] = (byte) (iRegAddr >> 8);
		byteArry[10] = (byte) (iRegAddr >> 16);
		byteArry[11] = (byte) (iRegAddr >> 24);
        
		byteArry[12] = (byte) iDataSize;
		byteArry[13] = (byte) (iDataSize >> 8);
		byteArry[14] = (byte) (iDataSize >> 16);
		boolean bret = false;
		byteArry[15] = (byte) (iDataSize >> 24);
		try {
			bret = (mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.I2C_SERIES.ordinal(), ENUMTVApiType.INOUT, byteArry) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// On failure every element is -1. On success each byte is sign-extended, so a 0xFF byte
		// also reads as -1, and -1 alone does not prove failure.
		int[] ret = new int[iDataSize];
		for (int i = 0; i < iDataSize; i++) {
			if (bret) {
			   ret[i] = byteArry[i + 16];
			} else {
			   ret[i] = -1;
			}
		}
		return ret;
	}

	public boolean getPanelMemcFlag() {
		boolean ret = false;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMC_FLAG.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getPanel4Kmultiplied2KFlag() {
		boolean ret = false;
		try {
			ret = (mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FOURK_MULTIPLIED_2K_FLAG.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void setPanelDBLParavalue(int u8index, int u8value) {
		// Sent as a two-element int array, index first and value second.
		int[] vale = {u8index, u8value};
		try {
			mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DBLPARA_VALUE.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int[] getPanelDBLParavalue(int u8size) {
		// Element 0 carries the requested size to the service, so a size of 0 throws
		// ArrayIndexOutOfBoundsException here. The same array object is returned after the call.
		int[] vale = new int[u8size];
		vale[0] = u8size;
		try {
			mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DBLPARA_VALUE.ordinal(), ENUMTVApiType.OUT, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return vale;
	}

	/**
	 * 检测是否有双调谐器tda18273检测RF口增益
	 */
	public int runningTDA18273CheckRFFilterRobustness() {
		int ret = 0;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.RUNNING_TDA18273.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingVHFLow0Margin() {
		// Each of the eight margin getters reads its own item with direction OUT and returns 0
		// when the call fails.
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VHF_LOW0_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingVHFLow1Margin() {
		int i = 0;
		try {
			i = 	mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VHF_LOW1_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
 	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingVHFHigh0Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VHF_HIGH0_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingVHFHigh1Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VHF_HIGH1_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingUHFLow0Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UHF_LOW0_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingUHFLow1Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UHF_LOW1_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingUHFHigh0Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UHF_HIGH0_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * tda18160频率分选
	 * @return 频率选择
	 */
	public int getRfRilterRatingUHFHigh1Margin() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UHF_HIGH1_MARGIN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setIndividualChannelVolume(int iAudioChIndex, int ivolume) {
		// Sent as a two-element array: the audio channel index first, then the volume.
		int[] vale = {iAudioChIndex, ivolume};
		try {
			mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.INDIBIDUAL_CHANNEL_VOLUME.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	public void setChannelDelay(int iChannelIndex, int iDelay) {
		int[] vale = {iChannelIndex, iDelay};
		try {
			mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CHANNEL_DELAY.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getChannelDelay(int iChannelIndex) {
		int i = 0;
		try {
			// Uses INOUT with the channel index as the input value, and the reply is taken as the
			// delay. Returns 0 on failure. setChannelDelay sends the index and delay as a pair
			// under the same item.
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CHANNEL_DELAY.ordinal(), ENUMTVApiType.INOUT, iChannelIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAvOutChannelDelay(int iDelay) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AV_OUT_CHANNEL_DELAY.ordinal(), ENUMTVApiType.IN, iDelay);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAvOutChannelDelay() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AV_OUT_CHANNEL_DELAY.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAvOutAudioCompensation(int iVolume) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AV_OUT_AUDIO_COMPENSATION.ordinal(), ENUMTVApiType.IN, iVolume);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAvOutAudioCompensation() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AV_OUT_AUDIO_COMPENSATION.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean get3DMmp4k1kStatus() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.THREED_MMP_4K1K_STATUS.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
		
	}

	public void setGammaIndex(int iGammaIndex) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.GAMMA_INDEX.ordinal(), ENUMTVApiType.IN, iGammaIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getGammaIndex() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.GAMMA_INDEX.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}


	public int getPdpLogicUpdateChecksum() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UPDATE_CHECK_SUM.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean updatePdpLogic(final byte[] pDate, int iLength) {
		boolean bSucess = true;
		try {
			// Sends pDate as is. The result is true only for a reply of 1, and a RemoteException
			// gives false.
			bSucess = mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UPDATE_PDP_LOGIC.ordinal(), ENUMTVApiType.IN, pDate) == 1;
		} catch (RemoteException e) {
			bSucess = false;
			e.printStackTrace();
		}
		return bSucess;
	}

	public boolean updateCurrentPaneldata() {
		boolean bSucess = true;
		try {
			// Triggered as a read with direction OUT on UPDATE_PANNEL_DATA. true only for a reply
			// of 1; a RemoteException gives false.
			bSucess = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.UPDATE_PANNEL_DATA.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			bSucess = false;
			e.printStackTrace();
		}
		return bSucess;
	}

	public boolean setPQOnOff(boolean bEnable) {
		boolean ret = false;
		int vale;
		if(bEnable)
			vale = 1;
		else
			vale = 0;
		
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PQ_ONOFF.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        return ret;
	}

	public boolean getCurrentProductWIFIType() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.WIFI_TYPE.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getCurrentProductCameraType() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CAMAERA_TYPE.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getCurrentProductAmpICType() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.AMPIC_TYPE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void writeEepDataByName(String name, byte[] pdata) {
		// The layout is one length byte, the name's bytes, a zero separator, then the payload. For
		// the name "devId" (5 characters) and a 65-byte payload, the buffer is 5 + 65 + 2 = 72
		// bytes. Only name.length() bytes of the encoding are copied, so names are expected to be
		// single-byte characters.
		byte[] tmp = new byte[name.length() + pdata.length + 2];
		tmp[0] = (byte) name.length();
		System.arraycopy(name.getBytes(), 0, tmp, 1, name.length());
		tmp[name.length() + 1] = 0;
		System.arraycopy(pdata, 0, tmp, name.length() + 2, pdata.length);
		try {
			// The reply is ignored, so callers such as setDeviceID cannot see a failed write.
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.EEP_BY_NAME.ordinal(), ENUMTVApiType.IN, tmp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据名称读EEPROM
	 * @param name
	 * @param data
	 */
	public boolean readEepDataByName(String name, byte[] data) {
		boolean ret = false;
		byte[] tmp;
		int length;
		// On the way in, the buffer must hold the name and its zero terminator; on the way out it
		// must hold data.length bytes. Its length is therefore the larger of the two plus one: for
		// "devId" and 64 data bytes it is 65.
		if (name.length() > data.length) {
			length = name.length();
		} else {
			length = data.length;
		}
		tmp = new byte[length + 1];
		System.arraycopy(name.getBytes(), 0, tmp, 0, name.length());
		tmp[name.length()] = 0;
		try {
			ret = mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.EEP_BY_NAME.ordinal(), ENUMTVApiType.INOUT, tmp) == 1;
			// Runs only when the call did not throw, and regardless of the reply. The first
			// data.length bytes of tmp overwrite data even when ret is false.
			System.arraycopy(tmp, 0, data, 0, data.length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * 获取启动logo开关
	 */
	public boolean getPowerOnLogoSwitch() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERON_LOGO_SWITCH.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 设置启动logo开关
	 * @param bPowerOnLogo
	 */
	public void savePowerOnLogoSwitch(boolean bPowerOnLogo) {
		int vale;
		if (bPowerOnLogo == true) {
			vale = 1;
		} else {
			vale = 0;
		}
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERON_LOGO_SWITCH.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setWifiGPIOSwitch(int eGPIOLevel) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.WIFI_GPIO_SWITCH.ordinal(), ENUMTVApiType.IN, eGPIOLevel);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean supportAtvNonStarndardAdjust() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_ADJUST.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getAtvNonstdVif_Top() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VIFTOP.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAtvNonstdVif_Top(int viftop) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VIFTOP.ordinal(), ENUMTVApiType.IN, viftop);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVif_ChinaDescramblerbox() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VIFCH.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAtvNonstdVif_ChinaDescramblerbox(int vifChinaDescramblerbox) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VIFCH.ordinal(), ENUMTVApiType.IN, vifChinaDescramblerbox);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVd_AFEC_D4() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD4.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAtvNonstdVd_AFEC_D4(int vdAfecD4) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD4.ordinal(), ENUMTVApiType.IN, vdAfecD4);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVd_AFEC_D5bit2() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD5.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setAtvNonstdVd_AFEC_D5bit2(int vdAfecD5bit2) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD5.ordinal(), ENUMTVApiType.IN, vdAfecD5bit2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVd_AFEC_D8bit3210() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD8.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public void setAtvNonstdVd_AFEC_D8bit3210(int vdAfecD8bit3210) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD8.ordinal(), ENUMTVApiType.IN, vdAfecD8bit3210);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVd_AFEC_D9bit0() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD9.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public void setAtvNonstdVd_AFEC_D9bit0(int vdAfecD9bit0) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDAFECD9.ordinal(), ENUMTVApiType.IN, vdAfecD9bit0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getAtvNonstdVd_Hidev() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDHIDEV.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public void setAtvNonstdVd_Hidev(int Hidev) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATVNONSTD_VDHIDEV.ordinal(), ENUMTVApiType.IN, Hidev);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String getPanelName() {
		String s = "";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANNEL_NAME.ordinal(), CHTV_NAME_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return s;
	}

	public String getTunerName() {
		String s = "";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.TUNNER_NAME.ordinal(), CHTV_NAME_SIZE);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return s;
	}

	/**
	 * Writes the PRODUCT_NAME item that getCurProductName reads. savePanelName, by contrast, goes
	 * through a dedicated service method.
	 */
	public void saveProductName(String ProductName) {
		try {
			mTVService.chtvCommonApiSetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PRODUCT_NAME.ordinal(), ProductName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void savePanelName(String PanelName) {
		try {
			mTVService.savePanelName(PanelName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void saveTunerName(String TunerName) {
		try {
			mTVService.chtvCommonApiSetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.TUNNER_NAME.ordinal(), TunerName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * setspreadSpectrumSpan and setSpreadSpectrumStep are the setters that setLVDSLevel and
	 * setLVDSSSC call.
	 */
	public void setspreadSpectrumSpan(int value) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_SPAN.ordinal(), ENUMTVApiType.IN, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setSpreadSpectrumStep(int value) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_STEP.ordinal(), ENUMTVApiType.IN, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getSpreadSpectrumSpan() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_SPAN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getSpreadSpectrumStep() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_STEP.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public boolean update6M40bindata(final byte[] pData, int Length) {
		boolean bSucess = true;
		try {
			bSucess = mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SIXM40BIN_DATA.ordinal(), ENUMTVApiType.IN, pData) == 1;
		} catch (RemoteException e) {
			bSucess = false;
			e.printStackTrace();
		}
	    return bSucess;
	}

	/**
	 * 获取当前面板尺寸
	 */
	public int getCurrentProductPanelSize() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CUR_PRODUCT_PANNEL_SIZE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public boolean setColorTempGain(int u8RGain, int u8GGain, int u8BGain) {
		boolean ret;
		// The three gains are sent as one int array in R, G, B order. true only for a reply of 1,
		// and a RemoteException gives false.
		int[] vale = {u8RGain, u8GGain, u8BGain};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.COLOR_TEMP_GAIN.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setColorTempOffset(int u8ROffset, int u8GOffset, int u8BOffset) {
		boolean ret;
		int[] vale = {u8ROffset, u8GOffset, u8BOffset};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.COLOR_TEMP_OFFSET.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setBrightnessCurve(int u8Point, int u8PointVal) {
		boolean ret;
		// Each curve setter sends a point index and its value as a two-element array under its own
		// item.
		int[] vale = {u8Point, u8PointVal};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.BRIGHNESS_CURVE.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean setContrastCurve(int u8Point, int u8PointVal) {
		boolean ret;
		int[] vale = {u8Point, u8PointVal};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CONTRAST_CURVE.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean setSaturationCurve(int u8Point, int u8PointVal) {
		boolean ret;
		int[] vale = {u8Point, u8PointVal};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SATURATION_CURVE.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean setSharpnessCurve(int u8Point, int u8PointVal) {
		boolean ret;
		int[] vale = {u8Point, u8PointVal};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SHARPNESS_CURVE.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean setHueCurve(int u8Point, int u8PointVal) {
		boolean ret;
		int[] vale = {u8Point, u8PointVal};
		try {
			ret = mTVService.chtvCommonApiIntArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.HUE_CURVE.ordinal(), ENUMTVApiType.IN, vale) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean setPqAdjustOnOff(boolean bEnable) {
		boolean ret;
		int vale;
		if(bEnable)
			vale = 1;
		else
			vale = 0;
		
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PQ_ADJUST_ONOFF.ordinal(), ENUMTVApiType.IN, vale) ==1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}
	
	 public boolean getPqAdjustOnOff() {
			boolean ret;
			try {
				ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PQ_ADJUST_ONOFF.ordinal(), ENUMTVApiType.OUT, 0) == 1;
			} catch (RemoteException e) {
				e.printStackTrace();
				ret = false;
			}
		    return ret;
		}

	/**
	 * getSWVersion uses this as its version prefix. It returns "" on failure, and the version
	 * string then starts with a dash.
	 */
	public String getCurrentProductChassisName() {
		String s = "";
		try {
			s = mTVService.getCurrentProductChassisName();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}

	public boolean getPowerOnMusicSwitch() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERON_MUSIC_SWITCH.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void savePowerOnMusicSwitch(final boolean bSwitch) {
		int vale;
		if (bSwitch == true) {
			vale = 1;
		} else {
			vale = 0;
		}
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERON_MUSIC_SWITCH.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getStandbyIndicator() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.STANDBY_INDICATOR.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void saveStandbyIndicator(boolean bStandbyIndicator) {
		int vale;
		if (bStandbyIndicator == true) {
			vale = 1;
		} else {
			vale = 0;
		}
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.STANDBY_INDICATOR.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean setMMP_Picture_4K2KMode_OnOff(boolean bOn) {
		boolean ret = false;
		try {
			ret = mTVService.setMMP_Picture_4K2KMode_OnOff(bOn);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setPq_Spacial_Demo(final int iMode) {
		boolean ret= false;
		try {
			// Returns the service's boolean, or false when the call throws.
			if (false==mTVService.setPq_Spacial_Demo(iMode))
				ret= false;
			else
				ret= true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns -1 when the remote call fails, unlike most getters here, which default to 0.
	 */
	public int getSystemPowerMode() {
		int i = -1;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERMODE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public void saveSystemPowerMode(int iPowerMode) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.POWERMODE.ordinal(), ENUMTVApiType.IN, iPowerMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public int getCurrentProductIsDTV() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DTV_TYPE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean getShopMode() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SHOP_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void saveShopMode(boolean bShopMode) {
		try {
			// Uses the same 1/0 encoding as the other switches; getShopMode counts only 1 as on.
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SHOP_MODE.ordinal(), ENUMTVApiType.IN, bShopMode ? 1:0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void resetFactoryAtv() {
		try {
			// Uses direction NON with value 0, as stopCaptureLogo does, so the request carries no
			// payload.
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.RESET_ATV.ordinal(), ENUMTVApiType.NON, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getATVPresetFlag() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATV_PRESET_FLAG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return ret;
	}

	public void setATVPresetFlag(boolean bATVPresetFlag) {
		int vale;
		if (bATVPresetFlag == true) {
			vale = 1;
		} else {
			vale = 0;
		}
		
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ATV_PRESET_FLAG.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return;
	}

	public boolean setFilmMode(int mode) {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FILM_MODE.ordinal(), ENUMTVApiType.IN, mode) == 1;

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return ret;
	}

	public int getFilmMode() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FILM_MODE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * benable is sent as 1 or 0. getSpreadSpectrumenable reads the same item and treats only 1 as
	 * enabled.
	 */
	public void setSpreadSpectrumEnable(boolean benable) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_ENABLE.ordinal(), ENUMTVApiType.IN, benable ? 1:0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setMemsscSpan(int value) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_SPAN.ordinal(), ENUMTVApiType.IN, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setMemsscStep(int value) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_STEP.ordinal(), ENUMTVApiType.IN, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setMemsccEnable(boolean benable) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_ENABLE.ordinal(), ENUMTVApiType.IN, benable ? 1:0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getSpreadSpectrumenable() {
		boolean ret =false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SPREAD_SPECTRUM_ENABLE.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getMemsscSpan() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_SPAN.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getMemsscStep() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_STEP.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public boolean getMemsscenable() {
		boolean ret =false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MEMSSC_ENABLE.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * These LVDS SSC settings go through dedicated service methods, not the MISC common API that
	 * setSpreadSpectrumStep and setspreadSpectrumSpan use.
	 */
	public void setUrsaLvdsSscEnable(boolean benable) {
		try {
			mTVService.setUrsaLvdsSscEnable(benable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setUrsaLvdsSscSpan(int value) {
		try {
			mTVService.setUrsaLvdsSscSpan(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setUrsaLvdsSscStep(int value) {
		try {
			mTVService.setUrsaLvdsSscStep(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setUrsaLvdsSscLevel(int value) {
		try {
			mTVService.setUrsaLvdsSscLevel(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getUrsaLvdsSscEnable() {
		boolean ret = false;
		try {
			ret = mTVService.getUrsaLvdsSscEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getUrsaLvdsSscSpan() {
		int i = 0;
		try {
			i = mTVService.getUrsaLvdsSscSpan();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getUrsaLvdsSscStep() {
		int i = 0;
		try {
			i = mTVService.getUrsaLvdsSscStep();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public int getUrsaLvdsSscLevel() {
		int i = 0;
		try {
			i = mTVService.getUrsaLvdsSscLevel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * A bdisable of true sends 1. The result is true only for a reply of 1.
	 */
	public boolean disabledbl(boolean bdisable) {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DISABLE_DBL.ordinal(), ENUMTVApiType.IN, bdisable ? 1:0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getHDMINonstdType() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.HDMI_NONSTD.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return i;
	}

	public void setHDMINonstdType(int type) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.HDMI_NONSTD.ordinal(), ENUMTVApiType.IN, type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String get6M40Version() {
		String s = "";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SIXM40_VERSION.ordinal(), 100);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}

	public String getLauncherVersion() {
		String s = "";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.LAUNCHER_VERSION.ordinal(), 50);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}

	public boolean getCurrentPanelSupport4k3D() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_4K3D.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean getCurrentPanelSupportLocalDimming() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_LOCALDIMMING.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return ret;
	}

	public void setPanelStateOnSequence(boolean bopen) {
		try {
			mTVService.setPanelStateOnSequence(bopen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void Set6m40VbyOneRangevalue(int value) {
		 try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SIXM40_VBYONERANGE.ordinal(), ENUMTVApiType.IN, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	public boolean isPCBSupport4KMemc() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PCB_4KMEMC.ordinal(), ENUMTVApiType.OUT, 0) ==1 ;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

    public int getFastBootConfig() {
        int i = 0;
        try {
            i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FASTBOOT_CONFIG.ordinal(), ENUMTVApiType.OUT, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return i;
    }

    public boolean isPCBSupport2KTO4KDemo() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PCB_2KTO4K_DEMO.ordinal(), ENUMTVApiType.OUT, 0) == 1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
    
	public boolean getPanelDblStatus() {
		boolean ret = false;
		try {
			ret = mTVService.getPanelDblStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean getSleepConfig() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SLEEP_CONFIG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getTTXConfig() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.TTX_CONFIG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getNicamConfig() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.NICAM_CONFIG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getChannelConfig() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CHANNEL_CONFIG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getRFIRKeyConfig() {
		boolean ret = false;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.RFIRKEY_CONFIG.ordinal(), ENUMTVApiType.OUT, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setCustomizeBlackLight(int value) {
		boolean ret = false;
		// Clamps the value to 0..100 before sending: 150 is sent as 100 and -5 as 0.
		if(value > 100) {
			value = 100;
		} else if(value < 0) {
			value = 0;
		}
		
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CUSTOMIZE_BACKLIGHT.ordinal(), ENUMTVApiType.IN, value) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}


	public void setFreezeStateDBL(int u8state) {
		try {
			mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FREEZE_STATE.ordinal(), ENUMTVApiType.IN, u8state);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getFreezeStateDBL() {
		boolean ret = false;
		try {
			// true only when the reply is 1. setFreezeStateDBL writes the same FREEZE_STATE item
			// with a raw state value.
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FREEZE_STATE.ordinal(), ENUMTVApiType.NON, 0) ==1;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getCurrentPanel4kType() {
		int i = 0;
		try {
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_4KTYPE.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    return i;
	}

	public boolean setPanelCompensation() {
		boolean ret;
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_COMPENSATION.ordinal(), ENUMTVApiType.NON, 0) == 1;
		} catch (RemoteException e) {
			ret = false;
			e.printStackTrace();
		}
	    return ret;
	}

	public boolean isPanelCompensation(boolean bStandby) {
		boolean ret = false;
		try {
			ret = mTVService.isPanelCompensation(bStandby);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取场景模式
	 *
	 *@return 返回场景模式，返回值参考ENUMContextualModel
	 */
	public int getContextualModel(){
		int i = 0;
		try {
			// Catches every exception, not only RemoteException, and returns 0 in that case. The
			// typed getConTextualModel variant checks the range instead.
			i = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CONTEXTUAL_MODEL.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	
	/**
	 * 设置场景模式
	 *
	 * @param model 场景模式，具体数值参考ENUMContextualModel
	 * @return 设置成功返回true，否则返回false
	 */

	public boolean setContextualModel(int model) {
		boolean ret =false ;
		try {
			// Success requires a reply of exactly 1, whereas setContexTualModel accepts any
			// nonzero reply.
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CONTEXTUAL_MODEL.ordinal(), ENUMTVApiType.IN, model) == 1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 获取场景模式
	 *
	 * @return 返回场景模式，返回值参考ENUMContextualModel
	 * @throws IllegalValueException
	 *             非法状态值
	 */

	public ChOsType.ENUMContextualModel getConTextualModel() throws IllegalValueException {
		int temp = 0 ;
		ChOsType.ENUMContextualModel model = ChOsType.ENUMContextualModel.CHTV_CONTEXTUAL_MODEL_STANDARD;
		try {
			temp = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CONTEXTUAL_MODEL.ordinal(), ENUMTVApiType.OUT, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Values outside the STANDARD to USER ordinal range throw IllegalValueException. A failed
		// remote call leaves temp at 0, and that value goes through the same check.
		if (temp < ChOsType.ENUMContextualModel.CHTV_CONTEXTUAL_MODEL_STANDARD.ordinal() || temp > ChOsType.ENUMContextualModel.CHTV_CONTEXTUAL_MODEL_USER.ordinal())
		 {
			throw new IllegalValueException();
		}
		
		// The code indexes values() directly, so the code the service returns is read as that
		// constant's ordinal.
		return  ChOsType.ENUMContextualModel.values()[temp];
	}
	
	/**
	 * 设置场景模式
	 * 
	 * @param model
	 *           场景模式，具体数值参考ENUMContextualModel
	 * @return  设置成功返回true，否则返回false
	 * @throws  IllegalValueException
	 *            非法状态值
	 */

	public boolean setContexTualModel(ChOsType.ENUMContextualModel model) throws IllegalValueException {
		int ret = 0;
		int temp = model.ordinal();

		// The ordinal is checked against the same STANDARD to USER range, so constants declared
		// outside it are rejected before any remote call. A null model throws NullPointerException
		// at model.ordinal().
		if (temp < ChOsType.ENUMContextualModel.CHTV_CONTEXTUAL_MODEL_STANDARD.ordinal() || temp > ChOsType.ENUMContextualModel.CHTV_CONTEXTUAL_MODEL_USER.ordinal()) {
			throw new IllegalValueException();
		}
		try {
			ret = mTVService.chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CONTEXTUAL_MODEL.ordinal(), ENUMTVApiType.IN, temp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Any nonzero reply counts as success. A RemoteException leaves ret at 0, so the method
		// returns false.
		return ret != 0;
	}
	
	


	/**
	 * 获取硬件配置表版本。
	 */
	public String getHwcfgInfoVersion() {
		// Defaults to "NONE" only when the remote call throws, and requests with a size argument
		// of 50. getHwcfgInfo_Buildtime follows the same pattern.
		String s = "NONE";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.HWCFGINFO_VERSION.ordinal(), 50);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}
	

	/**
	 * 获取硬件配置表Buildtime。
	 */

	public String getHwcfgInfo_Buildtime() {
		String s = "NONE";
		try {
			s = mTVService.chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.HWCFGINFO_BUILDTIME.ordinal(), 50);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	
	/**
	 * Uses the same request layout and callback registration as startCaptureLogo, sent under the
	 * CAPTURE_SCREEN item. It replaces the shared mCaptureLogoListener, so onCaptureLogoEnd
	 * reports to this caller's listener.
	 */
	public void startCaptureScreen(final CaptureWindowInfo capWinSettings, final String strLogoURL, ICaptureLogoListener capLogoListener) {
		Log.v(TAG, "startCaptureScreen---------------------");
		mCaptureLogoListener = capLogoListener;
		try {
			mTVService.registerCallback(TVCallBackHandler.getInstance(), ChOsType.ENUMCallBackItem.CH_CALLBACK_CAPTURE.ordinal());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// The buffer is a 16-byte header, the path bytes and one trailing zero byte, as in
		// startCaptureLogo; the path is expected to be single-byte characters.
		byte[] vale = new byte[strLogoURL.length() + 16 + 1];
		
		strLogoURL.getBytes();

		vale[0] = (byte) capWinSettings.mRect.left;
		vale[1] = (byte) (capWinSettings.mRect.left >> 8);
		vale[2] = (byte) (capWinSettings.mRect.left >> 16);
		vale[3] = (byte) (capWinSettings.mRect.left >> 24);

		vale[4] = (byte) capWinSettings.mRect.top;
		vale[5] = (byte) (capWinSettings.mRect.top >> 8);
		vale[6] = (byte) (capWinSettings.mRect.top >> 16);
		vale[7] = (byte) (capWinSettings.mRect.top >> 24);
		
		int width,height;
		width=capWinSettings.mRect.right-capWinSettings.mRect.left;
		height=capWinSettings.mRect.bottom-capWinSettings.mRect.top;
		
		vale[8] = (byte) (width);
		vale[9] = (byte) (width >> 8);
		vale[10] = (byte) (width >> 16);
		vale[11] = (byte) (width >> 24);

		vale[12] = (byte) (height);
		vale[13] = (byte) (height >> 8);
		vale[14] = (byte) (height >> 16);
		vale[15] = (byte) (height >> 24);

		System.arraycopy(strLogoURL.getBytes(), 0, vale, 16, strLogoURL.length());

		try {
			// The reply is ignored, so completion reaches the caller only through the listener.
			mTVService.chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.CAPTURE_SCREEN.ordinal(), ENUMTVApiType.IN, vale);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
}
}
