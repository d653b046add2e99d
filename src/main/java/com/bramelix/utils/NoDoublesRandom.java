/*
 * Picks a requested number of distinct elements at random by removing each pick from the working
 * list, so nothing is chosen twice. The integer variant builds the range start to start+length-1
 * and delegates. Returns null when too few values remain.
 */
package com.bramelix.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class NoDoublesRandom {
	public static<T> List<T> randomValues(
			List<T> values,
			int count) {
		return randomValues(values, count, null);
	}

	public static<T> List<T> randomValues(
			List<T> values,
			int count,
			List<T> values_exclude) {

		List<T> result = null;

		// Assure it can work
		if (values.size() >= count) {
			if (values_exclude != null) {
				values.removeAll(values_exclude);
			}

			// Exclusions may have left fewer values than requested
			if (values.size() != 0 && values.size() >= count) {
				result = new ArrayList<T>();
				for (int i = 0; (i < count); i++) {
					// Indexes into the shrinking list, so each remaining value is equally likely.
					int rndIndex = MathUtils.random(0, values.size() - 1);
					T value = values.remove(rndIndex);
					result.add(value);
				}
			}
		}

		return result;
	}

	public static List<Integer> randomIntegerValues(
		int start,
		int length,
		int count
	) {
		return randomIntegerValues(start, length, count, null);
	}
	
	public static List<Integer> randomIntegerValues(
			int start,
			int length,
			int count,
			List<Integer> values_exclude
			) {
		List<Integer> values = new ArrayList<Integer>();
		for (int i = start; i < start + length; i++) {
			values.add(i);
		}
		return randomValues(values, count, values_exclude);
	}

}
