/*
 * Draws a fill-level bar directly with its own ShapeRenderer inside draw: background, optional
 * outline, then the foreground sized by _value along the chosen axis. _value is a 0-to-1 fraction,
 * either set directly or mapped from a range. drawNormal suspends the batch, draws, and restarts
 * it.
 */
package com.bramelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar2 extends Actor {
	private ShapeRenderer	_shapeRenderer	= null;
	private Color			_bgColor		= null;
	private Color			_fgColor		= null;
	private Color			_outlineColor	= null;
	private float			_value			= 0;
	private Type			_type			= null;

	public enum Type {
		HORIZONTAL, VERTIKAL
	}

	public ProgressBar2(int width, int height, Color fgColor, Color bgColor, Color outlineColor, Type type) {
		_fgColor = fgColor;
		_bgColor = bgColor;
		_outlineColor = outlineColor;
		_type = type;
		_shapeRenderer = new ShapeRenderer();
		setWidth(width);
		setHeight(height);
	}

	public ProgressBar2(int width, int height, Color fgColor, Color bgColor, Type type) {
		this(width, height, fgColor, bgColor, null, type);
	}

	public ProgressBar2(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, Type.HORIZONTAL);
	}

	public ProgressBar2(int width, int height) {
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
		// Same mapping as ProgressBar: value 75 in 50 to 150 yields 0.25.
		_value = 1 / length * ((value > maxValue ? maxValue : value) - minValue);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		drawNormal(batch, parentAlpha);
	}

	public void drawNormal(Batch batch, float parentAlpha) {
		batch.end();

		// A copy, because mul changes the matrix in place and must not alter the batch's own
		// transform.
		Matrix4 batchTransform = new Matrix4(batch.getTransformMatrix());

		Matrix4 matrixToOrigin = new Matrix4();
		matrixToOrigin.translate(-getX(), -getY(), 0);

		Matrix4 matrixScale = new Matrix4();
		matrixScale.scale(getScaleX(), getScaleY(), 1);

		Matrix4 matrixFromOrigin = new Matrix4();
		matrixFromOrigin.translate(getX(), getY(), 0);

		// Applied right to left: move the position to the origin, scale, move back, so scaling
		// pivots on the bar's bottom-left corner; rotation is not applied.
		Matrix4 result = batchTransform.mul(matrixFromOrigin).mul(matrixScale).mul(matrixToOrigin);

		_shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		_shapeRenderer.setTransformMatrix(result);

		// Shapes use the actor's position directly, since the transform only adds scale.
		float x = getX();
		float y = getY();

		_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		if (_bgColor != null) {
			_shapeRenderer.setColor(_bgColor);
			_shapeRenderer.rect(x, y, getWidth(), getHeight());
		}

		if (_outlineColor != null) {
			_shapeRenderer.end();
			// The outline sits exactly on the bar's edge, unlike CheckBox, and needs the filled
			// pass ended before the width change.
			Gdx.gl20.glLineWidth(2f);
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			_shapeRenderer.setColor(_outlineColor);
			_shapeRenderer.rect(x, y, getWidth(), getHeight());
			_shapeRenderer.end();
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		}

		// Drawn last so the fill covers background and outline; a _value above 1 draws past the
		// bar's end.
		_shapeRenderer.setColor(_fgColor);
		if (_type == Type.HORIZONTAL) {
			_shapeRenderer.rect(x, y, getWidth() * _value, getHeight());
		} else {
			_shapeRenderer.rect(x, y, getWidth(), getHeight() * _value);
		}

		_shapeRenderer.end();

		batch.begin();
	}

}
