/*
 * Position, rotation and per-axis scale accessors for movable objects; WorldObject declares them
 * and ConcretWorldObject stores the values.
 */
package com.bramelix.system;

import com.badlogic.gdx.math.Vector2;

public interface IMoveable {
	void setPosition(Vector2 pos);
	void setPosition(float x, float y);
	Vector2 position();
	
	void setRotation(float angle);
	float getRotation();
	
	void setX(float x);
	void setY(float y);
	
	float getX();
	float getY();
	
	void setScaleX(float x);
	void setScaleY(float y);
	
	float getScaleX();
	float getScaleY();
}
