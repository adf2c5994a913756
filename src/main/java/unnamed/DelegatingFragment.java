/*
 * Forwards Android fragment lifecycle callbacks, activity and permission results, the visibility
 * hint and the host to the object returned by delegate(), and adds or removes itself through
 * fragment transactions. Each forwarded lifecycle or result callback runs the framework
 * implementation first and then the delegate.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Delegating object that wraps a wrapping object implement
 * all methods by delegating to it.
 */
public abstract class DelegatingFragment extends Fragment implements FragmentDelegate<Activity, FragmentManager> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        delegate().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        delegate().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NeverNull String[] permissions, @NeverNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        delegate().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        delegate().onResume();
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        // Only the delegate receives the hint; the fragment's own setUserVisibleHint is not called
        // here.
        delegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void dismiss() {
        FragmentManager manager = getFragmentManager();

        if (manager == null) {
            return;
        }

        // commitAllowingStateLoss lets removal go ahead even after the activity has saved its
        // state, where commit would throw; a fragment with no manager is left as it is.
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void show(@Nullable FragmentManager manager) {
        if (manager == null) {
            return;
        }

        // The fragment is added without a container and tagged with its toString value, so it has
        // no view slot in the layout.
        manager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    @Override
    public void setHost(@Nullable Host host) {
        delegate().setHost(host);
    }
}
