/*
 * A CircleFlowShape that a pool can reuse. reset changes nothing, so a reused shape keeps the
 * state it had when freed.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.vectorfield.shapes.CircleFlowShape;

public class PooledFlowShape extends CircleFlowShape implements Pool.Poolable
{
	private Pool<PooledFlowShape> _pool = null;
	
	public PooledFlowShape(PooledFlowShapePool pool)
	{
		super(null, 1f);
		_pool = pool;
	}
	
	public void reset()
	{
		//nothing todo with this
	}
	
	public void free()
	{
		_pool.free(this);
	}
}
