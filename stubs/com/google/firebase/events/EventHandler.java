// Stand-in for Firebase's event handler type (see Event for why firebase-components is not used).
package com.google.firebase.events;

public interface EventHandler<T> {

    void handle(Event<T> event);
}
