package com.bramelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.bramelix.screens.LoadingScreen;
import com.bramelix.screens.TitleScreen;
import com.bramelix.ui.ProgressBar2;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Runs first (alphabetical order), so it sees the game start. */
public class BrameLixTest {

	/** The loading screen shows the logo and a bar that fills as Assets load, then the title. */
	@Test
	public void loadingScreenFillsThenTitleOpens() throws Exception {
		final BrameLix game = GameRunner.game();
		float last = 0;
		for (int frame = 0; frame < 600; frame++) {
			Float value = GameRunner.call(new Callable<Float>() {
				@Override
				public Float call() throws Exception {
					Screen screen = game.getScreen();
					if (!(screen instanceof LoadingScreen)) return null;
					assertNotNull(GameRunner.field(screen, "_logo"));
					return GameRunner.<ProgressBar2>field(screen, "_progressBar").GetValue();
				}
			});
			if (value == null) break;
			assertTrue(value >= last);
			last = value;
		}
		assertEquals(1f, last, 0);
		assertTrue(game.getScreen() instanceof TitleScreen);
	}
}
