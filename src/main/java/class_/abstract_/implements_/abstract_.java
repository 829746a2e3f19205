package class_.abstract_.implements_;

import class_.abstract_.assert_;
import class_.abstract_.final_.default_.break_;
import class_.abstract_.final_.do_.continue__2;

/**
 * Serializes the signals sent to the downstream subscriber. A signal that arrives while another
 * thread is emitting is queued and delivered later by the emitting thread. Null values are rejected.
 */
public final class abstract_<T> implements assert_<T>, final_.break_.assert_ {
    // upstream subscription
    public final_.break_.assert_ const__4;
    // true while a thread is emitting to the downstream
    public boolean continue__4;
    // signals queued while another thread is emitting
    public class_.abstract_.final_.do_.abstract_<Object> default__4;
    // set once a terminal signal has been accepted
    public volatile boolean do__4;
    // downstream subscriber
    public final final_.break_.abstract_<? super T> catch__4;
    // chooses how an error is queued while another thread is emitting
    public final boolean class__4;

    public abstract_(final_.break_.abstract_<? super T> subscriber) {
        this(subscriber, false);
    }

    @Override
    public void abstract__4(long n) {
        const__4.abstract__4(n);
    }

    @Override
    public void assert__3(T value) {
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
                class_.abstract_.final_.do_.abstract_<Object> queue = this.default__4;
                if (queue == null) {
                    // The queue is created only when the first overlap happens.
                    queue = new class_.abstract_.final_.do_.abstract_<>(4);
                    this.default__4 = queue;
                }
                continue__2.catch__4(value);
                queue.break__3(value);
                return;
            }
            // Emission is claimed before the lock is released, so concurrent callers queue instead
            // of calling downstream.
            continue__4 = true;
        }
        // Downstream is called outside the lock.
        catch__4.assert__3(value);
        case__4();
    }

    @Override
    public void break__3() {
        if (do__4) {
            return;
        }
        synchronized (this) {
            if (do__4) {
                return;
            }
            if (continue__4) {
                class_.abstract_.final_.do_.abstract_<Object> queue = this.default__4;
                if (queue == null) {
                    queue = new class_.abstract_.final_.do_.abstract_<>(4);
                    this.default__4 = queue;
                }
                queue.break__3(continue__2.break__3());
                return;
            }
            // Both flags stay set after completion, so every later signal is dropped and nothing
            // else reaches the downstream.
            do__4 = true;
            continue__4 = true;
        }
        catch__4.break__3();
    }

    @Override
    public void cancel() {
        const__4.cancel();
    }

    // Delivers the queued signals until the queue is empty or a terminal signal was delivered
    public void case__4() {
        class_.abstract_.final_.do_.abstract_<Object> queue;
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
        } while (!queue.assert__3(catch__4));
    }

    @Override
    public void catch__4(final_.break_.assert_ subscription) {
        // Only a subscription accepted by break_.class__4 is kept. The downstream receives this
        // object, so its requests and cancel pass through here.
        if (break_.class__4(this.const__4, subscription)) {
            this.const__4 = subscription;
            catch__4.catch__4(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        // After termination the error is not sent downstream but given to for__3.
        if (this.do__4) {
            class_.abstract_.for_.abstract_.for__3(e);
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
                    class_.abstract_.final_.do_.abstract_<Object> queue = this.default__4;
                    if (queue == null) {
                        queue = new class_.abstract_.final_.do_.abstract_<>(4);
                        this.default__4 = queue;
                    }
                    Object error = continue__2.case__4(e);
                    if (class__4) {
                        queue.break__3(error);
                    } else {
                        queue.case__4(error);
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
            class_.abstract_.for_.abstract_.for__3(e);
            return;
        }
        catch__4.onError(e);
    }

    public abstract_(final_.break_.abstract_<? super T> subscriber, boolean delayError) {
        this.catch__4 = subscriber;
        this.class__4 = delayError;
    }
}
