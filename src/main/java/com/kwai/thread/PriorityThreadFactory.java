/*
 * Names threads category-poolNumber-threadNumber, with one counter shared by all factories and one
 * per factory, so the first factory for "io" makes io-1-1, then io-1-2. Each task is wrapped so
 * that its thread lowers its own Linux priority before running, and every thread it creates is
 * non-daemon with Java priority 5.
 */
package com.kwai.thread;

import android.os.Process;

import com.google.common.base.Optional;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityThreadFactory implements ThreadFactory {

    private static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);

    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    public PriorityThreadFactory(String category) {
        // Threads join the security manager's group if one is installed, otherwise the
        // constructing thread's group.
        SecurityManager manager = System.getSecurityManager();
        if (manager != null) {
            group = manager.getThreadGroup();
        } else {
            group = Thread.currentThread().getThreadGroup();
        }

        namePrefix = category + "-" + POOL_COUNTER.getAndIncrement() + "-";
    }

    @Override
    public final Thread newThread(Runnable r) {
        // A null task becomes a no-op so the thread can still start.
        Runnable nonNullR = Optional.fromNullable(r).or(() -> {
        });
        PriorityRunnable priorityRunnable = new PriorityRunnable(nonNullR, 10);
        Thread thread = new Thread(group, priorityRunnable, namePrefix + threadCounter.getAndIncrement(), 0L);

        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != 5) {
            thread.setPriority(5);
        }
        return thread;
    }

    final class PriorityRunnable implements Runnable {

        final Runnable delegate;
        final int priority;

        PriorityRunnable(Runnable r, int priority) {
            this.delegate = r;
            this.priority = priority;
        }

        @Override
        public final void run() {
            // Runs on the new thread, because Process.setThreadPriority without a thread id
            // applies to the caller; 10 is lower priority than the default 0.
            Process.setThreadPriority(priority);
            delegate.run();
        }
    }
}
