/*
 * SAX handler base whose subclasses place their parse result in mData.
 */
package tv.huan.epg.dao.weather.handler;

import org.xml.sax.helpers.DefaultHandler;

public class BaseHandler extends DefaultHandler{
	Object mData;

	public Object getData() {
		return mData;
	}
}
