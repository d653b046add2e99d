/*
 * Lets a loot entry supply a fresh instance each time it drops.
 */
package com.bramelix.lootsystem;

public interface ILootObjectCreator {
	public LootObject CreateInstance();
}
