/*
 * Builds the screen from the intent extras and the SettingBean singleton, then keeps the buttons
 * in step with the saved values: each click writes one value, and showChoices redraws every
 * selection from the bean. The update button acts only after a second update check has stored its
 * answer in updateInfo; a click before that does nothing. The open update dialog is kept in
 * mUpdateVersion, so it can be hidden on a new click or when the activity is destroyed.
 */
package tv.wan8.weisp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import tv.huan.epg.live.App;

/**
 * 设置页面：显示当前版本，有新版本时（checkUpdateStatus 为 "0" 且有 new_version）显示新版本并可通过 UpdateVersion 下载；
 * 选择画面比例（resolution：4 原始比例，5 全屏）、优酷清晰度（screenType：1 标清 flv，2 高清 mp4，3 超清 hd2），
 * 并可重新打开播放帮助（playerFlag）。每个选择立即由 SettingBean 保存，播放器下次读取。
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private SettingBean mBean;
	private Button sizeNormal, sizeFull, qualityFlv, qualityMp4, qualityHd2, help, update;
	private UpdateResponse updateInfo;
	private UpdateVersion mUpdateVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mBean = SettingBean.getInstance();
		Intent intent = getIntent();

		((TextView) findViewById(R.id.setting_version)).setText(getString(R.string.micro_version,
				App.getVersionName() + " (" + intent.getStringExtra("version_code") + ")"));
		TextView newVersion = (TextView) findViewById(R.id.setting_new_version);
		update = (Button) findViewById(R.id.setting_update);
		// Both conditions must hold. A status other than "0", or a missing new_version, shows the
		// no-update text and gives the button no listener.
		if ("0".equals(intent.getStringExtra("checkUpdateStatus")) && intent.getStringExtra("new_version") != null) {
			newVersion.setText(getString(R.string.micro_new_version, intent.getStringExtra("new_version")));
			update.setVisibility(View.VISIBLE);
			update.setOnClickListener(this);
			// The download needs the whole answer of the update check, so it is asked for again.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse info) {
					// Only status 0 keeps the answer. Any other status leaves updateInfo null, so
					// the update button stays inert.
					if (updateStatus == 0) {
						updateInfo = info;
					}
				}
			});
			UmengUpdateAgent.update(this);
		} else {
			newVersion.setText(R.string.micro_no_new_version);
		}

		sizeNormal = option(R.id.setting_size_normal);
		sizeFull = option(R.id.setting_size_full);
		qualityFlv = option(R.id.setting_quality_flv);
		qualityMp4 = option(R.id.setting_quality_mp4);
		qualityHd2 = option(R.id.setting_quality_hd2);
		help = option(R.id.setting_help);
		showChoices();
	}

	/**
	 * Registers this activity as the click handler, so onClick can tell the options apart by
	 * identity.
	 */
	private Button option(int id) {
		Button b = (Button) findViewById(id);
		b.setOnClickListener(this);
		return b;
	}

	/** Marks the saved choices. */
	private void showChoices() {
		int size = mBean.getTVEditor();
		// Any size other than 5 counts as the normal choice, so an unset or unknown value still
		// marks exactly one button.
		sizeNormal.setSelected(size != 5);
		sizeFull.setSelected(size == 5);
		int quality = mBean.getScaleTVEditor();
		qualityFlv.setSelected(quality == 1);
		qualityMp4.setSelected(quality == 2);
		// Hd2 is the fallback: any quality but 1 or 2, such as 0 or 3, selects it.
		qualityHd2.setSelected(quality != 1 && quality != 2);
		help.setSelected(mBean.getPlayerFlag());
	}

	@Override
	public void onClick(View v) {
		if (v == update) {
			if (updateInfo != null) {
				// Hides a dialog left over from an earlier click before opening a new one, so only
				// one is on screen.
				if (mUpdateVersion != null) {
					mUpdateVersion.hide();
				}
				mUpdateVersion = new UpdateVersion(this, getLayoutInflater(), updateInfo);
				mUpdateVersion.showAtLocationToWinow();
			}
			// Returns before showChoices, because the update button changes no setting.
			return;
		}
		if (v == sizeNormal) {
			mBean.setTVEditor(4);
		} else if (v == sizeFull) {
			mBean.setTVEditor(5);
		} else if (v == qualityFlv) {
			mBean.setScaleTVEditor(1);
		} else if (v == qualityMp4) {
			mBean.setScaleTVEditor(2);
		} else if (v == qualityHd2) {
			mBean.setScaleTVEditor(3);
		} else if (v == help) {
			// Help can only be switched on here; this screen never sets it back to false.
			mBean.setPlayerFlag(true);
		}
		showChoices();
	}

	@Override
	protected void onDestroy() {
		// Hides the dialog so that it does not outlive the activity.
		if (mUpdateVersion != null) {
			mUpdateVersion.hide();
		}
		super.onDestroy();
	}
}
