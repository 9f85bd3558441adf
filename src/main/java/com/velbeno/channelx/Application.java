/*
 * Application subclass that queues ordered init tasks and an activity listener with
 * CoreApplication while it is being constructed, then times its own startup in onCreate. onCreate
 * stores the start time and the singleton before super.onCreate runs. It then runs the SDK
 * initializer only in the main process, starts the MTA stat service, clears the pause, resume and
 * stop times, and logs how long creation took.
 */
package com.velbeno.channelx;

import com.kwai.app.lifecycle.CoreApplication;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class Application extends CoreApplication
{
    private static long appStartTime;
    private static Application instance;

    {
        // Field initializers and instance initializer blocks run in source order during
        // construction. So these twelve tasks are added before activityStack is assigned and
        // before FinalInitModule is added below.
        addInitTask(new com.velbeno.channelx.init.module.FirstInitModule());
        addInitTask(new com.velbeno.channelx.init.module.SecondInitModule());
        addInitTask(new com.velbeno.channelx.init.module.ThirdInitModule());
        addInitTask(new com.velbeno.channelx.init.module.FourthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.FifthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.SixthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.SeventhInitModule());
        addInitTask(new com.velbeno.channelx.init.module.EighthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.NinthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.TenthInitModule());
        addInitTask(new com.velbeno.channelx.init.module.EleventhInitModule());
        addInitTask(new com.velbeno.channelx.init.module.TwelfthInitModule());
    }

    public final com.velbeno.channelx.init.module.ActivityStack activityStack = new com.velbeno.channelx.init.module.ActivityStack();
    {
        // activityStack was assigned by its initializer just above, so it is non-null when it is
        // passed here.
        addActivityListener(activityStack);
        addInitTask(new com.velbeno.channelx.init.module.FinalInitModule());
    }

    public static Application getInstance()
    {
        // Holds null until onCreate has run.
        return instance;
    }

    public static long pauseTime = 0;
    public static long resumeTime = 0;
    public static long stopTime = 0;
    public static long launchDuration;

    public static long getElapsedTime()
    {
        // This counts milliseconds from the start of onCreate. Before onCreate runs, appStartTime
        // is still 0, so the result equals the current epoch time.
        return System.currentTimeMillis() - appStartTime;
    }

    public Application()
    {
    }

    @Override
    public void onCreate()
    {
        // These are set before super.onCreate, so getElapsedTime and getInstance already work
        // during that call and the work it does is counted in launchDuration.
        appStartTime = System.currentTimeMillis();
        instance = this;
        super.onCreate();

        if (com.velbeno.utility.utils.SystemUtil.isMainProcess(this)) {
            sg.velbeno.SdkInitializer.init(this);
        }

        // An MtaSDkException is swallowed, so the app keeps starting without the stat service.
        try {
            StatConfig.setDebugEnable(false);
            StatService.startStatService(this, null, "3.3.1");
        } catch (MtaSDkException e) {
        }
        pauseTime = 0;
        resumeTime = 0;
        stopTime = 0;
        // For example, a start at 1000 ms and this line at 1350 ms give 350 ms, which covers
        // super.onCreate, the SDK initializer and the stat start.
        launchDuration = System.currentTimeMillis() - appStartTime;

        sg.velbeno.util.Logger.log("TTM", "App Created " + launchDuration);
    }
}
