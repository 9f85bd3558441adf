/*
 * Holds the init task list and keeps the last duration of at least 10 ms for each phase name and
 * task simple class name.
 */
package com.kwai.app.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InitTimer {

    private static final int THRESHOLD = 10;

    final List<AppInitTask> tasks = new ArrayList<>();

    private final Map<String, Map<String, Long>> durations = new HashMap<>();
    private boolean disabled;

    void record(AppInitTask task, String type, long duration) {
        if (disabled || duration < THRESHOLD) {
            return;
        }
        Map<String, Long> map = durations.get(type);
        if (map == null) {
            map = new HashMap<>();
            durations.put(type, map);
        }
        // Tasks that share a simple class name overwrite each other; for example, 12 ms is stored
        // while 9 ms was already dropped above.
        map.put(task.getClass().getSimpleName(), duration);
    }

}
