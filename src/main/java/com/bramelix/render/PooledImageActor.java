/*
 * ImageActor that carries its own motion, lifetime, colour and scale animation fields, and can be
 * recycled through a libGDX pool. The owning pool is fixed at construction. free() hands the actor
 * back to that pool, and the pool's reset() call restores the constructor's defaults so the next
 * obtain() starts clean.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class PooledImageActor extends ImageActor implements Pool.Poolable {
   private Pool<PooledImageActor> _pool = null;

   public float _speedX = 0f;
   public float _speedY = 0f;

   public Vector2 _direction = null;
   public float _maxTime = 2f;
   public float _time = _maxTime;

   public Color _from_color_floor = null;
   public Color _to_color_floor = null;
   public Color _from_color = null;
   public Color _to_color = null;

   public float _startPosY = 0f;

   public float _from_scale = 1f;
   public float _to_scale = 1f;

   public PooledImageActor(PooledImageActorPool pool, String image, TextureAtlas textureAtlas) {
      super(image, textureAtlas);
      // The Vector2 and Color objects are allocated once here and afterwards only mutated with
      // set(), so a recycled actor keeps the same instances.
      this._direction = new Vector2();
      this._from_color_floor = new Color(1f, 1f, 1f, 1f);
      this._to_color_floor = new Color(1f, 1f, 1f, 1f);
      this._from_color = new Color(1f, 1f, 1f, 1f);
      this._to_color = new Color(1f, 1f, 1f, 1f);
      this._pool = pool;
   }

   /**
    * Only these animation fields are restored. The ImageActor's own position, colour, scale and
    * parent are left as they were, so whoever obtains the actor must set those.
    */
   @Override public void reset() {
      this._speedX = 0f;
      this._speedY = 0f;

      this._direction.set(0f, 0f);
      this._maxTime = 2f;
      this._time = _maxTime;

      this._from_color_floor.set(1f, 1f, 1f, 1f);
      this._to_color_floor.set(1f, 1f, 1f, 1f);
      this._from_color.set(1f, 1f, 1f, 1f);
      this._to_color.set(1f, 1f, 1f, 1f);

      this._from_scale = 1f;
      this._to_scale = 1f;

      this._startPosY = 0f;
   }

   /**
    * Returns the actor to the pool it was created by, which then calls reset().
    */
   public void free() { 
      _pool.free(this);
   }
}
