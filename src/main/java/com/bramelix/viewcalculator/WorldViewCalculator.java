/*
 * Computes a camera vision rectangle that frames the objects near the camera target. Each call
 * centers a minimum and a maximum rectangle on the target with the screen's aspect ratio, and asks
 * the subclass for the objects in the maximum one. It merges their axis-aligned bounds with the
 * minimum rectangle, clips the result to the maximum, then grows a copy of the minimum rectangle
 * to fit around it. The steps keep their rectangles in fields, which Draw shows when the matching
 * flags are on.
 */
package com.bramelix.viewcalculator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bramelix.game.ActorWorldObject;
import com.bramelix.utils.GeoUtil;

import java.util.List;

public abstract class WorldViewCalculator<T extends ActorWorldObject> extends ViewCalculator
{
	//debug settings
	private boolean _showMinVisionRectangle = false;
	private boolean _showMaxVisionRectangle = false;
	private boolean _showViewRectangle = false;
	private boolean _showObjectBoundingRectangle = false;
	private boolean _showVisionRectangle = false;
	
	private Rectangle _minVisionRectangle = null;
	private Rectangle _maxVisionRectangle = null;
	
	private float _minVisionSize = 100f;
	private float _maxVisionSize = 200f;
	
	/**
	 * Rectangle that has to be shown
	 */
	private Rectangle _viewRectangle = null;
		
	private Rectangle _objectBoundingRectangle = null;
	
	private Rectangle _visionRectangle = null;
	
	/**
	 * Sizes are the widths of the minimum and maximum rectangles; heights follow from the screen
	 * aspect ratio. Only these two exist before the first calculation, and the other rectangles
	 * stay null, which Draw checks.
	 */
	public WorldViewCalculator (float minVisionSize, float maxVisionSize)
	{
		_minVisionSize = minVisionSize;
		_maxVisionSize = maxVisionSize;
		
		// create rectangles
		_minVisionRectangle = new Rectangle ();
		_maxVisionRectangle = new Rectangle ();
	}
	
	public WorldViewCalculator ()
	{
		this (100f, 200f);
	}
	
	/**
	 * Every calculation recomputes both rectangles, so zeroing them only affects what Draw shows
	 * before the next one.
	 */
	@Override
	public void reset ()
	{
		_minVisionRectangle.set (0f, 0f, 0f, 0f);
		_maxVisionRectangle.set (0f, 0f, 0f, 0f);
	}
	
	@Override
	public Rectangle calculateVisionRectangle (float width, float height)
	{
		// Must run first: the object query, the merge and the clip all read the rectangles it
		// places.
		calculateMinMaxVisionRectangle (width, height);
		
		// Objects only partly inside still count, but the clip below cuts the view back to the
		// maximum rectangle.
		List<T> actors = GetObjects (_maxVisionRectangle);
		
		//calculate the bounding rectangle of the relevant objects
		calculateViewObjectBoundingRectangle (actors);
		
		//calculate the rectangle that contains all the relevant information
		calculateViewRectangle ();
		
		//intersect the maximum rectangle; a copy is read, since the output is written in place
		Intersector.intersectRectangles (new Rectangle (_viewRectangle), _maxVisionRectangle, _viewRectangle);
		//fit the minimum vision size, outside the view rectangle
		_visionRectangle = new Rectangle (_minVisionRectangle);
		// Keeps the minimum rectangle's aspect ratio while scaling and centering it around the
		// clipped view; e.g. a 100x75 minimum around a 160x75 view becomes 160x120, centered on
		// the view.
		_visionRectangle.fitOutside (_viewRectangle);

		// A new Rectangle is made each call, so the caller may keep it across frames.
		return _visionRectangle;
	}
	
	private void calculateMinMaxVisionRectangle (float width, float height)
	{
		// Throws NullPointerException if no camera movement action has been linked through
		// SetViewCalculator.
		Vector2 targetPos = _cameraMovementAction.getPosition ();
		
		//create a rectangle with the maximum rectangle size with the aspect ratio.
		float ratio = height / width;
		float maxWidth = _maxVisionSize;
		float maxHeight = _maxVisionSize * ratio;
		// With an 800x600 screen the ratio is 0.75, so a max size of 200 gives a 200x150 rectangle
		// whose center is the target.
		_maxVisionRectangle.set (targetPos.x - (maxWidth / 2), targetPos.y - (maxHeight / 2), maxWidth, maxHeight);
		
		//create a rectangle with the minimum rectangle size with the aspect ratio.
		float minWidth = _minVisionSize;
		float minHeight = _minVisionSize * ratio;
		_minVisionRectangle.set (targetPos.x - (minWidth / 2), targetPos.y - (minHeight / 2), minWidth, minHeight);		
	}
	
