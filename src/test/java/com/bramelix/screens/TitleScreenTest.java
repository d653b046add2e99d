package com.bramelix.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.bramelix.GameRunner;
import com.bramelix.assets.Assets;
import com.bramelix.game.ScorePanel;
import com.bramelix.savegame.SaveGame;
import com.bramelix.ui.Button;
import com.bramelix.ui.TextActor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TitleScreenTest {

	/** Loading fills the bar as Assets load, then the title screen shows the saved metres. */
	@Test
	public void startShowsTitleWithSavedMetres() throws Exception {
		final TitleScreen title = GameRunner.waitForScreen(TitleScreen.class, 30);
		assertNotNull(Assets.GetInstance().GetImageTextureAtlas());
		List<String> texts = GameRunner.call(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				SaveGame saveGame = new SaveGame("bramelix");
				saveGame.SaveIntegerValue("_bestMeters", 12);
				saveGame.SaveIntegerValue("_totalMeters", 345);
				title.hide();
				title.show();
				title.render(0.1f);
				List<String> texts = new ArrayList<String>();
				for (Actor actor : actors(stage().getRoot()))
					if (actor instanceof ScorePanel) texts.add(((TextActor) ((ScorePanel) actor).textActor()).getText());
				return texts;
			}
		});
		assertTrue(texts.toString(), texts.contains("WALKED THE DOG - 12m"));
		assertTrue(texts.toString(), texts.contains("TOTAL WALKED THE DOG - 345m"));
	}

	/** Escape opens the exit dialog: No closes it, Yes asks the game to exit. */
	@Test
	public void exitDialog() throws Exception {
		final TitleScreen title = GameRunner.waitForScreen(TitleScreen.class, 30);
		final Runnable escape = new Runnable() {
			@Override
			public void run() {
				input().keyDown(Keys.ESCAPE);
				input().keyUp(Keys.ESCAPE);
			}
		};
		GameRunner.run(escape);
		assertNotNull(title.GetExitDialog());
		tap(button(title.GetExitDialog(), 1));
		assertNull(title.GetExitDialog());

		GameRunner.run(escape);
		ITitleScreenListenerSpy spy = new ITitleScreenListenerSpy();
		title.SetTitleScreenListener(spy);
		tap(button(title.GetExitDialog(), 0));
		assertTrue(spy._exit);
		assertNotNull(title.GetExitDialog());
	}

	static class ITitleScreenListenerSpy implements TitleScreen.ITitleScreenListener {
		boolean _exit = false;

		@Override
		public void OnExit() {
			_exit = true;
		}

		@Override
		public void OnStart() {}
	}

	static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** The stage that the screen put into its input multiplexer. */
	static Stage stage() {
		for (InputProcessor processor : ((InputMultiplexer) input()).getProcessors())
			if (processor instanceof Stage) return (Stage) processor;
		throw new AssertionError("no stage");
	}

	static List<Actor> actors(Group group) {
		List<Actor> actors = new ArrayList<Actor>();
		for (Actor actor : group.getChildren()) {
			actors.add(actor);
			if (actor instanceof Group) actors.addAll(actors((Group) actor));
		}
		return actors;
	}

	/** The dialog's n-th button: 0 yes, 1 no. */
	static Button button(Group dialog, int n) {
		List<Button> buttons = new ArrayList<Button>();
		for (Actor actor : actors(dialog))
			if (actor instanceof Button) buttons.add((Button) actor);
		return buttons.get(n);
	}

	/** Presses and releases the actor's centre through the screen's input processor. */
	static void tap(final Actor actor) throws Exception {
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				Stage stage = actor.getStage();
				Vector2 pos = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
				input().touchDown((int) pos.x, (int) pos.y, 0, 0);
				input().touchUp((int) pos.x, (int) pos.y, 0, 0);
			}
		});
	}
}
