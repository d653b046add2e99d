/*
 * Draws a toggle box with a ShapeRenderer instead of the batch: a background fill, an outline and,
 * when checked, a foreground fill over the whole area. Each touch-up flips _value and reports it
 * to every ICheckBoxListener, and SetValue can change it with or without that report. drawNormal
 * pauses the batch, gives the renderer the batch's matrices combined with a transform built from
 * the actor's position, origin, rotation and scale, and resumes the batch at the end.
 */
package com.bramelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class CheckBox extends Actor {
	private ShapeRenderer			_shapeRenderer			= null;
	/**
	 * Scratch matrices reused every frame so drawing allocates nothing.
	 */
	private Matrix4					_combinedMatrix			= new Matrix4();
	private Matrix4					_computedTransform		= new Matrix4();
	private Affine2					_worldTransform			= new Affine2();
	private Matrix4					_combinedMatrix2		= new Matrix4();
	private Color					_bgColor				= new Color();
	private Color					_fgColor				= new Color();
	private Color					_outlineColor			= new Color();
	private boolean					_value					= false;
	private int						_lineWidth				= 4;
	private List<ICheckBoxListener>	_checkBoxListener		= null;

	public interface ICheckBoxListener {
		public void OnPressed(boolean value);
	}

	/**
	 * A null color leaves the matching field at its initial Color instead of storing null.
	 */
	public CheckBox(int width, int height, Color fgColor, Color bgColor, Color outlineColor) {
		_checkBoxListener = new ArrayList<ICheckBoxListener>();
		if (fgColor != null) _fgColor.set(fgColor);
		if (bgColor != null) _bgColor.set(bgColor);
		if (outlineColor != null) _outlineColor.set(outlineColor);
		_shapeRenderer = new ShapeRenderer();
		setWidth(width);
		setHeight(height);

		ActorGestureListener actorGestureListener = new ActorGestureListener() {

			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {

			}

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {

			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Flipping on release rather than press means one touch gives exactly one flip;
				// touchDown does nothing.
				_value = !_value;
				notifyListener();
			}
		};

		addListener(actorGestureListener);
	}

	public CheckBox(int width, int height, Color fgColor, Color bgColor) {
		this(width, height, fgColor, bgColor, null);
	}

	protected void notifyListener() {
		for (ICheckBoxListener listener : _checkBoxListener) {
			listener.OnPressed(_value);
		}
	}

	public CheckBox(int width, int height) {
		// Defaults to a yellow fill over a black background.
		this(width, height, new Color(1, 1, 0, 1), new Color(0, 0, 0, 1));
	}

	public void SetValue(boolean value) {
		SetValue(value, true);
	}

	public void SetValue(boolean value, boolean doNotifyListener) {
		_value = value;
		if (doNotifyListener) {
			notifyListener();
		}
	}

	public void AddCheckBoxListener(ICheckBoxListener listener) {
		_checkBoxListener.add(listener);
	}

	public void RemoveCheckBoxListener(ICheckBoxListener listener) {
		_checkBoxListener.remove(listener);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		drawNormal(batch, parentAlpha);
	}

	protected Matrix4 computeTransform() {
		final float originX = getOriginX(), originY = getOriginY();
		final float rotation = getRotation();
		final float scaleX = getScaleX();
		final float scaleY = getScaleY();

		// Translates to position plus origin, rotates and scales; the shift back by the origin
		// then makes rotation and scale pivot on the origin while local 0,0 lands on the actor's
		// position.
		_worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

		if (originX != 0 || originY != 0) _worldTransform.translate(-originX, -originY);

		_computedTransform.set(_worldTransform);

		return _computedTransform;
	}

	public void drawNormal(Batch batch, float parentAlpha) {
		// The batch must end before the ShapeRenderer begins, and is restarted at the end so the
		// caller's later draw calls still work.
		batch.end();

		// The actor transform is folded into the projection, which is why every shape below is
		// drawn at local 0,0.
		_shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()).mul(computeTransform()));
		_shapeRenderer.setTransformMatrix(_combinedMatrix2.set(batch.getTransformMatrix()));

		// Local coordinates: the projection already holds the position from computeTransform.
		float x = 0;
		float y = 0;

		_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		// Fully transparent backgrounds are skipped entirely.
		if (_bgColor != null && _bgColor.a > 0) {
			_shapeRenderer.setColor(_bgColor);
			_shapeRenderer.rect(x, y, getWidth(), getHeight());
		}

		if (_outlineColor != null) {
			// The filled pass is ended before changing the line width and switching to line mode.
			_shapeRenderer.end();
			Gdx.gl20.glLineWidth(_lineWidth);

			_shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			_shapeRenderer.setColor(_outlineColor);
			// Integer half width: with 4 the rectangle starts at -2,-2 and grows by 4 on each
			// axis, so a stroke of that width lies just outside the filled area.
			_shapeRenderer.rect(x - _lineWidth / 2, y - _lineWidth / 2, getWidth() + _lineWidth, getHeight() + _lineWidth);
			_shapeRenderer.end();
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		}

		_shapeRenderer.end();

		// The checked state paints the foreground over the full box, covering the background.
		if (_value) {
			_shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			_shapeRenderer.setColor(_fgColor);
			_shapeRenderer.rect(x, y, getWidth(), getHeight());
			_shapeRenderer.end();
		}

		batch.begin();
	}
}
