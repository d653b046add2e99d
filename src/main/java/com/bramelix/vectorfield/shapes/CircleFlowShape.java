package com.bramelix.vectorfield.shapes;

import com.badlogic.gdx.math.Vector2;
import com.bramelix.system.Level;

public class CircleFlowShape extends FlowShape
{
	private Vector2 _tmpVec0 = new Vector2 ();
	
	private float _radius;
	
	public CircleFlowShape (Level pWorld, float radius)
	{
		super(pWorld);
		
		this._radius = radius;
	}
	
	/**
	 * The result is a shared field that the next call overwrites.
	 */
	@Override
	public Vector2 compute (float x, float y)
	{
		Vector2 vector;
		 
		//map x,y coordinates on center.
		Vector2 localVec = _tmpVec0.set (x, y);
		// Distance from the local origin as a fraction of the radius. For example, radius 10 at
		// distance 5 gives 0.5.
		float norm = 1f/ _radius * localVec.len ();
		
		//outside the circle there is no flow
		if ( norm > 1f )
			vector = localVec.set (0f, 0f);
		else
		{
			//the further away, the smaller the norm
			norm = 1f - norm;
			
			//set the vector if inside the circle.
			Vector2 normedVec = localVec.nor ();
			// The vector points away from the center, with strength 1 at the center falling to 0
			// at the radius. At the exact center it stays zero.
			vector = normedVec.scl (norm);
		}
		return vector;
	}
	
	
}
