/*
 * Checks this package's EventBus. Events published before enablePublishing are held and then
 * delivered in order. Each event reaches only the handlers subscribed to its exact class, on the
 * executor given at subscribe time or else on the bus's own.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class EventBusTest {

    @Test
    public void eventsWaitUntilStartedThenReachTheHandlersOfTheirExactClassOnTheirExecutors() {
        List<String> seen = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        Executor busExecutor = task -> { ran.add("bus"); task.run(); };
        Executor ownExecutor = task -> { ran.add("own"); task.run(); };
        EventBus bus = new EventBus(busExecutor);
        Event<String> first = new Event<>(String.class);
        Event<Integer> second = new Event<>(Integer.class);
        Event<String> third = new Event<>(String.class);
        // It is subscribed for Object, yet it never sees the String or Integer events, as the seen
        // list proves.
        EventHandler<Object> general = event -> seen.add("object");
        bus.subscribe(String.class, event -> seen.add(event == first ? "first" : "third"));
        bus.subscribe(Integer.class, ownExecutor, event -> seen.add("second"));
        bus.subscribe(Object.class, general);

        bus.publish(first);
        bus.publish(second);
        assertEquals(Arrays.asList(), seen);
        bus.enablePublishing();
        assertEquals(Arrays.asList("first", "second"), seen);
        bus.publish(third);
        assertEquals(Arrays.asList("first", "second", "third"), seen);
        // Each delivery is logged by the executor that ran it: the Integer event used its own
        // executor, and both strings used the bus's.
        assertEquals(Arrays.asList("bus", "own", "bus"), ran);
    }

}
