/*
 * A task in the Level task system that, on entering, resets an actor's state time and puts a frame
 * animation and a joint animation on it. The second constructor builds both animations from one
 * list of frame names, looked up in a texture atlas and a joint atlas, so they share frame count,
 * speed and play mode. Finished reports done at once, or only when the actor says its animation
 * has ended, depending on the wait flag. The per-frame, exit and debug hooks do nothing.
 */
package com.bramelix.game.tasks;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.bramelix.jointanimation.JointAnimation;
import com.bramelix.jointanimation.JointAtlas;
import com.bramelix.render.AnimatedActor;
import com.bramelix.system.Level;
import com.bramelix.tasksystem.Task;

public class AnimationTask extends Task<Level>
{
    private AnimatedActor _animatedActor = null;
    private Animation<TextureRegion> _animation = null;//full animation
    private JointAnimation _jointAnimation = null;//full animation
    /**
     * When false, Finished returns true on its first check, so the task only installs the
     * animations.
     */
    private boolean _waitFinished = false;

	public AnimationTask(AnimatedActor anim, Animation<TextureRegion> animation, JointAnimation jointAnim, boolean waitFinished)
    {
		_animatedActor = anim;
        _waitFinished = waitFinished;
        _animation = animation;
        _jointAnimation = jointAnim;
    }

    public AnimationTask(AnimatedActor anim, String[] animfootage,TextureAtlas textureAtlas,JointAtlas jointAtlas,float speed,boolean waitFinished,Animation.PlayMode playmode)
    {
        _animatedActor = anim;
        _waitFinished = waitFinished;
        // Either atlas may be null, and then the matching field stays null and that null is what
        // OnEnter passes to the actor.
        if(textureAtlas!=null)
        {
            Array<TextureAtlas.AtlasRegion> footage = new Array<TextureAtlas.AtlasRegion>(TextureAtlas.AtlasRegion.class);
            for (String framename : animfootage) {
                footage.add(textureAtlas.findRegion(framename));
            }
            Animation<TextureRegion> animation = new Animation<TextureRegion>(speed,footage);
            animation.setPlayMode(playmode);
            _animation = animation;
        }
        if(jointAtlas!=null)
        {
            Array<JointAtlas.ImageData> jointfootage = new Array<JointAtlas.ImageData>();
            for (String framename : animfootage) {
                jointfootage.add(jointAtlas.findRegion(framename));
            }
            JointAnimation jointAnimation = new JointAnimation(speed,jointfootage);
            // Maps the libGDX play mode by ordinal, which works only while both enums list their
            // modes in the same order; for example LOOP is ordinal 2 in each.
            jointAnimation.setPlayMode(JointAnimation.PlayMode.values()[playmode.ordinal()]);
            _jointAnimation = jointAnimation;
        }
    }

    @Override
    public void OnEnter(Level scene)
    {
        // The state time is reset before the new animations are set, so both begin from time zero.
        _animatedActor.ResetStateTime();
        _animatedActor.SetAnimation(_animation);
        _animatedActor.SetJointAnimation(_jointAnimation);
    }

    @Override
    public void OnExit(Level scene)
    {
    }

    @Override
    public void OnFrame(Level scene, float delta)
    {

    }

    @Override
    public boolean Finished(Level scene)
    {
    	if(_waitFinished == false)
    	{
    		return true;
    	}
    	// With waiting on, the task stays active and this is polled until the actor reports its
    	// animation finished.
    	return _animatedActor.IsAnimationFinished();
    }
    
    @Override
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont bitmapFont,SpriteBatch spritebatch)
    {

    }

    @Override
    public String toString()
    {
    	return "<animation_task> ";
    }
}
