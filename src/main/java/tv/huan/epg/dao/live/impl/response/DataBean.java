/*
 * Holds one parsed service response whose filled fields depend on which query ran: error status,
 * the total, page and pagesize counters, and lists of channels, programs, media, wikis, provinces,
 * services, apps and sps. Fields a response does not carry stay null, or 0 for the counters, so
 * callers must check a list for null before reading it.
 */
package tv.huan.epg.dao.live.impl.response;

import java.util.Vector;

/**
 * Data Bean chao接口列表
 */
public class DataBean {
	private Error error;
	/**
	 * The int counters default to 0 when never set, so 0 cannot be told apart from an absent
	 * value.
	 */
	private int total;
	private int page;
	private int pagesize;
	private Media media;
	private Vector<Media> medias;
	private Vector<Wiki> wikis;
	private Channel channel;
	private Vector<Channel> channels;
	/**
	 * Both program and programs hold program lists in separate fields; a caller has to read the
	 * one the response filled.
	 */
	private Vector<Program> program;
	private Vector<Program> programs;
	/**
	 * Reached through two accessor pairs, getProvince/setProvince and getProvinces/setProvinces,
	 * which read and write this same field.
	 */
	private Vector<Province> province;
	private Vector<Service> services;
	private Vector<App> apps;
	private Vector<Sps> sps;

    
    
    
    
	@Override
	public String toString() {
		String _info="DataBean [error="+error+", total="+total;
		if(channels!=null)
			_info+=", channels="+channels;
		if(channel!=null)
			_info+=", channel="+channel;
		if(programs!=null)
			_info+=", programs="+programs;
		if(media!=null)
			_info+=", media="+media;
		if(medias!=null)
			_info+=", medias="+medias;
		if(wikis!=null)
			_info+=", wikis="+wikis;
		if(program!=null)
			_info+=", program="+program;
		if(services!=null)
			_info+=", services="+services;
		if(province!=null)
			_info+=", province="+province;
		if(apps!=null)
			_info+=", apps="+apps;
		if(sps!=null)
			_info+=", sps="+sps;
		_info+="]";
		return _info;
	}

    
	public Vector<Province> getProvince() {
		return province;
	}
	public void setProvince(Vector<Province> province) {
		this.province = province;
	}
	public Vector<App> getApps() {
		return apps;
	}
	public void setApps(Vector<App> apps) {
		this.apps = apps;
	}
	public Vector<Service> getServices() {
		return services;
	}
	public void setServices(Vector<Service> services) {
		this.services = services;
	}
	public Error getError() {
		return error;
	}
	public void setError(Error error) {
		this.error = error;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public Media getMedia() {
		return media;
	}
	public void setMedia(Media media) {
		this.media = media;
	}
	public Vector<Media> getMedias() {
		return medias;
	}
	public void setMedias(Vector<Media> medias) {
		this.medias = medias;
	}
	public Vector<Wiki> getWikis() {
		return wikis;
	}
	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public Vector<Channel> getChannels() {
		return channels;
	}
	public void setChannels(Vector<Channel> channels) {
		this.channels = channels;
	}
	public Vector<Program> getProgram() {
		return program;
	}
	public void setProgram(Vector<Program> program) {
		this.program = program;
	}
	public Vector<Program> getPrograms() {
		return programs;
	}
	public void setPrograms(Vector<Program> programs) {
		this.programs = programs;
	}
	public Vector<Province> getProvinces() {
		return province;
	}
	public void setProvinces(Vector<Province> provinces) {
		this.province = provinces;
	}

	public Vector<Sps> getSps() {
		return sps;
	}
	public void setSps(Vector<Sps> sps) {
		this.sps = sps;
	}
}
