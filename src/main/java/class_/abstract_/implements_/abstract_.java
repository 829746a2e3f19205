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
public final class abstract_<T> implements FlowableSubscriber<T>, Subscription {
    // upstream subscription
    public Subscription const__4;
    // true while a thread is emitting to the downstream
    public boolean continue__4;
    // signals queued while another thread is emitting
    public AppendOnlyLinkedArrayList<Object> default__4;
    // set once a terminal signal has been accepted
    public volatile boolean do__4;
    // downstream subscriber
    public final Subscriber<? super T> catch__4;
    // chooses how an error is queued while another thread is emitting
    public final boolean class__4;

    public abstract_(Subscriber<? super T> subscriber) {
        this(subscriber, false);
    }

    @Override
    public void request(long n) {
        const__4.request(n);
    }

    @Override
    public void onNext(T value) {
        // Unlocked check of the volatile flag drops signals cheaply after termination. It is
        // checked again under the lock because another thread may terminate in between.
        if (do__4) {
            return;
        }
        if (value == null) {
            // Upstream is cancelled before the error is reported, so no further values are
            // requested for a stream that has already failed.
            const__4.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (do__4) {
                return;
            }
            // While another thread is emitting, the value is queued rather than sent, so
            // downstream calls never overlap. The emitting thread delivers it in case__4.
            if (continue__4) {
                AppendOnlyLinkedArrayList<Object> queue = this.default__4;
                if (queue == null) {
                    // The queue is created only when the first overlap happens.
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.default__4 = queue;
                }
                NotificationLite.next(value);
                queue.add(value);
                return;
            }
            // Emission is claimed before the lock is released, so concurrent callers queue instead
            // of calling downstream.
            continue__4 = true;
        }
        // Downstream is called outside the lock.
        catch__4.onNext(value);
        case__4();
    }

    @Override
    public void onComplete() {
        if (do__4) {
            return;
        }
        synchronized (this) {
            if (do__4) {
                return;
            }
            if (continue__4) {
                AppendOnlyLinkedArrayList<Object> queue = this.default__4;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.default__4 = queue;
                }
                queue.add(NotificationLite.complete());
                return;
            }
            // Both flags stay set after completion, so every later signal is dropped and nothing
            // else reaches the downstream.
            do__4 = true;
            continue__4 = true;
        }
        catch__4.onComplete();
    }

    @Override
    public void cancel() {
        const__4.cancel();
    }

    // Delivers the queued signals until the queue is empty or a terminal signal was delivered
    public void case__4() {
        AppendOnlyLinkedArrayList<Object> queue;
        // Each pass takes the whole queue under the lock and delivers it outside. The emitting
        // flag is cleared under the same lock that saw no queue, so a signal queued meanwhile is
        // never left behind.
        do {
            synchronized (this) {
                queue = this.default__4;
                if (queue == null) {
                    continue__4 = false;
                    return;
                }
                this.default__4 = null;
            }
        } while (!queue.accept(catch__4));
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Only a subscription accepted by SubscriptionHelper.validate is kept. The downstream receives this
        // object, so its requests and cancel pass through here.
        if (SubscriptionHelper.validate(this.const__4, subscription)) {
            this.const__4 = subscription;
            catch__4.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        // After termination the error is not sent downstream but given to RxJavaPlugins.onError.
        if (this.do__4) {
            RxJavaPlugins.onError(e);
            return;
        }
        int i;
        synchronized (this) {
            boolean terminated = this.do__4;
            i = 1;
            if (!terminated) {
                if (continue__4) {
                    // Termination is marked now, so later values are dropped even though the error
                    // is still waiting in the queue.
                    this.do__4 = true;
                    AppendOnlyLinkedArrayList<Object> queue = this.default__4;
                    if (queue == null) {
                        queue = new AppendOnlyLinkedArrayList<>(4);
                        this.default__4 = queue;
                    }
                    Object error = NotificationLite.error(e);
                    if (class__4) {
                        queue.add(error);
                    } else {
                        queue.setFirst(error);
                    }
                    return;
                }
                this.do__4 = true;
                continue__4 = true;
                i = 0;
            }
        }
        // A non-zero i means termination was already seen under the lock.
        if (i != 0) {
            RxJavaPlugins.onError(e);
            return;
        }
        catch__4.onError(e);
    }

    public abstract_(Subscriber<? super T> subscriber, boolean delayError) {
        this.catch__4 = subscriber;
        this.class__4 = delayError;
    }
}
