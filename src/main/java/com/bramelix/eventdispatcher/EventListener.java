/*
 * Callback contract: handleEvent receives an Event and may throw any exception.
 */
package com.bramelix.eventdispatcher;

public interface EventListener
{
    abstract void handleEvent(Event evt) throws Exception ;    
}
