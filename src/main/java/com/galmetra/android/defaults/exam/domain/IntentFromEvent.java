/*
 * Immutable event whose single string, set once in the constructor, names the tab to show.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * EventBus event asking the exam list to show its "exam" or "exer" tab.
 */
public class IntentFromEvent {

    private final String fromEvent;

    public IntentFromEvent(String fromEvent) {
        this.fromEvent = fromEvent;
    }

    public String getFromEvent() {
        return fromEvent;
    }
}
