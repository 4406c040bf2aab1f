/*
 * Exercises ReflectiveGenericLifecycleObserver through nested handler classes that append to a
 * shared list. The first test checks dispatch: annotated methods on the class, its superclass and
 * its interface all run, with ON_ANY handlers after the event-specific ones. The second checks
 * that the constructor rejects bad signatures with IllegalArgumentException.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.arch.lifecycle.Lifecycle.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ReflectiveGenericLifecycleObserverTest {
    /**
     * Static and shared between tests, so each dispatch step clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    interface Starter {
        /**
         * The annotation sits only on the interface method, yet the test expects the override in
         * Handlers to run for ON_START.
         */
        @OnLifecycleEvent(Event.ON_START)
        void fromInterface();
    }

    static class Base {
        @OnLifecycleEvent(Event.ON_STOP)
        void fromSuper(LifecycleOwner owner) {
            calls.add("super " + (owner != null));
        }
    }

    static class Handlers extends Base implements Starter {
        @OnLifecycleEvent(Event.ON_START)
        void noArgs() {
            calls.add("start");
        }

        @OnLifecycleEvent(Event.ON_ANY)
        void any(LifecycleOwner owner, Event event) {
            calls.add("any " + event);
        }

        @Override
        public void fromInterface() {
            calls.add("interface");
        }
    }

    /**
     * Owner plus event parameters are accepted only for ON_ANY, so this ON_START method must be
     * refused.
     */
    static class OwnerAndEventNotAny {
        @OnLifecycleEvent(Event.ON_START)
        void wrong(LifecycleOwner owner, Event event) {
        }
    }

    /**
     * A lone parameter must be a LifecycleOwner, so a String is refused.
     */
    static class FirstNotOwner {
        @OnLifecycleEvent(Event.ON_START)
        void wrong(String s) {
        }
    }

    /**
     * Even for ON_ANY, a third parameter is refused.
     */
    static class ThreeArgs {
        @OnLifecycleEvent(Event.ON_ANY)
        void wrong(LifecycleOwner owner, Event event, Object extra) {
        }
    }

    @Test
    public void dispatchesEventsToAnnotatedMethods() {
        // The lambda is a LifecycleOwner whose lifecycle is null; the handlers only record whether
        // the owner itself arrived.
        LifecycleOwner owner = () -> null;
        ReflectiveGenericLifecycleObserver observer = new ReflectiveGenericLifecycleObserver(new Handlers());
        calls.clear();
        observer.onStateChanged(owner, Event.ON_START);
        assertEquals(3, calls.size());
        // The relative order of "start" and "interface" is left open; only the ON_ANY call is
        // pinned to the end.
        assertEquals(true, calls.contains("start") && calls.contains("interface"));
        assertEquals("any ON_START", calls.get(2));
        calls.clear();
        observer.onStateChanged(owner, Event.ON_STOP);
        // ON_STOP reaches the superclass handler with the non-null owner, then the ON_ANY handler,
        // and nothing else.
        assertEquals(List.of("super true", "any ON_STOP"), calls);
    }

    @Test
    public void refusesBadSignatures() {
        for (Object bad : new Object[]{new OwnerAndEventNotAny(), new FirstNotOwner(), new ThreeArgs()}) {
            try {
                new ReflectiveGenericLifecycleObserver(bad);
                // The message names the class that was wrongly accepted.
                fail(bad.getClass().getSimpleName());
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
