/*
 * Parses an Android-style resources XML stream with android.sax and collects each string element's
 * name attribute and unescaped text into a map. start creates a fresh ParsedTranslation holding
 * the name, and end cleans the text and stores the pair, so each end relies on the start before
 * it. The map is a field, so repeated parse calls on one Parser keep adding to it. parse returns
 * null when SAX or stream reading fails.
 */
package com.quarenor.system.translations;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.TextElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Parser extends DefaultHandler {

	private final HashMap<String, String> translations;

	private ParsedTranslation mParsedTranslation;

	public Parser() {
		this.translations = new HashMap<String, String>();
	}

	public HashMap<String, String> parse(InputStream is) {
		RootElement root = new RootElement("resources");
		Element item = root.getChild("string");
		item.setTextElementListener(new TextElementListener() {
			@Override
			public void end(String foundString) {
				try {
					// Decodes &amp; first. Then any run of backslashes before a non-word character
					// is dropped, so don\'t becomes don't, while \n keeps its backslash.
					String s = foundString.replaceAll("&amp;", "&");
					s = s.replaceAll("\\\\+([^\\w])", "$1");
					mParsedTranslation.setTranslation(s);
				} catch (ArrayIndexOutOfBoundsException e) {
					// The exception is rethrown with the raw text so the failing string can be
					// identified.
					throw new ArrayIndexOutOfBoundsException("Couldn't parse : " + foundString);
				}
				// A later element with the same name overwrites the earlier entry.
				translations.put(mParsedTranslation.getName(), mParsedTranslation.getTranslation());
			}

			@Override
			public void start(Attributes attributes) {
				mParsedTranslation = new ParsedTranslation();
				mParsedTranslation.setName(attributes.getValue("name"));
			}
		});

		try {
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
			return translations;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Callers receive null here, not an empty map.
		return null;
	}

	public class ParsedTranslation implements Serializable {

		private static final long serialVersionUID = 6802363851102751836L;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTranslation() {
			return translation;
		}

		public void setTranslation(String translation) {
			this.translation = translation;
		}

		private String name;

		private String translation;

	}

}
