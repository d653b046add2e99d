/*
 * Keeps a libGDX pool of PooledFlowShape objects. obtain() reuses a freed shape, or calls
 * newObject() to build one that holds a reference to this pool; the constructors differ only in
 * their capacity limits and in the image data they store.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class PooledFlowShapePool extends Pool<PooledFlowShape> {
   private TextureAtlas _textureAtlas = null;
   private String _image = null;
   PooledFlowShapePool() {
   }
   PooledFlowShapePool(int initialCapacity, int max) {
      super(initialCapacity, max);
   }
   public PooledFlowShapePool(int initialCapacity, String image, TextureAtlas textureAtlas) {
      super(initialCapacity);
      this._image = image;
      this._textureAtlas = textureAtlas;
   }
   @Override
   protected PooledFlowShape newObject() {
      return new PooledFlowShape(this);
   }
}
