package com.bramelix.voronoi;

/**
 * One Voronoi cell: its finite vertices in world units, ordered by angle around the site.
 */
public class MPolygon {
	private final float[][] _coords;

	MPolygon(float[][] coords) {
		_coords = coords;
	}

	/** Rows {x, y}; exactly count() rows. */
	public float[][] getCoords() {
		return _coords;
	}

	public int count() {
		return _coords.length;
	}
}
