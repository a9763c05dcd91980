/*
 * Builds and queries a lazily created singleton list of TV app descriptors. initTvAppListInfo
 * loads them from an XML file under /perm/tvos, first writing a built-in default file when none
 * exists. If /data/tvos holds a file of the same name, its Dtv_app entries replace the default
 * ones. It then marks each descriptor installed by matching its service or activity name against
 * the packages on the device. Every query method reads the shared mTvAppInfoList, so
 * initTvAppListInfo must run first, and until then they see an empty list. Packages of installed
 * entries flagged bServicePermanent are appended to a plain-text list file, and further helpers
 * read the top running task and map between scene and resource enums.
 */
package com.syvovio.tvos.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;
import android.util.Xml;

import com.syvovio.tvos.model.ENUMPlayerScenes;
import com.syvovio.tvos.model.EnumInputSource;
import com.syvovio.tvos.model.EnumResource;
import com.syvovio.tvos.model.TvosTvAppConfigXmlInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds the parsed descriptors in mTvAppInfoList and the Context captured by the first getInstance
 * call. No method here locks mTvAppInfoList.
 */
public class TVOSConfig {
	private static final String TAG = "[TVOS]TVOSConfig";
	/**
	 * Holds the main config file. loadConfigIni creates this directory and a default file when
	 * they are missing.
	 */
	private static final String TVOS_DATA_DIR = "/perm/tvos";// 配置文件目录
	/**
	 * Holds an optional file named like the main one; only its Dtv_app entries are read, and they
	 * replace the Dtv_app entries from the main file.
	 */
	private static final String TVOS_DTV_DATA_DIR = "/data/tvos";
	private static final String TVOS_CONFIG_INI_FILE = "tvosConfig.xml";// XML文件名称
	/**
	 * volatile so a thread that sees a non-null value in the unlocked check of getInstance also
	 * sees the fully constructed object.
	 */
	private static volatile TVOSConfig _tvosConfig = null;

	/**
	 * Element and attribute names shared by initConfigXml and both readers. Renaming one here
	 * changes both writing and parsing, so files written under the old names then parse to
	 * fallback values, or fail on the required bStartByActivity and bPlugInChkByActivity elements.
	 */
	private static final String TAG_HEAD_ALL ="PlugTvApps";
	private static final String TAG_HEAD_APP ="App";
	private static final String TAG_ITEM_ACTIVITY = "activity";
	private static final String TAG_ITEM_SERVICE = "service";
	private static final String TAG_ITEM_SOURCE = "source";
	private static final String TAG_ITEM_SCENES = "scenes";
	private static final String TAG_ITEM_KEYCODE1 = "KeyCode1";
	private static final String TAG_ITEM_KEYCODE2 = "KeyCode2";
	private static final String TAG_ITEM_KEYCODE3 = "KeyCode3";
	private static final String TAG_ITEM_KEYCODE4 = "KeyCode4";
	private static final String TAG_ITEM_SETTINGRESET = "bUnResetInSetting";
	private static final String TAG_ITEM_FACTORYRESET = "bUnResetInFactory";
	private static final String TAG_ITEM_STARTWAY = "bStartByActivity";
	private static final String TAG_ITEM_SERVICE_PERMANENT = "bServicePermanent";
	private static final String TAG_ITEM_CHKWAY = "bPlugInChkByActivity";
	private static final String TAG_APP_NAME = "name";

	/**
	 * Values of the App element's name attribute; the query methods compare strTvAppName with
	 * these using exact, case-sensitive equals.
	 */
	public static final String SCRSAVER_APP_NAME = "Scrsaver_app";
	public static final String ATV_APP_NAME = "Atv_app";
	public static final String DTV_APP_NAME = "Dtv_app";
	public static final String HOTEL_APP_NAME = "Hotel_app";
	public static final String SETTINGS_APP_NAME = "Settings_app";
	public static final String FACTORY_APP_NAME = "Factory_app";
	
	/**
	 * Replaced as a whole by each initTvAppListInfo call; the query methods return their entries
	 * directly, not copies.
	 */
	List<TvosTvAppConfigXmlInfo> mTvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
	/**
	 * Static and set only inside the first getInstance call; the Context passed to later calls is
	 * ignored.
	 */
	private static Context mContext;
	
	private TVOSConfig() {
	}

	/**
	 * Double-checked locking: the unlocked null test skips the monitor once the instance exists,
	 * and the locked test keeps two racing first callers from building two instances.
	 */
	protected static TVOSConfig getInstance(Context mContextTmp) {
		if (_tvosConfig == null) {
			synchronized (TVOSConfig.class) {
				if (_tvosConfig == null) {
					mContext = mContextTmp;
					_tvosConfig = new TVOSConfig();
				}
			}
		}
		return _tvosConfig;
	}

