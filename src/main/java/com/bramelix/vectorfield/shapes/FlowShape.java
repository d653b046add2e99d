/*
 * Base for one contributor to a flow field: a subclass computes a vector from a position in its
 * own actor's coordinates. The shape links to at most one processor, which FlowFieldProcessor sets
 * when adding it and clears when removing it.
 */
package com.bramelix.vectorfield.shapes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.game.ActorWorldObject;
import com.bramelix.system.Level;
import com.bramelix.vectorfield.FlowFieldProcessor;

/**
 * Extend this and override compute to provide the flow 
 *
 */
public abstract class FlowShape extends ActorWorldObject
{
	public FlowFieldProcessor _processor = null;
	
	public FlowShape (Level pWorld)
	{
		super(pWorld);
		
		setActor (new Actor ());
	}
	
	
	public void removeFromProcessor ()
	{
		if ( _processor != null )
			_processor.removeFlowShape (this);
	}
	
	public abstract Vector2 compute (float x, float y);
	
	/**
	 * Leaves the processor first, so the field stops summing this shape.
	 */
	@Override
	public void onDestroyed ()
	{
		removeFromProcessor ();
		
		
		super.onDestroyed ();
	}
	
}
