package com.bramelix.utils.convexhullreader.convexhull;

/**
 * Convex hull by Jarvis march (gift wrapping) on flat x,y pairs.
 */
public class ConvexHull_JarvisMarch
{
	/**
	 * Returns the hull corners as flat x,y pairs, counter-clockwise (y up) from the leftmost
	 * point, without collinear or repeated points. Empty in gives empty out.
	 */
	public float[] computeHull(float[] xy)
	{
		int n = xy.length / 2;
		if(n == 0) return new float[0];

		// Start at the leftmost point, lowest on ties; it is always on the hull.
		int start = 0;
		for(int i = 1; i < n; i++)
		{
			if(xy[2*i] < xy[2*start] || (xy[2*i] == xy[2*start] && xy[2*i+1] < xy[2*start+1]))
				start = i;
		}

		float[] hull = new float[2*n];
		int count = 0;
		int current = start;
		do
		{
			hull[2*count] = xy[2*current];
			hull[2*count+1] = xy[2*current+1];
			count++;

			// Wrap: take the point with no other point to its right, the farthest on ties.
			int next = -1;
			for(int i = 0; i < n; i++)
			{
				if(_same(xy, i, current)) continue;
				if(next == -1)
					next = i;
				else
				{
					double cross = _cross(xy, current, next, i);
					if(cross < 0 || (cross == 0 && _dist2(xy, current, i) > _dist2(xy, current, next)))
						next = i;
				}
			}
			// All points coincide
			if(next == -1) break;
			current = next;
		}
		while(!_same(xy, current, start) && count < n);

		float[] result = new float[2*count];
		System.arraycopy(hull, 0, result, 0, result.length);
		return result;
	}

	private static boolean _same(float[] xy, int i, int j)
	{
		return xy[2*i] == xy[2*j] && xy[2*i+1] == xy[2*j+1];
	}

	// > 0 when c lies left of the line a -> b
	private static double _cross(float[] xy, int a, int b, int c)
	{
		double ax = xy[2*a], ay = xy[2*a+1];
		return (xy[2*b] - ax) * (xy[2*c+1] - ay) - (xy[2*b+1] - ay) * (xy[2*c] - ax);
	}

	private static double _dist2(float[] xy, int a, int b)
	{
		double dx = xy[2*b] - xy[2*a], dy = xy[2*b+1] - xy[2*a+1];
		return dx * dx + dy * dy;
	}
}
