package com.bramelix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bramelix.BrameLix;

/**
 * Desktop start: the game in an 800x480 window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BrameLix");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new BrameLix(), config);
	}
}
