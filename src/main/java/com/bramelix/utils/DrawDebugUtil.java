/*
 * Debug drawing on a ShapeRenderer. drawGroup outlines stage-space axis-aligned boxes taken from
 * GeoUtil.GetAxisAlignRectangle and recurses into child groups. drawDebugPath approximates a
 * Path<Vector2> with straight segments.
 */
package com.bramelix.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public class DrawDebugUtil {
	
	public static void drawPivot(ShapeRenderer shapeRenderer, Actor actor){
		
	}
	
	/**
	 * Does not call begin or end, so the caller must already have begun the renderer in a
	 * line-capable shape type. The selfRender flag is passed down, so with true every nested group
	 * also outlines its own width/height box.
	 */
	public static void drawGroup(ShapeRenderer shapeRenderer, Group group, boolean selfRender){
		
		if(selfRender){
			Rectangle rect_self = GeoUtil.GetAxisAlignRectangle(group);
			shapeRenderer.rect(rect_self.x, rect_self.y, rect_self.width, rect_self.height);
		}
		
		SnapshotArray<Actor> actors = group.getChildren();
		
		for(Actor actor : actors){
			if(actor instanceof Group){
				drawGroup(shapeRenderer, (Group) actor, selfRender);
			}else{
				
				Rectangle rect = GeoUtil.GetAxisAlignRectangle(actor);
				shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
			}
		}
	}
	
	/**
	 * Calls begin and end itself, so the renderer must not already be active. Each iteration draws
	 * the chord from t-step to t; for example, steps 0.25 gives four segments covering t 0..1.
	 */
	public static void drawDebugPath(Path<Vector2> path, float scale, float offset, Color color, float steps, ShapeRenderer shapeRenderer){
		if(path != null){
			shapeRenderer.setColor(color);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			Vector2 tmpVec0 = new Vector2();
			Vector2 tmpVec1 = new Vector2();
			float step = steps;
			// step / 4 absorbs the sum's float error, e.g. ten steps of 0.1 end just above 1.
			for(float t = step; t <= 1 + step / 4; t+=step){
				// tmpVec0 and tmpVec1 are passed as output vectors, so valueAt fills them instead
				// of allocating a new vector on every segment.
				Vector2 result1 = path.valueAt(tmpVec0, t-step);
				Vector2 result2 = path.valueAt(tmpVec1, t);
				
				float x1 = result1.x;
				float y1 = result1.y;
				float x2 = result2.x;
				float y2 = result2.y;
				
				// The same scale and offset apply to both axes, so the path is scaled uniformly
				// about the origin and then shifted diagonally.
				x1 = x1*scale + offset;
				y1 = y1*scale + offset;
				x2 = x2*scale + offset;
				y2 = y2*scale + offset;
				
				shapeRenderer.line(x1,y1,x2,y2);
			}
			shapeRenderer.end();
		}
	}
	
}
