/*
 * Lazily created singleton that wraps one private SharedPreferences file and offers a typed getter
 * and setter for each stored setting. Each getter reads its key and falls back to the matching
 * default field when the key is absent. Each setter writes through one shared editor and commits
 * at once, so the value is stored synchronously before the setter returns. Keys do not always
 * match method names: ShareI uses scaleValue, ShareJ uses clearnessValue, AlreadyInt uses
 * alreadyClick, CheckActivityIntFlg uses int_faq, TVEditor uses resolution and ScaleTVEditor uses
 * screenType.
 */
package tv.wan8.weisp;

import android.content.Context;
import android.content.SharedPreferences;

import tv.huan.epg.live.App;

public class SettingBean {

	private static SettingBean instance;

	int defaultScaleClickOld = 0;
	int defaultFullscreenClickOld = 1;
	int defaultSuperTvClickOld = 0;
	int defaultStandardTVClickOld = 1;
	int defaultHighTVClickOld = 1;
	/**
	 * The -1 defaults are what these getters return until their keys have been written.
	 */
	int defaultShareI = -1;
	int defaultShareJ = -1;
	int defaultAlreadyInt = -1;
	int defaultCheckActivityIntFlg = 0;
	int defaultTVEditor = 4;
	int defaultScaleTVEditor = 3;

	int defaultProgress = 0;
	SharedPreferences sp;
	/**
	 * One editor is kept for the object's lifetime and reused by every setter.
	 */
	SharedPreferences.Editor mEditor;

	private SettingBean() {
		sp = App.getContext().getSharedPreferences("microvideo2013",
				Context.MODE_PRIVATE);
		mEditor = sp.edit();
	}

	/**
	 * The instance is built on the first call, which therefore needs App.getContext() to return a
	 * usable context.
	 */
	public static SettingBean getInstance() {
		if (null == instance) {
			instance = new SettingBean();
		}
		return instance;
	}

	public int getScale_click_old() {
		return sp.getInt("scale_click_old", defaultScaleClickOld);
	}

	public void setScale_click_old(int scale_click) {
		mEditor.putInt("scale_click_old", scale_click);
		mEditor.commit();
	}

	public int getFullscreen_click_old() {
		return sp.getInt("fullscreen_click_old", defaultFullscreenClickOld);
	}

	public void setFullscreen_click_old(int fullscreen_click) {
		mEditor.putInt("fullscreen_click_old", fullscreen_click);
		mEditor.commit();
	}

	public int getSuperTv_click_old() {
		return sp.getInt("superTv_click_old", defaultSuperTvClickOld);
	}

	public void setSuperTv_click_old(int superTv_click) {
		mEditor.putInt("superTv_click_old", superTv_click);
		mEditor.commit();
	}

	public int getStandardTV_click_old() {
		return sp.getInt("standardTV_click_old", defaultStandardTVClickOld);
	}

	public void setStandardTV_click_old(int standardTV_click) {
		mEditor.putInt("standardTV_click_old", standardTV_click);
		mEditor.commit();
	}

	public int getHighTV_click_old() {
		return sp.getInt("highTV_click_old", defaultHighTVClickOld);
	}

	public void setHighTV_click_old(int highTV_click) {
		mEditor.putInt("highTV_click_old", highTV_click);
		mEditor.commit();
	}

	public int getShareI() {
		return sp.getInt("scaleValue", defaultShareI);
	}

	public void setShareI(int i) {
		mEditor.putInt("scaleValue", i);
		mEditor.commit();
	}

	public int getShareJ() {
		return sp.getInt("clearnessValue", defaultShareJ);
	}

	public void setShareJ(int j) {
		mEditor.putInt("clearnessValue", j);
		mEditor.commit();
	}

	public int getAlreadyInt() {
		return sp.getInt("alreadyClick", defaultAlreadyInt);
	}

	public void setAlreadyInt(int k) {
		mEditor.putInt("alreadyClick", k);
		mEditor.commit();
	}

	/**
	 * The fallback here is the literal 0 rather than the defaultProgress field; both are currently
	 * 0.
	 */
	public int getDefaultProgress() {
		return sp.getInt("defaultProgress", 0);
	}

	public void setDefaultProgress(int defaultValue) {
		mEditor.putInt("defaultProgress", defaultValue);
		mEditor.commit();
	}

	public int getCheckActivityIntFlg() {
		return sp.getInt("int_faq", defaultCheckActivityIntFlg);
	}

	public void setCheckActivityIntFlg(int i) {
		mEditor.putInt("int_faq", i);
		mEditor.commit();
	}

	/**
	 * playerFlag reads as true until it is first written.
	 */
	public boolean getPlayerFlag() {
		return sp.getBoolean("playerFlag", true);
	}

	public void setPlayerFlag(boolean playerFlag) {
		mEditor.putBoolean("playerFlag", playerFlag);
		mEditor.commit();
	}

	public int getTVEditor() {
		return sp.getInt("resolution", defaultTVEditor);
	}

	public void setTVEditor(int i) {
		mEditor.putInt("resolution", i);
		mEditor.commit();
	}

	public int getScaleTVEditor() {
		return sp.getInt("screenType", defaultScaleTVEditor);
	}

	public void setScaleTVEditor(int i) {
		mEditor.putInt("screenType", i);
		mEditor.commit();
	}
}
