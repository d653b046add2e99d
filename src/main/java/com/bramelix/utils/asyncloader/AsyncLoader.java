/*
 * Runs a LoadingExecutor's load either on a new thread or on the caller's thread. A volatile flag
 * makes load calls ignored while a load is in progress.
 */
package com.bramelix.utils.asyncloader;

public class AsyncLoader {
	
	// Config
	private LoadingExecutor _loadingExecutor 	= null;
	private boolean			_async 				= true;
	
	// Status
	private volatile boolean _isLoading = false;

	// Initializing
	public AsyncLoader(LoadingExecutor loadingExecutor) {
		_loadingExecutor = loadingExecutor;
	}
	
	// Load listener
	public void SetLoadListener(ILoadListener listener) {
		_loadingExecutor.SetLoadListener(listener);
	}

	// Load
	public void load() {
		if (!_isLoading) {
			_isLoading = true;
			// With _async true, load returns immediately while the work runs on the new thread.
			if (_async) {
				load_async();
			}
			else {
				load_sync();
			}
		}
	}
	private void load_async() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				load_sync();
			}
		}).start();
	}
	private void load_sync() {
		_loadingExecutor.load();
		// If the executor throws, this line is skipped and the flag stays set until reset is
		// called.
		_isLoading = false;
	}
	
	public void reset() {
		_isLoading = false;
	}
	
	public boolean isLoading() {
		return _isLoading;
	}

}
