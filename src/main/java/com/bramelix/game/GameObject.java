/*
 * Base class for world objects that dogs can pick as targets. It tracks the dog currently focused
 * on it, a list of dogs marked as no longer attracted, an attraction value and an optional flow
 * shape. isFindable combines these checks: the object qualifies only when no dog is focused on it,
 * the asking dog is not marked as unattracted, and its actor is absent or visible. resetGameObject
 * restores this state so the object can be reused.
 */
package com.bramelix.game;

import com.bramelix.levels.BrameLixLevel;
import com.bramelix.system.Level;
import com.bramelix.vectorfield.shapes.FlowShape;

import java.util.ArrayList;
import java.util.List;

public abstract class GameObject extends ActorWorldObject
{
	public BrameLixLevel.ZoneStruct _parent = null;
	protected FlowShape _flowShape = null;
	public float _attractValue = 1f;
	
	public Dog _focusDog = null;
	public List<Dog> _unattractedList = null;
	
	/**
	 * Skips duplicates, so each dog appears in the list at most once; contains on an ArrayList is
	 * a linear scan.
	 */
	public void setDogAsUnattracted(Dog pDog)
	{
		if (!_unattractedList.contains(pDog))
		{
			_unattractedList.add(pDog);
		}
	}
	
	public boolean isDogAttracted(Dog pDog)
	{
		return !_unattractedList.contains(pDog);
	}
	
	public boolean isBusy()
	{
		return _focusDog != null;
	}
	
	public GameObject(Level pWorld)
	{
		super(pWorld);
		
		_unattractedList = new ArrayList<Dog>();
	}
	
	public FlowShape flowShape()
	{
		return _flowShape;
	}
	
	public void removeFlowShape()
	{
		_flowShape = null;
	}
	
	public float getLocalCenterX()
	{
		return 0;
	}
	
	public float getLocalCenterY()
	{
		return 0;
	}
	
	public abstract GameObjectFactory.GameObjectType getGameObjectType();
	
	public BrameLixLevel.ZoneStruct getZoneStruct()
	{
		return _parent;
	}
	
	/**
	 * Leaves _focusDog as it is and only tells the focused dog to drop its target.
	 */
	public void removeFocusGameObject()
	{
		if (_focusDog != null)
		{
			_focusDog.removeTarget();
		}
	}
	
	
	public void resetGameObject()
	{
		_parent = null;
		getActor().remove();
		
		
		_unattractedList.clear();
		_attractValue = 1f;
		
		getActor().setVisible(true);
		
		removeFocusGameObject();
	}
	
	/**
	 * When pExclude is null, the attraction check is skipped and only busy state and visibility
	 * decide the result.
	 */
	public boolean isFindable(Dog pExclude)
	{
		return !isBusy() && (pExclude == null || isDogAttracted(pExclude)) && (getActor() == null || getActor().isVisible());
	}
}
