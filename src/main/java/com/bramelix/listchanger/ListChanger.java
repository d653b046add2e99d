package com.bramelix.listchanger;

import java.util.ArrayList;
import java.util.List;

public abstract class ListChanger<T>
{
	private List<T> _prevList = null;
	private List<T> _tmp1List = new ArrayList<T>();
	private List<T> _tmp2List = new ArrayList<T>();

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
		List<T> adder;

		list = _tmp1List;
		list.clear();
		// adder and list are the same list, so the loop sees it after removeAll.
		adder = list;
		adder.addAll(_prevList);

		list.removeAll(ents);
		for (T ent : adder)
		{
			_onExit(ent);
		}

		list = _tmp2List;
		list.clear();
		adder = list;
		adder.addAll(ents);

		list.removeAll(_prevList);
		for (T ent : adder)
		{
			_onEnter(ent);
		}

		for (T ent : ents)
		{
			_onFrame(ent);
		}

		// The snapshot is the list as diffed above, so objects that the callbacks add or remove
		// are reported on the next update.
		_prevList.removeAll(_tmp1List);
		_prevList.addAll(_tmp2List);
	}

	public void clear()
	{
		getObjects().clear();
		_prevList.clear();
		_tmp1List.clear();
		_tmp2List.clear();
	}

	public abstract List<T> getObjects();
	public abstract void _onExit(T object);
	public abstract void _onEnter(T object);
	public abstract void _onFrame(T object);
}
