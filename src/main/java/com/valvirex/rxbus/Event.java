/*
 * Immutable event value: the id is fixed at construction and shown by toString, e.g. new Event(3)
 * prints Event{id=3}.
 */
package com.valvirex.rxbus;

/**
 * An RxBus event; subscribers pick events by their id (code).
 */
public class Event {

    private final int id;

    public Event(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Event{id=" + id + "}";
    }
}
