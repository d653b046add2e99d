/*
 * Game object drawn from the "tree1xmas" atlas region. It also owns a circular flow shape created
 * with the value 40, placed at the image's horizontal middle and 4 units up. The flow shape is
 * registered as a child object, and its actor is put in the same Group so the two move together.
 * The local centre returned below matches that anchor point.
 */
package com.bramelix.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.bramelix.assets.Assets;
import com.bramelix.render.ImageActor;
import com.bramelix.system.Level;
import com.bramelix.vectorfield.shapes.CircleFlowShape;

public class Tree extends GameObject
{
	public Tree(Level pWorld)
	{
		super(pWorld);
		
		Group group = new Group();		
		
		ImageActor imageActor = new ImageActor("tree1xmas", Assets.GetInstance().GetImageTextureAtlas());
		
		group.setWidth(imageActor.getWidth());
		group.setHeight(imageActor.getHeight());
		
		// The flow shape's actor is positioned before it joins the group, using the group width
		// that was copied from the image.
		_flowShape = new CircleFlowShape(pWorld, 40);
		_flowShape.getActor().setX(group.getWidth() / 2);
		_flowShape.getActor().setY(4);
		addChild(_flowShape);
		
		// The image is added first, so the flow shape's actor is drawn above it.
		group.addActor(imageActor);
		group.addActor(_flowShape.getActor());
		
		setActor(group);
	} 
	
	@Override
	public float getLocalCenterX()
	{
		return getActor().getWidth() / 2f;
	}
	
	/**
	 * Returns 4 to match the flow shape's y offset within the group.
	 */
	@Override
	public float getLocalCenterY()
	{
		return 4f;
	}
	
	@Override
	public GameObjectFactory.GameObjectType getGameObjectType()
	{
		return GameObjectFactory.GameObjectType.TREE;
	}
}
