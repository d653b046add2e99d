package com.bramelix.viewcalculator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bramelix.system.Level;

public abstract class CameraMovementAction
{
	private Rectangle _currentVisionRectangle = null;
	private Rectangle _lastVisionRectangle = null;
	private Rectangle _interpolatedVisionRectangle = null;
	
	public ViewCalculator _currentViewCalculator = null;
	
	//ref to level
	private Level _level = null;
	
	/**
	 * Both rectangles start at zero size, so the first update interpolates up from an empty
	 * rectangle.
	 */
	private Rectangle _nextRect = new Rectangle ();
	private Rectangle _prevRect = new Rectangle ();
	
	//tmp variables
	private Vector2 _tmpVec1 = new Vector2 ();
	private Vector2 _tmpVec2 = new Vector2 ();
	private Vector2 _tmpVec3 = new Vector2 ();
	private Vector2 _tmpVec4 = new Vector2 ();
	private Rectangle _tmpRect = new Rectangle ();
	
	public CameraMovementAction (Level level)
	{
		this._level = level;
	}
	
	/**
	 * Zeroes only the interpolation state. The vision rectangles and the calculator link are left
	 * as they are.
	 */
	public void reset ()
	{
		_nextRect.set (0f, 0f, 0f, 0f);
		_prevRect.set (0f, 0f, 0f, 0f);
		_tmpVec1.set (0f, 0f);
		_tmpVec2.set (0f, 0f);
		_tmpVec3.set (0f, 0f);
		_tmpVec4.set (0f, 0f);
		_tmpRect.set (0f, 0f, 0f, 0f);
	}

	
	/**
	 * Interpolates position and size between two rectangles by the given amount.
	 * @param rect_from
	 * @param rect_to
	 * @param value interpolation amount, clamped to [0, 1]
	 * 
	 * @return interpolated rectangle (reused temporary instance)
	 */
	private Rectangle lerp (Rectangle rect_from, Rectangle rect_to, float value)
	{
		// Returns the shared _tmpRect, which the next call overwrites.
		if (value < 0) value = 0;
		if (value > 1) value = 1;

		Vector2 pos = _tmpVec1.set (rect_from.x, rect_from.y).lerp (_tmpVec2.set(rect_to.x, rect_to.y), value);
		Vector2 size = _tmpVec3.set (rect_from.width,rect_from.height).lerp (_tmpVec4.set(rect_to.width, rect_to.height), value);

		return _tmpRect.set(pos.x, pos.y, size.x, size.y);
	}
	
	
	/**
	 * Override this to change the position of the vision rectangle
	 * @param delta
	 */
	public boolean update (float delta) 
	{	
		// Screen size in pixels. The calculator uses only its aspect ratio.
		float width = Gdx.graphics.getWidth ();
		float height = Gdx.graphics.getHeight ();
		
		if (_currentViewCalculator != null)
		{
			Rectangle visionRect = _currentViewCalculator.calculateVisionRectangle (width, height);
			
			// delta is the interpolation fraction, clamped to 1. For example, delta 0.016 moves
			// 1.6% of the way toward the target each call.
			Rectangle currentRect = lerp (_prevRect, visionRect, delta);
					
			// Only the width and height of the interpolated rectangle reach the camera here.
			OrthographicCamera camera = _level.camera ();
			float orthoWidth = currentRect.getWidth ();
			float orthoHeight = currentRect.getHeight ();
			camera.setToOrtho (false, orthoWidth, orthoHeight);
			
			//set previous rect to current rect.
			_prevRect.set (currentRect);
		}
		
		// Always returns false.
		return false;
	}
	
	
	private Rectangle interpolate (Rectangle a, Rectangle b, float value)
	{
		if (value < 0) value = 0;
		if (value > 1) value = 1;
		
		Rectangle rect = new Rectangle (a);
		
		float diffX = b.x - a.x;
		float diffY = b.y - a.y;
		float diffWidth = b.width - a.width;
		float diffHeight = b.height - a.height;
		
		rect.setX (a.x + (diffX * value));
		rect.setY (a.y + (diffY * value));
		rect.setWidth (a.width + (diffWidth * value));
		rect.setHeight (a.height + (diffHeight * value));
		
		return rect;
	}

	public abstract Vector2 getPosition ();
	
	/**
	 * Reacts only to a change in size; a move with the same width and height is ignored. The given
	 * instance is stored, not copied. The first call sets the interpolated and last rectangles to
	 * it.
	 */
	public void SetViewRectangle (Rectangle rect)
	{
		if (_currentVisionRectangle == null
			|| _currentVisionRectangle.width != rect.width
			|| _currentVisionRectangle.height != rect.height)
		{
			if (_interpolatedVisionRectangle == null)
				_interpolatedVisionRectangle = rect;
			
			_lastVisionRectangle = _interpolatedVisionRectangle;
			_currentVisionRectangle = rect;
		}		
	}
	
	/**
	 * Set the ViewCalculator with which the vision rectangle has to be created
	 * @param viewCalculator
	 */
	public void SetViewCalculator (ViewCalculator viewCalculator)
	{
		_currentViewCalculator = viewCalculator;
		_currentViewCalculator._cameraMovementAction = this;
	}
	
	/**
	 * Override to draw debug information about current status.
	 * Base behavior does nothing ...
	 * 
	 */
	public void DrawDebug (ShapeRenderer shapeRenderer)
	{
		
	}
}
