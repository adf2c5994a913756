/*
 * A DeleteDialog subclass that only forwards the activity and callback to its parent constructor.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public final  class DeleteAccountDialog extends DeleteDialog {
    public DeleteAccountDialog( FragmentActivity context,  DeleteCallback callback) {
        super(context, callback);
    }
}
