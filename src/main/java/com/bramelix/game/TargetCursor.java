/*
 * Animated cursor that travels from a dog to its target. Each frame, while a dog and a target are
 * both set and startCursor has been called, the progress value advances by speed times delta up to
 * 1. That progress is eased with a bounce curve and used to place the cursor's centre between the
 * two actors' centres. stopCursor freezes the cursor in place, resetCursor also rewinds the
 * progress, and clearCursor also unlinks the dog and target, rewinds the animation and makes the
 * cursor visible.
 */
package com.bramelix.game;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.assets.Assets;
import com.bramelix.render.AnimatedActor;

public class TargetCursor extends AnimatedActor
{
	private Dog _dog = null;
	private GameObject _target = null;
	
	private float _value = 0;
	/**
	 * Progress units per second. At 2.8 the trip from 0 to 1 takes about 0.36 s.
	 */
	private float _speed = 2.8f;
	private boolean _start = false;
	
	private TweenEquation _equation = Bounce.INOUT;
	
	/**
	 * Scratch vectors reused every frame so that positioning allocates nothing.
	 */
	private Vector2 _tmpVec01 = new Vector2();
	private Vector2 _tmpVec02 = new Vector2();
	private Vector2 _tmpVec03 = new Vector2();
	
	public TargetCursor()
	{
		super();
		
		SetAnimation(
				Assets.GetInstance().GetImageTextureAtlas(), 
				new String[]{"targetcursor1", "targetcursor2", "targetcursor3"}, 
				0.1f, 
				Animation.PlayMode.NORMAL);
		
		this.addAction(new Action() 
		{
			@Override
			public boolean act(float delta) 
			{
				if (_dog != null && _target != null)
				{
					Actor dogActor = _dog.getActor();
					Actor targetActor = _target.getActor();
						
					Vector2 dogPos = _tmpVec01.set(dogActor.getX() + (dogActor.getWidth() / 2), dogActor.getY() + (dogActor.getHeight() / 2));
					// The start point is shifted 5 units right and 2 units up from the dog's
					// centre.
					dogPos.x += 5;
					dogPos.y += 2;
					Vector2 targetPos = _tmpVec02.set(targetActor.getX() + (targetActor.getWidth() / 2), targetActor.getY() + (targetActor.getHeight() / 2));
					
					if (_start)
					{
						// Example: a 0.016 s frame adds 0.0448 to the progress.
						_value += _speed * delta;
						if (_value > 1)
						{
							_value = 1;
						}
						
						// Both endpoints are recomputed from the live actor positions each frame,
						// so the path follows the dog and the target as they move.
						Vector2 pos = _tmpVec03.set(dogPos).lerp(targetPos, _equation.compute(_value));						
						// Subtracting half the cursor's size centres it on the interpolated point.
						TargetCursor.this.setX(pos.x - (TargetCursor.this.getWidth() / 2));
						TargetCursor.this.setY(pos.y - (TargetCursor.this.getHeight() / 2));
						
						// keep the animation on its first frame until the cursor has reached the target
						if (_value < 1)
						{
							ResetStateTime();
						}
					}
				}
				
				// Returning false keeps this action running for the cursor's whole lifetime.
				return false;
			}
		});
	}
	
	public void startCursor()
	{
		_start = true;
	}
	
	public void stopCursor()
	{
		_start = false;
	}
	
	public void resetCursor()
	{
		_start = false;
		_value = 0;
	}
	
	public void clearCursor()
	{
		resetCursor();
		_dog = null;
		_target = null;
		
		ResetStateTime();
		
		setVisible(true);
	}
	
	public void setDog(Dog pDog)
	{
		_dog = pDog;
	}
	
	public void setTarget(GameObject pTarget)
	{
		_target = pTarget;
	}

	public GameObject target() 
	{
		return _target;
	}
}
