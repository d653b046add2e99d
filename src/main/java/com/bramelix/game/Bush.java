/*
 * A game object whose visual is a Group holding one atlas image, with its local center at the
 * middle of the bottom edge, reported as type BUSH.
 */
package com.bramelix.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.assets.Assets;
import com.bramelix.render.ImageActor;
import com.bramelix.system.Level;

public class Bush extends GameObject
{
    public Bush( Level pWorld )
    {
        super(pWorld);
        
        // The group takes the image's size so that getLocalCenterX, which halves the group width,
        // matches the image; a 64-wide image gives 32.
        Group actor = new Group();
        ImageActor image = new ImageActor( "stone1xmas",Assets.GetInstance().GetImageTextureAtlas() );
        actor.setWidth( image.getWidth() );
        actor.setHeight(image.getHeight());
        actor.addActor(image);
        setActor(actor);
    }

    @Override
    public float getLocalCenterX(){
        return getActor().getWidth() / 2;
    }
    
    @Override
    public float getLocalCenterY(){
        return 0;
    }
    
    @Override
    public GameObjectFactory.GameObjectType getGameObjectType()
    {
        return GameObjectFactory.GameObjectType.BUSH;
    }
}
