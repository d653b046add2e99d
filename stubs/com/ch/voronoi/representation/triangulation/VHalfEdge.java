// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi.representation.triangulation;

/**
 * A directed edge starting at vertex. next is the following edge of the same face (a triangle,
 * or the outer boundary), so next.vertex is where this edge ends.
 */
public class VHalfEdge {
	public VVertex vertex;
	public VHalfEdge next;
	// Whether the debug renderer draws this edge; this stand-in draws all.
	public boolean shownonminimumspanningtree = true;

	VHalfEdge(VVertex vertex) {
		this.vertex = vertex;
		vertex._edges.add(this);
	}

	public float getX() {
		return vertex.x;
	}

	public float getY() {
		return vertex.y;
	}

	/** The vertex this edge ends at, or null without next. */
	public VVertex getConnectedVertex() {
		return next == null ? null : next.vertex;
	}
}
