package com.bramelix.listchanger;

import java.util.ArrayList;
import java.util.List;

public abstract class ListChanger<T>
{
	private List<T> _prevList = null;
	private List<T> _exitedList = new ArrayList<T>();
	private List<T> _enteredList = new ArrayList<T>();

	public ListChanger()
	{
		_prevList = new ArrayList<T>();
	}

	/**
	 * Diffs getObjects() against the snapshot from the last update: _onExit for objects gone, then
	 * _onEnter for new ones, then _onFrame for every current one.
	 */
	public void update()
	{
		List<T> ents = getObjects();

		List<T> list;

		list = _exitedList;
		list.clear();
		list.addAll(_prevList);

		list.removeAll(ents);
		for (T ent : list)
		{
			_onExit(ent);
		}

		list = _enteredList;
		list.clear();
		list.addAll(ents);

		list.removeAll(_prevList);
		for (T ent : list)
		{
			_onEnter(ent);
		}

		for (T ent : ents)
		{
			_onFrame(ent);
		}

		// The snapshot is the list as diffed above, so objects that the callbacks add or remove
		// are reported on the next update.
		_prevList.removeAll(_exitedList);
		_prevList.addAll(_enteredList);
	}

	public void clear()
	{
		getObjects().clear();
		_prevList.clear();
		_exitedList.clear();
		_enteredList.clear();
	}

	public abstract List<T> getObjects();
	public abstract void _onExit(T object);
	public abstract void _onEnter(T object);
	public abstract void _onFrame(T object);
}
