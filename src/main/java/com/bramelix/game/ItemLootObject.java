/*
 * Loot entry whose created object is just the stored GameObjectType enum value, which leaves
 * building any object to whoever receives it.
 */
package com.bramelix.game;

import com.bramelix.lootsystem.LootObject;

public class ItemLootObject extends LootObject
{
	private GameObjectFactory.GameObjectType _type = null;
	
	public ItemLootObject(GameObjectFactory.GameObjectType pType)
	{
		_type = pType;
	}
	
	@Override
	public Object CreateObject()
	{
		return _type;
	}
}
