// Stand-in for Firebase's event type, under its library name (firebase-components is served, but its
// Subscriber also declares an unsubscribe that the event bus here does not have): an event of one class.
package com.google.firebase.events;

public class Event<T> {

    private final Class<T> type;

    /**
     * Carries no payload, unlike Firebase's Event.
     */
    public Event(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
