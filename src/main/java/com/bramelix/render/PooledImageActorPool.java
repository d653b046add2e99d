/*
 * Pool of PooledImageActor objects that all share one image name and texture atlas. newObject()
 * runs only when obtain() finds no freed actor to reuse.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class PooledImageActorPool extends Pool<PooledImageActor> {
   private TextureAtlas _textureAtlas = null;
   private String _image = null;

   PooledImageActorPool() {
   }
   PooledImageActorPool(int initialCapacity, int max) {
      super(initialCapacity, max);
   }
   public PooledImageActorPool(int initialCapacity, String image, TextureAtlas textureAtlas) {
      super(initialCapacity);
      this._image = image;
      this._textureAtlas = textureAtlas;
   }
   @Override
   protected PooledImageActor newObject() {
      // The package-private constructors leave the image and atlas null, so actors built through
      // them receive null for both.
      return new PooledImageActor(this, _image, _textureAtlas);
   }
}
