/*
 * Template for a loading job: load wraps the subclass's _load between begin and finish
 * notifications. Each callback forwards to the optional listener and is skipped when none is set.
 * Subclasses report progress from _load through OnLoading.
 */
package com.bramelix.utils.asyncloader;

public abstract class LoadingExecutor implements IAsyncLoadListener {

	// Attributes
	private ILoadListener _loadListener = null;
	
	// Methods
	public void SetLoadListener(ILoadListener loadListener) {
		_loadListener = loadListener;
	}
	
	public void load() {
		OnBegin();
		_load();
		// If _load throws, this call is not reached, so the listener never sees OnFinished.
		OnFinished();
	}
	
	public void OnBegin() {
		if (_loadListener != null) {
			_loadListener.OnBegin();
		}
	}
	
	@Override
	public void OnLoading(float p_progress) {
		if (_loadListener != null) {
			_loadListener.OnLoading(p_progress);
		}
	}
	
	public void OnFinished() {
		if (_loadListener != null) {
			_loadListener.OnFinished();
		}
	}
	
	protected abstract void _load();
	
}
