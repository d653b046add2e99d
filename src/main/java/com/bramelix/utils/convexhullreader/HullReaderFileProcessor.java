/*
 * Walks an input directory for PNG and JPG images, collects the pixels with nonzero alpha in each,
 * and turns them into convex or concave outlines written as one JSON atlas. For every matching
 * file the base walker calls processFile. Its listener gathers pixel coordinates in begin and
 * process, then builds hulls in end and stores them through _addPoints in _hullPages, keyed by
 * file name without extension. Settings come from the defaults, an optional per-image override,
 * and optional per-color regions that each yield their own hull. After the walk, process
 * serialises _hullPages and writes the pack file.
 */
package com.bramelix.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.tools.FileProcessor;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.ch.ConcaveHull;
import com.bramelix.utils.RamerDouglasPeucker;
import com.bramelix.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HullReaderFileProcessor extends FileProcessor
{
	private File root;
	private ObjectMap<File, HullReaderSettings> dirToSettings = new ObjectMap();
	private Json json = new Json();
	ArrayList<File> ignoreDirs = new ArrayList();
	/**
	 * Pages keyed by image name; cleared at the start of each process call and filled by
	 * _addPoints during the walk.
	 */
	private HashMap<String, HullPage> _hullPages = null;
	private final HullReaderSettings _defaultSettings;
	private String packFileName;

	public HullReaderFileProcessor(HullReaderSettings defaultSettings,String packFileName)
	{
		_defaultSettings = defaultSettings;
		_hullPages = new HashMap<>();
		// A name without a dot gets the default extension, so "ships" becomes "ships.hullatlas",
		// while "ships.json" is kept as given.
		this.packFileName = (packFileName.indexOf('.') == -1) ? (packFileName + ".hullatlas"):packFileName;
		this.setFlattenOutput(true);
		// Only files with these suffixes reach processFile, so every input name has a dot for the
		// extension stripping in the listener.
		this.addInputSuffix(new String[] { ".png", ".jpg" });
	}
	
	public HullReaderFileProcessor(String packFileName)
	{
		this(new HullReaderSettings(), packFileName);
	}

	@Override
	public ArrayList<FileProcessor.Entry> process(File inputFile, File outputRoot) throws Exception
	{
		// Clear the existing pages
		_hullPages.clear();
		
		// The base walk calls processFile for each matching image, so all pages are complete
		// before the JSON is built.
		ArrayList<FileProcessor.Entry> result = super.process(inputFile, outputRoot);

		this.root = inputFile;
		String json_string = "";
		json_string += "{ \"images\": [";

		json_string += createJsonString();

		json_string += "]}";
		String path = new File(outputRoot, packFileName).getPath();
		// The false flag overwrites any existing pack file instead of appending to it.
		try (FileWriter writer = new FileWriter(path, false))
		{
			writer.write(json_string);
		}

		return result;
	}

	@Override
	protected void processFile(final FileProcessor.Entry entry) throws Exception
	{
		// Each image gets its own processor and listener, so the listener's buffers and settings
		// start fresh per file.
		final ImageProcessor imageProcessor = new ImageProcessor();
		
		imageProcessor.AddImageProcessingListener(new IImageProcessing()
		{
			// One buffer per region, or a single one when there are no regions.
			private Data[] _data = null;
			private HullReaderSettings _currSettings = null;

			@Override
			public void begin(int width, int height)
			{
				String name = entry.inputFile.getName();
				// Drops the extension, e.g. "ship.png" becomes "ship", the same name end uses as
				// the page key.
				name = name.substring(0, name.lastIndexOf('.'));
				
				// A per-image entry in the default settings' _dataMap replaces the defaults
				// entirely for this image.
				HullReaderSettings settings = _defaultSettings._dataMap.get(name);
				if(settings != null)
					_currSettings = settings;
				else
					_currSettings = _defaultSettings;
				
				// At least one slot, so slot 0 serves the case without regions.
				_data = new Data[Math.max(1, _currSettings._regionMap.size())];
				for(int i = 0; i < _data.length; i++)
					_data[i] = new Data();
			}

			@Override
			public void process(int y, int x, int r, int g, int b, int a, int width, int height)
			{
				// Channels arrive as 0-255 and are scaled to 0-1 so they compare against libGDX
				// Color components.
				Color c = new Color(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
			
				String name = entry.inputFile.getName();
				name = name.substring(0, name.lastIndexOf('.'));
				
				// Only pixels with nonzero alpha contribute points; fully transparent ones are
				// skipped.
				if(c.a > 0)
				{
					float valueX = x;
					float valueY = y;
					
					// Are we using regions?
					if(!_currSettings._regionMap.isEmpty())
					{
						int k = 0;
						// Region colors match on red, green and blue only, compared as exact
						// floats of the channel divided by 255, so alpha is ignored.
						for(Color color : _currSettings._regionMap.keySet())
						{
							if(color.r != c.r ||
								color.g != c.g ||
								color.b != c.b)
							{
								k++;
								continue;
							}
							
							// A HashMap's keySet and values iterate in matching order, so index k
							// picks this color's settings and its buffer _data[k].
							HullReaderSettings regionSettings = _currSettings._regionMap.values().toArray(new HullReaderSettings[0])[k];
							
							if(regionSettings.invertY) valueY = height - valueY;
							if(regionSettings.centeringCompute)
							{
								// Integer division: for width 64 the origin moves by 32, so x 10
								// becomes -22; width 65 also shifts by 32.
								valueX -= width/2;
								valueY -= height/2;
							}
							
							Data regionData = _data[k];
							regionData._floatArray.add(valueX);
							regionData._floatArray.add(valueY);
							
							k++;
						}
					}
					else
					{
						// Flip the vertical axis if the setting is activated
						if(_currSettings.invertY) valueY = height - valueY;
						
						// Move the origin to the image center
						if(_currSettings.centeringCompute)
						{
							// Same centering as the region branch; end adds width/2 and height/2
							// back when the same setting is on.
							valueX -= width/2;
							valueY -= height/2;
						}
						
						_data[0]._floatArray.add(valueX);
						_data[0]._floatArray.add(valueY);
					}
				}
			}

			@Override
			public void end(int width, int height)
			{
				String name = entry.inputFile.getName();
				name = name.substring(0, name.lastIndexOf('.'));
				
				for(int k = 0; k < _data.length; k++)
				{
					Data data = _data[k];
					
					// Set the correct settings for that given region
					HullReaderSettings settings = _currSettings;
					// With regions, buffer k is paired with the k-th region settings through the
					// same keySet/values ordering used while collecting.
					if(!_currSettings._regionMap.isEmpty())
						settings = _currSettings._regionMap.values().toArray(new HullReaderSettings[0])[k];
					
					if(settings.type == HullReaderSettings.Type.CONVEX)
					{
						// Unboxes the Float list into the flat array the Jarvis march takes, x and
						// y alternating.
						float[] floatArray = new float[data._floatArray.size()];
						for(int i = 0; i < data._floatArray.size(); i++)
							floatArray[i] = data._floatArray.get(i);
	
						ConvexHull_JarvisMarch hull = new ConvexHull_JarvisMarch();
						float[] values = hull.computeHull(floatArray);
						
						// A result of two or fewer floats adds no hull for this buffer.
						if(values.length > 2)
						{
							List<Vector2> points = new ArrayList<Vector2>();
							for(int i = 1; i < values.length; i+=2)
							{
								float x = values[i - 1];
								float y = values[i];
								
								// Transform back
								if(settings.centeringCompute)
								{
									// Undoes the centering so stored points are back in pixel
									// coordinates, e.g. -22 with width 64 returns to 10; an
									// invertY flip is not undone.
									x += width/2;
									y += height/2;
								}
								
								Vector2 point = new Vector2(x, y);
								points.add(point);
							}
							
							// Each region of an image adds a separate hull to the same page.
							_addPoints(name, points);
						}
					}
					else if(settings.type == HullReaderSettings.Type.CONCAVE)
					{
						ConcaveHull concaveHull = new ConcaveHull();
						// The threshold is truncated, e.g. 12.7 gives a cutoff of 12; a nonzero
						// cutoff is used and mode is ignored, while a threshold that truncates to
						// 0 falls back to the triangle mode.
						int cutOff = (int)settings.threshold;
	
						if(cutOff != 0) concaveHull.setCutOff(cutOff);
						else if(settings.mode != null)
						{
							if(settings.mode == HullReaderSettings.Mode.DEFAULT) concaveHull.setTriangleMode(ConcaveHull.TriangleMode.DEFAULT);
							else if(settings.mode == HullReaderSettings.Mode.MINIMUM) concaveHull.setTriangleMode(ConcaveHull.TriangleMode.MINIMUM);
							else if(settings.mode == HullReaderSettings.Mode.MAXIMUM) concaveHull.setTriangleMode(ConcaveHull.TriangleMode.MAXIMUM);
							else if(settings.mode == HullReaderSettings.Mode.SMALLEST) concaveHull.setTriangleMode(ConcaveHull.TriangleMode.SMALLEST);
							else if(settings.mode == HullReaderSettings.Mode.NORMALISED) concaveHull.setTriangleMode(ConcaveHull.TriangleMode.NORMALISED);
						}
						
						List<Vector2> pixel_coordinates = new ArrayList<Vector2>();
						// Rebuilds vectors from the interleaved x, y buffer.
						for (int i = 1; i < data._floatArray.size(); i+=2)
						{
							float x = data._floatArray.get(i-1);
							float y = data._floatArray.get(i);	
							pixel_coordinates.add(new Vector2(x,y));
						}
						
						Vector2[] points = concaveHull.computeHull(pixel_coordinates);
						
						// Shifts the hull vertices back to pixel coordinates in place, as the
						// convex branch does.
						if(settings.centeringCompute)
						{
							for(int i = 0; i < points.length; i++)
							{
								points[i].x = points[i].x + width/2;
								points[i].y = points[i].y + height/2;
							}
						}
	
						List<Vector2> ramerpoints = new ArrayList<Vector2>();
						for (int i = 0; i < points.length; i++)
						{
							// Copies each vertex so the simplifier works on its own vectors.
							ramerpoints.add(new Vector2(points[i]));
						}
	
						Vector2[] result_ = null;
						
						RamerDouglasPeucker ramerDouglasPeucker = new RamerDouglasPeucker();
						// Simplifies the outline using the settings' epsilon as tolerance, which
						// defaults to 5.
						List<Vector2> result = ramerDouglasPeucker.compressPoints(ramerpoints, settings.epsilon);
						
						result_ = new Vector2[result.size()];
						for (int i = 0; i < result_.length; i++)
						{
							result_[i] = result.get(i);
						}
	
						points = result_;
	
						// Then add the points to the hulls
						_addPoints(name, points);
					}
				}
			}
		});
		
		imageProcessor.process(entry.inputFile);
	}

	/**
	 * Builds the inner array of the pack file by string concatenation: one object per page with
	 * its name and hulls, and each hull a list of x, y objects. Pages appear in HashMap iteration
	 * order, not input order.
	 */
	private String createJsonString()
	{
		String element = "";
		for (HullPage page : _hullPages.values())
		{
			String pageElement = "";
			pageElement += "{";
			pageElement += "\"name\":\"" + page.name + "\",";
			pageElement += "\"hulls\": [";
			String hullElement = "";
			for (HullPage.Hull hull : page.hulls)
			{
				List<Vector2> points = hull.points;

				hullElement += "{";
				String pointsElement = "";
				pointsElement += "\"points\": [";
				String pointElement = "";
				for (Vector2 point : points)
				{
					pointElement += "{";
					pointElement += "\"x\":  " + (point.x) + ",";
					pointElement += "\"y\":  " + (point.y);
					pointElement += "},";
				}

				// Removes the trailing comma after the last point; skipped when there are no
				// points, so an empty hull becomes an empty array.
				if (hull.points.size() > 0) pointElement = pointElement.substring(0, (pointElement.length() - 1));
				pointsElement += pointElement;
				pointsElement += "]";
				hullElement += pointsElement;
				hullElement += "},";
			}

			if (page.hulls.size() > 0) hullElement = hullElement.substring(0, (hullElement.length() - 1));
			pageElement += hullElement;
			pageElement += "]";
			pageElement += "},";
			element += pageElement;
		}

		// Same trailing-comma trim at page level; with no pages the result is empty and the file
		// holds { "images": []}.
		if (_hullPages.size() > 0) element = element.substring(0, (element.length() - 1));
		return element;
	}

	/**
	 * Does nothing for directories; only image files produce output.
	 */
	@Override
	protected void processDir(FileProcessor.Entry inputDir, ArrayList<FileProcessor.Entry> files) throws Exception
	{
	}

	/**
	 * Per-region buffer of interleaved x, y coordinates, filled in process and consumed in end.
	 */
	public class Data
	{
		public List<Float> _floatArray = new ArrayList<Float>();
	}

	/**
	 * Finds or creates the page for this image name, then appends the points as a new hull,
	 * copying each vector so later changes to the inputs do not reach the stored page.
	 */
	private void _addPoints(String name, Vector2[] points)
	{
		HullPage page = _hullPages.containsKey(name) ? _hullPages.get(name) : new HullPage();
		if (!_hullPages.containsKey(name)) _hullPages.put(name, page);
		page.name = name;
		HullPage.Hull hull = page.new Hull();
		for (Vector2 point : points)
		{
			hull.points.add(new Vector2(point.x, point.y));
		}

		// A new page starts with hulls null, so the list is created on first use.
		if (page.hulls == null) page.hulls = new ArrayList();
		page.hulls.add(hull);
	}

	/**
	 * List counterpart of the array overload, with the same behaviour.
	 */
	private void _addPoints(String name, List<Vector2> points)
	{
		HullPage page = _hullPages.containsKey(name) ? _hullPages.get(name) : new HullPage();
		if (!_hullPages.containsKey(name)) _hullPages.put(name, page);
		page.name = name;
		HullPage.Hull hull = page.new Hull();
		for (Vector2 point : points)
		{
			hull.points.add(new Vector2(point.x, point.y));
		}

		if (page.hulls == null) page.hulls = new ArrayList();
		page.hulls.add(hull);
	}
}
