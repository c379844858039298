/*
 * An IComponent that records every call and answers it at once. Each call's action, unkeyed
 * parameter and CC object go into three public lists that grow in step, so index i of each list
 * belongs to the same call. The answer is the CCResult set through answer for that action, or an
 * error when none was set. register creates and installs the recorder; answer returns this, so
 * answers can be chained after it.
 */
package com.galmetra.testing;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component a test puts in place of one the build does not hold yet: it records each action it
 * is called with (the call and its unkeyed parameter) and answers with the result the test set for that
 * action, or with an error as if it were absent.
 */
public final class RecordingComponent implements IComponent {

    private final String name;
    public final List<String> actions = new ArrayList<>();
    public final List<Object> params = new ArrayList<>();
    public final List<CC> calls = new ArrayList<>();
    /**
     * Keyed by action name; a second answer for the same action replaces the first.
     */
    private final Map<String, CCResult> answers = new HashMap<>();

    private RecordingComponent(String name) {
        this.name = name;
    }

    /** Registers a new recorder under the name, replacing what was registered there. */
    public static RecordingComponent register(String name) {
        RecordingComponent component = new RecordingComponent(name);
        CC.registerComponent(component);
        return component;
    }

    public RecordingComponent answer(String action, CCResult result) {
        answers.put(action, result);
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean onCall(CC cc) {
        actions.add(cc.getActionName());
        params.add(cc.getParamItemWithNoKey());
        calls.add(cc);
        CCResult result = answers.get(cc.getActionName());
        // An action with no answer gets an error result, so a caller sees it fail as if no
        // component were registered.
        CC.sendCCResult(cc.getCallId(), result != null ? result : CCResult.error("no such component here"));
        return true;
    }
}
