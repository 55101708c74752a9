/*
 * Reads an Android-style string resource XML stream into a name-to-text map. Each `<string>` child
 * of `<resources>` fires start, which creates a ParsedTranslation holding the name attribute, then
 * end, which fills in the text and stores the pair.
 */
package com.calveren.core.system.translations;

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
	
	private ParsedTranslation mParsedTranslation;
	/**
	 * Kept across calls and returned directly, so repeated parse calls on one Parser add to the
	 * same map.
	 */
	private final HashMap<String, String> translations = new HashMap<String, String>();
	
	public HashMap<String, String> parse(InputStream is) {
		RootElement root = new RootElement("resources");
        Element translationElement = root.getChild("string");
        translationElement.setTextElementListener(new TextElementListener() {

			@Override
			public void end(String body) {
				try {
					// Drops the backslashes before any non-word character, so `\'` and `\\"`
					// become `'` and `"`, while `\n` stays as is.
					mParsedTranslation.setTranslation(body.replaceAll("\\\\+([^\\w])", "$1"));
				} catch(ArrayIndexOutOfBoundsException e) {
					throw new ArrayIndexOutOfBoundsException("Couldn't parse : " + body);
				}
				translations.put(mParsedTranslation.getName(), mParsedTranslation.getTranslation());
			}

			@Override
			public void start(Attributes attributes) {
				// Replaced for every string element; end reads this object, so start must run
				// first.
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
        // Returned after a SAX or IO error; entries parsed before the error stay in the field map.
        return null;
	}
	
	public class ParsedTranslation implements Serializable {

		private static final long serialVersionUID = 6802363851102751836L;
		
		private String name;
		private String translation;

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * @param name the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * @return the translation
		 */
		public String getTranslation() {
			return translation;
		}
		/**
		 * @param translation the translation to set
		 */
		public void setTranslation(String translation) {
			this.translation = translation;
		}
	}
}
