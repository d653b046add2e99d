/*
 * Abstract base that implements ITaskHandleListener without providing any of its callbacks.
 */
package com.bramelix.tasksystem;

public abstract class TaskHandleListener<T> implements ITaskHandleListener<T> {

}