	private void calculateViewObjectBoundingRectangle (List<T> objects)
	{
		//use the min vision rectangle, as first bounding rectangle.
		Rectangle fullRect = new Rectangle (_minVisionRectangle);
		
		//merge the bounding rectangle of each object.
		for ( T object : objects)
		{	
			Rectangle rect = GeoUtil.GetAxisAlignRectangle (object.getActor ());
			// merge only grows the rectangle, so the result never ends up smaller than the minimum
			// rectangle.
			fullRect.merge (rect);
		}
		
		_objectBoundingRectangle = fullRect;
	}
	
	
	private void calculateViewRectangle ()
	{
		// Shares the object rather than copying it, so the in-place clip in
		// calculateVisionRectangle also changes the bounding rectangle Draw shows.
		_viewRectangle = _objectBoundingRectangle;
	}
	
	
	private Rectangle MirrorRectangle (Rectangle rect, Vector2 pivot, boolean xAxis, boolean yAxis)
	{
		Rectangle newRect = new Rectangle (rect);
		
		if (xAxis)
		{
			float diffX = rect.getX () + rect.getWidth () - pivot.x;
			newRect.x = pivot.x - diffX;
		}
		
		if (yAxis)
		{
			float diffY = rect.getY () + rect.getHeight () - pivot.y;
			newRect.y = pivot.y - diffY;
		}
		
		return newRect;
	}


	/**
	 * Each enabled rectangle gets its own begin and end batch, with the color set before begin;
	 * since the view and bounding rectangles are one object, the blue and green outlines coincide.
	 */
	@Override
	public void Draw (ShapeRenderer shapeRenderer)
	{
		if (_showMaxVisionRectangle && _maxVisionRectangle != null)
		{
			Gdx.gl.glLineWidth (1);
			shapeRenderer.setColor (Color.MAGENTA);
			shapeRenderer.begin (ShapeRenderer.ShapeType.Line);
			shapeRenderer.rect (_maxVisionRectangle.x, _maxVisionRectangle.y,
				_maxVisionRectangle.width, _maxVisionRectangle.height);
			shapeRenderer.end ();
		}
		if (_showMinVisionRectangle && _minVisionRectangle != null)
		{
			Gdx.gl.glLineWidth (1);
			shapeRenderer.setColor (Color.MAGENTA);
			shapeRenderer.begin (ShapeRenderer.ShapeType.Line);
			shapeRenderer.rect (_minVisionRectangle.x, _minVisionRectangle.y,
				_minVisionRectangle.width, _minVisionRectangle.height);
			shapeRenderer.end ();
		}
		if (_showObjectBoundingRectangle)
		{
			//draw the bounding rectangle of the objects.
			Gdx.gl.glLineWidth (1);
			
			if (_objectBoundingRectangle != null)
			{
				shapeRenderer.setColor (Color.GREEN);
				shapeRenderer.begin (ShapeRenderer.ShapeType.Line);
				shapeRenderer.rect (_objectBoundingRectangle.x, _objectBoundingRectangle.y,
					_objectBoundingRectangle.width, _objectBoundingRectangle.height);
				shapeRenderer.end ();
			}
		}
		if (_showViewRectangle)
		{
			Gdx.gl.glLineWidth (1);
			
			if (_viewRectangle != null)
			{
				shapeRenderer.setColor (Color.BLUE);
				shapeRenderer.begin (ShapeRenderer.ShapeType.Line);
				shapeRenderer.rect (_viewRectangle.x, _viewRectangle.y,
					_viewRectangle.width, _viewRectangle.height);
				shapeRenderer.end ();
			}
		}
		
		if (_showVisionRectangle)
		{
			Gdx.gl.glLineWidth (1);
			
			if (_visionRectangle != null)
			{
				shapeRenderer.setColor (Color.WHITE);
				shapeRenderer.begin (ShapeRenderer.ShapeType.Line);
				shapeRenderer.rect (_visionRectangle.x, _visionRectangle.y,
					_visionRectangle.width, _visionRectangle.height);
				shapeRenderer.end ();
			}
		}
	}	
	
	/**
	 * Receives the maximum vision rectangle, so it decides which objects are framed.
	 */
	abstract public List<T> GetObjects (Rectangle rect);
}
