package com.velbeno.channelx.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.velbeno.utility.cache.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static final Type LIST = new TypeToken<List<String>>() {}.getType();

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void aJsonEntryIsCachedReadBackAndExpires() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CacheManager cache = CacheManager.getInstance();
        long now = System.currentTimeMillis();

        cache.put("channels", Arrays.asList("a", "b"), now + 60_000);
        cache.put("old", Arrays.asList("c"), now - 1);

        assertEquals(Arrays.asList("a", "b"), cache.get("channels", LIST));
        assertNull(cache.get("old", LIST));
        assertFalse(cache.getFile("old").exists());
        assertNull(cache.get("never", LIST));
    }

    @Test
    public void trimDeletesWhatTheCacheDoesNotHold() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trim");
        DiskCache disk = DiskCache.open(dir, 1, 1, 1024 * 1024);
        write(new File(dir, "kept"), "entry");
        File stray = new File(dir, "stray");
        stray.mkdirs();
        write(new File(stray, "part"), "left over");

        new CacheManager.CacheTrimTask(disk).run();

        assertTrue(new File(dir, "kept").exists());
        assertFalse(stray.exists());
    }
}
