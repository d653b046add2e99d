/*
 * Base for computing the camera's vision rectangle from screen width and height; Draw and reset do
 * nothing unless overridden.
 */
package com.bramelix.viewcalculator;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public abstract class ViewCalculator
{
	public CameraMovementAction _cameraMovementAction = null;
	
	
	public void Draw (ShapeRenderer shapeRenderer)
	{
	}
	
	
	public void reset ()
	{
	}
	
	public abstract Rectangle calculateVisionRectangle (float width, float height);
}
