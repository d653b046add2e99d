package com.bramelix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GeoUtilTest {

	/** Radius 0: square corners still give the eight outline points. */
	@Test
	public void roundedBoxWithSquareCorners() {
		Vector2[] points = GeoUtil.getRoundedBox(100, 50, 0, 0, new Vector2());
		assertEquals(8, points.length);
		assertEquals(new Vector2(100, 0), points[7]);
	}

	/** A tiling value adds no empty slots to the outline. */
	@Test
	public void roundedBoxWithTilingHasNoNulls() {
		for (Vector2 point : GeoUtil.getRoundedBox(100, 50, 10, 2, new Vector2()))
			assertNotNull(point);
	}

	/** 64 actors of widths 0, 10 and 20 in turn: the equal widths must not break the sort. */
	@Test
	public void centerByXWithEqualWidths() {
		List<Actor> actors = _actors();
		for (int i = 0; i < actors.size(); i++) actors.get(i).setWidth(i % 3 * 10);
		assertEquals(20, GeoUtil.centerActorsByX(actors), 0);
		assertEquals(5, actors.get(1).getX(), 0);
	}

	@Test
	public void centerByYWithEqualHeights() {
		List<Actor> actors = _actors();
		for (int i = 0; i < actors.size(); i++) actors.get(i).setHeight(i % 3 * 10);
		assertEquals(20, GeoUtil.centerActorsByY(actors), 0);
		assertEquals(5, actors.get(1).getY(), 0);
	}

	private List<Actor> _actors() {
		List<Actor> actors = new ArrayList<Actor>();
		for (int i = 0; i < 64; i++) actors.add(new Actor());
		return actors;
	}
}
