/*
 * Sequential task group that records the task most recently entered. Because the hooks also
 * receive chained events, that task can sit at any nesting depth. All tasks can be dropped only
 * when that task is abortable.
 */
package com.bramelix.tasksystem;

public class TaskHandler<T> extends TaskGroup<T> {

	private Task<T> _currentTask = null;
	
	public TaskHandler() {
		super();
	}
	
	public Task<T> GetCurrentExecutedTask() {
		return _currentTask;
	}
	
	@Override
	protected void OnTaskEnter(Task<T> task) {
		_currentTask = task;
	}
	
	@Override
	protected void OnTaskExit(Task<T> task) {
		// Only the recorded task clears the record; the enclosing group is not put back.
		if(_currentTask == task)
			_currentTask = null;
	}
	
	@Override
	public String toString() {
		return "<TaskHandler>";
	}
	
	public boolean AbortTasks(T context) {
		boolean ok = IsFirstTaskAbortable();
		if(ok) RemoveAllTasks(context);
		return ok;
	}
	
	public boolean IsFirstTaskAbortable() {
		boolean ok = false;
		if(this._currentTask != null)
		{
			if(this._currentTask.IsAbortable())
			{
				ok = true;
			}
		}
		else
			ok = true;
		
		return ok;
	}
}
