package tv.huan.epg.dao.live.impl.response;

/**
 * IP 地址与所在地. Gson bean: each field name is its JSON key.
 */
public class IPAddr {
	private String ip;
	private String add;

	@Override
	public String toString() {
		return "IPAddr [ip=" + ip + ", add=" + add + "]";
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
}
