/*
 * A Map kept as a list of key/value pairs in the order they were added, so iteration follows
 * insertion order. Each lookup (containsKey, get, remove) scans the list from the front and stops
 * at the first pair whose key equals the candidate. The views entrySet, keySet and values are
 * built fresh from the list on every call.
 */
package com.quarenor.model.data;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class OrderedMap<K, V> implements Map<K, V>, Serializable {

	private static final long serialVersionUID = -1018645072178454278L;
	/**
	 * Every lookup walks this list from index 0, so cost grows with size and the earliest matching
	 * pair decides each result.
	 */
	ArrayList<Pair<K, V>> internal = new ArrayList<Pair<K, V>>();

	public OrderedMap() {
	}

	@Override
	public void clear() {
		internal.clear();

	}

	@Override
	public boolean containsKey(Object keyCandiate) {
		boolean found = false;
		for (Pair<K, V> pair : internal) {
			if (pair.first.equals(keyCandiate)) {
				found = true;
				break;
			}

		}
		return found;
	}

	@Override
	public boolean containsValue(Object valueCandiate) {
		boolean found = false;
		for (Pair<K, V> pair : internal) {
			if (pair.second.equals(valueCandiate)) {
				found = true;
				break;
			}

		}
		return found;
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		Set<java.util.Map.Entry<K, V>> result = new LinkedHashSet<java.util.Map.Entry<K, V>>();
		for (Pair<K, V> pair : internal) {
			result.add(new OrderedEntry<K, V>(pair.first, pair.second));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public V get(Object keyCaniate) {
		V result = null;
		for (Pair<K, V> pair : internal) {
			if (pair.first.equals(keyCaniate)) {
				result = pair.second;
				break;
			}

		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		return internal.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		Set<K> result = new LinkedHashSet<K>();
		for (Pair<K, V> pair : internal) {
			result.add(pair.first);
		}
		return result;
	}

	@Override
	public V put(K key, V value) {
		V result = null;
		if (containsKey(key)) {
			result = get(key);
		}
		internal.add(new Pair<K, V>(key, value));
		return result;

	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		Iterator<? extends K> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			K key = iterator.next();
			internal.add(new Pair<K, V>(key, map.get(key)));
		}

	}

	@Override
	public V remove(Object keyCaniate) {
		V result = null;
		for (Pair<K, V> pair : internal) {
			if (pair.first.equals(keyCaniate)) {
				internal.remove(pair);
				result = pair.second;
				break;
			}

		}
		return result;
	}

	@Override
	public int size() {
		return internal.size();
	}

	@Override
	public Collection<V> values() {
		// Collects the value of every pair, in list order.
		Collection<V> result = new LinkedList<V>();
		for (Pair<K, V> pair : internal) {
			result.add(pair.second);
		}
		return result;
	}

	/**
	 * A key/value holder handed out by entrySet. It is detached from the backing list and orders
	 * itself by the difference of key hash codes.
	 */
	final class OrderedEntry<K, V> implements Entry<K, V>, Comparable<K> {

		private final K key;
		private V value;

		public OrderedEntry(K key2, V value2) {
			key = key2;
			value = value2;
		}

		@Override
		public K getKey() {
			return key;
		}

		@Override
		public V getValue() {
			return value;
		}

		@Override
		public V setValue(V object) {
			V old = value;
			value = object;
			return old;
		}

		@Override
		public int compareTo(K another) {
			return key.hashCode() - another.hashCode();
		}

	}

}