	/**
	 * Serializes the default config: three App entries in the order Dtv_app, Atv_app,
	 * Settings_app. Any serializer failure is wrapped in a RuntimeException, which loadConfigIni
	 * does not catch. Settings_app has no source or scenes element, so it parses back as
	 * E_INPUT_SOURCE_NONE and EN_PLAYER_SCENES_OTHER. No entry writes KeyCode4, so every entry
	 * reads back -1 for it.
	 */
	private String initConfigXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// <?xml version="1.0" encoding="UTF-8" standalone="yes"
			// ?>
			//设置文档的开头： ：  
			//standAlone: true 独立文件。没有引用其他文件，如其他实体文件、dtd文件。
			serializer.startDocument("UTF-8", true);
			//开始元素 PlugTvApps 。 namespace：命名空间(没有命名空间，则为null);name：元素的名字。
			serializer.startTag("", TAG_HEAD_ALL);
			{
				//DTV-APP
				serializer.startTag("", TAG_HEAD_APP);
				// XmlSerializer accepts attributes only right after startTag, before any text or
				// child tag, so this call must stay directly after startTag.
				serializer.attribute("", TAG_APP_NAME, DTV_APP_NAME);
				{
					// <activity>com.syvovio.tvos.dtv.DtvRoot</activity>
					serializer.startTag("", TAG_ITEM_ACTIVITY);
					serializer.text("com.syvovio.tvos.dtv.DtvRoot");
					serializer.endTag("", TAG_ITEM_ACTIVITY);
					
					// <service>com.syvovio.tvos.dtv.service.DTVService</service>
					serializer.startTag("", TAG_ITEM_SERVICE);
					serializer.text("com.syvovio.tvos.dtv.service.DTVService");
					serializer.endTag("", TAG_ITEM_SERVICE);
					
					// <source>E_INPUT_SOURCE_DTV</source>
					serializer.startTag("", TAG_ITEM_SOURCE);
					serializer.text(EnumInputSource.E_INPUT_SOURCE_DTV.toString());
					serializer.endTag("", TAG_ITEM_SOURCE);
					
					// <scenes>EN_PLAYER_SCENES_DTV</scenes>
					serializer.startTag("", TAG_ITEM_SCENES);
					serializer.text(ENUMPlayerScenes.EN_PLAYER_SCENES_DTV.toString());
					serializer.endTag("", TAG_ITEM_SCENES);
					
					// <KeyCode1>-1</KeyCode1>
					serializer.startTag("", TAG_ITEM_KEYCODE1);
					// -1 is the same value the reader falls back to for a missing or unparseable
					// key code.
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE1);
					
					// <KeyCode2>-1</KeyCode2>
					serializer.startTag("", TAG_ITEM_KEYCODE2);
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE2);
					
