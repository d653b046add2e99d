package com.bramelix.game;

import com.bramelix.keysystem.IInterpolator;

public class SoundInterpolator implements IInterpolator<MusicKey> 
{
	private MusicKey _tempRainKey = new MusicKey();
	
	
	@Override
	public MusicKey lerp(MusicKey from, MusicKey to, float value) 
	{
		// Copies from into the reused key so neither input is changed. The returned key is
		// overwritten by the next call.
		_tempRainKey.set(from);
		_tempRainKey.lerp(to, value);
		
		return _tempRainKey;
	}
}
