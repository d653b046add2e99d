/*
 * Drives HullReader end to end. PNG images are written into a temporary folder and
 * HullReader.process turns them into a JSON atlas. _run then parses that atlas back into flat x,y
 * arrays keyed by image name, and the tests compare those arrays with the hulls each image's
 * settings call for: convex, concave, flipped or centred per colour region. Two further tests call
 * the Jarvis march hull and the Ramer-Douglas-Peucker simplifier directly on point lists. _set
 * turns a point list into an order-free set, so hulls match whatever vertex they start at and
 * whichever way they run.
 */
package com.bramelix.utils.convexhullreader;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bramelix.utils.RamerDouglasPeucker;
import com.bramelix.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;

public class HullReaderTest
{
	/**
	 * Gives each test fresh input and output directories, which are deleted afterwards.
	 */
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void processWritesTheHullsOfEveryImage() throws Exception
	{
		File in = _tmp.newFolder("in");
		// A red box (convex by default), an L-shape and a two-colour image split into regions
		_save(in, "box", _fill(_image(20, 10), 0xffff0000, 2, 3, 11, 7));
		_save(in, "ell", _ell());
		BufferedImage two = _fill(_image(20, 20), 0xffff0000, 1, 1, 5, 5);
		_save(in, "two", _fill(two, 0xff00ff00, 10, 12, 15, 17));

		HullReaderSettings settings = new HullReaderSettings();
		HullReaderSettings concave = new HullReaderSettings();
		concave.type = HullReaderSettings.Type.CONCAVE;
		concave.threshold = 2;
		// The key "ell" is the base name of the file _save writes as ell.png.
		settings.AddImageConfig("ell", concave);
		HullReaderSettings regions = new HullReaderSettings();
		HullReaderSettings inverted = new HullReaderSettings();
		inverted.invertY = true;
		HullReaderSettings centered = new HullReaderSettings();
		centered.centeringCompute = true;
		// Color.RED corresponds to the 0xffff0000 square and Color.GREEN to the 0xff00ff00 square
		// in image "two".
		regions.AddRegion(Color.RED, inverted);
		regions.AddRegion(Color.GREEN, centered);
		settings.AddImageConfig("two", regions);

		Map<String, List<float[]>> pages = _run(settings, in, "hulls");

		assertEquals(1, pages.get("box").size());
		// The box pixels span x 2..11 and y 3..7 inclusive, and the expected corners sit on
		// exactly those pixel coordinates.
		assertEquals(_set(2, 3, 11, 3, 11, 7, 2, 7), _set(pages.get("box").get(0)));

		// The cut-off keeps the notch, right up to its inner corner
		assertEquals(1, pages.get("ell").size());
		float[] ell = pages.get("ell").get(0);
		// (21,21) lies in the empty notch x, y >= 20 and must be outside; (5,35) lies in the
		// lower-left arm of the L and must be inside.
		assertFalse(Intersector.isPointInPolygon(ell, 0, ell.length, 21, 21));
		assertTrue(Intersector.isPointInPolygon(ell, 0, ell.length, 5, 35));

		// Red is flipped (y becomes 20 - y); centering of green is undone on output
		Set<Set<String>> hulls = new HashSet<Set<String>>();
		for(float[] hull : pages.get("two"))
			hulls.add(_set(hull));
		// The red square's y range 1..5 maps to 19..15, while green keeps x 10..15 and y 12..17; a
		// set of sets ignores the order of the hulls on the page.
		assertEquals(new HashSet<Set<String>>(Arrays.asList(
			_set(1, 19, 5, 19, 5, 15, 1, 15),
			_set(10, 12, 15, 12, 15, 17, 10, 17))), hulls);
	}

	@Test
	public void convexHullDropsInnerCollinearAndRepeatedPoints()
	{
		ConvexHull_JarvisMarch jarvis = new ConvexHull_JarvisMarch();
		// The corners of the 0..4 square, mixed with the interior points (2,2) and (1,3), the
		// bottom-edge midpoint (2,0) and a second copy of (4,4); only the four corners remain,
		// counter-clockwise from (0,0).
		float[] square = { 2, 2, 4, 4, 0, 4, 2, 0, 4, 0, 0, 0, 4, 4, 1, 3 };
		assertArrayEquals(new float[] { 0, 0, 4, 0, 4, 4, 0, 4 }, jarvis.computeHull(square), 0);
		// An empty input gives an empty hull.
		assertEquals(0, jarvis.computeHull(new float[0]).length);
		// Two copies of one point give that point once.
		assertArrayEquals(new float[] { 3, 3 }, jarvis.computeHull(new float[] { 3, 3, 3, 3 }), 0);
		// Three distinct collinear points, with (1,1) repeated, reduce to the two ends.
		assertArrayEquals(new float[] { 0, 0, 2, 2 }, jarvis.computeHull(new float[] { 1, 1, 2, 2, 0, 0, 1, 1 }), 0);
	}

