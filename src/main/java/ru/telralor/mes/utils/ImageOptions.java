/*
 * Returns an unbuilt builder with memory and disk caching on, so callers can add options before
 * build.
 */
package ru.telralor.mes.utils;

import imageloader.DisplayOptions;

public class ImageOptions {

    public static DisplayOptions.Builder createDefaultOptions() {
        return new DisplayOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true);
    }
}
