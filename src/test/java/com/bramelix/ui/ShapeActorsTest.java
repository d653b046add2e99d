package com.bramelix.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.bramelix.GameRunner;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.junit.Test;

public class ShapeActorsTest {

	/** A check box at (100, 100) fills its own box, not one at twice its position. */
	@Test
	public void checkBoxDrawsAtItsPosition() throws Exception {
		assertEquals(Color.rgba8888(Color.RED), _pixel(() -> new CheckBox(20, 20, Color.YELLOW, Color.RED), 110, 110));
	}

	/** A stage at half the window's size: the bar follows the stage's projection. */
	@Test
	public void progressBarUsesTheStageProjection() throws Exception {
		assertEquals(Color.rgba8888(Color.RED), _pixel(() -> new ProgressBar2(50, 20, Color.YELLOW, Color.RED), 125, 110));
	}

	/**
	 * Makes the actor on the render thread, draws it alone at (100, 100) on a stage showing half the
	 * window's size and reads the pixel at the stage point.
	 */
	private int _pixel(final Supplier<Actor> make, final float x, final float y) throws Exception {
		return GameRunner.call(new Callable<Integer>() {
			@Override
			public Integer call() {
				Stage stage = new Stage(new FitViewport(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f));
				stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
				Actor actor = make.get();
				actor.setPosition(100, 100);
				stage.addActor(actor);
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				stage.draw();
				Vector2 pos = stage.getViewport().project(new Vector2(x, y));
				Pixmap pixmap = Pixmap.createFromFrameBuffer((int) pos.x, (int) pos.y, 1, 1);
				int pixel = pixmap.getPixel(0, 0);
				pixmap.dispose();
				stage.dispose();
				return pixel;
			}
		});
	}
}
