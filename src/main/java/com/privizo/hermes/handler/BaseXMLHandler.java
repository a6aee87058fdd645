/*
 * Gathers the text of the current element so that subclasses can read it when the element ends.
 */
package com.privizo.hermes.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps the text of the element being read in itemvalue, so a subclass can read
 * it in endElement before calling super.
 */
public class BaseXMLHandler extends DefaultHandler {

	protected String itemvalue = "";

	/**
	 * SAX may deliver one element's text in several characters calls, so the pieces are joined
	 * here rather than each one replacing the last.
	 */
	private StringBuilder buffer = new StringBuilder();

	public BaseXMLHandler() {
		super();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Starting a child element drops any text gathered for its parent so far.
		buffer.setLength(0);
		itemvalue = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		buffer.append(ch, start, length);
		// Refreshed on every chunk, so itemvalue always holds the full text read so far, e.g. "ab"
		// after chunks "a" and "b".
		itemvalue = buffer.toString();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only the buffer is cleared; itemvalue keeps the finished text until the next
		// startElement, which is why subclasses read it before calling super.
		buffer.setLength(0);
	}

}
