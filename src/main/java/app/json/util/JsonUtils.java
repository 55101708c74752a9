/*
 * Gives JSONObject the map-style operations of java.util collections: clearing, value lookup, and
 * key, value and entry views. Each view method walks the object's key iterator and copies what it
 * finds into a new collection, so later changes to the returned collections never reach the
 * JSONObject, and JsonEntry keeps each copied pair read-only.
 */
package app.json.util;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * support methods like Collections.xxx
 */
public class JsonUtils {

	public static void clear(JSONObject jo) {
		Iterator<String> it = jo.keys();
		while (it.hasNext()) {
			it.next();
			// Removal goes through the iterator, so removing keys does not disturb the walk over
			// the keys.
			it.remove();
		}
	}

	public static boolean containsValue(JSONObject jo, Object value) {
		for (Iterator<String> it = jo.keys(); it.hasNext();) {
			String name = it.next();
			Object v = jo.opt(name);
			// Matching uses the stored value's own equals, so it follows the stored type's notion
			// of equality.
			if (v != null && v.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static Set<Map.Entry<String, Object>> entrySet(final JSONObject jo) {
		Set<Map.Entry<String, Object>> set = new HashSet<Map.Entry<String, Object>>();
		for (Iterator<String> it = jo.keys(); it.hasNext();) {
			String k = it.next();
			Object v = jo.opt(k);
			set.add(new JsonEntry(k, v));
		}
		return set;
	}

	public static Set<String> keySet(JSONObject jo) {
		Set<String> set = new HashSet<String>();
		Iterator<String> it = jo.keys();
		while (it.hasNext()) {
			set.add(it.next());
		}
		return set;
	}

	public static void putAll(JSONObject jo, Map<String, Object> map) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			try {
				// putOpt leaves the object untouched when the key or value is null, so null map
				// values are skipped instead of removing an existing key.
				jo.putOpt(e.getKey(), e.getValue());
			} catch (JSONException e1) {
				// JSONObject#putOpt throws the checked JSONException
				// (e.g. for NaN or infinite doubles), so we translate
				// it to IllegalArgumentException.
				throw new IllegalArgumentException(e1);
			}
		}
	}

	public static Collection<Object> values(JSONObject jo) {
		Collection<Object> collection = new ArrayList<Object>();
		Iterator<String> it = jo.keys();
		while (it.hasNext()) {
			collection.add(jo.opt(it.next()));
		}
		return collection;
	}

	/**
	 * A snapshot of one key and value, made by entrySet; it keeps identity equality because it
	 * does not override equals or hashCode.
	 */
	public final static class JsonEntry implements Map.Entry<String, Object> {
		public final String key;
		public final Object value;

		public JsonEntry(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		@SuppressLint("FieldGetter")
		@Override
		public String getKey() {
			return key;
		}

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public Object setValue(Object object) {
			throw new UnsupportedOperationException("JSONObjectEntry is immutable");
		}

	}

}
