/*
 * Contract for blending two values of type T by fraction alpha.
 */
package com.bramelix.keysystem;

public interface IInterpolator<T>
{
	public T lerp(T a, T b, float alpha);
}
