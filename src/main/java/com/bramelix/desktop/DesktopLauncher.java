package com.bramelix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bramelix.BrameLix;

/**
 * Desktop start: the game in a 750x510 window, three times the title screen's native 250x170, at
 * the 60 frames a second that its fixed per-frame steps are made for.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		new Lwjgl3Application(new BrameLix(), configuration());
	}

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BrameLix");
		config.setWindowedMode(750, 510);
		config.setForegroundFPS(60);
		return config;
	}
}
