/*
 * Configures the Duna dog: after the Dog constructor runs, it names the dog and lists atlas frame
 * names for the enter, loop and exit phases of six behaviours. These lists go to applyFootage,
 * after which the walk height and swing are zeroed. getGuiImages supplies the two GUI image names.
 */
package com.bramelix.game;

import com.bramelix.system.Level;

public class Duna extends Dog {

	
	public Duna(Level level) {
		super(level);
		
		this.setName("Duna");
		
		final String idle_enter[] = new String [] {
		        "duna_idle1"
		};
		
		final String idle_frame[] = new String [] {
				"duna_idle1", "duna_idle2"
		};
		
		final String idle_exit[] = new String [] {
		        "duna_idle1"
		};

		final String[] eat_enter = new String [] {
		        "duna_eat6", "duna_eat1", "duna_eat2", "duna_eat3", "duna_eat4", "duna_eat5", "duna_eat6",
		        "duna_idle1", "duna_poo1"
		};
		
		final String[] eat_frame = new String [] {
				"duna_eat7", "duna_eat8", "duna_eat9"
		};

		final String eat_exit[] = new String [] {
		        "duna_idle1"
		};
		
		final String pee_enter[] = new String [] {
				"duna_pee2"
		};
		
		final String pee_frame[] = new String [] {
				"duna_pee2", "duna_pee3", "duna_pee4", "duna_pee3"
		};
		
		final String pee_exit[] = new String [] {
				"duna_pee2"
		};

		final String poo_enter[] = new String[] {
				"duna_poo1"
		};
		
		final String poo_frame[] = new String[] {
				"duna_poo2", "duna_poo3", "duna_poo4", "duna_poo3"
		};
		
		final String poo_exit[] = new String[] {
				"duna_poo1"
		};
		
		final String search_enter[] = new String[] {
			"duna_search1"
		};
		
		final String search_frame[] = new String[] {
			"duna_search2", "duna_search3"
		};
		final String search_exit[] = new String[] {
			"duna_search1"
		};
		
		final String walk_enter[] = new String [] {
				"duna_idle1"
		};
		
		final String walk_frame[] = new String [] {
		       "duna_walk1", "duna_walk2", "duna_walk3"
		};

		final String walk_exit[] = new String [] {
				"duna_idle1"
		};
		
		// Arguments must follow applyFootage's parameter order, eat first, not the order the
		// arrays are declared in; each behaviour passes enter, frame and exit in that order.
		this.applyFootage(
			eat_enter, eat_frame, eat_exit,
			idle_enter, idle_frame, idle_exit,
			pee_enter, pee_frame, pee_exit,
			poo_enter, poo_frame, poo_exit,
			search_enter, search_frame, search_exit,
			walk_enter, walk_frame, walk_exit
		);
		
		// Both are set after applyFootage; Felton uses 4 and 0.5 here.
		this._walkHeight = 0.0f;
		this._walkSwing = 0.0f;
	}

	
	@Override
	public String[] getGuiImages() {
		// A new array is built on each call, so a caller can keep or change it without affecting
		// later calls.
		return new String[]{
				"dunaGui1", "dunaGui2"
		};
	}

}
