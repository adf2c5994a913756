/*
 * Passes a DiskLruCacheFactory a directory getter and a size, with constructors that default the
 * folder name and the size.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
   * Disk cache factory that keeps its files in a folder under the application's external cache
   * directory.
   */
  @Deprecated
  public final class ImageManagerDiskCache extends DiskLruCacheFactory {
    public ImageManagerDiskCache(final Context context) {
      // 250 MB
      this(context, "image_manager_disk_cache", 262144000);
    }

    public ImageManagerDiskCache(final Context context, final int size) {
      // The size is in bytes, the same unit as the 262144000 default above.
      this(context, "image_manager_disk_cache", size);
    }

    public ImageManagerDiskCache(final Context context, final String directoryName, final int size) {
      super(new DiskLruCacheFactory.CacheDirectoryGetter() {
        @Override
        public File getCacheDirectory() {
          // The folder is resolved on each call, not at construction. It yields null when there is
          // no external cache dir, and the cache dir root itself when directoryName is null.
          File externalCacheDir = context.getExternalCacheDir();
          if (externalCacheDir == null) {
            return null;
          }
          if (directoryName != null) {
            return new File(externalCacheDir, directoryName);
          }
          return externalCacheDir;
        }
      }, size);
    }
  }
