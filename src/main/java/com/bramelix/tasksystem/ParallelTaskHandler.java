/*
 * Runs every queued task at once. Each call enters tasks that are not yet active, gives all of
 * them one frame, and exits and drops those that report finished. The inherited listener and chain
 * notifications fire as in the sequential group.
 */
package com.bramelix.tasksystem;

import java.util.List;

public class ParallelTaskHandler<T> extends TaskHandler<T> {

	@Override
	protected boolean handleTasks(T context, float delta) {
		boolean result = true;
		List<Task<T>> currentQueue = _taskQueue;

		if (!currentQueue.isEmpty())
		{
			// Walking backwards lets a finished task be removed without shifting the tasks still
			// to be visited.
			for(int i=currentQueue.size()-1;i>=0;i--)
			{
				Task<T> task = currentQueue.get(i);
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
				if(task.Finished(context))
				{
					this._notifyEnd(task);
					this._chainEnd(task);
					task.OnExit(context);
					task._isActive = false;
					
					if(!currentQueue.isEmpty())
					{
						currentQueue.remove(task);					
					}
				}
			}
				
			if (currentQueue.isEmpty() == true)
			{			
				this._notifyFinished(this);	
				this._chainFinished(this);
				
				result = true;
			}
			else
				result = false;
		}
		else  
			result = false;
		
		
		return result;
	}

}
