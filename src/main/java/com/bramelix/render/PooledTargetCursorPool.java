/*
 * Pool that creates PooledTargetCursor objects when obtain() has no freed one. Each cursor holds
 * this pool so it can free itself; the two-argument constructor caps retained free cursors.
 */
package com.bramelix.render;

import com.badlogic.gdx.utils.Pool;

public class PooledTargetCursorPool extends Pool<PooledTargetCursor> {
   
   PooledTargetCursorPool(int initialCapacity, int max) {
      super(initialCapacity, max);
   }

   public PooledTargetCursorPool(int initialCapacity) {
      super(initialCapacity);
   }

   PooledTargetCursorPool() {
   }
   
   @Override
   protected PooledTargetCursor newObject() {
      return new PooledTargetCursor(this);
   }
}
