/*
 * Scene2d actor that draws through its own ShapeRenderer instead of the sprite batch. draw()
 * pauses the batch, sets a projection that folds in this actor's translation, rotation and scale,
 * runs the commands held by its Graphics object, then restarts the batch. Subclasses register
 * callbacks via graphics() and draw in local coordinates.
 */
package com.bramelix.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Shape extends Actor {
   private Graphics _graphics = null;
   private ShapeRenderer _shapeRenderer = null;

   /**
    * Scratch matrices are reused on every draw, so drawing allocates nothing per frame.
    */
   private Matrix4 _combinedMatrix = new Matrix4();
   
   private Matrix4 _computedTransform = new Matrix4();
   private Affine2 _worldTransform = new Affine2();

   private Matrix4 _combinedMatrix2 = new Matrix4();
   
   public boolean _enableBlend = false;
   
   public Shape(Graphics graphics) {
      super();
      this._graphics = graphics;
      this._shapeRenderer = new ShapeRenderer();
   }
   public Shape() {
      this(new Graphics());
   }
   public Graphics graphics(){
      return _graphics;
   } 
   
   protected Matrix4 computeTransform () {
      float originX = getOriginX(), originY = getOriginY();
      float rotation = getRotation();
      float scaleX = getScaleX(), scaleY = getScaleY();

      // Example: position (10,20), origin (5,5), scale 2 and no rotation first move to (15,25).
      // After the -origin shift, local (0,0) lands at (5,15), so scaling pivots on the origin.
      _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);
      if (originX != 0 || originY != 0) _worldTransform.translate(-originX, -originY);

      _computedTransform.set(_worldTransform);
      
      return _computedTransform;
   }
   
   @Override
   public void draw(Batch batch, float parentAlpha) {
      // The batch is ended before the ShapeRenderer starts, and begun again at the end so later
      // actors can still draw.
      batch.end();

      if(_enableBlend) {
         Gdx.gl.glEnable(GL20.GL_BLEND);
         Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      }
      
      _shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()).mul(computeTransform()));
      _shapeRenderer.setTransformMatrix(_combinedMatrix2.set(batch.getTransformMatrix()));
      _graphics.execute(_shapeRenderer);
      
      // Blending is switched off here whatever its state was before this draw.
      if(_enableBlend) {
         Gdx.gl.glDisable(GL20.GL_BLEND);
      }
      batch.begin();
   }
}
