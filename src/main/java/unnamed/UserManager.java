package unnamed;

import android.content.Context;

import com.ralvitec.replacement.xjsjhjtbzs.TransferApplication;

/** The app has no server account: logging out removes what it stores on the phone for its user. */
public final class UserManager {
    public static final UserManager instance = new UserManager();

    public void logout() {
        // The only store: PermissionPreferences' file.
        TransferApplication.Companion.getContext().getSharedPreferences("permission", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }
}
