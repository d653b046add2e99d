/*
 * Blends two colors into one reused Color, so each call overwrites the previous result.
 */
package com.bramelix.keysystem;

import com.badlogic.gdx.graphics.Color;

public class ColorInterpolator implements IInterpolator<Color>
{
	private Color _tmpColor = new Color();

	@Override
	public Color lerp(Color a, Color b, float alpha)
	{
		return _tmpColor.set(a).lerp(b, alpha);
	}
}
