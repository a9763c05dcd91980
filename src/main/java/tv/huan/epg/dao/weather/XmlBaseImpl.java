package tv.huan.epg.dao.weather;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import tv.huan.epg.dao.weather.handler.BaseHandler;
import tv.huan.epg.tools.FileUtils;

/**
 * Base of the XML services: parses a reply with a SAX handler (namespace-aware, so handlers match
 * local names) and keeps replies in files.
 */
public class XmlBaseImpl {

	/** Parses xml with handler and returns the data the handler collected. */
	public Object parseXml(BaseHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler.getData();
	}

	/** Writes content to path (run on its own thread). */
	public static class RunSave implements Runnable {
		private final String content;
		private final String path;

		public RunSave(String content, String path) {
			this.content = content;
			this.path = path;
		}

		@Override
		public void run() {
			FileUtils.writeFile(content, path);
		}
	}
}
