/*
 * An Action that advances a state time, reads the current key frame from its JointAnimation and
 * keeps one scene2d Group per joint key. A group is created the first time its key appears and
 * then gets the frame's position and rotation on each act. Group creation, updates and removal are
 * reported to a single listener. Setting a new animation removes and reports every group, clears
 * the map and swaps the animation in.
 */
package com.bramelix.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

public class JointAnimationDrawable extends Action
{
	private JointAnimation _jointAnimation = null;
	
	/**
	 * Only ever increases in this class, so a newly set animation continues from the time already
	 * reached.
	 */
	protected float _stateTime = 0f;	
	protected boolean _flipX = false;
	protected boolean _flipY = false;
	
	/**
	 * One listener at a time; a later SetGroupListener replaces the earlier one.
	 */
	IGroupListener _groupListener = null;
	HashMap<String,Group> _activeJoints = null;
	
	public JointAnimationDrawable()
	{
		super();
		_activeJoints = new HashMap<String, Group>();
	}
	
	public JointAnimationDrawable(JointAnimation jointAnim)
	{
		super();
		_activeJoints = new HashMap<String, Group>();
		SetJointAnimation(jointAnim);
	}
	
	public void SetJointAnimation(JointAnimation jointAnimation)
	{
		//clear current
		for(Group group : _activeJoints.values())
		{
			// Each group is detached from its parent before removal is reported, and the map is
			// cleared only after the loop because removing entries while iterating its values
			// would throw.
			group.remove();
			_onGroupRemoved(group);
		}
		
		_activeJoints.clear();
			
		_jointAnimation = jointAnimation;
	}	
	
	@Override
	public boolean act(float delta)
	{
		if(_jointAnimation != null)
		{	
			// The state time advances by delta and picks the frame. Groups for keys absent from
			// this frame stay active until SetJointAnimation.
			_stateTime += delta;
			// In NORMAL mode the last frame keeps coming back after the end, so its joints go on
			// being updated on every act.
			JointAtlas.ImageData imageData = _jointAnimation.getKeyFrame(_stateTime);
			if(imageData != null)
			{		
				//update current
				for(JointAtlas.JointData jointData : imageData.joints)
				{
					_onJointActivated(jointData);			
				}
			}
		}
		
		return false;
	}

	private void _onJointActivated(JointAtlas.JointData jointData)
	{
		// A new group gets its values before OnGroupAdded so listeners see the frame's pose, and
		// then _onGroupUpdate fires OnGroupUpdated in the same act.
		Group group = _activeJoints.get(jointData.key);
		if(!_activeJoints.containsKey(jointData.key))
		{
			group = new Group();
			group.setName(jointData.key);
			group.setX(jointData.x);
			group.setY(jointData.y);
			group.setRotation(jointData.rot);
			
			_activeJoints.put(jointData.key, group);
			_onGroupAdded(group);
		}

		_onGroupUpdate(group,jointData);
	}
	
	private void _onGroupUpdate(Group group,JointAtlas.JointData jointData)
	{
		group.setName(jointData.key);
		group.setX(jointData.x);
		group.setY(jointData.y);
		group.setRotation(jointData.rot);
		
		if(_groupListener != null)
		{
			_groupListener.OnGroupUpdated(group);
		}
	}
	
	private void _onGroupAdded(Group group)
	{
		if(_groupListener != null)
		{
			_groupListener.OnGroupAdded(group);
		}
	}
	
	private void _onGroupRemoved(Group group)
	{
		if(_groupListener != null)
		{
			_groupListener.OnGroupRemoved(group);
		}
	}
	
	public int getImageDataKeyFrameIndex()
	{
		// Needs an animation to be set, since the field is used without a null check here.
		return _jointAnimation.getKeyFrameIndex(_stateTime);
	}
	
	public JointAtlas.ImageData getImageDataKeyFrame()
	{
		return _jointAnimation != null ?  _jointAnimation.getKeyFrame(_stateTime) : null;
	}
	
	public JointAtlas.JointData getJointDataKeyFrame(String key)
	{
		// Scans the current frame's joints and returns the first matching key; null when there is
		// no animation, no frame or no match.
		JointAtlas.ImageData imageData = getImageDataKeyFrame();
		if(imageData != null)
		{
			for(JointAtlas.JointData jointData : imageData.joints)
			{
				if(jointData.key.equals(key))
				{
					return jointData;
				}
			}
		}
		
		return null;
	}
	
	public void SetGroupListener(IGroupListener groupListener)
	{
		_groupListener = groupListener;
	}
	
	public static interface IGroupListener
	{
		public void OnGroupUpdated(Group group);
		public void OnGroupRemoved(Group group);
		public void OnGroupAdded(Group group);
	}
}
