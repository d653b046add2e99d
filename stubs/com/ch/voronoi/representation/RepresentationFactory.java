// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi.representation;

import com.ch.voronoi.VPoint;
import com.ch.voronoi.representation.triangulation.VVertex;

import java.util.ArrayList;
import java.util.List;

public class RepresentationFactory {
	/** Copies each point into a new VVertex, the point type TriangulationRepresentation keeps. */
	public static ArrayList<VPoint> convertPointsToTriangulationPoints(List<VPoint> points) {
		ArrayList<VPoint> result = new ArrayList<VPoint>(points.size());
		for (VPoint point : points) {
			result.add(new VVertex(point.x, point.y));
		}
		return result;
	}
}
