/*
 * Binds a world object to a scene2d Actor and routes its rotation, position and scale reads and
 * writes straight to that actor, so the actor holds all transform state. The actor is supplied at
 * construction or later through setActor. Until one is set, every transform call and onDestroyed
 * dereference null.
 */
package com.bramelix.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.system.Level;
import com.bramelix.system.WorldObject;

public class ActorWorldObject extends WorldObject
{
    private Actor   _actor  = null;
    
    /**
     * Reused by position(), so each call overwrites the vector returned by the previous one; copy
     * it if it must be kept.
     */
    private Vector2 _tmpVec = new Vector2();
    
    public ActorWorldObject( Level pWorld )
    {
        super( pWorld );
    }

    public ActorWorldObject( Level pWorld, Actor actor )
    {
        super(pWorld);
        
        setActor( actor );
    }

    public void setActor( Actor actor )
    {
        _actor = actor;        
        // Also hands the actor to the base class as its user object, keeping the two references in
        // step.
        setUserObject( _actor );
    }
    
    public Actor getActor()
    {
        return _actor;
    }
    
    public void setRotation( float angle ){
        _actor.setRotation( angle );
    }
    
    public float getRotation(){
        return _actor.getRotation();
    }
    
    public void setPosition(float x, float y) {
        _actor.setPosition( x, y );
    }

    public void setPosition( Vector2 pos ){
        _actor.setPosition( pos.x, pos.y );
    }
    
    /**
     * Allocates nothing: returns the shared _tmpVec filled with the actor's current x and y.
     */
    public Vector2 position(){
        return _tmpVec.set( _actor.getX(), _actor.getY() );
    }
    
    public void setX( float x ){
        _actor.setX( x );
    }
    
    public void setY( float y ){
        _actor.setY( y );
    }
    
    public float getX(){
        return _actor.getX();
    }
    
    public float getY(){
        return _actor.getY();
    }
    
    public void setScaleX( float x ){
        _actor.setScaleX( x );
    }
    
    public void setScaleY( float y ){
        _actor.setScaleY( y );
    }
    
    public float getScaleX(){
        return _actor.getScaleX(  );
    }
    
    public float getScaleY(){
        return _actor.getScaleY(  );
    }
    
    @Override
    public void onDestroyed()
    {
        // Detaches the actor from its parent, so it is no longer drawn or updated with that group.
        _actor.remove();
    }
}
