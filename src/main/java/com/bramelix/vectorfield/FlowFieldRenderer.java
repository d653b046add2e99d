/*
 * Draws a debug picture of a flow field: grid points spaced raster units apart across the view
 * rectangle, each with a yellow line for the summed flow vector the processor gives there. The
 * drawing runs as a command added to the shape's graphics in the constructor. Until
 * updateViewRectangle is called the rectangle is empty, so only the point at the origin is drawn.
 */
package com.bramelix.vectorfield;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.bramelix.render.Graphics;
import com.bramelix.render.Shape;

/**
 * Render all the flow shapes managed by a processor
 * 
 *
 */
public class FlowFieldRenderer extends Shape
{
	/**
	 * A negative value means 90% of the raster spacing, so a unit vector ends just short of the
	 * next grid point.
	 */
	public static float VECTOR_SCALE = -1;	
	
	private FlowFieldProcessor _vectorFieldProcessor = null;	
	private Rectangle _viewRectangle = new Rectangle ();
	private Vector2 _tmpVec0 = new Vector2 ();
	
	private int _raster = 1; 
	
	public FlowFieldRenderer (FlowFieldProcessor vectorFieldProcessor,int raster)
	{
		this._vectorFieldProcessor = vectorFieldProcessor;
		this._raster = raster;
		
		graphics ().AddCommand (new Graphics.ICommand ()
		{

			@Override
			public void execute (ShapeRenderer ctx)
			{
				_drawShapes (ctx);
				
			}
		});
	}

	/**
	 * Floors negative values because a cast truncates toward zero: with space 10, y = -5 gives -1,
	 * not 0.
	 */
	private int GetGridIndexI (float y, float space)
	{
		int index;
		if ( y  < 0 )
			index = (int) Math.floor (y / space);
		else
			index = (int) (y / space);
		
		return index;
	}

	private int GetGridIndexJ (float x, float space)
	{
		int index;
		if ( x  < 0 )
			index = (int) Math.floor (x / space);
		else
			index = (int) (x / space);
		
		return index;
	}

	
	protected void _drawShapes (ShapeRenderer ctx)
	{	
		//compute grid indices for the current view rectangle.
		int indexI_start = GetGridIndexI (_viewRectangle.y, _raster);
		int indexJ_start = GetGridIndexJ (_viewRectangle.x, _raster);
		int indexI_end = GetGridIndexI (_viewRectangle.y + _viewRectangle.height, _raster);
		int indexJ_end = GetGridIndexJ (_viewRectangle.x + _viewRectangle.width, _raster);
		
		//draw the grid points and their flow vectors
		ctx.begin (ShapeRenderer.ShapeType.Line);
		// Both bounds are inclusive: a view from 0 to 25 with raster 10 visits indices 0 to 2.
		for (int i = indexI_start; i <= indexI_end; i++)
		{
			for (int j = indexJ_start; j <= indexJ_end; j++)
			{
				float x_raster = _raster * j;
				float y_raster = _raster * i;
				
				ctx.setColor (Color.RED);
				ctx.point (x_raster, y_raster,0);
				 
				// Copied because getResult returns the processor's reused vector.
				Vector2 result = _tmpVec0.set (_vectorFieldProcessor.getResult (x_raster, y_raster));
				if ( result.isZero () == false )
				{
					ctx.setColor (Color.YELLOW);
					
					float vectorScale = VECTOR_SCALE;
					if ( vectorScale < 0f  )
					{
						float vectorMargin = _raster * 0.1f;
						vectorScale = _raster - vectorMargin;
					}
					ctx.line (x_raster, y_raster, result.x * vectorScale + x_raster, result.y * vectorScale + y_raster);
				}
			}
		}
		ctx.end ();
	}	

	public void updateViewRectangle (Rectangle viewRectangle)
	{
		_viewRectangle.set (viewRectangle);		
	}	
}
