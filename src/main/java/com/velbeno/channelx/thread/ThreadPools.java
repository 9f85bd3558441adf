package com.velbeno.channelx.thread;

import com.kwai.thread.PriorityThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared thread pools.
 */
public final class ThreadPools {

    /**
     * One worker for short background work, such as registering receivers; it ends when idle.
     */
    public static final ExecutorService BACKGROUND = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory("background"));

    private ThreadPools() {
    }
}
