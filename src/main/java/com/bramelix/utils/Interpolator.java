/*
 * Scalar remapping and clamping helpers, plus a steering step that bends a unit direction vector
 * toward a target point.
 */
package com.bramelix.utils;

import com.badlogic.gdx.math.Vector2;

public class Interpolator {
	
	/**
	 * Maps value linearly from the reference range to minValue..maxValue, then clamps the result
	 * to 0..1 whatever the target range is. For example, reference 0..10 with target 0..1 and
	 * value 5 gives 0.5.
	 */
	public static float Interpolate(float minValueRef, float maxValueRef, float minValue, float maxValue, float value){
		float normed_value = (1/(maxValueRef-minValueRef)) * (value - minValueRef);
		float result = minValue + (maxValue-minValue) * normed_value;
		
		if(result<0){
			result = 0;
		}
		if(result>1){
			result = 1;
		}
		return result;
	}
	
	public static float clamp(float value,float min,float max){
		if(value<min){
			value=min;
		}else if(value>max){
			value=max;
		}
		return value;
	}
	
	/**
	 * 
	 * @param out output vector (inplace)
	 * @param targetPos to move trail/delayed object
	 * @param thisPos current position of the delayed object
	 * @param turnRate delayed speed normaly 0.0f to 1.0f and more
	 */
	public static void DelayedFollow(Vector2 out, Vector2 targetPos, Vector2 thisPos, float turnRate){
		// Adds turnRate times the unit vector toward targetPos to out, then renormalises, so out
		// stays a unit direction; thisPos is only read. A zero distance or zero sum leaves the
		// divisor at 1. For example, out (1,0), target straight up and turnRate 1 give a sum of
		// (1,1), which becomes about (0.707,0.707).
		float distanzX = targetPos.x - thisPos.x;
		float distanzY = targetPos.y - thisPos.y;
		float distanz = (float) Math.sqrt(distanzX*distanzX + distanzY*distanzY);
		if(distanz == 0){
			distanz = 1;
		}
		float moveDistanzX = turnRate * distanzX / distanz;
		float moveDistanzY = turnRate * distanzY / distanz;
		
		float direction_x = (out.x + moveDistanzX);
		float direction_y = (out.y + moveDistanzY);
		
		float totalmove = (float) Math.sqrt(direction_x*direction_x + direction_y*direction_y);
		if(totalmove == 0){
			totalmove = 1;
		}
		direction_x /= totalmove;
		direction_y /= totalmove;
		
		Vector2 direction = out.set(direction_x, direction_y);
		direction.nor();
	}
}
