/*
 * A libGDX Pool that creates PooledAnimatedActor instances. Each new actor is linked back to this
 * pool and placed at the offset given to the pool's constructor.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;

public class PooledAnimatedActorPool extends Pool<PooledAnimatedActor>
{
	private float _offsetX, _offsetY;
	
	PooledAnimatedActorPool(int initialCapacity, int max, float offsetX, float offsetY)
	{
		super(initialCapacity, max);
		
		_offsetX = offsetX;
		_offsetY = offsetY;
	}
	
	public PooledAnimatedActorPool(int initialCapacity, float offsetX, float offsetY)
	{
		super(initialCapacity);
		
		_offsetX = offsetX;
		_offsetY = offsetY;
	}
	
	/**
	 * Uses the Pool's default capacity and limit.
	 */
	PooledAnimatedActorPool(float offsetX, float offsetY)
	{
		_offsetX = offsetX;
		_offsetY = offsetY;
	}

	@Override
	protected PooledAnimatedActor newObject()
	{
		return new PooledAnimatedActor(this, _offsetX, _offsetY);
	}
}
