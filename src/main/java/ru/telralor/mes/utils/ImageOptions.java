/*
 * Returns an unbuilt builder with memory and disk caching on, so callers can add options before
 * build.
 */
package ru.telralor.mes.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

    public static DisplayImageOptions.Builder createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true);
    }
}
