/*
 * TargetCursor that can be recycled. free() returns it to the pool passed at construction, and
 * that pool's reset() call runs clearCursor() before reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.game.TargetCursor;

public class PooledTargetCursor extends TargetCursor implements Pool.Poolable {
   private Pool<PooledTargetCursor> _pool = null;

   public PooledTargetCursor(PooledTargetCursorPool pool) {
      this._pool = pool;
   }
   
   @Override public void reset() {
      clearCursor();
   }
   
   public void free() { 
      _pool.free(this);
   }
}
