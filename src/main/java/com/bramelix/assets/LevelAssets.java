package com.bramelix.assets;

import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues assets on an AssetManager and reports the loading to its listeners: OnBegin, OnLoading
 * and OnFinished exactly once, also when nothing was queued.
 */
public class LevelAssets {

	protected AssetManager _assetManager = null;

	private List<ILoadListener> _loadListeners = new ArrayList<ILoadListener>();
	private boolean _begun = false;
	private boolean _finished = false;

	public LevelAssets() {
		_assetManager = new AssetManager();
	}

	public void AddAsset(String fileName, Class<?> type) {
		_assetManager.load(fileName, type);
	}

	/**
	 * Throws if the asset has not finished loading.
	 */
	public <T> T get(String fileName) {
		return _assetManager.get(fileName);
	}

	/**
	 * Advances loading; returns true once everything queued is loaded.
	 */
	public boolean update() {
		boolean done = _assetManager.update();
		if (_finished) return done;

		// Listeners are called on a copy, so one may remove itself inside its callback.
		List<ILoadListener> listeners = new ArrayList<ILoadListener>(_loadListeners);
		if (!_begun) {
			_begun = true;
			for (ILoadListener listener : listeners) listener.OnBegin();
		}
		for (ILoadListener listener : listeners) listener.OnLoading(_assetManager.getProgress());
		if (done) {
			_finished = true;
			for (ILoadListener listener : listeners) listener.OnFinished();
		}
		return done;
	}

	public void AddLoadListener(ILoadListener listener) {
		_loadListeners.add(listener);
	}

	public void RemoveLoadListener(ILoadListener listener) {
		_loadListeners.remove(listener);
	}

	public void dispose() {
		_assetManager.dispose();
	}
}
