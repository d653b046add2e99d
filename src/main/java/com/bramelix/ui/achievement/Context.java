package com.bramelix.ui.achievement;

import com.bramelix.game.Hud;

/**
 * What achievement message tasks run against.
 */
public class Context {
	public Hud _hud = null;
}
