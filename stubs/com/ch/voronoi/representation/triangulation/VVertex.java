// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi.representation.triangulation;

import com.ch.voronoi.VPoint;

import java.util.ArrayList;

/** A triangulation vertex with its outgoing half-edges. */
public class VVertex extends VPoint {
	final ArrayList<VHalfEdge> _edges = new ArrayList<VHalfEdge>();

	public VVertex(float x, float y) {
		super(x, y);
	}

	public boolean hasEdges() {
		return !_edges.isEmpty();
	}

	public ArrayList<VHalfEdge> getEdges() {
		return _edges;
	}
}
