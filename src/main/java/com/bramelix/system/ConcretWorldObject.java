/*
 * Keeps the position, rotation and scale of a world object in its own fields, which the IMoveable
 * accessors read and write directly. position() hands out the internal vector, so changing that
 * vector moves the object.
 */
package com.bramelix.system;

import com.badlogic.gdx.math.Vector2;

/**
 * Dieses Welt Objekt unterstützt das Verschieben
 *
 */
public class ConcretWorldObject extends WorldObject{
	
	private Vector2 _position = new Vector2();
	private float _rotation = 0.0f;
	/**
	 * Starts at (0,0), so both scale factors read as zero until they are set.
	 */
	private Vector2 _scalation = new Vector2();
	
	public ConcretWorldObject(Level pWorld) {
		super(pWorld);
	}
	
	@Override
	public void setRotation(float angle){
		_rotation = angle; 
	}
	
	@Override
	public float getRotation(){
		return _rotation;
	}	
	
	@Override
	public void setPosition(float x, float y) {
		_position.set( x, y);
	}
	
	@Override
	public void setPosition(Vector2 pos) {
		_position.set(pos);
	}
	
	@Override
	public Vector2 position(){
		return _position;		
	}
	
	@Override
	public void setX(float x) { _position.x = x; }
	
	@Override
	public void setY(float y) { _position.y = y; }

	@Override
	public float getX() { return _position.x; }
	
	@Override
	public float getY() { return _position.y; }
	
	@Override
	public void setScaleX(float x){
		_scalation.x = x; 
	}
	
	@Override
	public void setScaleY(float y){
		_scalation.y = y;	
	}
	
	@Override
	public float getScaleX(){
		return _scalation.x;
	}
	
	@Override
	public float getScaleY(){
		return _scalation.y;
	}


	/**
	 * Destruction needs no cleanup here.
	 */
	@Override
	public void onDestroyed() {
		//NOTHING TO DO
	}
	
	
}
