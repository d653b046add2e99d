/*
 * Single callback through which a loader reports progress values.
 */
package com.bramelix.utils.asyncloader;

public interface IAsyncLoadListener {
	void OnLoading(float p_progress);
}
