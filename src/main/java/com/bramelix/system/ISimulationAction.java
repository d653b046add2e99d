package com.bramelix.system;

/**
 * A piece of behaviour attached to a WorldObject and run on each of its simulate calls.
 */
public interface ISimulationAction {
	
	/**
	 * Führt einen Simulationsschritt aus.
	 * @param dt vergangene Zeit
	 */
	void simulate(float dt);
}
