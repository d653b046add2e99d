/*
 * A scene2d actor that draws a frame-based texture animation. It can also follow a parallel joint
 * animation that holds named points for each frame. act advances one shared state time that
 * selects frames from both animations. act can resize the actor to the current frame and move it
 * so the current "pivot" joint sits at the parent origin. draw renders the current frame. A
 * horizontal image scale below zero mirrors it in place. The GetValue family turns the state time
 * into frame and cycle counts for driving other effects.
 */
package com.bramelix.render;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.bramelix.jointanimation.JointAnimation;
import com.bramelix.jointanimation.JointAtlas;

public class AnimatedActor extends Actor
{
	private Animation<TextureRegion> _animation = null;
	private JointAnimation _jointAnimation = null;
	private float _stateTime = 0.0f;
	
	/**
	 * Layout flags read by SetAnimation and act. Size adjustment on setting reads only the first
	 * frame. Per-frame resizing runs on every act.
	 */
	public boolean _flipX = false;
	public boolean _flipY = false;
	public boolean _autoSizeAdjust = true;
	public boolean _autoSizeAdjustFrame = false;
	public boolean _autoUpdatePivot = false; 	//any data must have the key "pivot" for making this work
	
	public AnimatedActor()
	{}
	
	public AnimatedActor(TextureAtlas textureAtlas, String[] images, float speed, Animation.PlayMode playMode)
	{
		SetAnimation(textureAtlas, images, speed, playMode);
	}
		
	/**
	 * With auto size on, the actor takes the width and height of the first key frame.
	 */
	public void SetAnimation(Animation<TextureRegion> animation)
	{
	    _animation = animation;
	    if(_autoSizeAdjust && _animation != null)
	    {
	    	setWidth(animation.getKeyFrame(0).getRegionWidth());
			setHeight(animation.getKeyFrame(0).getRegionHeight());
	    }
	}
	
	public void SetAnimation(TextureAtlas textureAtlas, String[] images, float speed, Animation.PlayMode playMode)
	{
		// Each name is looked up in the atlas in order, so array order is frame order.
		Array<TextureAtlas.AtlasRegion> footage = new Array<TextureAtlas.AtlasRegion>(TextureAtlas.AtlasRegion.class);
		for(String image : images)
			footage.add(textureAtlas.findRegion(image));
		
		Animation<TextureRegion> animation = new Animation<TextureRegion>(speed, footage);
		animation.setPlayMode(playMode);
		SetAnimation(animation);
	}
	
	/**
	 * Only the parts the pack actually holds are replaced; a null part leaves the current
	 * animation in place.
	 */
	public void setAnimationPack(AnimationPack pack)
	{
		if(pack._anim != null)
			SetAnimation(pack._anim);
		if(pack._janim != null)
			SetJointAnimation(pack._janim);
	}
	
	public void SetJointAnimation(JointAnimation jointAnimation)
	{
		_jointAnimation = jointAnimation;
	}
	
	public void act(float delta)
	{
		_stateTime += delta;
		
		// Needs a texture animation to be set whenever this flag is on.
		if(_autoSizeAdjustFrame)
		{
			TextureRegion textureRegion = _animation.getKeyFrame(_stateTime);
	
			setWidth(textureRegion.getRegionWidth());
			setHeight(textureRegion.getRegionHeight());
		}
		
		// Needs a joint animation whose current frame has a "pivot" joint. The actor is then
		// offset by the scaled negative pivot, so the pivot lands on the parent's origin.
		if(_autoUpdatePivot)
		{
			//any data must have the key "pivot" for this work
			Vector2 pos = GetCurrentImageData("pivot");
			setX(-pos.x * getScaleX());
			setY(-pos.y * getScaleY());
		}
		
		// Attached actions run after the size and position updates above.
		super.act(delta);
	}
	
	/**
	 * Extra horizontal scale for the image only. A negative value mirrors the frame, and draw then
	 * shifts x by the width so the image stays in place.
	 */
	private float _imageScaleX = 1.0f;
	
	public void setImageScaleX(float x)
	{
		_imageScaleX = x;
	}
	
