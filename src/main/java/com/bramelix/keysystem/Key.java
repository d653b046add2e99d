/*
 * Pairs a timeline position with data; lerp clamps alpha to 0..1 and replaces the data by
 * interpolation unless the interpolator is null.
 */
package com.bramelix.keysystem;

public class Key<T>
{
	float _value = -1;
	public T _data = null;
	
	Key()
	{

	}

	public Key(float value)
	{
		_value = value;
	}

	void set(Key<T> key)
	{
		_value = key._value;
		_data = key._data;
	}

	public void lerp(IInterpolator<T> interpolator, Key<T> key, float alpha)
	{
		if (alpha<0)
		{
			alpha = 0;
		}
		if (alpha>1)
		{
			alpha = 1;
		}
		if (interpolator != null)
		{
			_data = interpolator.lerp(_data, key._data, alpha);
		}
	}
}
