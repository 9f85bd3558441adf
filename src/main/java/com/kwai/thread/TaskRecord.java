/*
 * Holds one task's description, worker thread name and description time in ms, stamped with
 * wall-clock ms when constructed.
 */
package com.kwai.thread;

public final class TaskRecord {
    final String taskName;
    final String threadName;
    final long cost;
    final long startTime;

    TaskRecord(String taskName, String threadName, long cost) {
        this.taskName = taskName;
        this.threadName = threadName;
        this.cost = cost;
        this.startTime = System.currentTimeMillis();
    }
}
