/*
 * Carries one weather forecast entry as plain strings, one per field, with a getter and setter for
 * each. No value is parsed or checked, so any field may be null or hold arbitrary text.
 */
package tv.huan.epg.dao.live.impl.response;

public class Forecast {
	/**
	 * Fields have package access, so classes in this package can read or set them directly as well
	 * as through the accessors.
	 */
	String date;
	String week;
	/**
	 * curtemp, mintemp and maxtemp are strings, so comparing temperatures needs parsing by the
	 * caller.
	 */
	String curtemp;
	String noisture;
	String mintemp;
	String maxtemp;
	String weathertype;
	String windir;
	String wstr;
	String radiation;
	String health;
	String sunrise;
	String sunset;
	
	
	@Override
	public String toString() {
		String _info="[date="+date+",week="+week+",curtemp="+curtemp+
				",noisture="+noisture+",mintemp="+mintemp+",maxtemp="+maxtemp+
				",weatherType="+weathertype+",windir="+windir+",wstr="+wstr+
				",radiation="+radiation+",health="+health+
				",sunrise="+sunrise+",sunset="+sunset+"]";
		return _info;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getCurtemp() {
		return curtemp;
	}
	public void setCurtemp(String curtemp) {
		this.curtemp = curtemp;
	}
	public String getNoisture() {
		return noisture;
	}
	public void setNoisture(String noisture) {
		this.noisture = noisture;
	}
	public String getMintemp() {
		return mintemp;
	}
	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}
	public String getMaxtemp() {
		return maxtemp;
	}
	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}
	public String getWeathertype() {
		return weathertype;
	}
	public void setWeathertype(String weathertype) {
		this.weathertype = weathertype;
	}
	public String getWindir() {
		return windir;
	}
	public void setWindir(String windir) {
		this.windir = windir;
	}
	public String getWstr() {
		return wstr;
	}
	public void setWstr(String wstr) {
		this.wstr = wstr;
	}
	public String getRadiation() {
		return radiation;
	}
	public void setRadiation(String radiation) {
		this.radiation = radiation;
	}
	public String getHealth() {
		return health;
	}
	public void setHealth(String health) {
		this.health = health;
	}
	public String getSunrise() {
		return sunrise;
	}
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}
	public String getSunset() {
		return sunset;
	}
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

}
