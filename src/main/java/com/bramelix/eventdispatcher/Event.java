package com.bramelix.eventdispatcher;

/**
 * An event dispatched by name; listeners registered under that name receive it.
 */
public class Event {
	private String _name = "";

	public Event(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
