package com.velbeno.retrofit.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RetrofitUtils {
    /**
     * Requests run on the IO pool.
     */
    public static final Scheduler IO_SCHEDULER = Schedulers.io();
}
