/*
 * Single hook for objects that must react to being destroyed.
 */
package com.bramelix.system;

public interface IDestroyable {

	void onDestroyed();
}
