/*
 * Tree game object that can be recycled. It keeps its PooledTreePool, free() returns it there, and
 * the pool's reset() call runs resetGameObject() before reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.game.Tree;
import com.bramelix.system.Level;

public class PooledTree extends Tree implements Pool.Poolable {
   private Pool<PooledTree> _pool = null;

   public PooledTree(PooledTreePool pool, Level level) {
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
