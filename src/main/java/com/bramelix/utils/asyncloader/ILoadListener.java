package com.bramelix.utils.asyncloader;

/**
 * Observer for a load's start, its progress updates and its completion.
 */
public interface ILoadListener {
	void	OnBegin();
	void	OnFinished();
	void	OnLoading(float p_progress);
}
