package app.storage;

import java.io.File;

/**
 * A cache folder on disk and how much room it was asked to have.
 */
public class CacheDirInfo {

    public final File cacheFile;
    public final long requireSize;

    public CacheDirInfo(File cacheFile, long requireSize) {
        this.cacheFile = cacheFile;
        this.requireSize = requireSize;
    }
}
