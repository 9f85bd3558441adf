package com.kwai.thread;

import android.util.Log;

import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reports tasks that ran slowly on a monitored pool, on its own single background thread. Reports
 * made while no reporter is set wait in pending.
 */
public final class SlowTaskReporter {

    public static final class Holder {
        public static final SlowTaskReporter INSTANCE = new SlowTaskReporter();
    }

    final Executor executor = Executors.newSingleThreadExecutor(new PriorityThreadFactory("slow-task"));
    volatile Reporter reporter;
    final Queue<String> pending = new ConcurrentLinkedQueue<>();

    /** Logs one slow task and returns the report line. */
    static String report(String task, String thread, int cost, int elapsed) {
        String line = String.format(Locale.US, "slow task %s on %s: describe %d ms, run %d ms",
                task, thread, cost, elapsed);
        Log.w("SlowTaskReporter", line);
        return line;
    }

    /** Runs a background job on the reporter's thread. */
    public static void execute(Runnable runnable) {
        Holder.INSTANCE.executor.execute(runnable);
    }
}
