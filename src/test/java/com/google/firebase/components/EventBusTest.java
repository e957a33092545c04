package com.google.firebase.components;

import static org.junit.Assert.assertEquals;

import com.google.firebase.b.a_2;
import com.google.firebase.b.b;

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
        o bus = new o(busExecutor);
        a_2<String> first = new a_2<>(String.class);
        a_2<Integer> second = new a_2<>(Integer.class);
        a_2<String> third = new a_2<>(String.class);
        b<Object> general = event -> seen.add("object");
        bus.a(String.class, event -> seen.add(event == first ? "first" : "third"));
        bus.a(Integer.class, ownExecutor, event -> seen.add("second"));
        bus.a(Object.class, general);

        bus.a(first);
        bus.a(second);
        assertEquals(Arrays.asList(), seen);
        bus.a();
        assertEquals(Arrays.asList("first", "second"), seen);
        bus.a(third);
        assertEquals(Arrays.asList("first", "second", "third"), seen);
        assertEquals(Arrays.asList("bus", "own", "bus"), ran);
    }

}
