/*
 * A libGDX Pool that creates PooledBush objects, each linked back to this pool and built for the
 * level given at construction.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.system.Level;

public class PooledBushPool extends Pool<PooledBush>
{
	private Level _level = null;
	
	/**
	 * Leaves _level null, so bushes from this pool are built with a null level.
	 */
	PooledBushPool() {
		super();
	}
	
	PooledBushPool(int initialCapacity, int max, Level level)
	{
		super(initialCapacity, max);
		
		_level = level;
	}
	
	public PooledBushPool(int initialCapacity, Level level)
	{
		super(initialCapacity);
		
		_level = level;
	}

	@Override
	protected PooledBush newObject()
	{
		return new PooledBush(this, _level);
	}
}
