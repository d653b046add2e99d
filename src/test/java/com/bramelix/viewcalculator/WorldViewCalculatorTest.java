package com.bramelix.viewcalculator;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bramelix.game.ActorWorldObject;

import java.util.Collections;
import java.util.List;
import org.junit.Test;

/**
 * Checks calculateVisionRectangle with one actor lying partly outside the maximum view. The
 * anonymous subclass returns that actor for any query rectangle, and the camera stub stays at the
 * origin. The expected width of 150 therefore follows only from the 100 and 200 sizes and the
 * actor's bounds.
 */
public class WorldViewCalculatorTest {

	/**
	 * Max view -100..100, min view -50..50; an object from x -120 to -70 is clipped at -100, so
	 * the view is 150 wide.
	 */
	@Test
	public void objectPastTheLeftEdgeIsClippedToTheMaxRectangle() {
		Actor actor = new Actor();
		// Bounds x -120..-70 and y -10..10: only the left edge crosses the maximum view.
		actor.setBounds(-120, -10, 50, 20);
		final List<ActorWorldObject> objects = Collections.singletonList(new ActorWorldObject(null, actor));
		WorldViewCalculator<ActorWorldObject> calculator = new WorldViewCalculator<ActorWorldObject>(100, 200) {
			public List<ActorWorldObject> GetObjects(Rectangle rect) {
				return objects;
			}
		};
		calculator._cameraMovementAction = new CameraMovementAction(null) {
			public Vector2 getPosition() {
				return new Vector2();
			}
		};
		assertEquals(150f, calculator.calculateVisionRectangle(100, 100).width, 1e-3f);
	}
}
