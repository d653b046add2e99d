/*
 * Configures the Felton dog the same way as Duna, but with felton-prefixed frame names. It names
 * the dog, builds enter, loop and exit frame lists for six behaviours and passes them to
 * applyFootage. It then sets a walk height of 4 and a swing of 0.5.
 */
package com.bramelix.game;

import com.bramelix.system.Level;

public class Felton extends Dog {

	
	public Felton(Level level) {
		super(level);
		
		this.setName("Felton");
		
		final String idle_enter[] = new String [] {
		        "felton_idle1"
		};
		
		final String idle_frame[] = new String [] {
				"felton_idle1", "felton_idle2"
		};
		
		final String idle_exit[] = new String [] {
		        "felton_idle1"
		};

		// Nine enter frames: the eat sequence with eat6 at both ends, followed by idle1 and poo1,
		// ahead of the three-frame eat loop.
		final String[] eat_enter = new String [] {
		        "felton_eat6", "felton_eat1", "felton_eat2", "felton_eat3", "felton_eat4", "felton_eat5", "felton_eat6",
		        "felton_idle1", "felton_poo1"
		};
		
		final String[] eat_frame = new String [] {
				"felton_eat7", "felton_eat8", "felton_eat9"
		};

		final String eat_exit[] = new String [] {
		        "felton_idle1"
		};
		
		// Pee enter and exit use pee1 while the loop starts at pee2; Duna uses pee2 for all three
		// phases.
		final String pee_enter[] = new String [] {
				"felton_pee1"
		};
		
		final String pee_frame[] = new String [] {
				"felton_pee2", "felton_pee3", "felton_pee4", "felton_pee3"
		};
		
		final String pee_exit[] = new String [] {
				"felton_pee1"
		};

		final String poo_enter[] = new String[] {
				"felton_poo1"
		};
		
		final String poo_frame[] = new String[] {
				"felton_poo2", "felton_poo3", "felton_poo4", "felton_poo3"
		};
		
		final String poo_exit[] = new String[] {
				"felton_poo1"
		};
		
		final String search_enter[] = new String[] {
			"felton_search1"
		};
		
		final String search_frame[] = new String[] {
			"felton_search2", "felton_search3"
		};
		final String search_exit[] = new String[] {
			"felton_search1"
		};
		
		final String walk_enter[] = new String [] {
				"felton_idle1"
		};
		
		final String walk_frame[] = new String [] {
		       "felton_walk1", "felton_walk2", "felton_walk3"
		};

		final String walk_exit[] = new String [] {
				"felton_idle1"
		};
		
		// Argument order is fixed by applyFootage, eat first, regardless of declaration order
		// above.
		this.applyFootage(
			eat_enter, eat_frame, eat_exit,
			idle_enter, idle_frame, idle_exit,
			pee_enter, pee_frame, pee_exit,
			poo_enter, poo_frame, poo_exit,
			search_enter, search_frame, search_exit,
			walk_enter, walk_frame, walk_exit
		);
		
		// Set after applyFootage; Duna sets both to 0.
		this._walkHeight = 4.0f;
		this._walkSwing = 0.5f;
	}

	
	@Override
	public String[] getGuiImages() {
		// Returns a fresh two-name array on each call.
		return new String[]{
				"feltonGui1", "feltonGui2"
		};
	}

}
