package com.bramelix.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RamerDouglasPeuckerTest {

	/** A closed square whose last point is a copy of the first keeps its corners. */
	@Test
	public void closedPathKeepsItsCorners() {
		List<Vector2> square = Arrays.asList(new Vector2(0, 0), new Vector2(10, 0), new Vector2(10, 10),
				new Vector2(0, 10), new Vector2(0, 0));
		assertEquals(square, new RamerDouglasPeucker().compressPoints(square, 1f));
	}
}
