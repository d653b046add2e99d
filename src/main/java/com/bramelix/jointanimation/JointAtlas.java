/*
 * Reads a JSON file with the libGDX Json class into named image entries, each holding a list of
 * joints with a key, a position and a rotation. Lookups by name scan the list and return the first
 * entry whose name matches, or null.
 */
package com.bramelix.jointanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class JointAtlas
{
	private final JointAtlasData _jointAtlasData;
	
	public static class JointAtlasData
	{
		private ArrayList<ImageData> images;
	}
	
	public static class ImageData
	{
		public String name;
		public ArrayList<JointData> joints;
	}
	
	public static class JointData
	{
		public String key;
		
		public float x;
		public float y;
		public float rot;
	}
	
	public JointAtlas(String internalFile)
	{
		// The path is resolved as an internal file.
		this(Gdx.files.internal(internalFile));
	}
	
	public JointAtlas(FileHandle fileHandle)
	{
		_jointAtlasData = parse(fileHandle);
	}
	
	private ImageData findImageDataByname(String name)
	{
		for(ImageData data : _jointAtlasData.images)
		{
			if(data.name.equals(name))
			{
				return data;
			}
		}		
		return null;
	}
	
	public ImageData findRegion(String name)
	{
		return findImageDataByname(name);
	}
	
	private JointAtlasData parse(FileHandle fileHandle)
	{
		// Json fills fields by name, so the file needs an "images" array whose entries carry name
		// and joints.
		return new Json().fromJson(JointAtlasData.class, fileHandle);
	}
}
