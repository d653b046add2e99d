/*
 * Poo game object that can be recycled. It remembers its PooledPooPool, free() returns it there,
 * and the pool's reset() call runs resetGameObject() before reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.game.Poo;
import com.bramelix.system.Level;

public class PooledPoo extends Poo implements Pool.Poolable {
   private Pool<PooledPoo> _pool = null;

   public PooledPoo(PooledPooPool pool, Level level) {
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
