/*
 * SAX content handler that turns each p element of a subtitle XML string, matched
 * case-insensitively, into a SubtitleInfoModel. parseXMLResult builds a namespace-aware reader,
 * registers this instance as its content handler and parses the string. startElement creates a
 * model and copies the begin and end attributes when present. endElement sets its subtitle URL
 * from the inherited itemvalue and appends it to subtitleInfoList. The model field carries the
 * open element's model from startElement to endElement.
 */
package com.privizo.hermes.handler;

import com.privizo.hermes.model.SubtitleInfoModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SubtitleXMLHandler extends BaseXMLHandler {

	final static String TAG = SubtitleXMLHandler.class.getSimpleName();

	private SubtitleInfoModel model;

	/**
	 * Never cleared, so a second parseXMLResult call on the same instance appends to and returns
	 * this same list object.
	 */
	private List<SubtitleInfoModel> subtitleInfoList = new ArrayList<SubtitleInfoModel>();

	private String movie_id;
	private final String P = "p";
    private final String BEGIN = "begin";
    private final String END = "end";

	public SubtitleXMLHandler() {
	    super();
    }

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase(P)) {
            model = new SubtitleInfoModel();
            if (atts.getValue(BEGIN) != null) {
                model.setBegin(atts.getValue(BEGIN));
            }
            if (atts.getValue(END) != null) {
                model.setEnd(atts.getValue(END));
            }
        }
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase(P)) {
			// itemvalue is read before super.endElement runs, so it holds whatever the base
			// handler had gathered for this element at that point.
			model.setSubtitleUrl(itemvalue);
			subtitleInfoList.add(model);
		}
		super.endElement(namespaceURI, localName, qName);

	}

	public Object parseXMLResult(String xmlString) {
		List<SubtitleInfoModel> list = null;
		try {
			// 得到解析器
			SAXParserFactory spf = SAXParserFactory.newInstance(); // create
																	// a
																	// parser
																	// factory
			spf.setNamespaceAware(true); // the handler matches on localName, which only namespace processing fills
			SAXParser sp = spf.newSAXParser(); // make an instance of the
												// parser newSAXParser()
			// 得到读取器
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 设置内容处理器
			xr.setContentHandler(this);
			// 读取数据
			xr.parse(new InputSource(new StringReader(xmlString)));
			// Any exception, including a parse error, leaves list null, so callers get null rather
			// than the entries gathered before the failure.
			list = subtitleInfoList;

		} catch (Exception e) {
		}

		return list;
	}

}
