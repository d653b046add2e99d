/*
 * Keeps keys sorted by position and answers queries at a time clamped to 0..1. It finds the pair
 * of keys around that time, wrapping from the last key to the first, then either blends their data
 * through the interpolator or returns both values as they are. Results come back in scratch
 * objects owned by the instance, so each query overwrites what the previous one returned.
 */
package com.bramelix.keysystem;

import com.bramelix.utils.Interpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeySystem<T>
{
	private List<Key<T>> _keys = null;

	private IInterpolator<T> _interpolator = null;

	private Key<T> _temp_key_prev = new Key<T>();
	private Key<T> _temp_key_next = new Key<T>();
	private Key<T> _temp_key = new Key<T>();
	private DataPair<T> _temp_dataPair = new DataPair<T>();
	private KeyPair<T> _temp_keyPair = new KeyPair<T>();

	public KeySystem(IInterpolator<T> interpolator)
	{
		_keys = new ArrayList<Key<T>>();
		setInterpolator(interpolator);
	}

	public KeySystem()
	{
		this(null);
	}

	public void addKey(Key<T> key)
	{
		_keys.add(key);

		Collections.sort(_keys, new Comparator<Key<T>>() {
			@Override
			public int compare(Key<T> a, Key<T> b)
			{
				return (a._value - b._value) < 0 ? -1 : 1;
			}
		});
	}

	public T getInterpolatedData(float normed_time)
	{
		if (normed_time < 0)
		{
			normed_time = 0;
		}

		if (normed_time > 1)
		{
			normed_time = 1;
		}

		Key<T> key = GetInterpolatedKeysByNormedValue(normed_time);
		return key != null ? key._data : null;
	}

	public DataPair<T> getInBetweenData(float normed_time)
	{
		if (normed_time < 0)
		{
			normed_time = 0;
		}

		if (normed_time > 1)
		{
			normed_time = 1;
		}

		KeyPair<T> keyPair = GetKeysByNormedValue(normed_time);
		// Hands back the shared _temp_dataPair holding the data of both surrounding keys,
		// unblended.
		return keyPair != null ? _temp_dataPair.set(keyPair._keyA._data, keyPair._keyB._data) : null;
	}

	private Key<T> GetInterpolatedKeysByNormedValue(float normed_time)
	{
		Key<T> keyA = null;
		Key<T> keyB = null;

		KeyPair<T> keyPair = GetKeysByNormedValue(normed_time);

		Key<T> rv = null;

		if (keyPair != null)
		{
			keyA = keyPair._keyA;
			keyB = keyPair._keyB;

			// The pair's positions, the range 0..1 and the time go to Interpolator.Interpolate;
			// its result is the fraction given to Key.lerp, which clamps it.
			normed_time = Interpolator.Interpolate(keyA._value, keyB._value, 0f, 1f, normed_time);

			// Copying keyA first means lerp's assignment to _data changes only the scratch key,
			// not the pair's keys.
			_temp_key.set(keyA);

			_temp_key.lerp(_interpolator, keyB, normed_time);

			rv = _temp_key;
		}

		return rv;
	}

	private KeyPair<T> GetKeysByNormedValue(float normed_time)
	{
		KeyPair<T> rv = null;

		// Pairs run (0,1), (1,2) and on to (last, first); with keys 0.2, 0.5 and 0.9, time 0.1
		// lands in the last pair, whose start counts as -0.1.
		for (int i = 1; i < _keys.size() + 1; i++)
		{
			Key<T> key_prev = null;
			Key<T> key_next = null;

			int index_prev;
			int index_next;

			index_prev = (i - 1) % _keys.size();
			index_next = i % _keys.size();

			key_prev = _keys.get(index_prev);
			key_next = _keys.get(index_next);

			float prev_normed_time;
			float next_normed_time;

			prev_normed_time = key_prev._value;
			next_normed_time = key_next._value;

			// the last pair wraps around to the first key: after the last key the first one counts
			// one further on, before the first key the last one counts one back
			if (key_prev._value > key_next._value)
				if (normed_time > prev_normed_time) next_normed_time += 1;
				else prev_normed_time -= 1;

			// Spans are open at the start and closed at the end, and time 0 matches the first
			// pair; shifted positions go into scratch copies, not the stored keys.
			if (normed_time == 0 || (normed_time > prev_normed_time && normed_time <= next_normed_time))
			{
				_temp_key_prev.set(key_prev);
				_temp_key_prev._value = prev_normed_time;

				_temp_key_next.set(key_next);
				_temp_key_next._value = next_normed_time;

				rv = _temp_keyPair.set(_temp_key_prev, _temp_key_next);

				break;
			}
		}

		return rv;
	}

	public void setInterpolator(IInterpolator<T> interpolator)
	{
		_interpolator = interpolator;
	}

	private class KeyPair<T>
	{
		Key<T> _keyA = null;
		Key<T> _keyB = null;

		public KeyPair()
		{

		}

		public KeyPair<T> set(Key<T> keyA, Key<T> keyB)
		{
			_keyA = keyA;
			_keyB = keyB;
			return this;
		}
	}

	public class DataPair<T>
	{
		T _dataA = null;
		T _dataB = null;

		public DataPair()
		{

		}

		public DataPair<T> set(T dataA, T dataB)
		{
			_dataA = dataA;
			_dataB = dataB;
			return this;
		}

		public T dataA() { return _dataA; }
		public T dataB() { return _dataB; }
	}
}
