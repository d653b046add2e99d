/*
 * Wraps a libGDX Sound as a world object and keeps one playing instance of it, identified by the
 * id returned from play or loop. Volume, pitch and looping are stored in fields and pushed to that
 * instance whenever it exists, so settings made before playback are applied once play or loop runs
 * update. Effective volume is the product of three clamped factors and effective pitch the product
 * of two. A new start is refused while the object is marked playing, unless setIgnorePlaying(true)
 * was called.
 */
package com.bramelix.sound;

import com.badlogic.gdx.audio.Sound;
import com.bramelix.system.ConcretWorldObject;
import com.bramelix.system.Level;

public class SoundObject extends ConcretWorldObject {

	private Sound _sound;
	/**
	 * -1 means no instance; the update helpers skip their Sound calls while it holds.
	 */
	private long _id = -1;	

	/**
	 * Each of the three volume factors is clamped to 0..1 by its setter; the pitch factors are not
	 * clamped.
	 */
	private float _volume = 1.0f;
	private float _configVolume = 1.0f;
	private float _masterVolume = 1.0f;
	
	private float _masterPitch = 1.0f;	
	private float _pitch = 1.0f;
	
	private boolean _looping = false;
	
	private int _priority = 0;
	
	private boolean _pause = false;
	/**
	 * Set by play or loop and cleared only by stop.
	 */
	private boolean _isPlaying = false;
	private boolean _ignorePlaying = false;
	
	public SoundObject(Level pWorld,Sound sound) {
		super(pWorld);
		if(sound != null)
			setSound(sound);
	}
	
	public SoundObject(){
		this(null,null);
	}

	public SoundObject(Level pWorld){
		this(pWorld,null);
	}
	
	public SoundObject(Sound sound){
		this(null,sound);
	}
	
	public void setSound(Sound sound) {
		// Stops the previous sound's instance before the swap, because _id belongs to that sound;
		// while _sound is still null, stop does nothing.
		stop();
		_sound = sound;
	}

	public void play(){
		play(1.0f);
	}

	public void loop(){
		loop(1.0f);
	}
	
	public void loop(float volume){
		if(_sound != null && (volume != 0.0f) && (_isPlaying == false || _ignorePlaying)){
			_isPlaying = true;
			_looping = true;
			_id = _sound.loop(volume);
			update();
		}			
	}
	
	public void play(float volume){
		// Volume 0 or a missing sound starts nothing. The passed volume only seeds the instance,
		// because update then sets GetToalVolume: play(0.3) with all factors at 1 ends at volume
		// 1.0.
		if(_sound != null && (volume != 0.0f) && (_isPlaying == false || _ignorePlaying)){
			_isPlaying = true;
			_id = _sound.play(volume);
			update();
		}
	}
	
	public void Loop(){
		Loop(1.0f);
	}
	
	public void Loop(float volume){
		if(_sound != null && (volume != 0.0f) && (_isPlaying == false || _ignorePlaying)){
			_isPlaying = true;
			_looping = true;
			_id = _sound.loop(volume);
			update();
		}			
	}
	
	public void stop(){
		if(_sound != null && _id != -1 && _isPlaying){
			_sound.stop(_id);
			_id = -1;
			_isPlaying = false;
			_pause = false;
		}
	}
	
	public void Pause(){		
		if(_sound != null && _id != -1 && _pause == false){
			_pause = true;
			_sound.pause(_id);
		}		
	}	
	
	public void Resume(){			
		if(_sound != null && _id != -1 && _pause == true){
			_pause = false;
			_sound.resume(_id);
		}
	}
	
	public void SetPriority(int priority){
		_priority = priority;
		updatePriority();
	}
	
	public void SetMasterPitch(float value) {
		_masterPitch = value;
		updatePitch();
	}	
	
	public void setPitch(float value) {
		_pitch = value;
		updatePitch();
	}
	
	public void SetMasterVolume(float value){
		if(value < 0.0f) value = 0.0f;	
		_masterVolume = (value > 1.0f)? 1.0f:value;
		updateVolume();
	}	
	
	public void SetConfigVolume(float value) {
		if(value < 0.0f) value = 0.0f;	
		_configVolume = (value > 1.0f)? 1.0f:value;		
		updateVolume();
	}
	
	public void setVolume(float value){
		if(value < 0.0f) value = 0.0f;	
		_volume = (value > 1.0f)? 1.0f:value;
		updateVolume();
	}
	
	/**
	 * The volume given here goes to the Sound as is, not multiplied by the stored factors.
	 */
	public void SetPan(float pan, float volume){		
		updatePan(pan, volume);
	}
	
	/**
	 * Example: volume 0.5, master 0.8 and config 1.0 give 0.4.
	 */
	public float GetToalVolume(){		
		return _volume * _masterVolume * _configVolume;
	}
	
	public float GetToalPitch(){		
		return _pitch * _masterPitch;
	}
	
	public void setLooping(boolean value) {
		_looping = value;
		updateLooping();
	}
	
	//HELPER
	
	private void update(){
		// Pushes every stored setting to the instance that has just started.
		updateVolume();
		updatePitch();
		updateLooping();
		updatePriority();
	}
	
	private void updateVolume() {
		if(_id != -1)
			_sound.setVolume(_id, GetToalVolume());
	}

	private void updatePitch() {
		if(_id != -1) _sound.setPitch(_id, GetToalPitch());
	}
	
	private void updateLooping() {
		if(_id != -1) _sound.setLooping(_id, _looping);
	}
	
	private void updatePriority() {
	}
	
	private void updatePan(float pan, float volume) {
		if(_id != -1) _sound.setPan(_id, pan, volume);
	}
	
	public boolean isPlaying(){
		return _isPlaying;
	}
	
	public void setIgnorePlaying(boolean value){
		_ignorePlaying = value;
	}
	
	public Sound getSound(){
		return _sound;
	}	
	
}
