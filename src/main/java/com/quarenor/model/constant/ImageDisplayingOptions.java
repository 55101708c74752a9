package com.quarenor.model.constant;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's display options by use: DEFAULT for every image the app loads without its own
 * options, GIFTS for the gift pictures. Both keep loaded images in the memory and disk caches.
 */
public enum ImageDisplayingOptions {
    DEFAULT,
    GIFTS;

    private DisplayImageOptions options;

    public DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
