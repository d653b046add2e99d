/*
 * Pool that builds PooledPoo objects on demand. Each is bound to this pool and to the Level stored
 * here; the three-argument form also caps how many freed objects are kept.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.system.Level;

public class PooledPooPool extends Pool<PooledPoo> {
   private Level _level = null;

   PooledPooPool() {
   }
   PooledPooPool(int initialCapacity, int max, Level level) {
      super(initialCapacity, max);
      this._level = level;
   }
   public PooledPooPool(int initialCapacity, Level level) {
      super(initialCapacity);
      this._level = level;
   }
   @Override
   protected PooledPoo newObject() {
      return new PooledPoo(this, _level);
   }
}
