package com.bramelix.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.backends.headless.mock.audio.MockSound;

import org.junit.Test;

public class SoundObjectTest {

	/** Counts the instances started and the pauses sent. */
	static class CountingSound extends MockSound {
		int _started, _paused;

		@Override
		public long play(float volume) {
			return ++_started;
		}

		@Override
		public long loop(float volume) {
			return ++_started;
		}

		@Override
		public void pause(long soundId) {
			_paused++;
		}
	}

	/** loop() plays without setLooping(true) first, and stop() lets the sound play again. */
	@Test
	public void loopPlaysAndStopAllowsTheNextPlay() {
		CountingSound sound = new CountingSound();
		SoundObject soundObject = new SoundObject(sound);
		soundObject.loop();
		assertEquals(1, sound._started);
		soundObject.stop();
		assertFalse(soundObject.isPlaying());
		soundObject.play();
		assertEquals(2, sound._started);
	}

	/** A sound paused and stopped can pause its next instance. */
	@Test
	public void stopClearsThePause() {
		CountingSound sound = new CountingSound();
		SoundObject soundObject = new SoundObject(sound);
		soundObject.play();
		soundObject.Pause();
		soundObject.stop();
		soundObject.play();
		soundObject.Pause();
		assertEquals(2, sound._paused);
	}
}
