package com.bramelix.eventdispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the listeners registered under an event's name, in the order they were added.
 */
public class EventDispatcher {
	private Map<String, List<EventListener>> _listeners = new HashMap<String, List<EventListener>>();

	public void addListener(String name, EventListener listener) {
		List<EventListener> listeners = _listeners.get(name);
		if (listeners == null) {
			listeners = new ArrayList<EventListener>();
			_listeners.put(name, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * A listener's exception stops the dispatch and reaches the caller.
	 */
	public void triggerEvent(Event event) throws Exception {
		List<EventListener> listeners = _listeners.get(event.getName());
		if (listeners == null) return;
		for (EventListener listener : new ArrayList<EventListener>(listeners)) {
			listener.handleEvent(event);
		}
	}
}
