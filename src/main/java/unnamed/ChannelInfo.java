package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The channel the build is published on, from the manifest's CHANNEL meta-data. */
public final class ChannelInfo {
    public static final ChannelInfo instance = new ChannelInfo();

    public String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
