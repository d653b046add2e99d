// Stand-in replacement for outside code that no registry serves.
package com.ch.voronoi.representation.triangulation;

import com.badlogic.gdx.math.DelaunayTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.ch.voronoi.VPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delaunay triangulation (gdx's) as half-edges per vertex, plus a ring of outer half-edges around
 * the boundary. The mode only steers what the debug renderer draws; the boundary is never reduced.
 */
public class TriangulationRepresentation {
	public static final int MODE_REDUCE_OUTER_BOUNDARIES = 1;

	// Debug drawing switches.
	public static boolean SHOW_INTERNAL_TRIANGLES = false;
	public static boolean SHOW_EDGE_LENGTHS = false;
	public static boolean SHOW_DEBUG_INFO = false;

	private final int _mode;
	private final ArrayList<VPoint> _vertexpoints = new ArrayList<VPoint>();
	private final ArrayList<VHalfEdge> _outerEdges = new ArrayList<VHalfEdge>();

	public TriangulationRepresentation(int mode) {
		_mode = mode;
	}

	public int getMode() {
		return _mode;
	}

	/** Every vertex, each a VVertex. */
	public Collection<VPoint> getVertexpoints() {
		return _vertexpoints;
	}

	/** An outer half-edge whose next chain leads back to it, or null without triangles. */
	public VHalfEdge findOuterEdge() {
		if (_outerEdges.isEmpty()) {
			return null;
		}
		// Enough steps along next always end on a closed ring, even where the boundary touches
		// itself at a vertex.
		VHalfEdge edge = _outerEdges.get(0);
		for (int i = 0; i < _outerEdges.size() && edge.next != null; ++i) {
			edge = edge.next;
		}
		return edge;
	}

	/** Called by VoronoiAlgorithm. Repeated points get no edges; collinear points none at all. */
	public void build(List<VPoint> points) {
		_vertexpoints.clear();
		_outerEdges.clear();

		List<VVertex> unique = new ArrayList<VVertex>();
		Map<Long, VVertex> seen = new HashMap<Long, VVertex>();
		for (VPoint point : points) {
			VVertex vertex = point instanceof VVertex ? (VVertex) point : new VVertex(point.x, point.y);
			vertex._edges.clear();
			_vertexpoints.add(vertex);

			long key = ((long) Float.floatToIntBits(vertex.x + 0f) << 32)
					| (Float.floatToIntBits(vertex.y + 0f) & 0xffffffffL);
			if (seen.putIfAbsent(key, vertex) == null) {
				unique.add(vertex);
			}
		}

		int m = unique.size();
		float[] coords = new float[m * 2];
		for (int i = 0; i < m; ++i) {
			coords[i * 2] = unique.get(i).x;
			coords[i * 2 + 1] = unique.get(i).y;
		}
		ShortArray triangles = new DelaunayTriangulator().computeTriangles(coords, 0, m * 2, false);

		// Inner half-edges by (from, to); each triangle turned counter-clockwise.
		Map<Long, VHalfEdge> inner = new HashMap<Long, VHalfEdge>();
		for (int t = 0; t + 2 < triangles.size; t += 3) {
			int a = triangles.get(t), b = triangles.get(t + 1), c = triangles.get(t + 2);
			float cross = (coords[b * 2] - coords[a * 2]) * (coords[c * 2 + 1] - coords[a * 2 + 1])
					- (coords[b * 2 + 1] - coords[a * 2 + 1]) * (coords[c * 2] - coords[a * 2]);
			if (cross == 0) {
				continue;
			}
			if (cross < 0) {
				int swap = b;
				b = c;
				c = swap;
			}
			int[] v = { a, b, c };
			VHalfEdge[] e = new VHalfEdge[3];
			for (int k = 0; k < 3; ++k) {
				e[k] = new VHalfEdge(unique.get(v[k]));
				inner.put((long) v[k] * m + v[(k + 1) % 3], e[k]);
			}
			e[0].next = e[1];
			e[1].next = e[2];
			e[2].next = e[0];
		}

		// An inner edge a->b without b->a lies on the boundary; its outer twin runs b->a and
		// continues with the outer edge leaving a.
		Map<VVertex, VHalfEdge> outerFrom = new HashMap<VVertex, VHalfEdge>();
		Map<VHalfEdge, VVertex> outerEnd = new HashMap<VHalfEdge, VVertex>();
		for (Map.Entry<Long, VHalfEdge> entry : inner.entrySet()) {
			long from = entry.getKey() / m, to = entry.getKey() % m;
			if (!inner.containsKey(to * m + from)) {
				VHalfEdge outer = new VHalfEdge(unique.get((int) to));
				outerFrom.put(outer.vertex, outer);
				outerEnd.put(outer, entry.getValue().vertex);
				_outerEdges.add(outer);
			}
		}
		for (VHalfEdge outer : _outerEdges) {
			outer.next = outerFrom.get(outerEnd.get(outer));
		}
	}
}
