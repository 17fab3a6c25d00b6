/*
 * Tests SchedulerHooks' two static calls with no handler installed. Both return the given
 * scheduler as it is. A null scheduler, or a callable that returns null, raises a
 * NullPointerException with a fixed message. A checked exception from the callable arrives wrapped
 * in a RuntimeException whose cause is the original, while an unchecked one is rethrown as the
 * same instance.
 */
package scheduler.hooks;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** Issue 17: the two public calls, with no handler set. */
public class SchedulerHooksTest {

    @Test
    public void bothCallsHandBackTheSchedulerTheyAreGiven() {
        Scheduler scheduler = Schedulers.single();
        // assertSame checks identity, so neither call wraps or replaces the scheduler.
        assertSame(scheduler, SchedulerHooks.initScheduler(() -> scheduler));
        assertSame(scheduler, SchedulerHooks.decorateScheduler(scheduler));
    }

    @Test
    public void errorPaths() {
        assertEquals("scheduler == null",
                assertThrows(NullPointerException.class, () -> SchedulerHooks.initScheduler(null)).getMessage());
        assertEquals("scheduler == null",
                assertThrows(NullPointerException.class, () -> SchedulerHooks.decorateScheduler(null)).getMessage());
        assertEquals("Scheduler Callable returned null",
                assertThrows(NullPointerException.class, () -> SchedulerHooks.initScheduler(() -> null)).getMessage());

        IOException checked = new IOException("disk");
        // Only the wrapping type and its cause are checked, not the message.
        RuntimeException wrapped = assertThrows(RuntimeException.class,
                () -> SchedulerHooks.initScheduler(() -> { throw checked; }));
        assertSame(checked, wrapped.getCause());

        IllegalStateException unchecked = new IllegalStateException("as it is");
        Callable<Scheduler> throwing = () -> { throw unchecked; };
        // The unchecked exception is rethrown as the same instance, not wrapped.
        assertSame(unchecked, assertThrows(IllegalStateException.class, () -> SchedulerHooks.initScheduler(throwing)));
    }
}
