package com.velbeno.retrofit.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RetrofitSchedulers {
    /**
     * Answers are delivered on the main thread.
     */
    public static final Scheduler OBSERVE_ON = AndroidSchedulers.mainThread();
}
