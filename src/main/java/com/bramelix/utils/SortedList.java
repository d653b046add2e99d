/*
 * A list kept in sorted order: every insert appends to the backing list and then re-sorts it,
 * ignoring the requested position.
 */
package com.bramelix.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;

public class SortedList<T> extends AbstractList<T> {

	private ArrayList<T> internalList = new ArrayList<T>();

	// Note that add(Object) calls this method
	// and so does addAll(Collection<T>)
	@Override
	public void add(int position, T e) {
		internalList.add(e);
		// A null comparator means natural ordering, so elements must be Comparable.
		Collections.sort(internalList, null);
	}

	@Override
	public T get(int i) {
		return internalList.get(i);
	}

	@Override
	public int size() {
		return internalList.size();
	}
	
	/**
	 * The new list holds the same element references.
	 */
	public SortedList<T> cpy(){
		SortedList<T> copy = new SortedList<T>();
		for(T value : internalList){
			copy.add(value);
		}
		return copy;
	}
	
}
