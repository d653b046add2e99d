// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi;

/** An input point of the triangulation. */
public class VPoint {
	public float x;
	public float y;

	public VPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
