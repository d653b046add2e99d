package com.bramelix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: one real BrameLix in an LWJGL3 window (run under xvfb-run), shared by all tests of
 * the JVM; code runs on its render thread. Preferences go to a temporary folder.
 */
public class GameRunner {
	private static BrameLix _game = null;

	public static synchronized BrameLix game() throws Exception {
		if (_game == null) {
			final CompletableFuture<BrameLix> created = new CompletableFuture<BrameLix>();
			final BrameLix game = new BrameLix() {
				@Override
				public void create() {
					super.create();
					created.complete(this);
				}
			};
			final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(800, 480);
			config.setForegroundFPS(0);
			config.useVsync(false);
			File prefs = File.createTempFile("bramelix", "prefs");
			prefs.delete();
			System.setProperty("bramelix.prefs", prefs.getPath());
			config.setPreferencesConfig(prefs.getPath(), com.badlogic.gdx.Files.FileType.Absolute);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					new Lwjgl3Application(game, config);
				}
			});
			thread.setDaemon(true);
			thread.start();
			_game = created.get(60, TimeUnit.SECONDS);
		}
		return _game;
	}

	/** Runs the call on the render thread between two frames and returns its result. */
	public static <T> T call(final Callable<T> callable) throws Exception {
		game();
		final CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result.complete(callable.call());
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			}
		});
		return result.get(60, TimeUnit.SECONDS);
	}

	public static void run(final Runnable runnable) throws Exception {
		call(new Callable<Object>() {
			@Override
			public Object call() {
				runnable.run();
				return null;
			}
		});
	}

	/** Renders the current screen for the given game time, in steps of 1/30 s. */
	public static void advance(final float seconds) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				for (float t = 0; t < seconds; t += 1 / 30f) _game.getScreen().render(1 / 30f);
			}
		});
	}

	/** Waits, rendering, until the game shows a screen of the given class. */
	public static <S extends Screen> S waitForScreen(Class<S> type, float maxSeconds) throws Exception {
		for (float t = 0; t < maxSeconds; t += 0.5f) {
			Screen screen = call(new Callable<Screen>() {
				@Override
				public Screen call() {
					return _game.getScreen();
				}
			});
			if (type.isInstance(screen)) return type.cast(screen);
			advance(0.5f);
		}
		throw new AssertionError("no " + type.getSimpleName() + " after " + maxSeconds + " s");
	}
}
