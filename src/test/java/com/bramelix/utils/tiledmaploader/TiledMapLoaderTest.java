/*
 * Checks that TiledMapLoader works as the AssetManager loader for TiledMap. An 8x8 tileset PNG and
 * a one-tile TMX map are written into a temporary folder and loaded by absolute path. The single
 * cell of layer "ground" must then hold tile id 1. Loading runs inside GameRunner.call, whose
 * Integer result comes back from the Callable, and the manager is disposed in a finally block even
 * when the lookup throws.
 */
package com.bramelix.utils.tiledmaploader;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.bramelix.GameRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TiledMapLoaderTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/** A one-tile map with its tileset image, loaded through the asset manager. */
	@Test
	public void assetManagerLoadsMapAndTileset() throws Exception {
		// The file must be named tiles.png because the map's image source names it relative to
		// map.tmx.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", _tmp.newFile("tiles.png"));
		final File tmx = _tmp.newFile("map.tmx");
		// CSV data "1" with firstgid 1 puts the tileset's first tile in the only cell, hence the
		// expected id 1.
		Files.write(tmx.toPath(), ("<?xml version=\"1.0\"?>\n"
				+ "<map version=\"1.0\" orientation=\"orthogonal\" width=\"1\" height=\"1\" tilewidth=\"8\" tileheight=\"8\">\n"
				+ " <tileset firstgid=\"1\" name=\"tiles\" tilewidth=\"8\" tileheight=\"8\">\n"
				+ "  <image source=\"tiles.png\" width=\"8\" height=\"8\"/>\n"
				+ " </tileset>\n"
				+ " <layer name=\"ground\" width=\"1\" height=\"1\"><data encoding=\"csv\">1</data></layer>\n"
				+ "</map>\n").getBytes("UTF-8"));

		int tileId = GameRunner.call(new Callable<Integer>() {
			@Override
			public Integer call() {
				// Both the manager and the loader resolve absolute paths, since tmx.getPath()
				// names a file in the temporary folder.
				AssetManager manager = new AssetManager(new AbsoluteFileHandleResolver());
				manager.setLoader(TiledMap.class, new TiledMapLoader(new AbsoluteFileHandleResolver()));
				TiledMapLoader.TiledMapLoaderParameter parameter = new TiledMapLoader.TiledMapLoaderParameter();
				// Default TMX parameters are passed inside the loader's own parameter type.
				parameter.tmxParameters = new TmxMapLoader.Parameters();
				try {
					manager.load(tmx.getPath(), TiledMap.class, parameter);
					manager.finishLoading();
					TiledMap map = manager.get(tmx.getPath());
					return ((TiledMapTileLayer) map.getLayers().get("ground")).getCell(0, 0).getTile().getId();
				} finally {
					manager.dispose();
				}
			}
		});
		assertEquals(1, tileId);
	}
}
