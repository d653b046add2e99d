/*
 * A scene2d Action that drives a JointAnimationDrawable and fans out its group events to listeners
 * registered under a group name. Each constructor installs one forwarding listener on the
 * drawable. That listener looks up the list stored under the event group's name and calls its
 * entries in the order they were added. act advances the drawable and returns false, so the action
 * never reports itself complete.
 */
package com.bramelix.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimatedJoint extends Action
{
	public boolean _autoSizeAdjust = true;
	protected final JointAnimationDrawable _drawable;
	private HashMap<String,List<JointAnimationDrawable.IGroupListener>> _groupListeners = null;
	
	public AnimatedJoint()
	{
		_drawable = new JointAnimationDrawable();
		_groupListeners = new HashMap<>();
		// The drawable holds a single listener, so a drawable passed in loses any listener it had
		// before.
		RegisterGroupListener();
	}
	
	public AnimatedJoint(JointAnimationDrawable drawable)
	{
		_drawable = drawable;
		_groupListeners = new HashMap<>();
		RegisterGroupListener();
	}
	
	private void RegisterGroupListener()
	{
		_drawable.SetGroupListener(new JointAnimationDrawable.IGroupListener()
		{		
			@Override
			public void OnGroupUpdated(Group group)
			{
				// Group names are the joint keys the drawable gives them, so listeners must be
				// registered under a joint key; a name with no list is ignored.
				List<JointAnimationDrawable.IGroupListener> listeners = _groupListeners.get(group.getName());
				if(listeners != null)
				{
					for(JointAnimationDrawable.IGroupListener listener : listeners)
					{
						listener.OnGroupUpdated(group);
					}
				}				
			}
			
			@Override
			public void OnGroupRemoved(Group group)
			{
				List<JointAnimationDrawable.IGroupListener> listeners = _groupListeners.get(group.getName());
				if(listeners != null)
				{
					for(JointAnimationDrawable.IGroupListener listener : listeners)
					{
						listener.OnGroupRemoved(group);
					}
				}				
			}
			
			@Override
			public void OnGroupAdded(Group group)
			{
				List<JointAnimationDrawable.IGroupListener> listeners = _groupListeners.get(group.getName());
				if(listeners != null)
				{
					for(JointAnimationDrawable.IGroupListener listener : listeners)
					{
						listener.OnGroupAdded(group);
					}
				}
			}
		});
	}
	
	/**
	 * The first listener for a key creates its list; adding the same listener twice stores it
	 * twice and it is called twice per event.
	 */
	public void AddGroupListener(String key,JointAnimationDrawable.IGroupListener listener)
	{
		List<JointAnimationDrawable.IGroupListener> listeners = _groupListeners.get(key);
		if(!_groupListeners.containsKey(key))
		{
			listeners = new ArrayList<>();
			_groupListeners.put(key, listeners);
		}
		
		listeners.add(listener);
	}
	
	public JointAnimationDrawable GetAnimationDrawable()
	{
		return _drawable;
	}
	
	public void SetAnimation(JointAnimation animation)
	{
		_drawable.SetJointAnimation(animation);
	}
	
	public void FlipX(boolean value)
	{
		_drawable._flipX = value;
	}
	
	public void FlipY(boolean value)
	{
		_drawable._flipY = value;
	}
	
	@Override
	public boolean act(float delta)
	{
		_drawable.act(delta);
		
		// Returning false keeps the action running on its actor indefinitely.
		return false;
	}
}
