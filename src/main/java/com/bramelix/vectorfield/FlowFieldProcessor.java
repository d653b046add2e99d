package com.bramelix.vectorfield;

import com.badlogic.gdx.math.Vector2;
import com.bramelix.vectorfield.shapes.FlowShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Field processor of all the flow shapes
 * 
 *
 */
public class FlowFieldProcessor
{
	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	private List<FlowShape> _shapes = null;	
	
	public FlowFieldProcessor ()
	{
		_shapes = new ArrayList<FlowShape>();
	}
	
	/**
	 * Returns the same shared vector as the float overload.
	 */
	public Vector2 getResult (Vector2 pos)
	{
		return getResult (pos.x, pos.y);
	}	
	
	/**
	 * The returned vector is a reused field, so the next call overwrites it. Callers that keep the
	 * value must copy it. With no shapes the result is (0, 0).
	 */
	public Vector2 getResult (float x, float y)
	{
		Vector2 result = _tmpVec0.set (0f, 0f);
		
		for (int i = 0; i < _shapes.size (); i++)
		{
			FlowShape shape = _shapes.get (i);
			
			//get local position in relation with this shape.
			Vector2 localPos = shape.getActor ().stageToLocalCoordinates (_tmpVec1.set (x, y));
			//add computed result of this shape based on this position.
			Vector2 shapeResult = shape.compute (localPos.x, localPos.y);
			result.add (shapeResult);
		}
		
		return result;
	}
	
	
	/**
	 * Removing first means re-adding a shape to this same processor moves it to the end and never
	 * stores it twice.
	 */
	public void addFlowShape (FlowShape shape)
	{
		//remove from previous processor and set this one.
		shape.removeFromProcessor ();
		shape._processor = this;
		_shapes.add (shape);
	}
	
	public void removeFlowShape (FlowShape shape)
	{
		// The back reference is cleared only if the shape was actually in this list.
		if (_shapes.remove (shape))
		{
			shape._processor = null;
		}
	}
}
