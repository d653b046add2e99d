/*
 * Callbacks a TaskGroup fires at task begin, each frame, end and when its queue empties.
 */
package com.bramelix.tasksystem;

public interface ITaskHandleListener<T> {

	public void OnBegin(Task<T> task);
	public void OnFrame(Task<T> task);
	public void OnEnd(Task<T> task);
	public void OnFinished(Task<T> task);
	
}