	public void setFrameDuration(float frameDuration)
	{
		if(_animation != null)
			_animation.setFrameDuration(frameDuration);
	}
	
	public void draw(Batch batch, float parentAlpha)
	{
		if(_animation != null)
		{
			float x = getX();
			if(_imageScaleX < 0)
				x += getWidth();
			batch.draw(
					_animation.getKeyFrame(_stateTime),
					x, 
					getY(), 
					getOriginX(), 
					getOriginY(), 
					getWidth(), 
					getHeight(),
					getScaleX() * _imageScaleX, 
					getScaleY(),
					getRotation());
		}
	}
	
	public void ResetStateTime()
	{
		_stateTime = 0.0f;
	}
	
	public void SetStateTime(float time)
	{
		_stateTime = time;
	}
	
	public float GetStateTime()
	{
		return _stateTime;
	}
	
	public boolean IsAnimationFinished()
	{
		return _animation.isAnimationFinished(_stateTime);
	}
	
	public int GetKeyFrameIndex()
	{
		return _animation.getKeyFrameIndex(_stateTime);
	}
	
	public TextureRegion GetKeyFrame()
	{
		return _animation.getKeyFrame(_stateTime);
	}
	
	public int getImageDataKeyFrameIndex()
	{
		return _jointAnimation.getKeyFrameIndex(_stateTime);
	}
	
	public JointAtlas.ImageData getImageDataKeyFrame()
	{
		if(_jointAnimation != null)
			return _jointAnimation.getKeyFrame(_stateTime);
		else
			return null;
	}
	
	/**
	 * Returns the shared _tmpVec0, which the next call overwrites. Returns null when no joint
	 * animation is set or the frame has no joint with that key.
	 */
	public Vector2 GetCurrentImageData(final String value)
	{
		JointAtlas.ImageData data = getImageDataKeyFrame();
		if(data != null)
		for(JointAtlas.JointData joint : data.joints)
		{
			if(joint.key.equals(value))
			{
				_tmpVec0.x = joint.x;
				_tmpVec0.y = joint.y;
				return _tmpVec0;
			}
		}
		return null;
	}
	
	public float GetFrameDuration()
	{
		return (_animation != null) ? _animation.getFrameDuration() : 0f;
	}
	
	public int GetFrameLength()
	{
		return (_animation != null) ? _animation.getKeyFrames().length : 0;
	}
	
	public Animation<TextureRegion> GetAnimation()
	{
		return _animation;
	}
	
	public boolean HasAnimation()
	{
		return _animation != null;
	}
	
	private Vector2 _tmpVec0 = new Vector2();
	
	/**
	 * Counts full animation cycles as a float: state time / (frame duration * frame count). For
	 * example, 4 frames of 0.1 at state time 0.6 gives 6 frames, so the result is 1.5.
	 */
	public float GetValue()
	{
		int length = GetFrameLength();
		float frameNumber = GetFrameNumber();
		return (1 / (float)length * frameNumber);
	}
	
	public int GetValue_int()
	{
		// Whole cycles completed; 1.5 gives 1.
		return (int)GetValue();
	}
	
	public float GetNormedValueFrame()
	{
		// Progress through the current frame; 6.25 frames elapsed gives 0.25.
		float frameNumber = GetFrameNumber();
		int frameNumber_int = (int)frameNumber;
		return (frameNumber - frameNumber_int);
	}
	
	public float GetNormedValue() 
	{
		// Progress through the current cycle; 1.5 cycles gives 0.5.
		float value = GetValue();
		int value_int = (int)value;
		return (value - value_int);
	}
	
	public float GetNormedValueHalf()
	{
		// Turns cycle progress into a rise and fall, so 0.25 gives 0.5, 0.5 gives 1 and 0.75 gives
		// 0.5.
		float value = GetNormedValue();
		if (value < 0.5f){
			value = value * 2f;
		}else {
			value = 2f - value * 2f;
		}
		return value;
	}
	
	public float GetFrameNumber()
	{
		float stateTime = GetStateTime();
		float frameDuration = GetFrameDuration();
		// Frames elapsed as a float; without an animation the frame duration used here is 0.
		float frameNumber = stateTime / frameDuration;
		return frameNumber;
	}
}
