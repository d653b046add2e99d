/*
 * Geometry helpers for scene2d layout. It generates points for arcs and rounded boxes and computes
 * stage-space bounds of actors and groups. It also converts between corner arrays, Rectangle and
 * BoundingBox, and builds a closed path over polygon vertices. Bounds flow from
 * GetGlobalBoundsActor or GetGlobalBoundsGroup, which return four transformed corners, through
 * BoundsToBoundingBox or convertToBoundingRectangle into an axis-aligned Rectangle. The stacking
 * and centering methods move the actors passed in, but only after copying the list.
 */
package com.bramelix.utils;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.bramelix.pathes.LinearPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoUtil {

	/**
	 * These are scratch outputs for BoundingBoxToRectangle; their values are copied into a new
	 * Rectangle before it returns.
	 */
	private static Vector3 _tmpMin = new Vector3();
	private static Vector3 _tmpMax = new Vector3();
	
	public static Vector2[] getCircle(int divide, float size, Vector2 offset){
		// For a full circle the first and last arc points coincide up to float rounding.
		return getCircle(0, (float)(Math.PI*2), divide, size, offset);
	}
	
	/**
	 * Returns divide+1 points from start to start+length, followed by the offset (the centre) as
	 * the last element. Callers that want only the arc therefore stop one element short. With
	 * divide 0, steps stays 0 and the arc collapses to the single point at start. For example,
	 * start PI, size r and offset (r,r) give roughly (0,r) and then (r,r).
	 */
	public static Vector2[] getCircle(float start, float length, int divide, float size, Vector2 offset){
		Vector2[] points = new Vector2[divide+2];
		
		float steps = 0;
		if(divide != 0){
			steps = length/divide;
		}
		
		for(int i = 0; i<divide+1;i++){
			float rad = start+i*steps;
			float x = (float) (Math.cos(rad)*size);
			float y = (float) (Math.sin(rad)*size);
			points[i] = new Vector2(x, y).add(offset);
		}
		points[divide+1] = new Vector2(0, 0).add(offset);
		
		return points;
	}
	
	/**
	 * Returns the union of the children's boxes in the group's local coordinates, taken from x, y,
	 * width and height only, so child rotation and scale are ignored. An empty group yields a
	 * zero-sized rectangle at the origin.
	 */
	public static Rectangle CalculateLocalGroupRectangle(Group group){
		Vector2 min = new Vector2(0,0);
		Vector2 max = new Vector2(0,0);
		
		SnapshotArray<Actor> actors = group.getChildren();
		
		if(actors.size != 0){		//first actors processed extra -> not check size 0 everytime
				Actor actor = actors.get(0);		
				
				min.x = actor.getX();
				min.y = actor.getY();
				
				max.x = min.x + actor.getWidth();
				max.y = min.y + actor.getHeight();
			}
		
		for(int i = 1; i<actors.size;i++){
				
				Actor actor = actors.get(i);		
				
				float x1 = actor.getX();
				float y1 = actor.getY();
				float x2 = x1+actor.getWidth();
				float y2 = y1+actor.getHeight();
				
				if(x1 < min.x){
					min.x = x1;		//actors could be negative coordinates even
				}
				if(y1 < min.y){
					min.y = y1;
				}
				if(x2 > max.x){
					max.x = x2;
				}
				if(y2 > max.y){
					max.y = y2;
				}
				
			}
		
		Rectangle groupRectangle = new Rectangle(min.x, min.y, max.x-min.x, max.y-min.y);
		
		return groupRectangle;
	}
	
	
	/**
		 * get global bounding box from group 
		 */
	public static Vector2[] GetGlobalBoundsGroup(Group group, boolean self){

		// With a value of 1, every scl call below leaves the corners unchanged.
		float scalePrecission = 1.0f;
		Rectangle rect = CalculateLocalGroupRectangle(group);
			/**
			 * extend rectangle to the groups own size
			 */
		if(self){
			// Merging the group's own 0,0,width,height box gives a childless group with a size
			// non-empty bounds.
			Rectangle rect_self = new Rectangle(0, 0, group.getWidth(), group.getHeight());
			rect.merge(rect_self);
		}
		
		// The four corners are transformed separately (bottom-left, bottom-right, top-right,
		// top-left) so that rotation and scale of the group and its ancestors carry into stage
		// space. The result is a quad, not yet axis-aligned.
		Vector2 stageSpace0 = group.localToStageCoordinates(new Vector2(rect.x,rect.y)).scl(1.0f/scalePrecission);
		Vector2 stageSpace1 = group.localToStageCoordinates(new Vector2(rect.x+rect.getWidth(),rect.y)).scl(1.0f/scalePrecission); 
		Vector2 stageSpace2 = group.localToStageCoordinates(new Vector2(rect.x+rect.getWidth(),rect.y+rect.getHeight())).scl(1.0f/scalePrecission); 
		Vector2 stageSpace3 = group.localToStageCoordinates(new Vector2(rect.x,rect.y+rect.getHeight())).scl(1.0f/scalePrecission); 
	
		Vector2[] bounds = new Vector2[]{new Vector2(stageSpace0.x, stageSpace0.y), new Vector2(stageSpace1.x, stageSpace1.y), new Vector2(stageSpace2.x, stageSpace2.y), new Vector2(stageSpace3.x, stageSpace3.y)};
		
		return bounds;
	}
	
	/**
	 * Uses the same four-corner transform as GetGlobalBoundsGroup, but on the actor's own
	 * 0,0,width,height box. For a Group this measures only its own size, not its children.
	 */
	public static Vector2[] GetGlobalBoundsActor(Actor actor){

		float scalePrecission = 1.0f;
		Rectangle rect = new Rectangle(0, 0, actor.getWidth(), actor.getHeight());
		
		Vector2 stageSpace0 = actor.localToStageCoordinates(new Vector2(rect.x,rect.y)).scl(1.0f/scalePrecission);
		Vector2 stageSpace1 = actor.localToStageCoordinates(new Vector2(rect.x+rect.getWidth(),rect.y)).scl(1.0f/scalePrecission); 
		Vector2 stageSpace2 = actor.localToStageCoordinates(new Vector2(rect.x+rect.getWidth(),rect.y+rect.getHeight())).scl(1.0f/scalePrecission); 
		Vector2 stageSpace3 = actor.localToStageCoordinates(new Vector2(rect.x,rect.y+rect.getHeight())).scl(1.0f/scalePrecission); 
	
		Vector2[] bounds = new Vector2[]{new Vector2(stageSpace0.x, stageSpace0.y), new Vector2(stageSpace1.x, stageSpace1.y), new Vector2(stageSpace2.x, stageSpace2.y), new Vector2(stageSpace3.x, stageSpace3.y)};
		
		return bounds;
	}
	
	/**
	 * Returns the axis-aligned min/max box of the points; an empty array gives a zero rectangle at
	 * the origin. For example, (1,2), (3,0) and (4,5) give x 1, y 0, width 3 and height 5.
	 */
	public static Rectangle convertToBoundingRectangle(Vector2[] points){

		Vector2 min = new Vector2(0,0);
		Vector2 max = new Vector2(0,0);
		
		if(points.length != 0){		//first point processed extra
				Vector2 point = points[0];		
				
				min.x = point.x;
				min.y = point.y;
				
				max.x = point.x;
				max.y = point.y;
			}
		
		for(int i = 1; i < points.length;i++){
				
				Vector2 point = points[i];		
				
				if(point.x < min.x){
					min.x = point.x;		//points could be negative coordinates even
				}
				if(point.y < min.y){
					min.y = point.y;
				}
				if(point.x > max.x){
					max.x = point.x;
				}
				if(point.y > max.y){
					max.y = point.y;
				}
				
			}
		return new Rectangle(min.x, min.y, max.x-min.x, max.y-min.y);
	}
	
	/**
	 * Merges each child's stage-space box. Child groups are measured with self false, so they
	 * contribute their children's extent but not their own size.
	 */
	public static Rectangle GetAxisAlignRectangleByGroup(Group group){
		Rectangle totalRect = new Rectangle();

		SnapshotArray<Actor> actors = group.getChildren();
		
			for(int i = 0; i < actors.size; i++){
				
				Actor actor = actors.get(i);
				Vector2[] bounds;
				Rectangle rect;
				
				if(actor instanceof Group){

					bounds = GetGlobalBoundsGroup((Group)actor,false);
					rect = GeoUtil.convertToBoundingRectangle(bounds);
					totalRect.merge(rect);
				}else{

					bounds = GetGlobalBoundsActor(actor);
					rect = GeoUtil.convertToBoundingRectangle(bounds);
					totalRect.merge(rect);
				}
			}
		
		
		return totalRect;
	}
	
	/**
	 * This is the path DrawDebugUtil uses: four stage-space corners, then a BoundingBox, then a
	 * Rectangle.
	 */
	public static Rectangle GetAxisAlignRectangle(Actor actor){
		return BoundingBoxToRectangle(GetBoundingBox(actor));
	}
	
	/**
	 * Builds eight outline points, clockwise in y-up coordinates, starting at (radius,0). Each
	 * side's start point is followed by the single corner point getCircle gives with divide 0. For
	 * example, width 10, height 6 and radius 2 give roughly (2,0), (0,2), (0,4), (2,6), (8,6),
	 * (10,4), (10,2), (8,0). Raising divide above 0 would add points to every arc and overrun the
	 * fixed array.
	 */
	public static Vector2[] getRoundedBox(float width, float height, float radius,
			float tiling, Vector2 offset) {
		int counter = 0;
		Vector2[] points;
		Vector2[] circle_points;
		
		int verticeCount = 8;			//4 sides + 4 corners, one point each: the arcs use divide 0
		points = new Vector2[verticeCount];
		
		float x=0,y=0;
		x = radius;
		y= 0;
		
		points[counter] = new Vector2(x, y);
		counter++;
		
		circle_points = getCircle((float) (Math.PI), 
				(float) (Math.PI / 2), 0, radius, 
				new Vector2(radius, radius));
		
		// circle_points holds the arc point followed by the centre; stopping at length-1 skips the
		// centre.
		for(int i = 0; i<circle_points.length-1; i++){
			Vector2 circlepoint = circle_points[i];
			
			x = circlepoint.x;
			y = circlepoint.y;
			
			points[counter] = new Vector2(x, y);
			counter++;
		}
		
		x = 0;
		y = height - radius;
		
		points[counter] = new Vector2(x, y);
		counter++;
		
		circle_points = getCircle((float) (Math.PI / 2), 
				(float) (Math.PI / 2), 0, radius,
				new Vector2(radius, height - radius));
		
		for(int i = 0; i<circle_points.length-1; i++){
			Vector2 circlepoint = circle_points[i];
			
			x = circlepoint.x;
			y = circlepoint.y;
			
			points[counter] = new Vector2(x, y);
			counter++;
		}
		
		x = width - radius;
		y = height;
		
		points[counter] = new Vector2(x, y);
		counter++;
		
		circle_points = getCircle(0, (float) (Math.PI / 2), 
				0, radius, 
				new Vector2(width - radius, height
						- radius));
		
		for(int i = 0; i<circle_points.length-1; i++){
			Vector2 circlepoint = circle_points[i];
			
			x = circlepoint.x;
			y = circlepoint.y;
			
			points[counter] = new Vector2(x, y);
			counter++;
		}
		
		x = width;
		y = radius;
		
		points[counter] = new Vector2(x, y);
		counter++;
		
		circle_points = getCircle((float) (Math.PI / 2 * 3),
				(float) (Math.PI / 2), 0, radius,
				new Vector2(width - radius, radius));
		
		for(int i = 0; i<circle_points.length-1; i++){
			Vector2 circlepoint = circle_points[i];
			
			x = circlepoint.x;
			y = circlepoint.y;
			
			points[counter] = new Vector2(x, y);
			counter++;
		}
		return points;
	}
	
	/**
	 * Drops z. The scratch vectors are read immediately, before any later call overwrites them.
	 */
	public static Rectangle BoundingBoxToRectangle(BoundingBox boundingBox){
		Vector3 min = boundingBox.getMin(_tmpMin);
		Vector3 max = boundingBox.getMax(_tmpMax);
		
		return new Rectangle(min.x, min.y, max.x-min.x, max.y-min.y);
	}
	
	public static BoundingBox GetBoundingBox(Group group, boolean self){
		Vector2[] bounds = GetGlobalBoundsGroup(group, self);
		return BoundsToBoundingBox(bounds);
	}
	
	public static BoundingBox GetBoundingBox(Actor actor){
		Vector2[] bounds = GetGlobalBoundsActor(actor);
		return BoundsToBoundingBox(bounds);
	}
	
	/**
	 * The box spans the min and max of the points that ArrayConvert.toVector3Array produces from
	 * the corners.
	 */
	public static BoundingBox BoundsToBoundingBox(Vector2[] bounds){
		BoundingBox boundingBox = new BoundingBox();
		
		boundingBox.set(ArrayConvert.toVector3Array(bounds));
		
		return boundingBox;
	}
	
	/**
	 * creates a closed 2D path from a given 2D convex hull
	 * knot points for the path are vertices of given polygon
	 */
	public static Path<Vector2> GetBezierHull(Polygon convexHull){
		// Polygon.getVertices returns the local, untransformed coordinates as flat x,y pairs. The
		// loop index i walks the y slots, so i-1 is the matching x and (i-1)/2 is the point index;
		// for example, i=3 reads vertices[2] and vertices[3] into cp[1].
		float[] vertices = convexHull.getVertices();
		Vector2[] cp = new Vector2[vertices.length / 2];
		
		for(int i = 1; i < vertices.length; i+=2){
			float x = vertices[i-1];
			float y = vertices[i];
			cp[(i-1) / 2] = new Vector2(x, y);
		}
		
		//create closed path from knot points
		return new LinearPath<Vector2>(cp, true);
	}
	
	/**
	 * invert defaults to true, so the last list element is laid out first.
	 */
	public static float stackingByX(List<Actor> actors, float space){
		return stackingByX(actors, space, true);
	}
	
	public static  float stackingByY(List<Actor> actors, float space){
		return stackingByY(actors, space, true);
	}
	
	/**
	 * Lays actors left to right in the possibly reversed order. The first keeps its x, and each
	 * next one starts space after the previous right edge. Returns the right edge of the last
	 * placed actor, or 0 for an empty list. For example, first at x 0, widths 10 then 20, space 5:
	 * the second moves to 15 and the method returns 35.
	 */
	public static float stackingByX(List<Actor> actors, float space, boolean invert){
		if(actors.size() != 0){
			List<Actor> copy = new ArrayList<Actor>(actors);		//create new arraylist and copy the content of actors into the copy
			if(invert){
				Collections.reverse(copy);		//reverse order of objects in arraylist
			}
			for(int i = 1;i< copy.size();i++){
				Actor currentActor = copy.get(i-1);
				Actor nextActor = copy.get(i);
				
				nextActor.setX(currentActor.getX()+currentActor.getWidth()+space);
			}
			Actor latestActor = copy.get(copy.size()-1);
			return latestActor.getX()+latestActor.getWidth();		//+latest Actor Width
		}else{
			return 0;
		}
		
	}
	
	/**
	 * Vertical counterpart of stackingByX, using y and height, and returning the top edge of the
	 * last placed actor.
	 */
	public static float stackingByY(List<Actor> actors, float space, boolean invert){
		if(actors.size() != 0){
			List<Actor> copy = new ArrayList<Actor>(actors);
			if(invert){
				Collections.reverse(copy);
			}

			for(int i = 1;i< copy.size();i++){
				Actor currentActor = copy.get(i-1);
				Actor nextActor = copy.get(i);
				
				nextActor.setY(currentActor.getY()+currentActor.getHeight()+space);
			}
			Actor latestActor = copy.get(copy.size()-1);
			return latestActor.getY()+latestActor.getHeight();
		}else{
			return 0;
		}
		
	}
	
	/**
	 * The widest actor keeps its x, and every other actor gets x = baseWidth/2 - width/2, measured
	 * from 0. The layout therefore assumes the widest actor sits at x 0. For example, widths 40
	 * and 10 move the narrower actor to x 15. Collections.sort is stable, so among equal widths
	 * the earliest in the list stays put. Returns the widest width, or 0 when empty.
	 */
	public static float centerActorsByX(List<Actor> actors){
		if(actors.size() != 0){
			float baseWidth;
			
			List<Actor> copy = new ArrayList<Actor>(actors);		//create new arraylist and copy the content of actors into the copy
			Collections.sort(copy, new  Comparator<Actor>(){		//sort descending by width, widest actor first
				@Override
				public int compare(Actor arg0, Actor arg1) {
					return Float.compare(arg1.getWidth(), arg0.getWidth());
				}
				
			});
			
			baseWidth = copy.get(0).getWidth();
			
			float center = baseWidth/2.0f;
			
			for(int i = 1; i< copy.size();i++){
				Actor currentActor = copy.get(i);
				float currentWidth = currentActor.getWidth();
				currentActor.setX(center-currentWidth/2);		//set x position to center
			}
			
			return baseWidth;
		}else{
			return 0;
		}
	}
	
	/**
	 * Vertical counterpart of centerActorsByX, using heights and y and returning the tallest
	 * height.
	 */
	public static float centerActorsByY(List<Actor> actors){
		if(actors.size() != 0){
			float baseHeight;
			
			List<Actor> copy = new ArrayList<Actor>(actors);
			Collections.sort(copy, new Comparator<Actor>() {
				@Override
				public int compare(Actor arg0, Actor arg1) {
					return Float.compare(arg1.getHeight(), arg0.getHeight());
				}
				
			});
			
			baseHeight = copy.get(0).getHeight();
			float center = baseHeight/2.0f;
			
			for(int i = 1; i< copy.size();i++){		//only the first actor wont be changed
				Actor currentActor = copy.get(i);
				float currentHeight = currentActor.getHeight();
				currentActor.setY(center-currentHeight/2);		//set y position to center
			}
			
			return baseHeight;
		}else{
			return 0;
		}
	}

	/**
	 * Returns the arithmetic mean of the points, summed in double. An empty list divides 0 by 0,
	 * which gives NaN components.
	 */
	public static Vector2 centroid(List<Vector2>points){
		double centroidX = 0;
		double centroidY = 0;
		for(Vector2 point:points){
			centroidX += point.x;
			centroidY += point.y;
		}
		return new Vector2((float)(centroidX / points.size()), (float)(centroidY / points.size()));
	}

}