	@Test
	public void concaveModeKeepsTheNotch() throws Exception
	{
		File in = _tmp.newFolder("in");
		_save(in, "ell", _ell());
		HullReaderSettings settings = new HullReaderSettings();
		// Concave mode with no threshold set, unlike the per-image config in the first test, which
		// sets threshold 2.
		settings.type = HullReaderSettings.Type.CONCAVE;

		// The pack name already has an extension, so _run looks for ell.json as is.
		float[] ell = _run(settings, in, "ell.json").get("ell").get(0);
		// (30,30) is in the notch and must be outside; (35,5) is in the top band x 0..39, y 0..19.
		assertFalse(Intersector.isPointInPolygon(ell, 0, ell.length, 30, 30));
		assertTrue(Intersector.isPointInPolygon(ell, 0, ell.length, 35, 5));
	}

	@Test
	public void epsilonSimplifies()
	{
		List<Vector2> zigzag = new ArrayList<Vector2>();
		for(int i = 0; i <= 4; i++)
			zigzag.add(new Vector2(i, (i % 2) * 0.5f));
		RamerDouglasPeucker rdp = new RamerDouglasPeucker();
		// Each middle point lies 0.5 off the chord from (0,0) to (4,0): an epsilon of 0.1 keeps
		// all five points, an epsilon of 1 keeps only the two ends.
		assertEquals(5, rdp.compressPoints(zigzag, 0.1f).size());
		assertEquals(Arrays.asList(zigzag.get(0), zigzag.get(4)), rdp.compressPoints(zigzag, 1f));
	}

	// Runs the reader and returns each page's hulls as flat x,y pairs
	private Map<String, List<float[]>> _run(HullReaderSettings settings, File in, String packFileName) throws Exception
	{
		File out = _tmp.newFolder();
		HullReader.process(settings, in.getPath(), out.getPath(), packFileName);
		// A name without a dot gets .hullatlas appended.
		String name = packFileName.contains(".") ? packFileName : packFileName + ".hullatlas";
		File atlas = new File(out, name);
		assertTrue(atlas.exists());

		Map<String, List<float[]>> pages = new HashMap<String, List<float[]>>();
		// The atlas is read as images[], each with a name and hulls[], and each hull holds
		// points[] of {x, y}.
		for(JsonValue image : new JsonReader().parse(new String(Files.readAllBytes(atlas.toPath()))).get("images"))
		{
			List<float[]> hulls = new ArrayList<float[]>();
			for(JsonValue hull : image.get("hulls"))
			{
				JsonValue points = hull.get("points");
				// Two floats per point, x then y, in the order the atlas lists them.
				float[] xy = new float[points.size * 2];
				int i = 0;
				for(JsonValue point : points)
				{
					xy[i++] = point.getFloat("x");
					xy[i++] = point.getFloat("y");
				}
				hulls.add(xy);
			}
			// A repeated image name would replace the earlier entry.
			pages.put(image.getString("name"), hulls);
		}
		return pages;
	}

	/**
	 * Each pair becomes a string such as "2.0,3.0", and a repeated point collapses into one entry.
	 */
	private static Set<String> _set(float... xy)
	{
		Set<String> set = new HashSet<String>();
		for(int i = 0; i < xy.length; i += 2)
			set.add(xy[i] + "," + xy[i + 1]);
		return set;
	}

	// A 40x40 L: everything but the notch x, y >= 20
	private static BufferedImage _ell()
	{
		// The top band covers x 0..39, y 0..19, and the left band covers x 0..19, y 20..39; the
		// 20x20 block at x, y 20..39 is never filled.
		BufferedImage image = _fill(_image(40, 40), 0xff0000ff, 0, 0, 39, 19);
		return _fill(image, 0xff0000ff, 0, 20, 19, 39);
	}

	private static BufferedImage _image(int w, int h)
	{
		// A new TYPE_INT_ARGB image is fully transparent, so only filled pixels carry colour.
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	// Fills the pixels x0..x1, y0..y1 inclusive
	private static BufferedImage _fill(BufferedImage image, int argb, int x0, int y0, int x1, int y1)
	{
		for(int y = y0; y <= y1; y++)
			for(int x = x0; x <= x1; x++)
				image.setRGB(x, y, argb);
		return image;
	}

	private static void _save(File dir, String name, BufferedImage image) throws Exception
	{
		ImageIO.write(image, "png", new File(dir, name + ".png"));
	}
}
