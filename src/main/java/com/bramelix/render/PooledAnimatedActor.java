/*
 * An AnimatedActor that a pool can reuse. It is created at a fixed offset by its pool. free
 * returns it to that pool. reset, run by the libGDX Pool when an object is freed, rewinds the
 * animation and restores the timer and both colours to defaults.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class PooledAnimatedActor extends AnimatedActor implements Pool.Poolable
{
	private Pool<PooledAnimatedActor> _pool = null;
	
	public float _time = 0f;
	public float _maxTime = 1f;
	public Color _from_color = new Color();
	public Color _to_color = new Color();
	
	public PooledAnimatedActor(PooledAnimatedActorPool pool, float offsetX, float offsetY)
	{
		_pool = pool;
		setPosition(offsetX, offsetY);
	}
	
	public void reset()
	{
		ResetStateTime();
		_maxTime = 1f;
		// The timer starts full, at _maxTime.
		_time = _maxTime;
		_from_color.set(1f, 1f, 1f, 1f);
		_to_color.set(1f, 1f, 1f, 1f);
	}
	
	public void free()
	{
		_pool.free(this);
	}
}
