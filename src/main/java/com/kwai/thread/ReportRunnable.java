/*
 * Carries one slow-task measurement onto SlowTaskReporter's executor. Once a reporter is set, it
 * passes the measurement to SlowTaskReporter.report; until then it stores report's result in the
 * owner's pending queue.
 */
package com.kwai.thread;

final class ReportRunnable implements Runnable {

    private final SlowTaskReporter owner;
    private final String taskName;
    private final String threadName;
    private final int cost;
    private final int elapsed;

    ReportRunnable(SlowTaskReporter owner, String taskName, String threadName, int cost, int elapsed) {
        this.owner = owner;
        this.taskName = taskName;
        this.threadName = threadName;
        this.cost = cost;
        this.elapsed = elapsed;
    }

    @Override
    public final void run() {
        SlowTaskReporter owner = this.owner;
        String taskName = this.taskName;
        String threadName = this.threadName;
        int cost = this.cost;
        int elapsed = this.elapsed;
        if (owner.reporter != null) {
            // With a reporter present, the pending queue is polled until it is empty before the
            // current entry is reported.
            while (!owner.pending.isEmpty()) {
                owner.pending.poll();
                Reporter reporter = owner.reporter;
            }
            Reporter reporter = owner.reporter;
            SlowTaskReporter.report(taskName, threadName, cost, elapsed);
        } else {
            owner.pending.offer(SlowTaskReporter.report(taskName, threadName, cost, elapsed));
        }
    }
}
