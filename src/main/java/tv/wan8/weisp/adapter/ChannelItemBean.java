/*
 * Adds the user's subscription fields to a channel entry. Gson fills status and orderState, which
 * stay null and false when the keys are absent.
 */
package tv.wan8.weisp.adapter;

import tv.wan8.weisp.dao.impl.json.response.CategoryBean;

/**
 * 频道订阅列表的一项：频道，加上用户的订阅状态（"subscribe"）与是否已订。
 */
public class ChannelItemBean extends CategoryBean {
	private String status;
	private boolean orderState;

	public String getStatus() {
		return status;
	}

	public boolean isOrderState() {
		return orderState;
	}
}
