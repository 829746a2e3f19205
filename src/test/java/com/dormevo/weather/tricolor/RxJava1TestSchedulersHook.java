package com.dormevo.weather.tricolor;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 schedulers for the Robolectric host (named by the surefire property
 * rxjava.plugin.RxJavaSchedulersHook.implementation): RxJava 1's own schedulers read
 * android.os.Build through the system class loader, which fails under Robolectric
 * (YXRxUtils.doubleClick's throttleFirst). Time-based operators still use the real clock.
 */
public class RxJava1TestSchedulersHook extends RxJavaSchedulersHook {
    @Override public Scheduler getComputationScheduler() { return Schedulers.immediate(); }
    @Override public Scheduler getIOScheduler() { return Schedulers.immediate(); }
    @Override public Scheduler getNewThreadScheduler() { return Schedulers.immediate(); }
}
