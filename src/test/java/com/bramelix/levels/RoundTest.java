package com.bramelix.levels;

import static com.bramelix.GameRunner.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.GameRunner;
import com.bramelix.game.Dog;
import com.bramelix.game.Hud;
import com.bramelix.game.Poo;
import com.bramelix.savegame.SaveGame;
import com.bramelix.screens.App;
import com.bramelix.screens.TitleScreen;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class RoundTest {

	/**
	 * From the title screen, a touch starts a round, as a player would. The seed fixes where the
	 * dogs start; with 1 a dog soon heads for poo.
	 */
	public static App startRound(long seed) throws Exception {
		GameRunner.title();
		MathUtils.random.setSeed(seed);
		GameRunner.touch(400, 240);
		App app = GameRunner.waitForScreen(App.class, 10);
		GameRunner.advance(0.1f);
		assertTrue(app.getLevel().isLoaded());
		return app;
	}

	static BrameLixLevel level(App app) {
		return (BrameLixLevel) app.getLevel();
	}

	static boolean gameOver(App app) throws Exception {
		return GameRunner.<Boolean>field(level(app), "_gameOver");
	}

	static Hud hud(App app) throws Exception {
		return field(level(app), "_hud");
	}

	static List<Dog> dogs(App app) throws Exception {
		return field(level(app), "_dogs");
	}

	/** Walks on until a dog heads for an item. */
	static Dog dogWithTarget(App app) throws Exception {
		for (int i = 0; i < 900; i++) {
			GameRunner.advance(1 / 30f);
			for (Dog dog : dogs(app))
				if (dog.hasTarget()) return dog;
		}
		throw new AssertionError("no dog headed for an item");
	}

	/** Two dogs walk right through zones of trees with poo; the camera follows, the HUD counts. */
	@Test
	public void roundStartsAndDogsWalkThroughTheWood() throws Exception {
		final App app = startRound(1);
		float cameraX = app._camera.position.x;
		assertEquals(2, dogs(app).size());
		GameRunner.advance(4f);
		assertTrue(app._camera.position.x > cameraX);
		assertTrue(hud(app)._meters > 0);

		// Every zone's poo lies inside its zone, on the Voronoi vertices between the trees.
		List<BrameLixLevel.PooledZoneStruct> zones = field(level(app), "_zoneStructs");
		int trees = 0, poos = 0;
		for (BrameLixLevel.PooledZoneStruct zone : zones) {
			trees += zone.trees().size();
			Rectangle rect = zone.zone().rectangle();
			for (Poo poo : zone.poos()) {
				Actor actor = poo.getActor();
				assertTrue(rect.contains(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2));
				poos++;
			}
		}
		assertTrue(trees > 0);
		assertTrue(poos > 0);

		// The player layer is on the stage; actors of equal y keep their order; hiding a dog's
		// elements hides its line.
		assertNotNull(level(app).GetPlayerLayer().getStage());
		assertEquals(0, level(app).new ActorZOrderComparator().compare(new Actor(), new Actor()));
		final Dog dog = dogs(app).get(0);
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				assertTrue(dog.dogLine().isVisible());
				dog.hideElements(true);
				assertFalse(dog.dogLine().isVisible());
				dog.hideElements(false);
			}
		});
	}

	/** Pressing a dog selects it; dragging it away from its poo removes that poo with a flare. */
	@Test
	public void draggingADogAwayRemovesItsPoo() throws Exception {
		final App app = startRound(1);
		Dog dog = dogWithTarget(app);
		final Actor target = dog.target().getActor();
		final Vector2 from = GameRunner.screenPos(dog.getActor());
		final Vector2 away = new Vector2(from).sub(GameRunner.screenPos(target)).nor().scl(16);
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.getInputProcessor().touchDown((int) from.x, (int) from.y, 0, 0);
			}
		});
		assertSame(dog, field(level(app), "_currentSelectedDog"));
		assertEquals(1, GameRunner.<List<?>>field(hud(app), "_taps").size());

		for (int i = 1; i <= 90 && target.isVisible(); i++) {
			final int step = i;
			GameRunner.run(new Runnable() {
				@Override
				public void run() {
					Gdx.input.getInputProcessor().touchDragged((int) (from.x + away.x * step), (int) (from.y + away.y * step), 0);
				}
			});
			// The line to the dog is drawn while it is dragged.
			if (i > 1) assertEquals(1f, GameRunner.<Float>field(dog.dogLine(), "_targetAlpha"), 0);
		}
		assertFalse(target.isVisible());
		assertFalse(GameRunner.<List<?>>field(level(app), "_flares").isEmpty());
		assertFalse(gameOver(app));
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				Gdx.input.getInputProcessor().touchUp((int) from.x, (int) from.y, 0, 0);
			}
		});
		assertNull(field(level(app), "_currentSelectedDog"));
	}

	/** Advances in short steps until the condition holds; fails after maxSeconds of game time. */
	static void advanceUntil(Callable<Boolean> condition, float maxSeconds) throws Exception {
		for (float t = 0; t < maxSeconds; t += 0.1f) {
			if (condition.call()) return;
			GameRunner.advance(0.1f);
		}
		throw new AssertionError("not reached in " + maxSeconds + " s");
	}

	/**
	 * A dog that eats poo ends the round: the bars close, the score panel shows, the metres are
	 * saved, and after the pause a fresh round starts by itself with both dogs in focus again.
	 */
	@Test
	public void eatingPooEndsTheRoundAndTheNextStartsByItself() throws Exception {
		final App app = startRound(1);
		final SaveGame saveGame = level(app).getSaveGame();
		final int total = saveGame.GetSavedIntegerValue("_totalMeters");
		final Dog dog = dogWithTarget(app);
		// The poo it heads for is put under its nose.
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				Actor actor = dog.getActor(), poo = dog.target().getActor();
				poo.setPosition(actor.getX() + actor.getWidth() / 2, actor.getY());
			}
		});
		advanceUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return gameOver(app);
			}
		}, 5);
		assertEquals(Arrays.asList(dog), field(level(app), "_focusDogs"));
		assertFalse(dog.target().getActor().isVisible());
		int meters = hud(app)._meters;
		assertTrue(meters > 0);
		assertTrue(hud(app).isShowingBars());
		assertEquals(total + meters, saveGame.GetSavedIntegerValue("_totalMeters"));
		assertTrue(saveGame.GetSavedIntegerValue("_bestMeters") >= meters);

		advanceUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return GameRunner.field(hud(app), "_scorePanel") != null;
			}
		}, 5);
		advanceUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !gameOver(app);
			}
		}, 10);
		assertEquals(0, hud(app)._meters);
		assertNull(GameRunner.field(hud(app), "_scorePanel"));
		assertEquals(dogs(app), field(level(app), "_focusDogs"));
	}

	/** A dog that stays out of view for 3 s ends the round. */
	@Test
	public void aLostDogEndsTheRound() throws Exception {
		final App app = startRound(1);
		GameRunner.advance(2.5f);
		final Dog dog = dogs(app).get(0);
		GameRunner.run(new Runnable() {
			@Override
			public void run() {
				dog.setY(dog.getActor().getY() + 10000);
			}
		});
		GameRunner.advance(2.5f);
		assertTrue(dog._lost);
		assertFalse(gameOver(app));
		advanceUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return gameOver(app);
			}
		}, 1);
	}

	/** Escape opens the exit dialog: No closes it, Yes returns to the title with the new metres. */
	@Test
	public void escapeLeavesTheRoundForTheTitle() throws Exception {
		final App app = startRound(1);
		GameRunner.advance(3f);
		GameRunner.press(Keys.ESCAPE);
		assertNotNull(hud(app).exitDialog());
		GameRunner.tap(GameRunner.button(hud(app).exitDialog(), 1));
		assertNull(hud(app).exitDialog());
		GameRunner.press(Keys.ESCAPE);
		GameRunner.tap(GameRunner.button(hud(app).exitDialog(), 0));

		GameRunner.waitForScreen(TitleScreen.class, 5);
		GameRunner.advance(0.1f);
		SaveGame saveGame = new SaveGame("bramelix");
		int best = saveGame.GetSavedIntegerValue("_bestMeters");
		assertTrue(best > 0);
		List<String> texts = GameRunner.call(GameRunner::scoreTexts);
		assertTrue(texts.toString(), texts.contains("WALKED THE DOG - " + best + "m"));
		assertTrue(texts.toString(), texts.contains("TOTAL WALKED THE DOG - " + saveGame.GetSavedIntegerValue("_totalMeters") + "m"));
	}
}
