/*
 * Event bus over one serialized PublishSubject. post pushes a live event, and postSticky also
 * keeps the latest event per id so later subscribers get it first. subscribe takes a list of
 * interest ids and observe takes a single id; both join the stored stickies with the live stream.
 * Builder supplies the scheduler and falls back to Schedulers.io().
 */
package com.valvirex.rxbus;

import android.log.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    /**
     * A PublishSubject delivers only events posted after a subscriber attaches, so sticky events
     * are kept separately in stickyEvents.
     */
    private final Subject<Event> bus;
    /**
     * Holds one event per id; a later postSticky with the same id replaces the earlier entry.
     */
    private final Map<Integer, Event> stickyEvents;
    private final Scheduler defaultScheduler;
    private final boolean logDispatch;
    private final boolean checkOrder;

    private RxBus(Scheduler defaultScheduler, boolean logDispatch, boolean checkOrder) {
        this.defaultScheduler = defaultScheduler;
        this.logDispatch = logDispatch;
        this.checkOrder = checkOrder;
        // toSerialized lets post and postSticky be called from several threads while events still
        // reach subscribers one at a time.
        bus = PublishSubject.<Event>create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public void post(Event event) {
        L.i("Rxbus", "post: " + event);
        bus.onNext(event);
    }

    public void postSticky(Event event) {
        L.i("Rxbus", "postSticky: " + event);
        // The event is stored before it is emitted. Current subscribers get it live, and later
        // subscribers read it from the map.
        stickyEvents.put(event.getId(), event);
        bus.onNext(event);
    }

    public Disposable subscribe(final Integer[] interests, final Consumer<Event> onNext) {
        return subscribe(interests, onNext, defaultScheduler);
    }

    /**
     * Example: with interests {3, 7} and a stored sticky for id 7, onNext first gets that sticky,
     * then every live event whose id is 3 or 7. A null scheduler falls back to the default. With
     * checkOrder set, an unsorted array throws.
     */
    public Disposable subscribe(final Integer[] interests, final Consumer<Event> onNext, Scheduler scheduler) {
        if (checkOrder)
            checkOrdered(interests);
        if (scheduler == null)
            scheduler = defaultScheduler;
        // sticky events already posted for the requested ids are delivered first
        Observable<Event> stickies = Observable.fromArray(interests)
                .filter(stickyEvents::containsKey)
                .filter(id -> stickyEvents.get(id) != null)
                .map(stickyEvents::get)
                .filter(e -> e != null);

        Observable<Event> normal = bus.filter(e -> matchesInterest(interests, e));
        // The sticky and live streams are joined and delivered on one scheduler worker, so stickies
        // come first and one Disposable covers both.
        return subscribeInternal(onNext, stickies.concatWith(normal).observeOn(scheduler));
    }

    /**
     * This is a linear scan, so a match does not depend on the order of interests.
     */
    private boolean matchesInterest(Integer[] interests, Event event) throws Exception {
        return indexOf(interests, event.getId()) >= 0;
    }

    private int indexOf(Integer[] interests, int id) {
        for (int i = 0; i < interests.length; i++) {
            // The Integer element is unboxed to compare with the int id, so a null entry throws
            // NullPointerException.
            if (interests[i] == id) {
                return i;
            }
        }
        return -1;
    }

    private Disposable subscribeInternal(Consumer<Event> onNext, Observable<Event> dataFlow) {
        if (logDispatch) {
            // doOnNext sits ahead of the subscriber, so each log line comes just before that event
            // reaches onNext.
            dataFlow = dataFlow.doOnNext(wrapLogging(onNext));
        }
        return dataFlow.subscribe(onNext);
    }

    private Consumer<Event> wrapLogging(Consumer<Event> onNext) {
        return event -> logDispatch(onNext, event);
    }

    private static void logDispatch(Consumer onNext, Event event) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s to %s", event, onNext));
    }


    /**
     * Nothing runs until the caller subscribes. A stored sticky for the id is emitted first on the
     * subscribing thread; only the live part is moved to defaultScheduler.
     */
    public Observable<Event> observe(final Integer interest) {
        Observable<Event> stickyEvent = Observable.just(interest)
                .filter(stickyEvents::containsKey)
                .filter(id -> stickyEvents.get(id) != null)
                .map(stickyEvents::get)
                .filter(e -> e != null)
                .concatWith(observeFiltered(event -> RxBus.matchesId(interest, event), defaultScheduler));
        return logDispatch ? stickyEvent.doOnNext(RxBus::logEvent) : stickyEvent;
    }


    private static boolean matchesId(Integer interest, Event event) throws Exception {
        return interest == event.getId();
    }

    static void logEvent(Event event) throws Exception {
        L.d("Rxbus", String.format("dispatch event %s", event));
    }

    private Observable<Event> observeFiltered(Predicate<Event> predicate, Scheduler scheduler) {
        // observeOn comes before filter, so every bus event moves to the scheduler and is filtered
        // there.
        return bus.observeOn(scheduler).filter(predicate);
    }

    private void checkOrdered(Integer[] interests) {
        // A sorted copy is compared element by element with the original. For example, {3, 7} and
        // {3, 3} pass, while {7, 3} throws. A null element makes the sort throw.
        Integer[] sortedInterests = Arrays.copyOf(interests, interests.length);
        Arrays.sort(sortedInterests);
        if (!Arrays.equals(sortedInterests, interests)) {
            throw new IllegalArgumentException("interests should be ordered");
        }
    }

    public static class Builder {
        private Scheduler scheduler;
        private boolean logDispatch;
        private boolean checkOrder;

        public Builder setScheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public RxBus build() {
            Scheduler result = scheduler;
            // When no scheduler was set, the bus uses the io scheduler. logDispatch and checkOrder
            // keep their default of false here.
            if (result == null)
                result = Schedulers.io();
            return new RxBus(result, logDispatch, checkOrder);
        }
    }
}
