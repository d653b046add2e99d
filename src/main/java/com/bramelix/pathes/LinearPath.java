/*
 * Moves along a polyline made of the given points at constant speed, so equal steps of the path
 * parameter cover equal distances. set stores the points and computes their total length. valueAt
 * turns a parameter in 0 to 1 into a distance along the line. interpolate finds the segment
 * holding that distance and blends its two end points. The last segment found is cached with its
 * start and end distances. Repeated lookups inside the same segment therefore skip the walk over
 * all points. With continuous set, an extra segment joins the last point back to the first.
 */
package com.bramelix.pathes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector;

public class LinearPath<T extends Vector<T>> implements Path<T> {

	public T[] points;
	public boolean continuous;
	
	/**
	 * Scratch vectors shaped like the points; linear overwrites tmp on every call.
	 */
	protected T tmp, tmp2;
	
	private float _totalLength = 0f;
	/**
	 * Distance along the path where the cached segment starts and ends; interpolate reads these
	 * after each search.
	 */
	float _prevPos = -1f, _nextPos = -1f;
	/**
	 * Index of the first point of the cached segment, or -1 when nothing is cached.
	 */
	int _cachedIndex = -1;

	public LinearPath(T[] controlPoints){
		set(controlPoints, false);
	}
	
	public LinearPath(T[] controlPoints, boolean continuous) {
		set(controlPoints, continuous);
    }

	public LinearPath set (T[] points, boolean continuous) {
		// The scratch vectors are copied from the first point, so an empty array fails here.
		if (tmp == null) tmp = points[0].cpy();
		if (tmp2 == null) tmp2 = points[0].cpy();
		
		this.points = points;
		this.continuous = continuous;
		_cachedIndex = -1; // the cached segment belongs to the old points
		
		// GetTotalLength reads this.continuous, so the flag must be stored before this call.
		_totalLength = GetTotalLength(points);
		return this;
	}

	/**
	 * Blends p0 and p1 as p0*(1-t) + p1*t into out; t 0 gives p0 and t 1 gives p1.
	 */
	public static <T extends Vector<T>> T linear (T out, float t, T p0, T p1, T tmp) {
		return out.set(p0).scl(1 - t).add(tmp.set(p1).scl(t));
	}
	
	@Override
	public T derivativeAt (T out, float t) {
		// not implemented
		return null;
	}
	
	private float GetTotalLength (T[] points){
		float totalLength = 0;
		int n = points.length;
		// In continuous mode one more segment runs from the last point back to the first. For
		// example, with three points, i runs 1 to 3, and i 3 pairs points[2] with points[0].
		int c = continuous ? n+1 : n;
		
		for (int i=1; i<c; i++){
			T a = points[(i-1) % n];
			T b = points[i % n];
			float length = a
					.cpy()
					.dst(b);
			totalLength += length;
		}
		return totalLength;
	}
	
	private int searchForPrevIndex (float pos){
		// A position inside the cached segment's range, including its ends, reuses the cached
		// index without walking.
		if (_cachedIndex != -1 && pos <= _nextPos && pos >= _prevPos)
			return _cachedIndex;

		float nextLength = 0f;
		int n = points.length;
		int c = continuous ? n+1 : n;
		
		for (int i=1; i<c; i++){
			T a = points[(i-1) % n];
			T b = points[i % n];
			float length = a
					.cpy()
					.dst(b);
			float prevPos = nextLength;
			nextLength += length;
			
			// A position exactly on a shared boundary matches the earlier of the two segments.
			if (pos <= nextLength && pos >= prevPos){
				_prevPos = prevPos;
				_nextPos = nextLength;
				_cachedIndex = i-1;
				return _cachedIndex;
			}
		}
		return 0;
	}
	
	public T valueAt (T out, float t) {
		// t is clamped to 0 to 1 and scaled to a distance. For example, on a path 40 long, t 0.5
		// gives distance 20.
		float pos = MathUtils.clamp(t, 0f, 1f) * _totalLength;
		interpolate(out, pos);
		return out;
	}

	public void interpolate (T out, float curr_pos){
		int i = searchForPrevIndex(curr_pos);
		int n = points.length;
		
		// The modulo wraps the closing segment of a continuous path back to the first point.
		T prev = points[i % n];
		T next = points[(i + 1) % n];
		
		float prevPos = _prevPos;
		float nextPos = _nextPos;
		float length = nextPos - prevPos;
		
		float pos = curr_pos - prevPos;
		// Fraction along the segment: for a segment from 10 to 30, curr_pos 15 gives 0.25. A
		// zero-length segment gives 0.
		float norm = length != 0 ? (1 / length) * pos : 0;
		
		LinearPath.linear(out, norm, prev, next, tmp);
	}

	public static <T extends Vector<T>> T calculate (T out, int i, T[] points, boolean continuous, T tmp) {
		return out;
    }
	
	@Override
	public float approximate (T v) {
		return 0;
	}

	@Override
	public float locate (T v) {
		return approximate(v);
	}

	@Override
	public float approxLength (int samples) {
		return 0;
	}

}
