package class_.abstract_.implements_;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Serializes the signals sent to the downstream subscriber. A signal that arrives while another
 * thread is emitting is queued and delivered later by the emitting thread. Null values are rejected.
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    // upstream subscription
    public Subscription upstream;
    // true while a thread is emitting to the downstream
    public boolean emitting;
    // signals queued while another thread is emitting
    public AppendOnlyLinkedArrayList<Object> queue;
    // set once a terminal signal has been accepted
    public volatile boolean done;
    // downstream subscriber
    public final Subscriber<? super T> downstream;
    // chooses how an error is queued while another thread is emitting
    public final boolean delayError;

    public SerializedSubscriber(Subscriber<? super T> subscriber) {
        this(subscriber, false);
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void onNext(T value) {
        // Unlocked check of the volatile flag drops signals cheaply after termination. It is
        // checked again under the lock because another thread may terminate in between.
        if (done) {
            return;
        }
        if (value == null) {
            // Upstream is cancelled before the error is reported, so no further values are
            // requested for a stream that has already failed.
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // While another thread is emitting, the value is queued rather than sent, so
            // downstream calls never overlap. The emitting thread delivers it in emitLoop.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    // The queue is created only when the first overlap happens.
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                NotificationLite.next(value);
                queue.add(value);
                return;
            }
            // Emission is claimed before the lock is released, so concurrent callers queue instead
            // of calling downstream.
            emitting = true;
        }
        // Downstream is called outside the lock.
        downstream.onNext(value);
        emitLoop();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                queue.add(NotificationLite.complete());
                return;
            }
            // Both flags stay set after completion, so every later signal is dropped and nothing
            // else reaches the downstream.
            done = true;
            emitting = true;
        }
        downstream.onComplete();
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    // Delivers the queued signals until the queue is empty or a terminal signal was delivered
    public void emitLoop() {
        AppendOnlyLinkedArrayList<Object> queue;
        // Each pass takes the whole queue under the lock and delivers it outside. The emitting
        // flag is cleared under the same lock that saw no queue, so a signal queued meanwhile is
        // never left behind.
        do {
            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!queue.accept(downstream));
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Only a subscription accepted by SubscriptionHelper.validate is kept. The downstream receives this
        // object, so its requests and cancel pass through here.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        // After termination the error is not sent downstream but given to RxJavaPlugins.onError.
        if (this.done) {
            RxJavaPlugins.onError(e);
            return;
        }
        int i;
        synchronized (this) {
            boolean terminated = this.done;
            i = 1;
            if (!terminated) {
                if (emitting) {
                    // Termination is marked now, so later values are dropped even though the error
                    // is still waiting in the queue.
                    this.done = true;
                    AppendOnlyLinkedArrayList<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = queue;
                    }
                    Object error = NotificationLite.error(e);
                    if (delayError) {
                        queue.add(error);
                    } else {
                        queue.setFirst(error);
                    }
                    return;
                }
                this.done = true;
                emitting = true;
                i = 0;
            }
        }
        // A non-zero i means termination was already seen under the lock.
        if (i != 0) {
            RxJavaPlugins.onError(e);
            return;
        }
        downstream.onError(e);
    }

    public SerializedSubscriber(Subscriber<? super T> subscriber, boolean delayError) {
        this.downstream = subscriber;
        this.delayError = delayError;
    }
}
