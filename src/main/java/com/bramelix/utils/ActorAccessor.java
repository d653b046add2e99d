/*
 * Lets the Universal Tween Engine read and write properties of a scene2d Actor. getValues copies
 * the property chosen by tweenType into returnValues and returns how many slots it filled.
 * setValues writes those same slots back, so the two switches must stay paired case for case.
 * POSITION_XY and SCALE use two slots; every other type uses one.
 */
package com.bramelix.utils;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
	
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ROTATE = 4;
	public static final int ALPHA = 5;
	public static final int SCALE = 6;
	public static final int SCALE_X = 7;
	public static final int SCALE_Y = 8;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
    		case ROTATE:
    			returnValues[0] = target.getRotation();
    			return 1;
		// Alpha lives in the actor's Color object, so it is read here and written in setValues
		// directly on that object rather than through a setter.
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case SCALE_X:
			returnValues[0] = target.getScaleX();
			return 1;
		case SCALE_Y:
			returnValues[0] = target.getScaleY();
			return 1;
		// An unknown type trips the assertion only when the JVM runs with assertions enabled;
		// otherwise -1 is returned.
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
    		switch (tweenType) {
    		case POSITION_X:
    			target.setX(newValues[0]);
    			break;
    		case POSITION_Y:
    			target.setY(newValues[0]);
    			break;
    		case POSITION_XY:
    			target.setX(newValues[0]);
    			target.setY(newValues[1]);
    			break;
    		case ROTATE:
    			target.setRotation(newValues[0]);
    			break;
    		case ALPHA:
    			target.getColor().a = newValues[0];
    			break;
    		case SCALE:
   			target.setScaleX(newValues[0]);
   			target.setScaleY(newValues[1]);
    			break;
    		case SCALE_X:
    			target.setScaleX(newValues[0]);
    			break;
    		case SCALE_Y:
    			target.setScaleY(newValues[0]);
    			break;
    		// With assertions disabled, an unknown type changes nothing on the actor.
    		default:
			assert false;
    		}
	}
}
