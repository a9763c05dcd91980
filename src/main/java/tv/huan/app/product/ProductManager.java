/*
 * A lazily created singleton holds one product, chosen in init from Visions.getVision(), and
 * isAcrStatus asks that product whether ACR may show. init must run first; until then isAcrStatus
 * returns false. Both methods share the instance lock.
 */
package tv.huan.app.product;

import android.content.Context;

import tv.huan.app.Visions;
import tv.huan.app.product.qlx.QLXProduct;

/**
 * 按 Visions 选择产品，由产品决定当前能否显示acr；本程序（VISION_CH，默认）与 VISION_QLX 用 QLXProduct
 */
public class ProductManager {

	private static ProductManager instance = null;

	private ProductSimple mProduct = null;

	public static synchronized ProductManager getInstance() {
		if (instance == null) {
			instance = new ProductManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (mProduct != null) {
			// A second init calls destory on the previous product before it is replaced.
			mProduct.destory();
		}
		switch (Visions.getVision()) {
		case Visions.VISION_CH:
		case Visions.VISION_QLX:
			mProduct = new QLXProduct();
			break;
		default:
			mProduct = new ProductSimple();
			break;
		}
		mProduct.mContext = context;
	}

	public synchronized boolean isAcrStatus() {
		return mProduct != null && mProduct.isAcrStatus();
	}
}
