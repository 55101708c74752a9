/*
 * Keeps named sections of string properties, with one "common" section filled by the constructor,
 * and looks values up by section and key. getInt reads through getString, so both fall back to the
 * caller's default when the section or key is absent.
 */
package com.cm.kinfoc;

import android.util.ArrayMap;

import java.io.IOException;
import java.util.Properties;

public class KIniReader {
	public ArrayMap<String, Properties> sections = new ArrayMap<String, Properties>();
	public transient Properties current = new Properties();
	
	// Fills the "common" section with built-in values; the file argument is not read.
	public KIniReader(final String file) throws IOException {
		// Every put stores this same Properties object under "common", so each later setProperty
		// is visible through the map.
		current.setProperty("product", "94");
		sections.put("common", current);
		
		current.setProperty("validity", "7");
		sections.put("common", current);
		
		current.setProperty("server0", "https://report1.example/c/");
		sections.put("common", current);
		current.setProperty("server1", "https://report1.example/c/");
		sections.put("common", current);
		current.setProperty("server2", "https://report1.example/c/");
		sections.put("common", current);
	}
	
	public int getInt(String section, String name, int defaultValue) {
		String v = Integer.toString(defaultValue);
		v = getString(section, name, v);
		int n = defaultValue;
		// The default is parsed back unchanged when the key is missing; a non-numeric value such
		// as "abc" logs a stack trace and returns defaultValue.
		try {
			n = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return n;
	}

	public String getString(String section, String name, String defaultValue) {
		Properties p = sections.get(section);

		if (p == null) {
			return defaultValue;
		}

		String value = p.getProperty(name);
		return value == null ? defaultValue : value;
	}
	
	
}
