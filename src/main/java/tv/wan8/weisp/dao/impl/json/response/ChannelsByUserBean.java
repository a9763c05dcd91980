package tv.wan8.weisp.dao.impl.json.response;

/**
 * 按标签和用户取的频道：与 get_channels 返回数组的一项相同（Gson 按字段名映射）。
 */
public class ChannelsByUserBean extends CategoryBean {
}
