/*
 * Builds a new TiledMap from an existing one, walking the layers in order. Tile layers are rebuilt
 * cell by cell with fresh static tiles. Other layers become plain MapLayers whose objects are
 * recreated by shape type. Tile sets and texture regions are shared with the source, while cells,
 * tiles, shapes and vertex arrays are new instances. copyMapProperties carries property values
 * over for layers, tiles and objects alike.
 */
package com.bramelix.utils;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;

import java.util.Iterator;

public class TiledMapCloner {

	public static TiledMap copyTileMap(TiledMap tiledMap) {
		TiledMap tiledMap_cpy = new TiledMap();

		TiledMapTileSets tiledMapTileSets = tiledMap.getTileSets();
		for (TiledMapTileSet tiledMapTileSet : tiledMapTileSets) {
			// The same tile set instances are added, so both maps reference them.
			tiledMap_cpy.getTileSets().addTileSet(tiledMapTileSet);
		}

		MapLayers mapLayers = tiledMap.getLayers();
		int count = mapLayers.getCount();
		for (int k = 0; k < count; k++) {
			MapLayer mapLayer = mapLayers.get(k);
			String name = mapLayer.getName();
			MapLayer layer_cpy;

			// Tile layer
			if (mapLayer instanceof TiledMapTileLayer) {
				TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer)mapLayer;

				// The copy gets the same grid size, with tile dimensions truncated to int.
				TiledMapTileLayer tiledMapTileLayer_cpy = new TiledMapTileLayer(
						tiledMapTileLayer.getWidth(), tiledMapTileLayer.getHeight(), 
						(int)tiledMapTileLayer.getTileWidth(), (int)tiledMapTileLayer.getTileHeight());

				copyMapProperties(tiledMapTileLayer.getProperties(),
						tiledMapTileLayer_cpy.getProperties());

				// Clone cells
				for (int i = 0; i < tiledMapTileLayer.getHeight(); i++) {
					for (int j = 0; j < tiledMapTileLayer.getWidth(); j++) {
						TiledMapTileLayer.Cell cell = tiledMapTileLayer.getCell(j, i);
						// Empty cells stay null in the copy.
						if (cell != null) {
							TiledMapTileLayer.Cell cell_cpy = new TiledMapTileLayer.Cell();
							cell_cpy.setFlipHorizontally(cell.getFlipHorizontally());
							cell_cpy.setFlipVertically(cell.getFlipVertically());
							cell_cpy.setRotation(cell.getRotation());

							TiledMapTile tiledMapTile = cell.getTile();
							if (tiledMapTile != null) {
								// Every non-null tile becomes a new StaticTiledMapTile per cell.
								// Cells that shared one tile in the source get separate tiles, and
								// only one texture region is taken from the source tile.
								TiledMapTile tiledMapTile_cpy = new StaticTiledMapTile(tiledMapTile.getTextureRegion());
								tiledMapTile_cpy.setOffsetX(tiledMapTile.getOffsetX());
								tiledMapTile_cpy.setOffsetY(tiledMapTile.getOffsetY());
								tiledMapTile_cpy.setId(tiledMapTile.getId());
								tiledMapTile_cpy.setTextureRegion(tiledMapTile.getTextureRegion());

								copyMapProperties(tiledMapTile.getProperties(),
										tiledMapTile_cpy.getProperties());
								cell_cpy.setTile(tiledMapTile_cpy);
							}

							tiledMapTileLayer_cpy.setCell(j, i, cell_cpy);
						}
					}
				}

				layer_cpy = tiledMapTileLayer_cpy;
				
			} else {

				// "Object" types
				MapLayer mapLayer_cpy = new MapLayer();
				copyMapProperties(mapLayer.getProperties(), mapLayer_cpy.getProperties());

				for (MapObject mapObject : mapLayer.getObjects()) {
					String mapObject_name = mapObject.getName();
					MapObject mapObject_cpy = null;

					// Ellipse, rectangle, polyline, polygon and texture objects keep their shape;
					// any other object is copied as a plain MapObject with its name and properties.
					if (mapObject instanceof EllipseMapObject) {
						// Ellipse
						Ellipse ellipse = ((EllipseMapObject)mapObject).getEllipse();
						EllipseMapObject ellipseMapObject_cpy = new EllipseMapObject();
						ellipseMapObject_cpy.setName(mapObject_name);
						// The values are copied into the new object's own Ellipse, so later
						// changes to either map don't affect the other.
						ellipseMapObject_cpy.getEllipse().set(ellipse);

						mapObject_cpy = ellipseMapObject_cpy;
					} 

					if (mapObject instanceof RectangleMapObject) {
						// Rectangle
						RectangleMapObject rectangleMapObject = ((RectangleMapObject)mapObject);
						Rectangle rectangle = rectangleMapObject.getRectangle();
						RectangleMapObject rectangleMapObject_cpy = new RectangleMapObject();
						rectangleMapObject_cpy.setName(rectangleMapObject.getName());
						Rectangle rectangle_cpy = rectangleMapObject_cpy.getRectangle();
						rectangle_cpy.set(rectangle);

						mapObject_cpy = rectangleMapObject_cpy;
					} 

					if (mapObject instanceof PolylineMapObject) {
						// Polyline
						PolylineMapObject polylineMapObject = ((PolylineMapObject)mapObject);
						Polyline polyline = polylineMapObject.getPolyline();
						float[] vertices = polyline.getVertices();
						// The vertex array is copied element by element, so the copy owns its
						// coordinates.
						float vertices_cpy[] = new float[vertices.length];
						for (int i = 0; i < vertices_cpy.length; i++) {
							vertices_cpy[i] = vertices[i];
						}

						PolylineMapObject polylineMapObject_cpy = new PolylineMapObject(vertices_cpy);
						polylineMapObject_cpy.setName(polylineMapObject.getName());

						// The polyline built by the constructor is replaced by this one. It shares
						// vertices_cpy and additionally carries rotation, position, origin and
						// scale.
						Polyline polyline_cpy = new Polyline(vertices_cpy);
						polyline_cpy.setRotation(polyline.getRotation());
						polyline_cpy.setPosition(polyline.getX(), polyline.getY());
						polyline_cpy.setOrigin(polyline.getOriginX(), polyline.getOriginY());
						polyline_cpy.setScale(polyline.getScaleX(), polyline.getScaleY());
						polylineMapObject_cpy.setPolyline(polyline_cpy);

						mapObject_cpy = polylineMapObject_cpy;
					} 

					if (mapObject instanceof PolygonMapObject) {
						// Polygon, copied with its own vertices like the polyline
						Polygon polygon = ((PolygonMapObject)mapObject).getPolygon();
						Polygon polygon_cpy = new Polygon(polygon.getVertices().clone());
						polygon_cpy.setRotation(polygon.getRotation());
						polygon_cpy.setPosition(polygon.getX(), polygon.getY());
						polygon_cpy.setOrigin(polygon.getOriginX(), polygon.getOriginY());
						polygon_cpy.setScale(polygon.getScaleX(), polygon.getScaleY());
						mapObject_cpy = new PolygonMapObject(polygon_cpy);
					}

					if (mapObject instanceof TextureMapObject) {
						// Texture, sharing the source's texture region
						TextureMapObject textureMapObject = (TextureMapObject)mapObject;
						// The texture region is the source's instance, passed by reference.
						TextureMapObject textureMapObject_cpy = new TextureMapObject(textureMapObject.getTextureRegion());
						textureMapObject_cpy.setX(textureMapObject.getX());
						textureMapObject_cpy.setY(textureMapObject.getY());
						textureMapObject_cpy.setOriginX(textureMapObject.getOriginX());
						textureMapObject_cpy.setOriginY(textureMapObject.getOriginY());
						textureMapObject_cpy.setScaleX(textureMapObject.getScaleX());
						textureMapObject_cpy.setScaleY(textureMapObject.getScaleY());
						textureMapObject_cpy.setRotation(textureMapObject.getRotation());
						mapObject_cpy = textureMapObject_cpy;
					}

					// Types not matched above fall back to a plain MapObject, so every source
					// object produces one copy.
					if (mapObject_cpy == null) mapObject_cpy = new MapObject();

					// The name is set for every copy here, including types whose branch already
					// set it.
					mapObject_cpy.setName(mapObject_name);
					copyMapProperties(mapObject.getProperties(), mapObject_cpy.getProperties());

					mapLayer_cpy.getObjects().add(mapObject_cpy);
				}

				layer_cpy = mapLayer_cpy;
			}

			layer_cpy.setName(name);
			tiledMap_cpy.getLayers().add(layer_cpy);
		}

