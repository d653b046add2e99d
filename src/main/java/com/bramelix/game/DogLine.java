/*
 * Draws a straight filled bar from point A to point B, with an alpha that eases toward a target
 * set by setAlpha. The draw command measures the A-to-B vector and draws a rectangle of that
 * length and _width thickness, rotated by the vector's angle. A per-frame action moves _color.a a
 * fraction delta * _speed of the way to the target.
 */
package com.bramelix.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.bramelix.render.Graphics;
import com.bramelix.render.Shape;

public class DogLine extends Shape
{
	private Vector2 _posA = null;
	private Vector2 _posB = null;
	private Color _color = null;

	private Vector2 _tmpVec0 = new Vector2();
	private float _width = 1f;

	private float _targetAlpha = 0f;
	private float _speed = 22f;

	public DogLine()
	{
		_enableBlend = true;

		_posA = new Vector2();
		_posB = new Vector2();

		_color = new Color(Color.valueOf("71624fff"));
		_color.a = 0f;
		// Both the line colour and the actor colour start fully transparent, so the line fades in
		// from nothing.
		getColor().a = 0f;

		graphics().AddCommand(new Graphics.ICommand()
		{
			@Override
			public void execute(ShapeRenderer ctx)
			{
				ctx.begin(ShapeRenderer.ShapeType.Filled);
				ctx.setColor(_color);
				Vector2 vec = _tmpVec0.set(_posB).sub(_posA);
				float len = vec.len();
				float angle = vec.angle();
				ctx.rect(_posA.x, _posA.y, _width / 2f, _width / 2f, len, _width, 1f, 1f, angle);
				ctx.end();
			}
		});

		// Fade the line alpha towards the target alpha
		addAction(new Action() {
			@Override
			public boolean act(float delta)
			{
				// At 60 frames per second the factor is 22/60, about 0.37, so roughly a third of
				// the remaining gap closes each frame.
				_color.a = MathUtils.lerp(_color.a, _targetAlpha, delta * _speed);
				return false;
			}
		});
	}

	/**
	 * Returns the live vector, so callers move an end of the line by changing it.
	 */
	public Vector2 pointA()
	{
		return _posA;
	}

	public Vector2 pointB()
	{
		return _posB;
	}

	public void setAlpha(float value)
	{
		if (value < 0) value = 0f;
		_targetAlpha = value > 1f ? 1f : value;
	}

	public void reset()
	{
		setVisible(true);
	}
}
