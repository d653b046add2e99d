/*
 * Callback that receives a world object after removeSelf has taken it out of its world.
 */
package com.bramelix.system;

public interface IDestroyListener {
	void onRemoved(WorldObject object);
}
