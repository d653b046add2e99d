/*
 * Simplifies a polyline with the Ramer–Douglas–Peucker method. The interior point farthest from
 * the chord joining the two ends is found. If its distance exceeds epsilon, both halves are
 * simplified recursively and joined; otherwise only the two endpoints are kept.
 */
package com.bramelix.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RamerDouglasPeucker {

	public List<Vector2> compressPoints(List<Vector2> points, float epsilon) {
		// A single-point list gives that point twice, because startIndex and lastIndex are both 0.
		return DouglasPeucker(points, 0, points.size() - 1, epsilon);
	}

	public List<Vector2> DouglasPeucker(List<Vector2> points, int startIndex, int lastIndex, float epsilon) {
		float dmax = 0.0f;
		int index = startIndex;

		for (int i = index + 1; i < lastIndex; i++) {
			float d = this.PointLineDistance(points.get(i), points.get(startIndex), points.get(lastIndex));
			if (d > dmax) {
				index = i;
				dmax = d;
			}
		}

		List<Vector2> result;

		if (dmax > epsilon)	{
			List<Vector2> res1 = DouglasPeucker(points, startIndex, index, epsilon);
			List<Vector2> res2 = DouglasPeucker(points, index, lastIndex, epsilon);

			//Build the result list
			result = new ArrayList<Vector2>();
			// The last point of res1 is the split point, which res2 starts with, so it is skipped
			// to avoid a duplicate.
			for (int i = 0; i < res1.size() - 1; i++) {
				result.add(res1.get(i));
			}
			for (int i = 0; i < res2.size(); i++) {
				result.add(res2.get(i));
			}
		}	else {
			result  = new ArrayList<Vector2>();
			result.add(points.get(startIndex));
			result.add(points.get(lastIndex));
		}

		return result;
	}

	private float PointLineDistance(Vector2 point, Vector2 start, Vector2 end) {
		// Compares coordinates, so equal but distinct ends also count as a zero-length segment.
		if (start.x == end.x && start.y == end.y) {
			return Vector2.dst(point.x, point.y, start.x, start.y);
		}
		else {
			// The cross product magnitude divided by the chord length gives the perpendicular
			// distance to the infinite line. For start (0,0), end (4,0) and point (2,3): n =
			// |4*(0-3) - (0-2)*0| = 12, d = 4, so the distance is 3.
			float n = Math.abs((end.x - start.x) * (start.y - point.y) - (start.x - point.x) * (end.y - start.y));
			float d = (float) Math.sqrt((end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y));
			return n / d;
		}
	}
}
