/*
 * Shows a fill level as a Shape: the constructor records a full-size background rectangle and a
 * zero-width foreground rectangle through graphics(), and act resizes the foreground each frame
 * from _value. _value is a fraction where 1 fills the bar, and SetValue with a range converts a
 * raw value into that fraction.
 */
package com.bramelix.ui;

import com.badlogic.gdx.graphics.Color;
import com.bramelix.render.Graphics;
import com.bramelix.render.Shape;

public class ProgressBar extends Shape {
	private Color			_bgColor	= null;
	private Color			_fgColor	= null;
	private float			_value		= 0;
	private Graphics.Rect	_rect		= null;
	private Type			_type		= null;

	public enum Type {
		HORIZONTAL, VERTIKAL
	}

	public ProgressBar(int width, int height, Color fgColor, Color bgColor, Type type) {
		_fgColor = fgColor;
		_bgColor = bgColor;
		_type = type;
		setWidth(width);
		setHeight(height);
		graphics().beginFilled();
		if (_bgColor != null) {
			graphics().setColor(_bgColor);
			graphics().rect(0, 0, getWidth(), getHeight());
		}

		if (_fgColor != null) {
			graphics().setColor(_fgColor);
			// The returned rectangle is kept so act can resize it; without a foreground color it
			// stays null and act skips resizing.
			_rect = graphics().rect(0, 0, 0, getHeight());
		}
		graphics().end();
	}

	public ProgressBar(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, Type.HORIZONTAL);
	}

	public ProgressBar(int width, int height) {
		this(width, height, new Color(0f, 0f, 0f, 1f), new Color(1f, 1f, 0f, 1f));
	}

	public void SetValue(float value) {
		_value = value;
	}

	public float GetValue() {
		return _value;
	}

	public void SetValue(float value, float minValue, float maxValue) {
		if (value < minValue) value = minValue;

		float length = maxValue - minValue;
		// Example: value 75 in range 50 to 150 gives 1/100 * 25 = 0.25; out-of-range inputs are
		// clamped first, and equal min and max give a non-finite result.
		_value = 1 / length * ((value > maxValue ? maxValue : value) - minValue);
	}

	@Override
	public void act(float delta) {
		if (_rect != null) {
			if (_type == Type.HORIZONTAL) {
				_rect.setWidth(getWidth() * _value);
				_rect.setHeight(getHeight());
			} else {
				_rect.setWidth(getWidth());
				_rect.setHeight(getHeight() * _value);
			}
		}
		super.act(delta);
	}
}
