package com.bramelix.utils.tiledmaploader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;

/**
 * Asset loader for tiled maps that delegates to a TmxMapLoader.
 */
public class TiledMapLoader extends AsynchronousAssetLoader<TiledMap, TiledMapLoader.TiledMapLoaderParameter>
{
	/**
	 * Wraps the TmxMapLoader options so they can travel through the AssetManager.
	 */
	public static class TiledMapLoaderParameter extends AssetLoaderParameters<TiledMap>
	{
		public TmxMapLoader.Parameters tmxParameters;
	}

	/**
	 * Built with the same resolver as this loader, so both resolve file names the same way.
	 */
	private TmxMapLoader tmxMapLoader;
	
	public TiledMapLoader(FileHandleResolver resolver)
	{
		super(resolver);
		this.tmxMapLoader = new TmxMapLoader(resolver);
	}

	/**
	 * The parameter must be non-null, because its tmxParameters is read here, in loadSync and in getDependencies.
	 */
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file,
		TiledMapLoaderParameter parameter)
	{
		tmxMapLoader.loadAsync(manager, fileName, file, parameter.tmxParameters);
	}

	@Override
	public TiledMap loadSync(AssetManager manager, String fileName, FileHandle file,
		TiledMapLoaderParameter parameter)
	{
		return tmxMapLoader.loadSync(manager, fileName, file, parameter.tmxParameters);
	}

	/**
	 * The TmxMapLoader parses the file here for loadAsync and reports the tileset textures.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
		TiledMapLoaderParameter parameter)
	{
		return tmxMapLoader.getDependencies(fileName, file, parameter.tmxParameters);
	}
}
