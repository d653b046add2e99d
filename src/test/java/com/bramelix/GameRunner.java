package com.bramelix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.bramelix.desktop.DesktopLauncher;
import com.bramelix.game.ScorePanel;
import com.bramelix.screens.App;
import com.bramelix.screens.TitleScreen;
import com.bramelix.ui.Button;
import com.bramelix.ui.TextActor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: one real BrameLix in an LWJGL3 window (run under xvfb-run) with the desktop
 * launcher's configuration, shared by all tests of the JVM; code runs on its render thread.
 * Preferences go to a temporary folder.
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
			final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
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

	/**
	 * A fresh title screen: after loading, through the round's back path when a round is on, or
	 * built anew by the game when one is shown.
	 */
	public static TitleScreen title() throws Exception {
		final Screen screen = game().getScreen();
		run(new Runnable() {
			@Override
			public void run() {
				if (screen instanceof App) ((App) screen).triggerBack();
				if (screen instanceof TitleScreen) _game.InitTitleScreen();
			}
		});
		return waitForScreen(TitleScreen.class, 30);
	}

	/** Reads a field the game keeps to itself, looked up from the object's class upwards. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) throws Exception {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The stage that the screen put into its input multiplexer. */
	public static Stage stage() {
		for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors())
			if (processor instanceof Stage) return (Stage) processor;
		throw new AssertionError("no stage");
	}

	public static List<Actor> actors(Group group) {
		List<Actor> actors = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			actors.add(actor);
			if (actor instanceof Group) actors.addAll(actors((Group) actor));
		}
		return actors;
	}

	/** The dialog's n-th button: 0 yes, 1 no. */
	public static Button button(Group dialog, int n) {
		List<Button> buttons = new ArrayList<Button>();
		for (Actor actor : actors(dialog))
			if (actor instanceof Button) buttons.add((Button) actor);
		return buttons.get(n);
	}

	/** Presses and releases a key through the screen's input processor. */
	public static void press(final int keycode) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
			}
		});
	}

	/** Presses and releases a screen point through the screen's input processor. */
	public static void touch(final int x, final int y) throws Exception {
		run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
				Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
			}
		});
	}

	/** Screen position of the actor's centre. */
	public static Vector2 screenPos(Actor actor) {
		Vector2 pos = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return actor.getStage().stageToScreenCoordinates(pos);
	}

	/** Taps the actor's centre. */
	public static void tap(Actor actor) throws Exception {
		Vector2 pos = call(() -> screenPos(actor));
		touch((int) pos.x, (int) pos.y);
	}

	/** The texts of the score panels on the current input stage. */
	public static List<String> scoreTexts() {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : actors(stage().getRoot()))
			if (actor instanceof ScorePanel) texts.add(((TextActor) ((ScorePanel) actor).textActor()).getText());
		return texts;
	}
}
