/*
 * Type with no methods; ReportRunnable only checks whether SlowTaskReporter holds one.
 */
package com.kwai.thread;

public interface Reporter {
}
