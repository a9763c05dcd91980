/*
 * Collects IP lookup results from SAX events: the collected list is exposed as the data at
 * document start, and each "r" element adds an IPAddr built from its ip and addr attributes.
 */
package tv.huan.epg.dao.weather.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import tv.huan.epg.dao.live.impl.response.IPAddr;

public class WeatherHandler extends BaseHandler {
	/**
	 * There is one list per handler, so reusing an instance would append to earlier results.
	 */
	List<IPAddr> ipAddrs = new ArrayList<IPAddr>();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mData = ipAddrs;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if ("r".equals(localName)) {
			IPAddr ipAddr = new IPAddr();
			String ip = attributes.getValue("ip");
			String addr = attributes.getValue("addr");
			ipAddr.setIp(ip);
			ipAddr.setAdd(addr);
			ipAddrs.add(ipAddr);
		}
	}
}
