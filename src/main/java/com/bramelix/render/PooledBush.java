/*
 * A Bush that its pool can reuse; reset clears its game-object state when freed.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.game.Bush;
import com.bramelix.system.Level;

public class PooledBush extends Bush implements Pool.Poolable
{
	private Pool<PooledBush> _pool = null;
	
	public PooledBush(PooledBushPool pool, Level level)
	{
		super(level);
		
		_pool = pool;
	}
	
	public void reset()
	{
		resetGameObject();
	}
	
	public void free()
	{
		_pool.free(this);
	}
}
