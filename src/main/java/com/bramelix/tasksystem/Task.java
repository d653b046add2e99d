package com.bramelix.tasksystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * A unit of work run by a TaskGroup: OnEnter once, OnFrame each frame until Finished is true, then
 * OnExit.
 */
public abstract class Task<T> {
	
	/**
	 * Set by TaskGroup.AddTask and cleared when the task is removed.
	 */
	public TaskGroup<T> _parent = null;
	/**
	 * Set and cleared by the running group, not by the task itself.
	 */
	public boolean _isActive = false;
	public boolean _abortable = true;
	
	public abstract void OnEnter(T context);
	public abstract void OnFrame(T context, float delta);
	public abstract void OnExit(T context);
	public abstract boolean Finished(T context);
	
	/**
	 * Zeichnet den Task Graphisch
	 * 
	 * @param shapeRender
	 * @param batch
	 */
	public void drawDebug(ShapeRenderer shapeRender, BitmapFont font, SpriteBatch batch) {	}

	/**
	 * Gibt an ob der Task gerade läuft.
	 * 
	 * @return <b>true</b> -> Task läuft gerade, <b>false</b> -> Task läuft nicht
	 *         gerade (Ist vielleichtnoch beenden worden.)
	 */
	public boolean IsActive() {
		return _isActive;
	}

	/**
	 * Task abbrechbar?
	 * 
	 * @return
	 */
	public boolean IsAbortable() {
		return _abortable;
	}

	/**
	 * Darf der Task abgebrochen werden?
	 * 
	 * @param value
	 */
	public void SetAbortable(boolean value) {
		this._abortable = value;
	}

	/**
	 * The group calls OnExit first if the task is active. Does nothing when the task has no group.
	 */
	public void RemoveFromParent(T context) {
		if (_parent != null)
			_parent.RemoveTask(this, context);
	}

}
