/*
 * Configures the process-wide Universal Image Loader once at application start, caching images in
 * memory and in an on-disk cache whose files expire after fifteen days, with the library's logging
 * switched off.
 */
package com.zallalio.europacalcio;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        // Cache delle immagini su disco con scadenza di 15 giorni (in secondi)
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext()).diskCache(new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(getApplicationContext()), 1296000L)).defaultDisplayImageOptions(options);
        L.disableLogging();
        // init must run before any displayImage call, such as the article image in
        // SingleNewsActivity, because the library rejects an uninitialised instance.
        ImageLoader.getInstance().init(configBuilder.build());
    }
}
