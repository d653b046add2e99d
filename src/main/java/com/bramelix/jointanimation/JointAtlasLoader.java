/*
 * A synchronous AssetManager loader for JointAtlas that declares no dependencies. load builds the
 * atlas from the file name string through Gdx.files.internal, so the resolved file handle it is
 * given does not choose what is read. getDependencies puts a new empty JointAtlasData in _data
 * whether or not a parameter is given, then returns an empty array.
 */
package com.bramelix.jointanimation;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class JointAtlasLoader extends SynchronousAssetLoader<JointAtlas,JointAtlasLoader.JointAtlasParameter>
{
	private JointAtlas.JointAtlasData _data = null;
	
	public JointAtlasLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	@Override
	public JointAtlas load(AssetManager assetManager, String fileName,FileHandle file, JointAtlasParameter parameter)
	{
		return new JointAtlas(fileName);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,FileHandle atlasFile, JointAtlasParameter parameter)
	{		
		if(parameter != null)
		{
			_data = new JointAtlas.JointAtlasData();
		}
		else
		{
			_data = new JointAtlas.JointAtlasData();
		}
		
		// An empty array means AssetManager has nothing to load before calling load.
		return new Array<AssetDescriptor>();
	}
	
	public static class JointAtlasParameter extends AssetLoaderParameters<JointAtlas>
	{
		public boolean flip = false;

		public JointAtlasParameter () {}

		/**
		 * Sets flip at construction instead of through the public field.
		 */
		public JointAtlasParameter (boolean flip) {
			this.flip = flip;
		}
	}
}
