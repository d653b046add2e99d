/*
 * Options for tracing hulls: hull type, vertical flip, centering, concave cutoff and triangle
 * mode, and simplification tolerance. The same class nests per-image overrides in _dataMap, keyed
 * by file name without extension, and per-color regions in _regionMap, each with its own settings.
 */
package com.bramelix.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class HullReaderSettings
{
	public static enum Type
	{
		CONVEX,
		CONCAVE
	};

	public static enum Mode
	{
		DEFAULT,
		MINIMUM,
		MAXIMUM,
		SMALLEST,
		NORMALISED
	};

	public Type type;
	public boolean invertY;
	public boolean centeringCompute;
	public float threshold;
	public Mode mode;
	public float epsilon;
	public boolean autoRegionLabeling;
	public HashMap<Color, HullReaderSettings> _regionMap = null;
	public HashMap<String, HullReaderSettings> _dataMap = null;
	
	public HullReaderSettings()
	{
		type = Type.CONVEX;
		invertY = false;
		centeringCompute = false;
		threshold = 0;
		mode = Mode.DEFAULT;
		epsilon = 5;
		autoRegionLabeling = false;
		_dataMap = new HashMap<String, HullReaderSettings>();
		_regionMap = new HashMap<Color, HullReaderSettings>();
	}
	
	/**
	 * Copies only the scalar options; the image and region maps start empty instead of being
	 * shared with the source.
	 */
	public HullReaderSettings(HullReaderSettings toCopy)
	{
		this();
		type = toCopy.type;
		invertY = toCopy.invertY;
		centeringCompute = toCopy.centeringCompute;
		threshold = toCopy.threshold;
		mode = toCopy.mode;
		epsilon = toCopy.epsilon;
		autoRegionLabeling = toCopy.autoRegionLabeling;
	}
	
	public void AddImageConfig(String image, HullReaderSettings value)
	{
		_dataMap.put(image, value);
	}
	
	public void AddRegion(Color color, HullReaderSettings value)
	{
		_regionMap.put(color, value);
	}
}
