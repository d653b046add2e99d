/*
 * Bundles a texture animation with a joint animation built from the same list of image names and
 * the same frame duration. Frame indices therefore line up across the two. AnimatedActor can step
 * both with one state time. The joint play mode is chosen by the ordinal of the texture play mode.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.bramelix.jointanimation.JointAnimation;
import com.bramelix.jointanimation.JointAtlas;

public class AnimationPack
{
	public Animation<TextureRegion> _anim = null;
	public JointAnimation _janim = null;
	
	public AnimationPack()
	{}
	
	public AnimationPack(TextureAtlas textureAtlas, JointAtlas jointAtlas, String[] images, float speed, Animation.PlayMode playmode)
	{
		//eigenes texturen atlas
		Array<TextureAtlas.AtlasRegion> footage = new Array<TextureAtlas.AtlasRegion>(TextureAtlas.AtlasRegion.class);
		for(String image : images)
			footage.add(textureAtlas.findRegion(image));
		_anim = new Animation<TextureRegion>(speed, footage);
		_anim.setPlayMode(playmode);
		
		//eigenes joint atlas
		Array<JointAtlas.ImageData> jointfootage = new Array<JointAtlas.ImageData>();
		for(String image : images)
			jointfootage.add(jointAtlas.findRegion(image));
		_janim = new JointAnimation(speed, jointfootage);
		// Relies on JointAnimation.PlayMode declaring its constants in the same order as
		// Animation.PlayMode.
		_janim.setPlayMode(JointAnimation.PlayMode.values()[playmode.ordinal()]);
	}
}