					// <KeyCode3>-1</KeyCode3>
					serializer.startTag("", TAG_ITEM_KEYCODE3);
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE3);

					// <bStartByActivity>true</bStartByActivity>
					serializer.startTag("", TAG_ITEM_STARTWAY);
					// bStartByActivity and bPlugInChkByActivity must appear in every App entry,
					// because the readers dereference them without a null check.
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_STARTWAY);

					// <bServicePermanent>true</bServicePermanent>
					serializer.startTag("", TAG_ITEM_SERVICE_PERMANENT);
					// Only the DTV entry sets this, so initTvAppListInfo passes only that entry to
					// writeConfig when its service is found.
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_SERVICE_PERMANENT);

					// <bPlugInChkByActivity>true</bPlugInChkByActivity>
					serializer.startTag("", TAG_ITEM_CHKWAY);
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_CHKWAY);
				}
				serializer.endTag("", TAG_HEAD_APP);
				
				//ATV-APP
				serializer.startTag("", TAG_HEAD_APP);
				serializer.attribute("", TAG_APP_NAME, ATV_APP_NAME);
				{	
					// <activity>com.syvovio.tvap.atv.activity.AtvMainActivity</activity>
					serializer.startTag("", TAG_ITEM_ACTIVITY);
					serializer.text("com.syvovio.tvap.atv.activity.AtvMainActivity");
					serializer.endTag("", TAG_ITEM_ACTIVITY);
					
					// <service>com.syvovio.tvap.atv.activity.TVMenuService</service>
					serializer.startTag("", TAG_ITEM_SERVICE);
					serializer.text("com.syvovio.tvap.atv.activity.TVMenuService");
					serializer.endTag("", TAG_ITEM_SERVICE);
					
					// <source> E_INPUT_SOURCE_ATV </source>
					serializer.startTag("", TAG_ITEM_SOURCE);
					serializer.text(EnumInputSource.E_INPUT_SOURCE_ATV.toString());
					serializer.endTag("", TAG_ITEM_SOURCE);
					
					// <scenes>EN_PLAYER_SCENES_ATV</scenes>
					serializer.startTag("", TAG_ITEM_SCENES);
					serializer.text(ENUMPlayerScenes.EN_PLAYER_SCENES_ATV.toString());
					serializer.endTag("", TAG_ITEM_SCENES);
					
					// <KeyCode1>-1</KeyCode1>
					serializer.startTag("", TAG_ITEM_KEYCODE1);
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE1);
					
					// <KeyCode2>-1</KeyCode2>
					serializer.startTag("", TAG_ITEM_KEYCODE2);
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE2);
					
					// <KeyCode3>-1</KeyCode3>
					serializer.startTag("", TAG_ITEM_KEYCODE3);
					serializer.text(String.valueOf(-1));
					serializer.endTag("", TAG_ITEM_KEYCODE3);

					// <bUnResetInSetting>true</bUnResetInSetting>
					serializer.startTag("", TAG_ITEM_SETTINGRESET);
					// Puts the ATV package into the getSettingUnResetPackages result.
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_SETTINGRESET);

					// <bStartByActivity>true</bStartByActivity>
					serializer.startTag("", TAG_ITEM_STARTWAY);
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_STARTWAY);

					// <bPlugInChkByActivity>true</bPlugInChkByActivity>
					serializer.startTag("", TAG_ITEM_CHKWAY);
					serializer.text("true");
					serializer.endTag("", TAG_ITEM_CHKWAY);
				}
				serializer.endTag("", TAG_HEAD_APP);
				
				//SETTINGS-APP
				serializer.startTag("", TAG_HEAD_APP);
				serializer.attribute("", TAG_APP_NAME, SETTINGS_APP_NAME);
				{	
					// <activity> com.syvovio.commonsetting.CommonsettingActivity </activity>
					serializer.startTag("", TAG_ITEM_ACTIVITY);
					serializer.text("com.syvovio.commonsetting.CommonsettingActivity");
					serializer.endTag("", TAG_ITEM_ACTIVITY);
					
					// <service> com.syvovio.commonsetting.CommonSettingService </service>
					serializer.startTag("", TAG_ITEM_SERVICE);
					serializer.text("com.syvovio.commonsetting.CommonSettingService");
					serializer.endTag("", TAG_ITEM_SERVICE);

					// <KeyCode1>4125</KeyCode1>
					serializer.startTag("", TAG_ITEM_KEYCODE1);
					// Settings_app is the only default entry with real key codes;
					// getInstalledTvAppWithKeyCodeMatch compares incoming codes against these
					// three.
					serializer.text(String.valueOf(4125));
					serializer.endTag("", TAG_ITEM_KEYCODE1);

					// <KeyCode2>4119</KeyCode2>
					serializer.startTag("", TAG_ITEM_KEYCODE2);
					serializer.text(String.valueOf(4119));
					serializer.endTag("", TAG_ITEM_KEYCODE2);

					// <KeyCode3>2001</KeyCode3>
					serializer.startTag("", TAG_ITEM_KEYCODE3);
					serializer.text(String.valueOf(2001));
					serializer.endTag("", TAG_ITEM_KEYCODE3);
					
					// <bStartByActivity>false</bStartByActivity>
					serializer.startTag("", TAG_ITEM_STARTWAY);
					serializer.text("false");
					serializer.endTag("", TAG_ITEM_STARTWAY);

					// <bPlugInChkByActivity>false</bPlugInChkByActivity>
					serializer.startTag("", TAG_ITEM_CHKWAY);
					// With false, initTvAppListInfo detects this app by its service name instead
					// of its activity name.
					serializer.text("false");
					serializer.endTag("", TAG_ITEM_CHKWAY);
				}
				serializer.endTag("", TAG_HEAD_APP);
			}
			serializer.endTag("", TAG_HEAD_ALL);
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Parses every App element into a descriptor with per-field fallbacks: null for missing
	 * strings, E_INPUT_SOURCE_NONE or EN_PLAYER_SCENES_OTHER for missing or unknown enum names, -1
	 * for missing or non-numeric key codes, and false for the optional flags. Any exception ends
	 * the loop; it is printed, and the entries built before it are returned. The stream is closed
	 * in finally in every case. bAppInstalled always starts false here.
	 */
	private List<TvosTvAppConfigXmlInfo> getTvAppInfoFromXml(InputStream inputStream) {
		List<TvosTvAppConfigXmlInfo> tvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
		Log.v(TAG, "getTvAppInfoFromXml "); 
		//工厂管理者
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			//获取DocumentBuilder
			DocumentBuilder builder = factory.newDocumentBuilder();
			//解析输入流,得到Document实例
			Document doc = builder.parse(inputStream);
			Element rootElement = doc.getDocumentElement();
			// getElementsByTagName matches App elements at any depth under the root, in document
			// order, and that order is the list order.
			NodeList items = rootElement.getElementsByTagName(TAG_HEAD_APP);
			for (int i = 0; i < items.getLength(); i++) {
				TvosTvAppConfigXmlInfo tvAppInfo = new TvosTvAppConfigXmlInfo();
				Element personNode = (Element) items.item(i);
				tvAppInfo.strTvAppName = personNode.getAttribute(TAG_APP_NAME);

				// item(0) is null when the element is absent, and an empty element has no first
				// child. Either case throws NullPointerException on the chained call, which the
				// catch turns into a null field.
				Element activityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_ACTIVITY).item(0);	
				try{
					tvAppInfo.strMainActivity = activityChild.getFirstChild().getNodeValue();
				}catch(java.lang.NullPointerException e){
					tvAppInfo.strMainActivity = null;
				}

				Element serviceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SERVICE).item(0);
				try {
					tvAppInfo.strService = serviceChild.getFirstChild().getNodeValue();
				}catch(java.lang.NullPointerException e){
					tvAppInfo.strService = null;
				}
				
				Element inputSourceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SOURCE).item(0);     
				EnumInputSource eInputSourceTemp;
				try	{	
					// valueOf needs the exact constant name. Text with surrounding spaces, such as
					// " E_INPUT_SOURCE_ATV ", throws IllegalArgumentException and falls back to
					// E_INPUT_SOURCE_NONE.
					eInputSourceTemp = EnumInputSource.valueOf(inputSourceChild.getFirstChild().getNodeValue());
				}catch(IllegalArgumentException e){
					eInputSourceTemp = EnumInputSource.E_INPUT_SOURCE_NONE;
				}catch(java.lang.NullPointerException e){
					eInputSourceTemp = EnumInputSource.E_INPUT_SOURCE_NONE;
				}
				if (eInputSourceTemp != null)
					tvAppInfo.eInputSource = eInputSourceTemp;
				else
					tvAppInfo.eInputSource = EnumInputSource.E_INPUT_SOURCE_NONE;
				
				Element placePlayerScenesChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SCENES).item(0);
				ENUMPlayerScenes ePlayerScenesTemp;
				try {
					ePlayerScenesTemp = ENUMPlayerScenes.valueOf(placePlayerScenesChild.getFirstChild().getNodeValue()); 
				}catch(IllegalArgumentException e){
					ePlayerScenesTemp = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
				}catch(java.lang.NullPointerException e){
					ePlayerScenesTemp = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
				}
				if (ePlayerScenesTemp != null)
					tvAppInfo.ePlayerSense = ePlayerScenesTemp;
				else
					tvAppInfo.ePlayerSense = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
				
				Element KeyCode1Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE1).item(0);
				try {
					// parseInt rejects surrounding spaces and non-digits: "4125" gives 4125, while
					// " 4125" or "abc" give -1.
					tvAppInfo.iKeyCode1 = Integer.parseInt(KeyCode1Child.getFirstChild().getNodeValue());
				}catch(java.lang.NumberFormatException e){
					tvAppInfo.iKeyCode1 = -1;
				}catch (java.lang.NullPointerException e){
					tvAppInfo.iKeyCode1 = -1;
				}
				
				Element KeyCode2Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE2).item(0);
				try {
					tvAppInfo.iKeyCode2 = Integer.parseInt(KeyCode2Child.getFirstChild().getNodeValue());
				}catch(java.lang.NumberFormatException e){
					tvAppInfo.iKeyCode2 = -1;
				}catch (java.lang.NullPointerException e){
					tvAppInfo.iKeyCode2 = -1;
				}
				
				Element KeyCode3Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE3).item(0);
				try {
					tvAppInfo.iKeyCode3 = Integer.parseInt(KeyCode3Child.getFirstChild().getNodeValue());
				}catch(java.lang.NumberFormatException e){
					tvAppInfo.iKeyCode3 = -1;
				}catch (java.lang.NullPointerException e){
					tvAppInfo.iKeyCode3 = -1;
				}
				
				Element KeyCode4Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE4).item(0);
				try {
					tvAppInfo.iKeyCode4 = Integer.parseInt(KeyCode4Child.getFirstChild().getNodeValue());
				}catch(java.lang.NumberFormatException e){
					tvAppInfo.iKeyCode4 = -1;
				}catch (java.lang.NullPointerException e){
					tvAppInfo.iKeyCode4 = -1;
				}
				
				Element settingResetChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SETTINGRESET).item(0);
				// Only the exact text "true" sets the flag; an absent element gives false. A
				// present but empty element throws on getFirstChild(), which ends the loop through
				// the outer catch.
				if (settingResetChild != null && settingResetChild.getFirstChild().getNodeValue().equals("true"))
					tvAppInfo.bUnResetInSetting = true;
				else
					tvAppInfo.bUnResetInSetting = false;

				Element factoryResetChild = (Element) personNode.getElementsByTagName(TAG_ITEM_FACTORYRESET).item(0);
				if (factoryResetChild != null && factoryResetChild.getFirstChild().getNodeValue().equals("true"))
					tvAppInfo.bUnResetInFactory = true;
				else
					tvAppInfo.bUnResetInFactory = false;

				// No null check here. An App without bStartByActivity throws NullPointerException,
				// which the outer Exception catch handles, so this entry and every later one are
				// dropped.
				Element runByActivityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_STARTWAY).item(0);
				if (runByActivityChild.getFirstChild().getNodeValue().equals("true"))
					tvAppInfo.bStartByActivity = true;
				else
					tvAppInfo.bStartByActivity = false;

				Element runByServiceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SERVICE_PERMANENT).item(0);
				if (runByServiceChild != null && runByServiceChild.getFirstChild().getNodeValue().equals("true"))
					tvAppInfo.bServicePermanent = true;
				else
					tvAppInfo.bServicePermanent = false;

				Element chkByActivityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_CHKWAY).item(0);
				if (chkByActivityChild.getFirstChild().getNodeValue().equals("true"))
					tvAppInfo.bPlugInChkByActivity = true;
				else
					tvAppInfo.bPlugInChkByActivity = false;
				
				// Stays false until initTvAppListInfo matches an installed service or activity.
				tvAppInfo.bAppInstalled = false;

				tvAppInfoList.add(tvAppInfo);  
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// loadConfigIni closes the same stream again afterwards; closing an already closed
				// FileInputStream has no effect.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tvAppInfoList;
	}
	
	/**
	 * Same field parsing as getTvAppInfoFromXml, but it keeps only App elements whose name
	 * attribute equals Dtv_app, and it does not read bUnResetInSetting or bUnResetInFactory. Those
	 * two keep whatever TvosTvAppConfigXmlInfo initializes them to. There is no catch for other
	 * exceptions: a missing required flag throws NullPointerException out of this method after
	 * finally closes the stream. It then propagates through loadConfigIni and initTvAppListInfo,
	 * which catch only IOException.
	 */
	private List<TvosTvAppConfigXmlInfo> getDTVAppInfoFromXml(InputStream inputStream) {
		List<TvosTvAppConfigXmlInfo> tvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
			//工厂管理者
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				//获取DocumentBuilder
				DocumentBuilder builder = factory.newDocumentBuilder();
				//解析输入流,得到Document实例
				Document doc = builder.parse(inputStream);
				Element rootElement = doc.getDocumentElement();
				NodeList items = rootElement.getElementsByTagName(TAG_HEAD_APP);
				for (int i = 0; i < items.getLength(); i++) {
					TvosTvAppConfigXmlInfo tvAppInfo = new TvosTvAppConfigXmlInfo();
					Element personNode = (Element) items.item(i);
					// Non-DTV entries are skipped entirely, so an override file cannot change ATV
					// or Settings entries.
					if(personNode.getAttribute(TAG_APP_NAME).equals(DTV_APP_NAME))
					{
						tvAppInfo.strTvAppName = personNode.getAttribute(TAG_APP_NAME);
		
						Element activityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_ACTIVITY).item(0);	
						try{
							tvAppInfo.strMainActivity = activityChild.getFirstChild().getNodeValue();
						}catch(java.lang.NullPointerException e){
							tvAppInfo.strMainActivity = null;
						}
		
						Element serviceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SERVICE).item(0);
						try {
							tvAppInfo.strService = serviceChild.getFirstChild().getNodeValue();
						}catch(java.lang.NullPointerException e){
							tvAppInfo.strService = null;
						}
						
						Element inputSourceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SOURCE).item(0);     
						EnumInputSource eInputSourceTemp;
						try	{	
							eInputSourceTemp = EnumInputSource.valueOf(inputSourceChild.getFirstChild().getNodeValue());
						}catch(IllegalArgumentException e){
							eInputSourceTemp = EnumInputSource.E_INPUT_SOURCE_NONE;
						}catch(java.lang.NullPointerException e){
							eInputSourceTemp = EnumInputSource.E_INPUT_SOURCE_NONE;
						}
						if (eInputSourceTemp != null)
							tvAppInfo.eInputSource = eInputSourceTemp;
						else
							tvAppInfo.eInputSource = EnumInputSource.E_INPUT_SOURCE_NONE;
						
						Element placePlayerScenesChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SCENES).item(0);
						ENUMPlayerScenes ePlayerScenesTemp;
						try {
							ePlayerScenesTemp = ENUMPlayerScenes.valueOf(placePlayerScenesChild.getFirstChild().getNodeValue()); 
						}catch(IllegalArgumentException e){
							ePlayerScenesTemp = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
						}catch(java.lang.NullPointerException e){
							ePlayerScenesTemp = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
						}
						if (ePlayerScenesTemp != null)
							tvAppInfo.ePlayerSense = ePlayerScenesTemp;
						else
							tvAppInfo.ePlayerSense = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
						
						Element KeyCode1Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE1).item(0);
						try {
							tvAppInfo.iKeyCode1 = Integer.parseInt(KeyCode1Child.getFirstChild().getNodeValue());
						}catch(java.lang.NumberFormatException e){
							tvAppInfo.iKeyCode1 = -1;
						}catch (java.lang.NullPointerException e){
							tvAppInfo.iKeyCode1 = -1;
						}
						
						Element KeyCode2Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE2).item(0);
						try {
							tvAppInfo.iKeyCode2 = Integer.parseInt(KeyCode2Child.getFirstChild().getNodeValue());
						}catch(java.lang.NumberFormatException e){
							tvAppInfo.iKeyCode2 = -1;
						}catch (java.lang.NullPointerException e){
							tvAppInfo.iKeyCode2 = -1;
						}
						
						Element KeyCode3Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE3).item(0);
						try {
							tvAppInfo.iKeyCode3 = Integer.parseInt(KeyCode3Child.getFirstChild().getNodeValue());
						}catch(java.lang.NumberFormatException e){
							tvAppInfo.iKeyCode3 = -1;
						}catch (java.lang.NullPointerException e){
							tvAppInfo.iKeyCode3 = -1;
						}
						
						Element KeyCode4Child = (Element) personNode.getElementsByTagName(TAG_ITEM_KEYCODE4).item(0);
						try {
							tvAppInfo.iKeyCode4 = Integer.parseInt(KeyCode4Child.getFirstChild().getNodeValue());
						}catch(java.lang.NumberFormatException e){
							tvAppInfo.iKeyCode4 = -1;
						}catch (java.lang.NullPointerException e){
							tvAppInfo.iKeyCode4 = -1;
						}
		
						Element runByActivityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_STARTWAY).item(0);
						if (runByActivityChild.getFirstChild().getNodeValue().equals("true"))
							tvAppInfo.bStartByActivity = true;
						else
							tvAppInfo.bStartByActivity = false;
		
						Element runByServiceChild = (Element) personNode.getElementsByTagName(TAG_ITEM_SERVICE_PERMANENT).item(0);
						if (runByServiceChild != null && runByServiceChild.getFirstChild().getNodeValue().equals("true"))
							tvAppInfo.bServicePermanent = true;
						else
							tvAppInfo.bServicePermanent = false;
		
						Element chkByActivityChild = (Element) personNode.getElementsByTagName(TAG_ITEM_CHKWAY).item(0);
						if (chkByActivityChild.getFirstChild().getNodeValue().equals("true"))
							tvAppInfo.bPlugInChkByActivity = true;
						else
							tvAppInfo.bPlugInChkByActivity = false;
						
						tvAppInfo.bAppInstalled = false;
		
						tvAppInfoList.add(tvAppInfo);  
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}  finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		return tvAppInfoList;
	}
	
    /**
     * Produces the merged descriptor list. It throws IOException only from directory, file
     * creation, write or open steps; XML problems instead give shorter lists from the parsers.
     */
    private List<TvosTvAppConfigXmlInfo> loadConfigIni() throws IOException
    {  	
    	Log.d(TAG, "-------------loadConfigIni-------------");

		File configDir = new File(TVOS_DATA_DIR);
		if (!configDir.exists())
		{
			// The result of mkdirs is not checked. If the directory still does not exist, the
			// FileOutputStream below throws FileNotFoundException, an IOException, to the caller.
			configDir.mkdirs();
		}
		
		File configFile = new File(TVOS_DATA_DIR, TVOS_CONFIG_INI_FILE);
		// The default is written only when the file is absent. An existing file is never
		// rewritten, so later changes to initConfigXml do not reach devices that already have one.
		if (!configFile.exists()) 
		{
			FileOutputStream outStream = new FileOutputStream(configFile);
			outStream.write(initConfigXml().getBytes());
			outStream.close();
		}

		List<TvosTvAppConfigXmlInfo> tvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
    	FileInputStream in = new FileInputStream(configFile);
    	tvAppInfoList = getTvAppInfoFromXml(in);
    	in.close();
   
    	// 若存在 DTV 专用配置，用其中的 DTV 应用替换默认配置
    	File dtvconfigFile = new File(TVOS_DTV_DATA_DIR, TVOS_CONFIG_INI_FILE);
    	if(dtvconfigFile.exists())
    	{

        	FileInputStream in1 = new FileInputStream(dtvconfigFile);
        	List<TvosTvAppConfigXmlInfo> dtvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
        	dtvAppInfoList = getDTVAppInfoFromXml(in1);
        	in1.close();
    
        	// An override file with no usable Dtv_app entry leaves the main file's DTV entries in
        	// place.
        	if(dtvAppInfoList.size() > 0)
        	{
        		// Loops over a copy because removing from tvAppInfoList while iterating it would
        		// throw ConcurrentModificationException.
        		List<TvosTvAppConfigXmlInfo> tmpTvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
        		tmpTvAppInfoList.addAll(tvAppInfoList);
    			for (TvosTvAppConfigXmlInfo tmpTvAppInfo : tmpTvAppInfoList)
    			{
    				if(tmpTvAppInfo.strTvAppName.equals(DTV_APP_NAME))
    				{
    					// Removes every DTV entry, including duplicates.
    					tvAppInfoList.remove(tmpTvAppInfo);   	
    				}
    			}
    			// Override entries go to the end, which changes first-match queries. Example:
    			// default [Dtv_app, Atv_app, Settings_app] becomes [Atv_app, Settings_app,
    			// Dtv_app], so getInstalledTvAppWithSourceMatch now reaches ATV before DTV.
    			tvAppInfoList.addAll(dtvAppInfoList);
        	}
    	}
    	
    	for (TvosTvAppConfigXmlInfo tvAppInfo : tvAppInfoList)
    	{
    		Log.d(TAG, "-------------XML APP INFO (" + tvAppInfo.strTvAppName + ")-------------");
	  	 	Log.d(TAG, "Name:" + tvAppInfo.strTvAppName);
	  	 	Log.d(TAG, "Activity:" + tvAppInfo.strMainActivity);
	  	 	Log.d(TAG, "Service:" + tvAppInfo.strService);
	  	 	// Safe to call toString here because the parsers never leave eInputSource or
	  	 	// ePlayerSense null.
	  	 	Log.d(TAG, "Source:" + tvAppInfo.eInputSource.toString());
	  	 	Log.d(TAG, "Sences:" + tvAppInfo.ePlayerSense.toString());
	  	 	Log.d(TAG, "Key1:" + String.valueOf(tvAppInfo.iKeyCode1));
	  	 	Log.d(TAG, "Key2:" + String.valueOf(tvAppInfo.iKeyCode2));
	  	 	Log.d(TAG, "Key3:" + String.valueOf(tvAppInfo.iKeyCode3));
	  	 	Log.d(TAG, "RunByActvity:" + String.valueOf(tvAppInfo.bStartByActivity));
	  	 	Log.d(TAG, "ChkByActvity:" + String.valueOf(tvAppInfo.bPlugInChkByActivity));
    	}
    	return tvAppInfoList;
    }
     
    /**
     * Reloads the config, then runs two passes over installed packages. Entries with
     * bPlugInChkByActivity false are matched against declared services, and the rest against
     * declared activities. Returns false only when loadConfigIni throws IOException. If the
     * persist list cannot be read, names stays null and writeConfig treats it as empty. Each later
     * match overwrites strPackageName, so the last matching component in package-manager order
     * wins.
     */
    public boolean initTvAppListInfo()
    {
        List<String> names = null;
		try {
			mTvAppInfoList = loadConfigIni();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		
		try {
			names = getPackNames();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

    	// Uses the Context stored by the first getInstance call.
    	PackageManager pm  = mContext.getPackageManager();  
    	/* 根据包名信息获得该包下的服务信息 */  
    	ArrayList<PackageInfo> pi = (ArrayList<PackageInfo>) pm.getInstalledPackages(PackageManager.GET_SERVICES); 
    	for(PackageInfo cp:pi) {
	    	// Packages that declare no services have a null services array and are skipped.
	    	if(cp==null || (cp!=null && cp.services==null)) continue;
	    	for(ServiceInfo si:cp.services) {
	    		for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList) {
	    			if (!tvAppInfo.bPlugInChkByActivity)
	    			{
	    				// Substring match on ServiceInfo.toString(), which includes the class
	    				// name. A configured "a.b.Svc" therefore also matches a service named
	    				// "a.b.SvcExtra".
	    				if (si.toString().indexOf(tvAppInfo.strService) == -1)
						{
							continue;
						}		
	
	    	 			tvAppInfo.bAppInstalled = true;
	    	 			tvAppInfo.strPackageName = si.packageName;

	    	 			// writeConfig runs for every matching service, and it appends only when
	    	 			// the package is not already in the list read before the scan.
	    	 			if(tvAppInfo.bServicePermanent) { 
	    	 				try {
								writeConfig(tvAppInfo, names);
							} catch (IOException e) {
								e.printStackTrace();
							}
	    	 			}
        	 		}
        	    } 
    		}
    	}
    	
    	// Second query with GET_ACTIVITIES; this pass handles only entries detected by activity.
    	pi = (ArrayList<PackageInfo>) pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
    	for(PackageInfo cp:pi) {
        	if(cp==null || (cp!=null && cp.activities==null)) continue;
        	for(ActivityInfo si:cp.activities) {
        		for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList) {
	    			if (tvAppInfo.bPlugInChkByActivity)
	    			{
	    				// Same substring rule as the service pass, applied to strMainActivity.
	    				if (si.toString().indexOf(tvAppInfo.strMainActivity) == -1)
						{
							continue;
						}		
	    	 			tvAppInfo.bAppInstalled = true;
	    	 			tvAppInfo.strPackageName = si.packageName;
        	 		}
        	    }
    		}
    	}
    	
    	return true;
    }
    
    /**
     * Counts entries with bAppInstalled set; returns 0 before initTvAppListInfo runs.
     */
    public int getInstalledTvAppCount()
    {
    	int iCount = 0;
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled)
    		{
    			iCount++;
    		}
    	}

    	return iCount;    	
    }
    
     /**
      * Returns the live descriptor objects of installed entries with this exact name, in list
      * order, so changes to them show in mTvAppInfoList.
      */
     public List<TvosTvAppConfigXmlInfo> getInstalledTvAppListWithName(String strAppName)
     {
    	
    	List<TvosTvAppConfigXmlInfo> tvAppList = new ArrayList<TvosTvAppConfigXmlInfo>(); 
    	
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (!tvAppInfo.bAppInstalled)
    			continue; 
    		
    		if (!tvAppInfo.strTvAppName.equals(strAppName))
    			continue; 
    		tvAppList.add(tvAppInfo); 
    	}
		return tvAppList;
    	
    }
    
    public int getInstalledTvAppCountWithName(String strAppName)
    {
    	int iCount = 0;
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled && tvAppInfo.strTvAppName.equals(strAppName))
    		{
    			iCount++;
    		}
    	}

    	return iCount;    	
    }
    
    /**
     * iIdx is 1-based among installed entries with the given name. With two installed Atv_app
     * entries, 1 returns the first, 2 the second, and 0 or 3 return null.
     */
    public TvosTvAppConfigXmlInfo getInstalledTvAppWithNameCount(String strAppName, int iIdx)
    {
    	int iCount = 0;
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled && tvAppInfo.strTvAppName.equals(strAppName))
    		{
    			iCount++;
    			Log.v(TAG, iCount + "--" + iIdx + " " + tvAppInfo.strPackageName);
    			if (iCount == iIdx)
    			{
    				Log.v(TAG, "equal return " + tvAppInfo.strPackageName);
    				return tvAppInfo;
    			}
    		}
    	}

    	return null;    	
    }

    /**
     * Returns the first installed entry in list order with an equal input source, so list order
     * decides which app wins when several share a source.
     */
    public TvosTvAppConfigXmlInfo getInstalledTvAppWithSourceMatch(EnumInputSource eInputSource)
    {
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled && tvAppInfo.eInputSource.equals(eInputSource))
    		{
    			return tvAppInfo;
    		}
    	}

    	return null;
    }
     
    /**
     * Checks all four key codes of each installed entry and returns the first hit in list order.
     * Because -1 is the parse fallback, passing -1 matches the first installed entry that has any
     * unset key code.
     */
    public TvosTvAppConfigXmlInfo getInstalledTvAppWithKeyCodeMatch(int iKeyCode)
    {
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled &&
    				(tvAppInfo.iKeyCode1 == iKeyCode ||
    				 tvAppInfo.iKeyCode2 == iKeyCode ||
    				 tvAppInfo.iKeyCode3 == iKeyCode ||
    				 tvAppInfo.iKeyCode4 == iKeyCode))
    		{
    			return tvAppInfo;
    		}
    	}

    	return null;
    }
    
    /**
     * Keeps installed entries whose source is neither NONE nor ATV. With the default config only
     * the DTV entry can qualify, because Settings_app has no source and so reads as NONE.
     */
    public List<TvosTvAppConfigXmlInfo> getInstalledExtSource()
    {
    	List<TvosTvAppConfigXmlInfo> tvAppInfoList = new ArrayList<TvosTvAppConfigXmlInfo>();
    	for (TvosTvAppConfigXmlInfo tvAppInfo : mTvAppInfoList)
    	{
    		if (tvAppInfo.bAppInstalled && 
    				tvAppInfo.eInputSource != EnumInputSource.E_INPUT_SOURCE_NONE && 
    				tvAppInfo.eInputSource != EnumInputSource.E_INPUT_SOURCE_ATV)
    		{
    			tvAppInfoList.add(tvAppInfo);
    		}
    	}

    	return tvAppInfoList;
    }

    public boolean isAtvAppInstalled()
    {
    	return (getInstalledTvAppCountWithName(ATV_APP_NAME) > 0);
    }
    
    public boolean isDtvAppInstalled()
    {
    	return (getInstalledTvAppCountWithName(DTV_APP_NAME) > 0);
    }
    
    /**
     * Checks the top activities of up to three recent tasks. It returns the first package that
     * equals, or is contained in, any running process name; "com.a" matches the process
     * "com.a:remote". If no task matches, it returns the package of the last task examined, or
     * null when there are no tasks.
     */
    public String getTopTaskPackageName() {	
    	
    	String packageName = null;
    	
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(3);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
	        packageName = runningTaskInfo.topActivity.getPackageName();	
	        
			if (packageName == null) {
				continue;
			}		
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// == compares references, so the equality case is in practice handled by contains,
				// which is also true for equal strings.
				if(appProcess.processName == packageName || appProcess.processName.contains(packageName)) {
				    Log.d(TAG, "current running packageName---" + packageName);
					return packageName;
				}
			}
        }
        Log.d(TAG, "current running packageName---" + packageName);
		return packageName;        
    }
 
    /**
     * Takes the top activity's class name from the first recent task; get(0) throws
     * IndexOutOfBoundsException if the list is empty.
     */
    public String getTopTaskActivityName() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取最近运行的任务
        List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
         
        // 当前 栈顶 的Activity
        String activityName = runningTaskInfo.topActivity.getClassName();
        
        Log.d(TAG, "current running activityName---" + activityName);
        return activityName;
    }
     
    /**
     * Returns the first entry in the order getRunningAppProcesses gives; no foreground check is
     * made.
     */
    public String getTopTaskProcessName() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 取得正在运行的进程(只需要一个)
        List<RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(0);
         
        String processName = runningAppProcessInfo.processName;
        Log.d(TAG, "current running processName---" + processName);
        return processName;
    }
     
    /**
     * Like getTopTaskPackageName but scans up to ten tasks and needs exact equality, so a process
     * named "com.a:remote" does not match "com.a". If nothing matches, it falls back to the pid of
     * the first running process.
     */
    public int getTopTaskPID() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
        List<RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();

        for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
		    String packageName = runningTaskInfo.topActivity.getPackageName();	
			if (packageName == null) {
				continue;
			}		
			for (RunningAppProcessInfo appProcess : runningAppProcessInfos) {
				if(packageName.equals(appProcess.processName)) {
	                Log.d(TAG, "current running pid---" + appProcess.pid);
		            return appProcess.pid;
				}
			}
        }
    	Log.d(TAG, "current running pid--- 0");

        return runningAppProcessInfos.get(0).pid;
    }
    
    public ENUMPlayerScenes getPlayerScenes(EnumInputSource eInputSource)
    {
    	return null;
    }
    
    /**
     * Maps each resource constant to the scene constant of the same kind; any constant not listed
     * falls to EN_PLAYER_SCENES_OTHER.
     */
    public ENUMPlayerScenes getPlayerScenes(EnumResource eResource)
    {
    	ENUMPlayerScenes ePlayerScenes;
    	
    	switch (eResource)
    	{
	    	case CH_RESOURCE_OTHER:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
	    		break;
	    	case CH_RESOURCE_ATV:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_ATV;
	    		break;
	    	case CH_RESOURCE_DTV:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_DTV;
	    		break;
	    	case CH_RESOURCE_MMP:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_MMP;
	    		break;
	    	case CH_RESOURCE_NET:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_NET;
	    		break;
	    	default:
	    		ePlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
    		break;    	
    	}
    	
    	return ePlayerScenes;
    }    
    
    /**
     * Inverse of getPlayerScenes(EnumResource); scenes without a listed case map to
     * CH_RESOURCE_OTHER.
     */
    public EnumResource getPlayerResource(ENUMPlayerScenes ePlayerScenes)
    {
    	EnumResource eResource;
    	
    	switch (ePlayerScenes)
    	{
	    	case EN_PLAYER_SCENES_OTHER:
	    		eResource = EnumResource.CH_RESOURCE_OTHER;
	    		break;
	    	case EN_PLAYER_SCENES_ATV:
	    		eResource = EnumResource.CH_RESOURCE_ATV;
	    		break;
	    	case EN_PLAYER_SCENES_DTV:
	    		eResource = EnumResource.CH_RESOURCE_DTV;
	    		break;
	    	case EN_PLAYER_SCENES_MMP:
	    		eResource = EnumResource.CH_RESOURCE_MMP;
	    		break;
	    	case EN_PLAYER_SCENES_NET:
	    		eResource = EnumResource.CH_RESOURCE_NET;
	    		break;
	    	default:
	    		eResource = EnumResource.CH_RESOURCE_OTHER;
    		break;    	
    	}
    	
    	return eResource;
    }    
    
    /**
     * Collects strPackageName of every entry with bUnResetInSetting, installed or not, using the
     * value initTvAppListInfo last set. Returns null, not an empty array, when no entry qualifies.
     */
    public String[] getSettingUnResetPackages()
    {
    	List<String> mUnResetStr = new ArrayList<String>();
    	String[] mStr = null;
	
    	for (TvosTvAppConfigXmlInfo info : mTvAppInfoList) {
    		if(info.bUnResetInSetting)	{
    			mUnResetStr.add(info.strPackageName);
    			Log.v(TAG, "UnReset strPackageName =" + info.strPackageName);
    		}
    	}
    	
    	if (mUnResetStr.size() > 0) {
    		mStr = new String[mUnResetStr.size()];
    		mUnResetStr.toArray(mStr);
    	}
    	return mStr;
    }

    /**
     * Same as getSettingUnResetPackages but for bUnResetInFactory, which no default entry sets, so
     * entries appear only from an edited config file.
     */
    public String[] getFactoryUnResetPackages()
    {
    	List<String> mUnResetStr = new ArrayList<String>();
    	String[] mStr = null;
	
    	for (TvosTvAppConfigXmlInfo info : mTvAppInfoList) {
    		if(info.bUnResetInFactory) {
    			mUnResetStr.add(info.strPackageName);
    			Log.v(TAG, "UnReset strPackageName =" + info.strPackageName);
    		}
    	}
    	
    	if (mUnResetStr.size() > 0) {
    		mStr = new String[mUnResetStr.size()];
    		mUnResetStr.toArray(mStr);
    	}
    	return mStr;
    }

	/**
	 * Plain-text list with one package name per line; getPackNames reads it and writeConfig
	 * appends to it.
	 */
	private static String FileName="/perm/preapp/persist_serv";

    /**
     * Creates an empty file when it is missing. createNewFile throws IOException if the parent
     * directory does not exist. Returns every line in order, including blank or duplicate lines.
     */
    private List<String> getPackNames() throws IOException {
    	List<String> list = new ArrayList<String>();
    	File file = new File(FileName);
    	if(!file.exists()){
    		file.createNewFile(); 
    		Log.v(TAG, "createNewFile "+FileName);
    	}
    	FileReader fr = new FileReader(file);
    	BufferedReader mbr = new BufferedReader(fr);
    	while(true){
    		String packName=mbr.readLine();
    		if(packName==null)break;
    		list.add(packName);
    	}
    	mbr.close();
    	fr.close();
    	return list;
    }
    /**
     * Appends the package name and a newline unless an identical line is in packNames. With
     * packNames null, it always appends. FileWriter opened with append true keeps existing lines.
     */
    private void writeConfig(TvosTvAppConfigXmlInfo tvAppInfo,List<String> packNames) throws IOException {
    	boolean isExist = false;
    	if(packNames != null){
    		for(String name : packNames){
    			if(name.equals(tvAppInfo.strPackageName)){
    				isExist = true;
    				break;
    			}
    		}
    	}
    	if(isExist == false){
	    	FileWriter fw = new FileWriter(FileName,true);
		    fw.write(tvAppInfo.strPackageName+'\n');
		    Log.v(TAG, "write "+tvAppInfo.strPackageName);
		    fw.close();
    	}
    }
}
