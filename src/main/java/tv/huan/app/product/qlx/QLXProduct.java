/*
 * Product variant whose ACR status is on while the foreground task's top activity equals one fixed
 * package string; otherwise the base product decides.
 */
package tv.huan.app.product.qlx;

import tv.huan.app.product.ProductSimple;
import tv.huan.epg.live.utils.Log;
import tv.huan.app.util.Tools;

public class QLXProduct extends ProductSimple {

	public QLXProduct() {

	}
	
	@Override
	public void destory() {

	}

	@Override
	public boolean isAcrStatus() {

		String topApp = Tools.getRunningTasksTopActivity(mContext);
		
		Log.e("topApp=" + topApp);

		if("tv.wan8.weisp".equals(topApp)){
			return true;
		}
		return super.isAcrStatus();
	}
	
	
}
