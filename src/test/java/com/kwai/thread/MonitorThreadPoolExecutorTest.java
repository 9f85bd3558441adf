/*
 * Checks that MonitorThreadPoolExecutor hands a report about a slow task to the shared
 * SlowTaskReporter. One task runs on a one-thread pool, the pool is drained, and then the
 * reporter's pending queue is polled until a report appears. The report must name the task's class
 * and a thread made by the "test" factory.
 */
package com.kwai.thread;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MonitorThreadPoolExecutorTest {

    /** A task whose description is slow to take: its hash code costs 250 ms. */
    static final class SlowToDescribeTask implements Runnable {
        @Override
        public void run() {
        }

        /**
         * The delay sits in hashCode while run is empty, so any slowness the pool sees comes from
         * taking the task's hash.
         */
        @Override
        public int hashCode() {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 1;
        }
    }

    @Test
    public void aSlowTaskIsReported() throws Exception {
        SlowTaskReporter reporter = SlowTaskReporter.Holder.INSTANCE;
        // The reporter is a process-wide singleton, so reports left by earlier tests are dropped
        // and peek sees only this one.
        reporter.pending.clear();
        MonitorThreadPoolExecutor pool = new MonitorThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory("test"));

        pool.execute(new SlowToDescribeTask());
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);

        String report = null;
        // Polls up to 50 times at 20 ms, about one second in all, in case the report is queued
        // after the pool has ended.
        for (int i = 0; i < 50 && report == null; i++) {
            Thread.sleep(20);
            report = reporter.pending.peek();
        }
        assertNotNull(report);
        assertTrue(report, report.contains(SlowToDescribeTask.class.getName()));
        assertTrue(report, report.contains("test-"));
    }
}
