// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi;

import com.ch.voronoi.representation.triangulation.TriangulationRepresentation;

import java.util.List;

public class VoronoiAlgorithm {
	/** Replaces the representation's content with the triangulation of points. */
	public static void generateVoronoi(TriangulationRepresentation representation, List<VPoint> points) {
		representation.build(points);
	}
}
