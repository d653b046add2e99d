/*
 * Checks that TiledMapCloner.copyTileMap carries layer content into the copy: polygon vertices,
 * texture regions, object positions and names, cell flip and rotation flags, and layer properties.
 * Each test builds a single layer. The _clone helper puts that layer in a fresh TiledMap, copies
 * the map and returns the first layer of the copy, so every assertion reads the copy and not the
 * source.
 */
package com.bramelix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;

import org.junit.Test;

public class TiledMapClonerTest {

	/** Polygon, texture and plain objects are copied with their shape, region and name. */
	@Test
	public void objectLayerWithPolygonTextureAndPlainObjects() {
		MapLayer layer = new MapLayer();
		layer.getObjects().add(new PolygonMapObject(new float[] { 0, 0, 4, 0, 4, 3 }));
		TextureRegion region = new TextureRegion();
		TextureMapObject texture = new TextureMapObject(region);
		texture.setX(7);
		layer.getObjects().add(texture);
		MapObject plain = new MapObject();
		plain.setName("spawn");
		layer.getObjects().add(plain);

		// Objects are read back by index, so the checks below expect the copy to keep the
		// insertion order: polygon, then texture, then plain.
		MapObjects copies = _clone(layer).getObjects();
		assertArrayEquals(new float[] { 0, 0, 4, 0, 4, 3 },
				((PolygonMapObject) copies.get(0)).getPolygon().getVertices(), 0);
		// assertSame rather than assertEquals: the copied object must refer to the very same
		// TextureRegion instance.
		assertSame(region, ((TextureMapObject) copies.get(1)).getTextureRegion());
		assertEquals(7, ((TextureMapObject) copies.get(1)).getX(), 0);
		assertEquals("spawn", copies.get(2).getName());
	}

	@Test
	public void cellsKeepFlipAndRotation() {
		// A 1x1 layer with 8-pixel tiles is just enough for the single cell at (0, 0).
		TiledMapTileLayer layer = new TiledMapTileLayer(1, 1, 8, 8);
		TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
		cell.setTile(new StaticTiledMapTile(new TextureRegion()));
		cell.setFlipHorizontally(true);
		cell.setFlipVertically(true);
		// Both flips and a rotation are set together, so a copy that lost any one of the three
		// flags fails.
		cell.setRotation(TiledMapTileLayer.Cell.ROTATE_90);
		layer.setCell(0, 0, cell);

		TiledMapTileLayer.Cell copy = ((TiledMapTileLayer) _clone(layer)).getCell(0, 0);
		assertTrue(copy.getFlipHorizontally());
		assertTrue(copy.getFlipVertically());
		assertEquals(TiledMapTileLayer.Cell.ROTATE_90, copy.getRotation());
	}

	@Test
	public void objectLayerKeepsItsProperties() {
		MapLayer layer = new MapLayer();
		layer.getProperties().put("speed", 3);
		// The boxed Integer 3 is compared with equals, so the copied value must still be an
		// Integer equal to 3.
		assertEquals(3, _clone(layer).getProperties().get("speed"));
	}

	/**
	 * The layer is the map's only layer, so index 0 in the copy's layers is its counterpart.
	 */
	private MapLayer _clone(MapLayer layer) {
		TiledMap map = new TiledMap();
		map.getLayers().add(layer);
		return TiledMapCloner.copyTileMap(map).getLayers().get(0);
	}
}
