package com.brarano.sindu.audioService;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Holds the media cache that AudioService streams through.
 */
public class DownloadUtil {

    private static final long MAX_CACHE_BYTES = 100 * 1024 * 1024;

    private static Cache cache;

    /**
     * One cache for the whole process: SimpleCache refuses a second instance on the same folder,
     * and AudioService.playerInit can run more than once.
     */
    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            File cacheFolder = new File(context.getCacheDir(), "media");
            cache = new SimpleCache(cacheFolder, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
                    new StandaloneDatabaseProvider(context.getApplicationContext()));
        }
        return cache;
    }
}
