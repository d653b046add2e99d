/*
 * Keyframe that pairs a normalized time with a Music track, where a time of -1 marks an empty key.
 */
package com.bramelix.game;

import com.badlogic.gdx.audio.Music;

public class MusicKey
{
	public float _normed_time = -1;
	
	public Music _music = null;
	
	public MusicKey set(MusicKey pMusicKey)
	{
		_normed_time = pMusicKey._normed_time;
		_music = pMusicKey._music;
		
		return this;
	}
	
	/**
	 * Clamps the factor to 0..1 and blends only the time, leaving _music unchanged. Example: 0.2
	 * toward 0.6 at factor 0.5 gives 0.4.
	 */
	public MusicKey lerp(MusicKey pEnd, float pFactor)
	{		
		if(pFactor < 0){pFactor = 0;}
		if(pFactor > 1){pFactor = 1;}
		
		_normed_time = _normed_time + ((pEnd._normed_time - _normed_time) * pFactor);
		
		return this;
	}
		
	public boolean isEmpty()
	{
		return _normed_time == -1;
	}
	
	/**
	 * Two keys count as equal when their times match, whatever their tracks are.
	 */
	public boolean equals(Object pObj)
	{
		return pObj instanceof MusicKey && ((MusicKey)pObj)._normed_time == _normed_time; 
	}
	
	public String toString()
	{
		return "time:"+_normed_time;
	}

	public void reset() 
	{
		_normed_time = -1;
		_music = null;
	}
}
