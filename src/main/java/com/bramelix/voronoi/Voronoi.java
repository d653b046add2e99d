package com.bramelix.voronoi;

import com.badlogic.gdx.math.DelaunayTriangulator;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voronoi diagram of a point set, taken from gdx's Delaunay triangulation: each triangle's
 * circumcentre is a Voronoi vertex. Cells on the hull are unbounded and keep only their finite
 * vertices; getEdges lists only finite edges. Fewer than 3 distinct or all collinear points give
 * no vertices and no edges.
 */
public class Voronoi {
	// Vertices closer than this are one vertex (four or more cocircular points).
	private static final float EPSILON = 1e-3f;

	private final MPolygon[] _regions;
	private final float[][] _edges;

	public Voronoi(float[][] points) {
		int n = points.length;

		// The triangulator does not allow repeated points, so each maps to its first occurrence
		// and shares that point's cell. Adding 0 turns -0 into 0 for the key.
		int[] site = new int[n];
		float[] unique = new float[n * 2];
		Map<Long, Integer> seen = new HashMap<Long, Integer>();
		int m = 0;
		for (int i = 0; i < n; ++i) {
			float x = points[i][0] + 0f, y = points[i][1] + 0f;
			long key = ((long) Float.floatToIntBits(x) << 32) | (Float.floatToIntBits(y) & 0xffffffffL);
			Integer s = seen.get(key);
			if (s == null) {
				s = m++;
				seen.put(key, s);
				unique[s * 2] = x;
				unique[s * 2 + 1] = y;
			}
			site[i] = s;
		}

		ShortArray triangles = new DelaunayTriangulator().computeTriangles(unique, 0, m * 2, false);

		List<List<float[]>> cells = new ArrayList<List<float[]>>();
		for (int i = 0; i < m; ++i) {
			cells.add(new ArrayList<float[]>());
		}

		// A Delaunay edge shared by two triangles gives the Voronoi edge between their centres.
		Map<Long, float[]> open = new HashMap<Long, float[]>();
		List<float[]> edges = new ArrayList<float[]>();

		for (int t = 0; t + 2 < triangles.size; t += 3) {
			int[] v = { triangles.get(t), triangles.get(t + 1), triangles.get(t + 2) };
			float[] c = circumcentre(unique, v[0], v[1], v[2]);
			if (c == null) {
				continue;
			}

			for (int k = 0; k < 3; ++k) {
				addVertex(cells.get(v[k]), c);

				int a = Math.min(v[k], v[(k + 1) % 3]), b = Math.max(v[k], v[(k + 1) % 3]);
				float[] other = open.remove((long) a * m + b);
				if (other == null) {
					open.put((long) a * m + b, c);
				} else if (!near(other, c)) {
					edges.add(new float[] { other[0], other[1], c[0], c[1] });
				}
			}
		}

		MPolygon[] polygons = new MPolygon[m];
		for (int i = 0; i < m; ++i) {
			final float sx = unique[i * 2], sy = unique[i * 2 + 1];
			List<float[]> cell = cells.get(i);
			cell.sort(Comparator.comparingDouble(p -> Math.atan2(p[1] - sy, p[0] - sx)));
			polygons[i] = new MPolygon(cell.toArray(new float[cell.size()][]));
		}

		_regions = new MPolygon[n];
		for (int i = 0; i < n; ++i) {
			_regions[i] = polygons[site[i]];
		}
		_edges = edges.toArray(new float[edges.size()][]);
	}

	/** One cell per input point, in input order; repeated points share one. */
	public MPolygon[] getRegions() {
		return _regions;
	}

	/** Finite edges, rows {x0, y0, x1, y1}. */
	public float[][] getEdges() {
		return _edges;
	}

	// Null for a triangle without area or with a centre out of float range.
	private static float[] circumcentre(float[] p, int i, int j, int k) {
		double ax = p[i * 2], ay = p[i * 2 + 1];
		double bx = p[j * 2] - ax, by = p[j * 2 + 1] - ay;
		double cx = p[k * 2] - ax, cy = p[k * 2 + 1] - ay;
		double d = 2 * (bx * cy - by * cx);
		if (d == 0) {
			return null;
		}
		double b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
		float x = (float) (ax + (cy * b2 - by * c2) / d);
		float y = (float) (ay + (bx * c2 - cx * b2) / d);
		if (Float.isInfinite(x) || Float.isInfinite(y) || Float.isNaN(x) || Float.isNaN(y)) {
			return null;
		}
		return new float[] { x, y };
	}

	private static void addVertex(List<float[]> cell, float[] c) {
		for (float[] p : cell) {
			if (near(p, c)) {
				return;
			}
		}
		cell.add(c);
	}

	private static boolean near(float[] a, float[] b) {
		return Math.abs(a[0] - b[0]) <= EPSILON && Math.abs(a[1] - b[1]) <= EPSILON;
	}
}
