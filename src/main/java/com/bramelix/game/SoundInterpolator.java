/*
 * Interpolates MusicKeys by copying from into one reused key and then blending its time toward to.
 * The result keeps from's track and is overwritten on the next call.
 */
package com.bramelix.game;

import com.bramelix.keysystem.IInterpolator;

public class SoundInterpolator implements IInterpolator<MusicKey> 
{
	private MusicKey _tempMusicKey = new MusicKey();
	
	
	@Override
	public MusicKey lerp(MusicKey from, MusicKey to, float value) 
	{
		_tempMusicKey.set(from);
		_tempMusicKey.lerp(to, value);
		
		return _tempMusicKey;
	}
}
