/*
 * Clamps a position into a rectangle or circle. Each method writes the clamped result into the
 * caller's vector and returns a normalised distance from the shape's centre. All methods reuse the
 * two static scratch vectors.
 */
package com.bramelix.utils;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Emittering {
	
	/**
	 * These are scratch vectors reused by every call instead of allocating. Results are copied
	 * into the caller's vector, so nothing returned aliases them.
	 */
	private static Vector2 _tmpVec0 = new Vector2();
	private static Vector2 _tmpVec1 = new Vector2();
    
    /**
     * Each axis offset is divided by the half extent, so a corner gives sqrt(2), not 1. For
     * example, rect 0,0,4,2 with pos (5,1) clamps to (4,1); the offset from centre (2,1) is (2,0),
     * which gives 1.
     */
    public static float box(Rectangle rect, Vector2 pos, Vector2 result){
    		result.x = clamp(pos.x, rect.x, rect.x+rect.width);
    		result.y = clamp(pos.y, rect.y, rect.y+rect.height);
    		
    		Vector2 diff = _tmpVec0.set(0, 0);
    		diff.set(result).sub(rect.x+rect.width/2, rect.y+rect.height/2);
    		
    		float normedX = 1/(rect.width/2);
    		normedX *= Math.abs(diff.x);

    		float normedY = 1/(rect.height/2);
    		normedY *= Math.abs(diff.y);
    			
    		float normed = (float) Math.sqrt(normedX*normedX + normedY*normedY);
    		return normed;
    }
    
    /**
     * If pos equals the centre, the zero vector stays zero after nor, so result is the centre
     * itself and the return value is 0.
     */
    public static float sphere(Circle circle, Vector2 pos, Vector2 result){
    		Vector2 diff = _tmpVec0.set(0, 0);
    		diff.set(pos).sub(circle.x, circle.y);
    		
    		float length = diff.len();
    		diff.nor();
    		
    		float clampLength = Math.min(length, circle.radius);
    		
    		Vector2 distance = _tmpVec1.set(diff).scl(clampLength);
    		
    		result.set(circle.x, circle.y).add(distance);
    		
    		// clampLength never exceeds the radius, so for a positive radius the value is already
    		// within 0..1; the checks below are only a guard.
    		float normed = 1/circle.radius * clampLength;
    		
    		if(normed<0) {
    			normed =0;
    		}
    		if(normed>1) {
    			normed = 1;
    		}
    		return normed;
    }
    
    /**
     * Same as sphere, except that result receives the clamped offset from the centre rather than
     * the absolute point.
     */
    public static float sphere_distance(Circle circle, Vector2 pos, Vector2 result){
		Vector2 diff = _tmpVec0.set(0, 0);
		diff.set(pos).sub(circle.x, circle.y);
		
		float length = diff.len();
		diff.nor();
		
		float clampLength = Math.min(length, circle.radius);
		
		Vector2 distance = _tmpVec1.set(diff).scl(clampLength);
		
		result.set(distance);
		
		float normed = 1/circle.radius * clampLength;
		
		if(normed<0) {
			normed =0;
		}
		if(normed>1) {
			normed = 1;
		}
		return normed;
    }
	
	public static float clamp(float value,float min,float max){
		if(value<min){
			value=min;
		}else if(value>max){
			value=max;
		}
		return value;
	}

}
