package com.bramelix.voronoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class VoronoiTest {
	private static final float DELTA = 1e-4f;

	/**
	 * Square (0,0)-(2,2) plus centre: the four triangles around the centre have their
	 * circumcentres on the side midpoints, so the centre's cell is the diamond through them.
	 */
	@Test
	public void squareWithCentre() {
		float[][] points = { { 0, 0 }, { 2, 0 }, { 2, 2 }, { 0, 2 }, { 1, 1 } };
		Voronoi voronoi = new Voronoi(points);
		MPolygon[] regions = voronoi.getRegions();

		assertEquals(points.length, regions.length);
		for (MPolygon region : regions) {
			assertEquals(region.count(), region.getCoords().length);
		}

		// Sorted by angle around the centre, starting below it.
		float[][] expected = { { 1, 0 }, { 2, 1 }, { 1, 2 }, { 0, 1 } };
		float[][] centre = regions[4].getCoords();
		assertEquals(4, centre.length);
		for (int i = 0; i < 4; ++i) {
			assertEquals(expected[i][0], centre[i][0], DELTA);
			assertEquals(expected[i][1], centre[i][1], DELTA);
		}

		// Corner (0,0) is unbounded: only its two finite vertices (0,1) and (1,0).
		float[][] corner = regions[0].getCoords();
		assertEquals(2, corner.length);
		assertEquals(1f, corner[0][0] + corner[1][0], DELTA);
		assertEquals(1f, corner[0][1] + corner[1][1], DELTA);

		// The finite edges are the diamond's four sides, each of length sqrt(2).
		float[][] edges = voronoi.getEdges();
		assertEquals(4, edges.length);
		for (float[] edge : edges) {
			assertEquals(Math.sqrt(2), Math.hypot(edge[2] - edge[0], edge[3] - edge[1]), DELTA);
		}
	}

	/** Four cocircular points meet in one vertex, found once per cell and with no zero edge. */
	@Test
	public void cocircularAndRepeatedPoints() {
		float[][] points = { { 0, 0 }, { 2, 0 }, { 2, 2 }, { 0, 2 }, { 2, 0 } };
		Voronoi voronoi = new Voronoi(points);
		MPolygon[] regions = voronoi.getRegions();

		assertEquals(points.length, regions.length);
		for (MPolygon region : regions) {
			assertEquals(1, region.count());
			assertEquals(1f, region.getCoords()[0][0], DELTA);
			assertEquals(1f, region.getCoords()[0][1], DELTA);
		}
		assertSame(regions[1], regions[4]);
		assertEquals(0, voronoi.getEdges().length);
	}

	/** Too few, collinear or all equal points: one empty cell each, no edges, nothing thrown. */
	@Test
	public void degenerateInputs() {
		float[][][] inputs = { {}, { { 5, 5 } }, { { 0, 0 }, { 3, 4 } }, { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 5, 5 } },
				{ { 7, 7 }, { 7, 7 }, { 7, 7 } }, { { 0, 0 }, { 0, 0 }, { 1, 0 }, { 1, 0 } } };
		for (float[][] points : inputs) {
			Voronoi voronoi = new Voronoi(points);
			assertEquals(points.length, voronoi.getRegions().length);
			for (MPolygon region : voronoi.getRegions()) {
				assertEquals(0, region.count());
				assertEquals(0, region.getCoords().length);
			}
			assertEquals(0, voronoi.getEdges().length);
		}

		// Three points, two of them repeated: one triangle, one vertex in every cell.
		Voronoi voronoi = new Voronoi(new float[][] { { 0, 0 }, { 4, 0 }, { 0, 0 }, { 0, 4 } });
		for (MPolygon region : voronoi.getRegions()) {
			assertEquals(1, region.count());
			assertEquals(2f, region.getCoords()[0][0], DELTA);
			assertEquals(2f, region.getCoords()[0][1], DELTA);
		}
		assertEquals(0, voronoi.getEdges().length);
	}
}
