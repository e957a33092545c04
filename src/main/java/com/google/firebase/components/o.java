package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus keyed by event class. Events published before a() is called are queued and replayed in
 * order; after that they are dispatched straight away.
 */
class o implements com.google.firebase.b.c, com.google.firebase.b.d {
    private final Executor c;
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b<Object>, Executor>> a = new HashMap();
    @GuardedBy("this")
    private Queue<com.google.firebase.b.a_2<?>> b = new ArrayDeque();

    o(Executor executor) {
        this.c = executor;
    }

    /**
     * Returns the live entry set of a ConcurrentHashMap. Callers iterate it outside the lock, so
     * handlers added meanwhile may or may not be seen.
     */
    private synchronized Set<Map.Entry<com.google.firebase.b.b<Object>, Executor>> b(com.google.firebase.b.a_2<?> event) {
        Map<com.google.firebase.b.b<Object>, Executor> subscribers = (Map) this.a.get(event.a());
        if (subscribers == null) {
            return Collections.emptySet();
        }
        return subscribers.entrySet();
    }

    /**
     * Runs at most once in effect: the queue is swapped to null under the lock and replayed
     * outside it. Replayed events see b as null and so dispatch instead of queueing again.
     */
    final void a() {
        Queue<com.google.firebase.b.a_2<?>> queue = null;
        synchronized (this) {
            if (this.b != null) {
                Queue<com.google.firebase.b.a_2<?>> pending = this.b;
                this.b = null;
                queue = pending;
            }
        }
        if (queue != null) {
            for (com.google.firebase.b.a_2<?> event : queue) {
                a(event);
            }
        }
    }

    public void a(final com.google.firebase.b.a_2<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Each handler runs on the executor it was registered with, not on the caller's thread.
        for (final Map.Entry<com.google.firebase.b.b<Object>, Executor> entry : b(event)) {
            ((Executor) entry.getValue()).execute(new Runnable() {
                @Override
                public void run() {
                    ((com.google.firebase.b.b) entry.getKey()).a(event);
                }
            });
        }
    }

    @Override
    public <T> void a(Class<T> type, com.google.firebase.b.b<? super T> handler) {
        // Uses the executor given to the constructor.
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.b.b<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // Lookup is by exact class key, so a handler for a supertype gets no subtype events.
        // Registering the same handler again replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }
}
