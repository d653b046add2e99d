package com.bramelix.screens;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.bramelix.GameRunner;
import com.bramelix.assets.Assets;
import com.bramelix.savegame.SaveGame;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class TitleScreenTest {

	/** The title screen shows the best and total metres from the save game. */
	@Test
	public void startShowsTitleWithSavedMetres() throws Exception {
		final TitleScreen title = GameRunner.title();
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
				return GameRunner.scoreTexts();
			}
		});
		assertTrue(texts.toString(), texts.contains("WALKED THE DOG - 12m"));
		assertTrue(texts.toString(), texts.contains("TOTAL WALKED THE DOG - 345m"));
	}

	/** Escape opens the exit dialog: No closes it, Yes asks the game to exit. */
	@Test
	public void exitDialog() throws Exception {
		final TitleScreen title = GameRunner.title();
		GameRunner.press(Keys.ESCAPE);
		assertNotNull(title.GetExitDialog());
		GameRunner.tap(GameRunner.button(title.GetExitDialog(), 1));
		assertNull(title.GetExitDialog());

		GameRunner.press(Keys.ESCAPE);
		ITitleScreenListenerSpy spy = new ITitleScreenListenerSpy();
		title.SetTitleScreenListener(spy);
		GameRunner.tap(GameRunner.button(title.GetExitDialog(), 0));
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

}
