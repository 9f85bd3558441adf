/*
 * Profiles each task in the pool. Before a task runs, the pool walks the task's object graph by
 * reflection to build a description from class names, times that walk and keeps the result in a
 * per-thread record. After the task, it measures the run and, if the task was slow, queues a
 * report on SlowTaskReporter's executor. The record is written in beforeExecute and read back in
 * afterExecute on the same worker thread, so the two hooks work as a pair.
 */
package com.kwai.thread;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * One slot per worker thread; each beforeExecute overwrites it.
     */
    private ThreadLocal<TaskRecord> currentRecord = new ThreadLocal<>();


    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @SuppressWarnings("unchecked")
    private static String describeRetainedObjects(Object task) {
        StringBuilder builder = new StringBuilder();
        List<String> classes = new ArrayList<>();

        Set<Integer> visitedHashes = new HashSet<>();
        LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
        queue.offer(task);

        // Walks the graph breadth-first over fields that hold task-like objects. Seen objects are
        // tracked by hashCode alone, so distinct objects with equal hash codes are walked only
        // once.
        while (!queue.isEmpty()) {
            Object o = queue.poll();
            visitedHashes.add(o.hashCode());
            Class root = o.getClass();

            String name = root.getName();
            // Collection and RxJava classes are walked through but not named, so a library wrapper
            // around a user Runnable lists only the user's class.
            if (!name.startsWith("java.util") && !name.startsWith("io.reactivex")) {
                classes.add(name);
            }
            List<Field> candidateFields = collectTaskFields(root, o);
            for (Field candidate : candidateFields) {
                if (Modifier.isStatic(candidate.getModifiers())) {
                    continue;
                }
                candidate.setAccessible(true);
                try {
                    Object inner = candidate.get(o);
                    if (inner != null && !visitedHashes.contains(inner.hashCode())) {
                        visitedHashes.add(inner.hashCode());
                        queue.offer(inner);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!classes.isEmpty()) {
            // Names come out newest-first, so the deepest wrapped task leads: discovery order
            // [Outer, Inner] gives "Inner Outer ". Appending stops once the text reaches 100
            // characters, so the last name added can push it past that.
            for (int i = classes.size() - 1; i >= 0; i--) {
                builder.append(classes.get(i))
                        .append(' ');
                if (builder.length() >= 100) {
                    break;
                }
            }
            return builder.toString();
        }


        return "Unknown";
    }

    private static List<Field> collectTaskFields(Class<?> root, Object o) {
        List<Field> taskFields = new ArrayList<>();
        Class<?> c = root;
        while (c != null) {
            for (Field f : c.getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    final Object value = f.get(o);
                    // Fields are picked by their current value, not their declared type; nulls
                    // never qualify, and static fields are read here but skipped by the caller.
                    if (value instanceof Runnable || value instanceof Callable ||
                            value instanceof Observer || value instanceof Observable ||
                            value instanceof Consumer || value instanceof Action) {
                        taskFields.add(f);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            c = c.getSuperclass();
        }
        return taskFields;

    }

    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        long start = System.currentTimeMillis();
        String description = describeRetainedObjects(r);
        // cost is how long the description walk took, and startTime is taken after the walk, so
        // elapsed in afterExecute covers the run itself.
        TaskRecord record = new TaskRecord(description, t.getName(), System.currentTimeMillis() - start);
        currentRecord.set(record);
        super.beforeExecute(t, r);
    }

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        TaskRecord record = currentRecord.get();
        long elapsed = System.currentTimeMillis() - record.startTime;
        // Reports a run of at least 10 s or a walk of at least 200 ms; both values are narrowed to
        // int.
        if (elapsed >= 10 * 1000 || record.cost >= 200) {
            SlowTaskReporter reporter = SlowTaskReporter.Holder.INSTANCE;
            reporter.executor.execute(new ReportRunnable(reporter, record.taskName, record.threadName,
                    (int) record.cost, (int) elapsed));
        }
    }
}
