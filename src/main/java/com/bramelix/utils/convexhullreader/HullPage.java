/*
 * Holds the hulls traced from one image, with each hull an ordered list of points.
 */
package com.bramelix.utils.convexhullreader;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class HullPage
{
	public class Hull
	{
		public List<Vector2> points = new ArrayList<Vector2>();
	}
	
	public String name;
	public List<Hull> hulls; 
}
