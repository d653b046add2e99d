/*
 * Pool that builds PooledTree objects on demand. Each is tied to this pool and to the Level stored
 * at construction; the three-argument form also limits how many freed trees are kept for reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.system.Level;

public class PooledTreePool extends Pool<PooledTree> {
   private Level _level = null;

   PooledTreePool() {
   }
   PooledTreePool(int initialCapacity, int max, Level level) {
      super(initialCapacity, max);
      this._level = level;
   }
   public PooledTreePool(int initialCapacity, Level level) {
      super(initialCapacity);
      this._level = level;
   }
   @Override
   protected PooledTree newObject() {
      return new PooledTree(this, _level);
   }
}
