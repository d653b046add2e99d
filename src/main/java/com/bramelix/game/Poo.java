/*
 * Game object drawn from the "poo1" atlas region, which is wrapped in a Group sized to the image;
 * it has no flow shape.
 */
package com.bramelix.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.assets.Assets;
import com.bramelix.render.ImageActor;
import com.bramelix.system.Level;

public class Poo extends GameObject
{
	public Poo(Level pWorld)
	{
		super(pWorld);
	
		Group group = new Group();		
		
		ImageActor imageActor = new ImageActor("poo1", Assets.GetInstance().GetImageTextureAtlas());
		
		group.setWidth(imageActor.getWidth());
		group.setHeight(imageActor.getHeight());
		group.addActor(imageActor);
		
		setActor(group);
	}
	 
	/**
	 * The local centre is the bottom middle of the image. For example, a 20-wide image gives a
	 * centre of (10, 0).
	 */
	@Override
	public float getLocalCenterX()
	{
		return getActor().getWidth() / 2;
	}
	
	@Override
	public float getLocalCenterY()
	{
		return 0;
	}
	
	@Override
	public GameObjectFactory.GameObjectType getGameObjectType()
	{
		return GameObjectFactory.GameObjectType.POO;
	}
}
