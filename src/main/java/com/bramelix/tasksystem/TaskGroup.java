/*
 * Runs its tasks one after another: only the head of the queue is entered, framed and, once
 * finished, exited and dropped, and the next task then starts in the same call. Being a Task
 * itself, a group can sit inside another group, whose frame drives it and which treats it as
 * finished when its queue is empty. Events go first to the group's own listeners, then through the
 * _chain methods up the parent groups, so the hooks and global listeners of every ancestor also
 * see events of nested tasks.
 */
package com.bramelix.tasksystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TaskGroup<T> extends Task<T> {
	
	public List<Task<T>> _taskQueue = null;
	
	public Vector<ITaskHandleListener<T>> _taskHandleListeners;
	/**
	 * Notified for tasks of this group and for tasks of every group nested below it.
	 */
	public Vector<ITaskHandleListener<T>> _globalTaskHandleListeners;
	
	public TaskGroup() {
		_taskQueue = new ArrayList<Task<T>>();
		_taskHandleListeners = new Vector<ITaskHandleListener<T>>();
		_globalTaskHandleListeners = new Vector<ITaskHandleListener<T>>();
	}

	@Override
	public void OnEnter(T context) {
	}

	@Override
	public void OnFrame(T context, float delta) {
		this.handleTasks(context, delta);
	}

	@Override
	public void OnExit(T context) {
		RemoveAllTasks(context);
	}

	@Override
	public boolean Finished(T context) {
		// An empty group counts as finished, so its parent exits it right after its last task is
		// done.
		return _taskQueue.size() == 0;
	}

	public boolean ContainsTask( Task<T> task ) {
		return _taskQueue.contains(task);
	}

	public void AddTask(Task<T> task) {
		_taskQueue.add(task);
		// A task keeps only its latest parent; RemoveFromParent goes through that parent.
		task._parent = this;
	}

	public void RemoveTask(Task<T> task, T context) {
		// OnExit runs only for a started task; the task is inactive afterwards, so a later run
		// enters it again.
		if( task.IsActive() )
			task.OnExit(context);
		task._isActive = false;
		_taskQueue.remove(task);
		task._parent = null;
	}

	public void RemoveAllTasks(T context) {
		for (Task<T> task : _taskQueue) {
			if( task.IsActive() )
				task.OnExit(context);
			task._isActive = false;
			task._parent = null;
		}
		_taskQueue.clear();
	}

	public boolean HasTasks() {
		return !_taskQueue.isEmpty();
	}

	/**
	 * Eventuell null
	 * 
	 * @return
	 */
	public Task<T> GetFirstTask() {
		return  _taskQueue.isEmpty() ? null : _taskQueue.get(0);
	}

	public List<Task<T>> GetTasks() {
		return _taskQueue;
	}

	protected boolean handleTasks(T context, float delta) {
		boolean result = true;
		List<Task<T>> currentQueue = _taskQueue;

		if (!currentQueue.isEmpty()) {
			Task<T> task = currentQueue.get(0);
			// Start order: mark the task active, then the local listeners, then the chain, then
			// OnEnter. At the end, the listeners and the chain run before OnExit.
			if(task.IsActive() == false)
			{
				task._isActive = true;
				
				this._notifyBegin(task);
				this._chainEnter(task);
				task.OnEnter(context);
			}
			task.OnFrame(context, delta);
			this._notifyFrame(task);
			this._chainFrame(task);
			if(task.Finished(context)){
				this._notifyEnd(task);
				this._chainEnd(task);
				task.OnExit(context);
				task._isActive = false;
				
				if(!currentQueue.isEmpty())
					currentQueue.remove(0);
				
				// Example: with queue A,B, where A finishes on its first frame, A exits, B is
				// entered and framed with the same delta, and B's result becomes the return value.
				if(!currentQueue.isEmpty())
					return this.handleTasks(context, delta);
			}

			// True only when the queue was emptied during this call; a queue that is empty at the
			// start gives false.
			if (currentQueue.isEmpty() == true){
				// The group itself is passed as the finished task.
				this._notifyFinished(this);	
				this._chainFinished(this);
				
				result = true;
			}
			else
				result = false;
		}
		else{
			result = false;
		}
		return result;
	}

	protected void _notifyBegin( Task<T> task )
	{		
		for( ITaskHandleListener<T> jitTaskHandleListener : _taskHandleListeners ){		
			jitTaskHandleListener.OnBegin( task );
		}
	}

	protected void _notifyFrame( Task<T> task )
	{
		for( ITaskHandleListener<T> jitTaskHandleListener : _taskHandleListeners ){		
			jitTaskHandleListener.OnFrame( task );
		}		
	}

	protected void _notifyEnd(Task<T> task) {
		for( ITaskHandleListener<T> jitTaskHandleListener : _taskHandleListeners ){		
			jitTaskHandleListener.OnEnd( task );
		}	
	}

	protected void _notifyFinished( Task<T> task )
	{
		for( ITaskHandleListener<T> listener : _taskHandleListeners )
			listener.OnFinished(task);
	}

	
	public void AddTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_taskHandleListeners.add(listener);
	}

	public void AddGlobalTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_globalTaskHandleListeners.add(listener);
	}


	protected void _chainEnter(Task<T> task)
	{
		this.OnTaskEnter(task);	
		for( ITaskHandleListener<T> jitTaskHandleListener : _globalTaskHandleListeners ){		
			jitTaskHandleListener.OnBegin( task );
		}	
		// Walks up the parents so each ancestor's hook and global listeners see the task.
		if(_parent != null)
			_parent._chainEnter(task);
	}

	protected void _chainFrame(Task<T> task)
	{
		this.OnTaskFrame(task);
		for( ITaskHandleListener<T> jitTaskHandleListener : _globalTaskHandleListeners ){		
			jitTaskHandleListener.OnFrame( task );
		}	
		if(_parent != null)
			_parent._chainFrame(task);
	}

	protected void _chainEnd(Task<T> task){
		this.OnTaskExit(task);	
		for( ITaskHandleListener<T> jitTaskHandleListener : _globalTaskHandleListeners ){		
			jitTaskHandleListener.OnEnd( task );
		}	
		if(_parent != null)
			_parent._chainEnd(task);
	}

	protected void _chainFinished(Task<T> task)
	{
		this.OnTaskFinished(task);	
		for( ITaskHandleListener<T> jitTaskHandleListener : _globalTaskHandleListeners ){		
			jitTaskHandleListener.OnFinished( task );
		}	
		if(_parent != null)
			_parent._chainFinished(task);
	}


	protected void OnTaskEnter( Task<T> task ){}
	protected void OnTaskFrame( Task<T> task ){}
	protected void OnTaskExit( Task<T> task ){}
	protected void OnTaskFinished( Task<T> task ){}
}
