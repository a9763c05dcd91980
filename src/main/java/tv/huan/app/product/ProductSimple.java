/*
 * Default product rule: isAcrStatus is always false and destory does nothing; ProductManager sets
 * mContext after construction.
 */
package tv.huan.app.product;

import android.content.Context;

/**
 * 产品的acr规则；基类不允许显示acr
 */
public class ProductSimple {

	protected Context mContext;

	public boolean isAcrStatus() {
		return false;
	}

	public void destory() {

	}
}
