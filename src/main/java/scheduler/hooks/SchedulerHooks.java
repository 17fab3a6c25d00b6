package scheduler.hooks;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Hooks for Schedulers.
 *
 * {@link #initScheduler(Callable)} goes through the init handler and
 * {@link #decorateScheduler(Scheduler)} through the scheduler handler;
 * without a handler the given scheduler is used.
 */
@SuppressWarnings("unused")
public final class SchedulerHooks {

  /**
   * Volatile so a handler set on one thread is seen by others. Each method reads it once into a
   * local, so a concurrent reset cannot slip in between the null check and the call.
   */
  private static volatile Function<Scheduler, Scheduler> schedulerHandler;

  private static volatile Function<Callable<Scheduler>, Scheduler> initHandler;

    /* Helper functions that call the hooks. */

  static <T, R> R callHook(Function<T, R> handler, T param) {
    try {
      return handler.apply(param);
    } catch (Throwable ex) {
      // RuntimeExceptions and Errors are rethrown as they are; checked exceptions are wrapped in a
      // RuntimeException.
      throw Exceptions.propagate(ex);
    }
  }

  static Scheduler applyInitHook(Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> f) {
    // A handler that returns null fails here rather than later at the point of use.
    return Objects.requireNonNull(callHook(handler, f), "Scheduler Callable returned null");
  }

  static Scheduler callNonNull(Callable<Scheduler> f) {
    try {
      return Objects.requireNonNull(f.call(), "Scheduler Callable returned null");
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  //Public API

  /**
   * Resolves the scheduler through the init handler, if one is set.
   *
   * @param defaultScheduler the default Scheduler instance
   * @return the Scheduler instance to use (should not be null)
   */
  public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
    // A null argument fails even when a handler is set.
    Objects.requireNonNull(defaultScheduler, "scheduler == null");

    Function<Callable<Scheduler>, Scheduler> f = initHandler;
    if (f == null) {
      // The default is only called when no init handler is set. Otherwise the handler receives the
      // Callable itself and decides whether to call it.
      return callNonNull(defaultScheduler);
    }
    return applyInitHook(f, defaultScheduler);
  }

  /**
   * Passes the scheduler through the scheduler handler, if one is set.
   *
   * @param actualScheduler the real scheduler
   * @return the Scheduler instance to use (should not be null)
   */
  public static Scheduler decorateScheduler(Scheduler actualScheduler) {
    Objects.requireNonNull(actualScheduler, "scheduler == null");

    Function<Scheduler, Scheduler> f = schedulerHandler;
    if (f == null) {
      return actualScheduler;
    }
    return callHook(f, actualScheduler);
  }
}
