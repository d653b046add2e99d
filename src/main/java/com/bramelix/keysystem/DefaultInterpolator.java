/*
 * Blends two Float values linearly through libGDX MathUtils.lerp, boxing the result.
 */
package com.bramelix.keysystem;

import com.badlogic.gdx.math.MathUtils;

public class DefaultInterpolator implements IInterpolator<Float>
{
	@Override
	public Float lerp(Float a, Float b, float alpha)
	{
		return MathUtils.lerp(a, b, alpha);
	}
}
