package com.velbeno.channelx.init.module;

import com.kwai.app.lifecycle.AppInitTask;

public final class SeventhInitModule extends AppInitTask {
}
