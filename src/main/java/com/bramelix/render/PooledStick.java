/*
 * Stick game object that can be recycled. It keeps its PooledStickPool, free() returns it there,
 * and the pool's reset() call runs resetGameObject() to clear state before reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.game.Stick;
import com.bramelix.system.Level;

public class PooledStick extends Stick implements Pool.Poolable {
   private Pool<PooledStick> _pool = null;

   public PooledStick(PooledStickPool pool, Level level) {
      super(level);
      this._pool = pool;
   }
   
   @Override public void reset() {
      resetGameObject();
   }
   
   public void free() { 
      _pool.free(this);
   }
}
