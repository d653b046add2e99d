package com.ch;

import com.badlogic.gdx.math.Vector2;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.List;

/**
 * Stand-in replacement for outside code that is not served by any registry; the hull itself is
 * computed by JTS (org.locationtech.jts.algorithm.hull.ConcaveHull).
 */
public class ConcaveHull
{
	/**
	 * How concave the hull gets when no cut-off is set, from tightest (SMALLEST) to convex
	 * (MAXIMUM). Each maps to a JTS edge length ratio.
	 */
	public enum TriangleMode
	{
		DEFAULT(0.1),
		MINIMUM(0.05),
		MAXIMUM(1.0),
		SMALLEST(0.02),
		NORMALISED(0.3);

		private final double _ratio;

		TriangleMode(double ratio)
		{
			_ratio = ratio;
		}
	}

	private int _cutOff = 0;
	private TriangleMode _mode = TriangleMode.DEFAULT;

	/**
	 * Longest edge kept on the hull, in point units; 0 or less uses the triangle mode.
	 */
	public void setCutOff(int cutOff)
	{
		_cutOff = cutOff;
	}

	public void setTriangleMode(TriangleMode mode)
	{
		_mode = mode;
	}

	/**
	 * Returns the hull as an open ring (first point not repeated); fewer than three distinct
	 * points come back as they are.
	 */
	public Vector2[] computeHull(List<Vector2> points)
	{
		GeometryFactory factory = new GeometryFactory();
		Coordinate[] coords = new Coordinate[points.size()];
		for(int i = 0; i < coords.length; i++)
			coords[i] = new Coordinate(points.get(i).x, points.get(i).y);

		org.locationtech.jts.algorithm.hull.ConcaveHull hull =
			new org.locationtech.jts.algorithm.hull.ConcaveHull(factory.createMultiPointFromCoords(coords));
		if(_cutOff > 0) hull.setMaximumEdgeLength(_cutOff);
		else hull.setMaximumEdgeLengthRatio(_mode._ratio);

		Geometry geometry = hull.getHull();
		Coordinate[] ring = geometry.getCoordinates();
		int count = ring.length;
		// Holes are not allowed, so a polygon is one ring, which repeats its first point at the end.
		if(geometry instanceof Polygon && count > 0) count--;

		Vector2[] result = new Vector2[count];
		for(int i = 0; i < count; i++)
			result[i] = new Vector2((float)ring[i].x, (float)ring[i].y);
		return result;
	}
}
