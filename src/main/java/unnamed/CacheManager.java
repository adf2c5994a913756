/*
 * Deletes everything inside the internal and external cache folders and keeps the folders
 * themselves. The context comes from the application.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;

/** Empties the app's cache folders. */
public final class CacheManager {
    public static final CacheManager instance = new CacheManager();

    public void clearCache() {
        Context context = TransferApplication.Companion.getContext();
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
    }
}
