/*
 * Spawns snowflake actors at the top of the level's view, animates them each frame, and recycles
 * them once they leave the view vertically. act() spawns first, then moves, fades and scales every
 * live flake, and only then runs child actions. Flakes come from a PooledImageActorPool and are
 * kept in both _imageActors and this Group; both must be emptied of a flake before it is freed.
 */
package com.bramelix.render;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.bramelix.actions.SimpleTimer;
import com.bramelix.system.Level;

import java.util.ArrayList;
import java.util.List;

public class SnowActor extends Group {
   private Pool<PooledImageActor> _pooledImageActorPool = null;
   private List<PooledImageActor> _imageActors = null;

   /**
    * Upper bound on live flakes; it is also used as the pool's initial capacity.
    */
   private int _maxSnowFlakeDrops = 0;
   private float _snowChance = 1f;
   private int _simultaneous = 0;

   private Level _level = null;

   private SimpleTimer _snowFlakeTimer = null;

   public SnowActor(Level level, TextureAtlas textureAtlas, int maxSnowFlakeDrops, float snowChance, int simultaneous, float speed) {
      this._level = level;
      this._maxSnowFlakeDrops = maxSnowFlakeDrops;
      this._snowChance = snowChance;
      this._simultaneous = simultaneous;

      this._snowFlakeTimer = new SimpleTimer(speed, true);

      this._pooledImageActorPool = new PooledImageActorPool(maxSnowFlakeDrops, "snowflake1", textureAtlas);
      this._imageActors = new ArrayList<PooledImageActor>();
   }

   @Override public void act(float delta) {
      handleSnowFlakeCreation(delta);
      handleSnowFlakeDeleting(delta);

      super.act(delta);
   }

   private void handleSnowFlakeDeleting(float delta) {
      // The loop runs backward so that removing the current flake does not shift flakes still to
      // be visited.
      for(int i = _imageActors.size() - 1; i >= 0; i--) {
         PooledImageActor iActor = _imageActors.get(i);
         iActor._time -= delta;

         // With the spawn defaults, direction (0,-1) and speed 100, a frame of delta 0.016 moves a
         // flake 1.6 units down.
         float velyX = iActor._direction.x * iActor._speedX;
         float velyY = iActor._direction.y * iActor._speedY;
         velyX *= delta;
         velyY *= delta;

         iActor.setX(iActor.getX() + velyX);
         iActor.setY(iActor.getY() + velyY);

         // Life fraction that goes from 1 at spawn to 0 after _maxTime seconds; for example,
         // _maxTime 2 and _time 1.5 give 0.75.
         float alphaNormed = (1f/iActor._maxTime) * iActor._time;
         Color iColor = iActor.getColor();

         // The colour starts from _to_color and lerps toward _from_color by the eased fraction. It
         // therefore shows _from_color at spawn and shifts toward _to_color, slowly at first
         // because Quad.OUT flattens near 1.
         iColor.set(iActor._to_color).lerp(iActor._from_color, Quad.OUT.compute(alphaNormed));
         iActor.setColor(iColor);

         // Scale moves linearly from _from_scale to _to_scale as life runs out.
         float scaling = iActor._from_scale + (iActor._to_scale - iActor._from_scale) * (1f - alphaNormed);
         iActor.setScale(scaling);

         Rectangle viewRectangle = _level.GetViewRectangle();
         float minY = viewRectangle.getY();
         float maxY = viewRectangle.getY() + viewRectangle.getHeight();

         // A flake leaves once its scaled top is below the view's bottom or its y is above the
         // view's top. Spawning sets y exactly to the top, and the strict > keeps it from counting
         // as gone.
         boolean hasArrivedAtBottom = (iActor.getY() + iActor.getHeight() * iActor.getScaleY()) < minY;
         boolean hasArrivedAtTop = (iActor.getY()) > maxY;

         if (hasArrivedAtBottom || hasArrivedAtTop) {
            _imageActors.remove(iActor);
            iActor.remove();
            iActor.free();
         }
      }
   }

   private void handleSnowFlakeCreation(float delta) {
      // On each timer tick, with probability _snowChance, up to _simultaneous flakes spawn. Once
      // the cap is reached crateSnowDrop returns null and those flakes are skipped.
      if(_snowFlakeTimer.update(delta)) {
         if(MathUtils.randomBoolean(_snowChance)) {
            for(int i = 0; i < _simultaneous; i++) {
               PooledImageActor actor = crateSnowDrop();

               if(actor != null) {
                  Rectangle viewRectangle = _level.GetViewRectangle();
                  float posx = viewRectangle.getX() + MathUtils.random(0, viewRectangle.getWidth());
                  float posY = viewRectangle.getY() + viewRectangle.getHeight();

                  actor.setX(posx);
                  actor.setY(posY);
               }
            }
         }
      } 
   }

   private PooledImageActor crateSnowDrop() {
      PooledImageActor actor = null;

      // At the cap nothing is obtained, and the null result is skipped by the caller.
      if(_imageActors.size() < _maxSnowFlakeDrops) {
         actor = _pooledImageActorPool.obtain();
         // Every visible property is set here because reset() restores only the animation fields,
         // not colour, scale or touchability.
         actor.setColor(1f, 1f, 1f, 1f);
         actor.setTouchable(Touchable.disabled);
         actor._from_scale = 1.0f;
         actor._maxTime = 2f;
         actor._time = actor._maxTime;
         actor._speedX = 100f;        
         actor._speedY = 100f;
         actor._to_scale = 1f;
         actor.setScale(actor._from_scale);

         actor._from_color.set(Color.WHITE);
         actor._to_color.set(Color.WHITE);
         actor._to_color.a = 1f;

         actor._direction.set(0f, -1f);

         addActor(actor);
         _imageActors.add(actor);
      }

      return actor;
   }

   /**
    * Lowering the cap only limits new spawns; flakes already live remain until they leave the
    * view.
    */
   public void setMaxSnowFlakeDrops(int value) { this._maxSnowFlakeDrops = value; }
   public void setSnowChance(float value) { this._snowChance = value; }
   public void setSimultaneous(int value) { this._simultaneous = value; }
   public void setSnowFlakeTimeSpeed(float value) { this._snowFlakeTimer.setSpeed(value); }
}
