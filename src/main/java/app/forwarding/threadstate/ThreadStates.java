/*
 * Gives each CoroutineScheduler.WorkerState a fixed small case number, kept in an array indexed by
 * the state's ordinal, so code can switch on these numbers instead of on the enum.
 */
package app.forwarding.threadstate;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class ThreadStates {
  /**
   * The array has one slot per WorkerState value, and any state not assigned in the static block
   * keeps 0.
   */
  public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState =
      new int[CoroutineScheduler.WorkerState.values().length];

  static {
    // PARKING through TERMINATED map to 1 to 5 in this order.
    $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
    $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
    $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
    $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
    $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
  }
}
