package com.dormevo.weather.tricolor;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 schedulers for the tests (named by the surefire property rxjava.plugin.RxJavaSchedulersHook.implementation):
 * RxJava 1's own schedulers ask the system class loader for android.os.Build$VERSION, whose static
 * init fails outside Robolectric's sandbox; RxBinding's throttleFirst (YXRxUtils.doubleClick) needs one.
 */
public class RxJava1TestSchedulersHook extends RxJavaSchedulersHook {
    @Override public Scheduler getComputationScheduler() { return Schedulers.immediate(); }
    @Override public Scheduler getIOScheduler() { return Schedulers.immediate(); }
    @Override public Scheduler getNewThreadScheduler() { return Schedulers.immediate(); }
}
