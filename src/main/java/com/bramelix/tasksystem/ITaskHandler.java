/*
 * Contract for a handler that advances context-bound tasks and manages their queue.
 */
package com.bramelix.tasksystem;

import java.util.Deque;

public interface ITaskHandler<T> {

	void act(float delta, T context);
	
	void AddTask(Task<T> task);	
	void RemoveTasks(T context);
	boolean HasTasks();
	
	Task<T> GetFirstTask();
	Deque<Task<T>> GetTasks();
	
}
