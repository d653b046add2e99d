/*
 * Pool that creates PooledStick objects on demand. Each one is tied to this pool and to the Level
 * given at construction; the three-argument constructor also caps how many freed sticks are
 * retained.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;
import com.bramelix.system.Level;

public class PooledStickPool extends Pool<PooledStick> {
   private Level _level = null;

   PooledStickPool() {
   }
   PooledStickPool(int initialCapacity, int max, Level level) {
      super(initialCapacity, max);
      this._level = level;
   }
   public PooledStickPool(int initialCapacity, Level level) {
      super(initialCapacity);
      this._level = level;
   }
   @Override
   protected PooledStick newObject() {
      return new PooledStick(this, _level);
   }
}