		return tiledMap_cpy;

	}

	/**
	 * Returns a fresh MapProperties holding the copied values.
	 */
	public static MapProperties copyMapProperties(MapProperties mapProperties) {
		return copyMapProperties(mapProperties, null);
	}

	/**
	 * Only String, Integer, Float and Boolean values are copied; values of any other type are
	 * skipped. Keys already present in the target are overwritten when the source has a value of
	 * those types and otherwise left as they are.
	 */
	public static MapProperties copyMapProperties(MapProperties mapProperties, MapProperties mapProperties_cpy) {
		if (mapProperties_cpy == null) {
			mapProperties_cpy = new MapProperties();
		}
		final Iterator<String> mapProperties_iterator = mapProperties.getKeys();
		while (mapProperties_iterator.hasNext()) {
			final String key = mapProperties_iterator.next();
			final Object property = mapProperties.get(key);
			if (property instanceof String) {
				final String property_str = (String)property;
				mapProperties_cpy.put(key, new String(property_str));
			} else if (property instanceof Integer) {
				final Integer property_int = (Integer)property;
				mapProperties_cpy.put(key, new Integer(property_int));
			} else if (property instanceof Float) {
				final Float property_f = (Float)property;
				mapProperties_cpy.put(key, new Float(property_f));
			} else if (property instanceof Boolean) {
				final Boolean property_b = (Boolean)property;
				mapProperties_cpy.put(key, new Boolean(property_b));
			}
		}

		return mapProperties_cpy;
	}

}
