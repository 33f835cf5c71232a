package de.greenrobot.event;

/**
 * Stand-in for the base event of the app's EventBus fork (not in stock EventBus 2): what the event
 * says and its arguments.
 */
public class BaseEventBusEvent {
    public int what;
    public Object[] args;
}
