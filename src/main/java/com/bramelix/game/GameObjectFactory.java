/*
 * Singleton factory that turns a GameObjectType into a new world object. For both dog types it
 * fetches the level's flow field processor, hands it to the new dog, and wires in a fresh
 * DogMovement with weight 0.4 before returning the dog. TREE builds a plain Tree. The remaining
 * cases leave the result null.
 */
package com.bramelix.game;

import com.bramelix.levels.BrameLixLevel;
import com.bramelix.system.Level;
import com.bramelix.system.WorldObject;
import com.bramelix.vectorfield.FlowFieldProcessor;

public class GameObjectFactory 
{
	private static GameObjectFactory INSTANCE = null;
	
	/**
	 * Only FELTON, DUNA and TREE build an object; every other type returns null. Dog types cast
	 * pWorld to BrameLixLevel, so any other Level throws ClassCastException.
	 */
	public WorldObject GetGameObject(GameObjectType pGameObjectType, Level pWorld)
	{
		ActorWorldObject gameObject = null;
		
		switch(pGameObjectType)
		{
			case FELTON:
			{
				FlowFieldProcessor flowFieldProcessor = ((BrameLixLevel)pWorld).flowFieldProcessor();
				
				Felton dog = new Felton(pWorld);
				// Each dog gets its own DogMovement that wraps it, and both dog types use the same
				// weight.
				dog.setFlowFieldProcessor(flowFieldProcessor);
				DogMovement dogMovement = new DogMovement(dog);
				dogMovement.setWeight(0.4f);
				dog.setDogMovement(dogMovement);
				
				gameObject = dog;
				break;
			}
			case DUNA:
			{
				FlowFieldProcessor flowFieldProcessor = ((BrameLixLevel)pWorld).flowFieldProcessor();
				
				Duna dog = new Duna(pWorld);
				dog.setFlowFieldProcessor(flowFieldProcessor);
				DogMovement dogMovement = new DogMovement(dog);
				dogMovement.setWeight(0.4f);
				dog.setDogMovement(dogMovement);
				
				gameObject = dog;
				break;
			}
			case TREE:
			{
				gameObject = new Tree(pWorld);
				break;
			}
			case STONE:
			{
				break;
			}
			case TREE_XMAS:
			{
				break;
			}
			case STONE_XMAS:
			{
				break;
			}
			case POO:
			{
				break;
			}
			case STICK:
			{
				break;
			}
			case BUSH:
			{
				break;
			}
		}
		
		return gameObject;
	}
	
	public static GameObjectFactory GetInstance()
	{
		// Created on the first call and returned unchanged on every later call.
		if (INSTANCE == null)
		{
			INSTANCE = new GameObjectFactory();
		}
		
		return INSTANCE;
	}
	
	public enum GameObjectType
	{
		FELTON,
		DUNA,
		TREE,
		STONE,
		TREE_XMAS,
		STONE_XMAS,
		POO,
		STICK,
		BUSH
	}
}
