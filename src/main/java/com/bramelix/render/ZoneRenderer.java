/*
 * Shape actor that outlines each zone's rectangle in yellow. Its single Graphics command calls
 * _drawShapes, which reads the shared zone list at draw time, so zones added or removed appear on
 * the next draw.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.bramelix.levels.BrameLixLevel;
import com.bramelix.zonesystem.Zone;

import java.util.List;

public class ZoneRenderer extends Shape {
   private List<BrameLixLevel.PooledZoneStruct> _zoneStructs = null;
   
   public ZoneRenderer(List<BrameLixLevel.PooledZoneStruct> zoneStructs) {
      this._zoneStructs = zoneStructs;

      graphics().AddCommand(
         new Graphics.ICommand() {
            @Override
            public void execute(ShapeRenderer ctx) {
               _drawShapes(ctx);
            }
         }
         );
   }

   protected void _drawShapes(ShapeRenderer ctx) {
      drawZones(ctx);
   }

   private void drawZones(ShapeRenderer ctx) {
      // One Line pass covers all rectangles, drawn in the actor's local coordinates. An empty list
      // still begins and ends the renderer without drawing anything.
      ctx.begin(ShapeRenderer.ShapeType.Line);
      ctx.setColor(Color.YELLOW);
      for(BrameLixLevel.PooledZoneStruct zoneStruct : _zoneStructs) {
         Zone zone = zoneStruct.zone();
         Rectangle rect = zone.rectangle();
         ctx.rect(rect.x, rect.y, rect.width, rect.height);
      }
      ctx.end();
   }
}
