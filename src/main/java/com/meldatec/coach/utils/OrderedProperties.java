package com.meldatec.coach.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;

/**
 * a class to track the property insertion order while guaranteeing
 * that the property names are never repeated
 *
 */
public class OrderedProperties extends Properties {

	/**
	 * Keeps keys in first-insertion order. Putting an existing key again updates its value but
	 * keeps its original position.
	 */
	private final LinkedHashSet<Object> insertionOrderedKeys = new LinkedHashSet<Object>();

	/**
	 * Return an enumeration of all the properties in the order they are defined
	 * 
	 * @return an enumeration of all the properties
	 */
	@Override
	public Enumeration<?> propertyNames() {

		// Only keys in this set are listed, so defaults passed to the constructor are not
		// included.
		return Collections.enumeration(insertionOrderedKeys);

	}

	@Override
	public synchronized Enumeration<Object> elements() {

		// The values, in the order of their keys.
		ArrayList<Object> values = new ArrayList<Object>();
		for (Object key : insertionOrderedKeys) {
			values.add(get(key));
		}
		return Collections.enumeration(values);

	}

	@Override
	public Enumeration<Object> keys() {

		return Collections.enumeration(insertionOrderedKeys);

	}

	@Override
	public Object put(Object key, Object value) {

		// Adds the value ONLY if the key is unique as
		// per the java.util.Set#add contract. That guarantees us
		// that the keys will never be repeated.
		insertionOrderedKeys.add(key);
		return super.put(key, value);

	}

	@Override
	public synchronized Object remove(Object key) {

		// The key is removed from both the order set and the table so the two stay in step.
		insertionOrderedKeys.remove(key);
		return super.remove(key);

	}

	@Override
	public synchronized void clear() {

		insertionOrderedKeys.clear();
		super.clear();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Hashtable#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		boolean areEqual = false;

		if (super.equals(object)) {
			if (object instanceof OrderedProperties) {
				// the key order has to match as well
				OrderedProperties compared = (OrderedProperties) object;
				// Equal entries are not enough; both objects must also have inserted their keys in
				// the same order.
				if (new ArrayList<Object>(this.insertionOrderedKeys).equals(
						new ArrayList<Object>(compared.insertionOrderedKeys))) {
					areEqual = true;
				}
			}
		}

		return areEqual;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Hashtable#hashCode()
	 */
	@Override
	public int hashCode() {
		// A set's hashCode does not depend on order, so objects that are equal under the stricter
		// equals still hash alike.
		return super.hashCode() + insertionOrderedKeys.hashCode();
	}

}
