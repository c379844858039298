// Stand-in for the CC component bus (com.billy.cc.core.component), written for this project from its callers.
package com.billy.cc.core.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One call to a component, built with {@link #obtainBuilder(String)}.
 * <p>
 * Components are looked up by name in an in-process registry filled with
 * {@link #registerComponent(IComponent)}. The component's {@code onCall} runs on the calling
 * thread; the result arrives through {@link #sendCCResult(String, CCResult)}, either during
 * {@code onCall} or later from any thread. Only the first result sent for a call counts.
 */
public class CC {

    private static final String TAG = "CC";
    /** How long call() waits for a late result when no timeout was set. */
    private static final long DEFAULT_WAIT_MAIN_THREAD_MS = 1000;
    private static final long DEFAULT_WAIT_OTHER_THREAD_MS = 10_000;

    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicLong CALL_COUNTER = new AtomicLong();

    private static volatile Application application;
    private static volatile boolean verboseLog;
    private static Handler mainHandler;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final long timeout;
    private final Activity ownerActivity;
    private final Fragment ownerFragment;
    private final String callId;

    private final CountDownLatch finished = new CountDownLatch(1);
    private boolean started;
    private volatile CCResult result;
    private IComponentCallback callback;
    private boolean callbackOnMainThread;
    private Runnable timeoutTask;
    // Watching ownerFragment's lifecycle; these three are used on the main thread only.
    private Lifecycle ownerLifecycle;
    private LifecycleEventObserver ownerObserver;
    private boolean ownerWatchEnded;
    private volatile boolean ownerFragmentDestroyed;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        context = builder.context;
        params = new HashMap<>(builder.params);
        timeout = builder.timeout;
        ownerActivity = builder.ownerActivity;
        ownerFragment = builder.ownerFragment;
        callId = componentName + ":" + CALL_COUNTER.incrementAndGet();
    }

    // ---- static setup -------------------------------------------------------------------------

    public static void init(Application app) {
        application = app;
    }

    public static void enableDebug(boolean enable) {
        // Nothing to switch: this stand-in has no debug-only behaviour.
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public static void enableRemoteCC(boolean enable) {
        // Calls across processes are not supported; components are reached in this process only.
    }

    /** Adds a component to the registry; a later component with the same name replaces it. */
    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /** Delivers the result of the call with this id. Unknown or already answered ids are ignored. */
    public static void sendCCResult(String callId, CCResult result) {
        if (callId == null) {
            return;
        }
        CC cc = RUNNING.get(callId);
        if (cc != null) {
            cc.finish(result);
        } else if (verboseLog) {
            Log.d(TAG, "result for finished or unknown call " + callId + " ignored: " + result);
        }
    }

    // ---- calling ------------------------------------------------------------------------------

    /**
     * Calls the component and returns its result, waiting for a late result up to the timeout
     * (default 1 s on the main thread, 10 s elsewhere).
     */
    public CCResult call() {
        start(null, false);
        if (result == null) {
            long wait = timeout > 0 ? timeout
                    : isMainThread() ? DEFAULT_WAIT_MAIN_THREAD_MS : DEFAULT_WAIT_OTHER_THREAD_MS;
            try {
                finished.await(wait, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout"));
        }
        return result;
    }

    /** Calls the component; the callback gets the result on the thread that sends it. */
    public String callAsync(IComponentCallback callback) {
        start(callback, false);
        return callId;
    }

    /** Calls the component; the callback gets the result on the main thread. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        start(callback, true);
        return callId;
    }

    private void start(IComponentCallback callback, boolean onMainThread) {
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("CC " + callId + " was already called");
            }
            started = true;
            this.callback = callback;
            this.callbackOnMainThread = onMainThread;
        }
        if (verboseLog) {
            Log.d(TAG, "call " + callId + " action=" + actionName + " params=" + params);
        }
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT, "no component named " + componentName));
            return;
        }
        RUNNING.put(callId, this);
        if (ownerFragment != null) {
            runOnMainThread(this::watchOwnerFragment);
        }
        boolean resultComesLater;
        try {
            resultComesLater = component.onCall(this);
        } catch (Exception e) {
            Log.e(TAG, "component " + componentName + " failed on " + actionName, e);
            finish(CCResult.error(CCResult.CODE_ERROR_EXCEPTION, String.valueOf(e)));
            return;
        }
        if (!resultComesLater) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_RESULT,
                    "component " + componentName + " sent no result for " + actionName));
        } else if (callback != null && timeout > 0 && result == null) {
            synchronized (this) {
                timeoutTask = () -> finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout"));
            }
            mainHandler().postDelayed(timeoutTask, timeout);
        }
    }

    /** Records the first result, wakes call() and hands the result to the callback. */
    private void finish(CCResult newResult) {
        Runnable pendingTimeout;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = newResult != null ? newResult
                    : CCResult.error(CCResult.CODE_ERROR_NO_RESULT, "null result");
            pendingTimeout = timeoutTask;
        }
        RUNNING.remove(callId);
        finished.countDown();
        if (pendingTimeout != null) {
            mainHandler().removeCallbacks(pendingTimeout);
        }
        if (callback == null) {
            runOnMainThread(this::unwatchOwnerFragment);
            return;
        }
        if (callbackOnMainThread) {
            mainHandler().post(this::deliver);
        } else {
            deliver();
        }
    }

    private void deliver() {
        runOnMainThread(this::unwatchOwnerFragment);
        boolean ownerDestroyed = ownerFragmentDestroyed
                || (ownerActivity != null && ownerActivity.isDestroyed());
        if (ownerDestroyed) {
            if (verboseLog) {
                Log.d(TAG, "owner of " + callId + " destroyed, result dropped");
            }
            return;
        }
        callback.onResult(this, result);
    }

    /**
     * A removed fragment resets its lifecycle to INITIALIZED after onDestroy, so its destruction is
     * caught with an observer rather than read from the state later.
     */
    private void watchOwnerFragment() {
        if (ownerWatchEnded) {
            return;
        }
        ownerLifecycle = ownerFragment.getLifecycle();
        ownerObserver = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                ownerFragmentDestroyed = true;
                unwatchOwnerFragment();
            }
        };
        ownerLifecycle.addObserver(ownerObserver);
    }

    private void unwatchOwnerFragment() {
        ownerWatchEnded = true;
        if (ownerObserver != null) {
            ownerLifecycle.removeObserver(ownerObserver);
            ownerObserver = null;
        }
    }

    private static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---- what components read -----------------------------------------------------------------

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    /** The context given to the builder, or the application when none was given. */
    public Context getContext() {
        return context != null ? context : application;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    public <T> T getParamItem(String key, T defaultValue) {
        T value = getParamItem(key);
        return value != null ? value : defaultValue;
    }

    public <T> T getParamItemWithNoKey() {
        return getParamItem(CCResult.KEY_NO_KEY);
    }

    public <T> T getParamItemWithNoKey(T defaultValue) {
        return getParamItem(CCResult.KEY_NO_KEY, defaultValue);
    }

    @Override
    public String toString() {
        return "CC{" + callId + ", action=" + actionName + "}";
    }

    /** Collects the component name, action, context, parameters and options of one call. */
    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();
        private long timeout;
        private Activity ownerActivity;
        private Fragment ownerFragment;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * Replaces the keyed parameters; a parameter set with setParamWithNoKey is kept.
         * Values are typed {@code ?} so Kotlin maps with nullable values, e.g. MutableMap<String, String?>, fit.
         */
        public Builder setParams(Map<String, ?> newParams) {
            Object noKey = params.get(CCResult.KEY_NO_KEY);
            boolean hadNoKey = params.containsKey(CCResult.KEY_NO_KEY);
            params.clear();
            if (newParams != null) {
                params.putAll(newParams);
            }
            if (hadNoKey) {
                params.put(CCResult.KEY_NO_KEY, noKey);
            }
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            params.put(CCResult.KEY_NO_KEY, value);
            return this;
        }

        /** Milliseconds to wait for a result that comes later; 0 = default. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /** The callback is not delivered once this activity is destroyed. */
        public Builder cancelOnDestroyWith(Activity activity) {
            this.ownerActivity = activity;
            return this;
        }

        /** The callback is not delivered once this fragment is destroyed. */
        public Builder cancelOnDestroyWith(Fragment fragment) {
            this.ownerFragment = fragment;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
