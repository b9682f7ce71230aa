/*
 * The image loader's downloader for the app: it fetches http(s), file, content, assets and
 * drawable URIs the way Universal Image Loader's base downloader does, with the app's context.
 */
package ru.telralor.mes.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader(Context context) {
        super(context);
    }
}
