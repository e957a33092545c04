// Stand-in for Firebase's event publisher type (see Event for why firebase-components is not used).
package com.google.firebase.events;

public interface Publisher {

    void publish(Event<?> event);
}
