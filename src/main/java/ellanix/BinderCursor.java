/*
 * Carries an IBinder to a content-provider client inside a cursor's extras Bundle, not in its
 * rows. The constructor wraps the binder in a BinderHolder under the plugin_binder key, and the
 * static readers unwrap it again, returning null when it is absent.
 */
package ellanix;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Cursor proxy to deliver the Binder object over cursor's Bundle.
 *
 */
class BinderCursor extends MatrixCursor {
    /**
     * Bundle to transfer Binder object.
     */
    private Bundle extras = new Bundle();

    public BinderCursor(IBinder iBinder) {
        // The single column is only a label; no rows are added, so the binder lives only in the
        // extras.
        super(new String[]{"plugin_binder"});
        extras.putParcelable("plugin_binder", new BinderHolder(iBinder));
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static IBinder getProviderBinder(Cursor cursor) {
        IBinder iBinder = getBinderFromBundle(cursor.getExtras());
        PluginLog2.debug("BinderCursor", "getProviderBinder return iBinder=" + iBinder);
        return iBinder;
    }

    public static IBinder getBinderFromBundle(Bundle bundle) {
        if (bundle != null) {
            // The class loader has to be set before getParcelable so the custom BinderHolder type
            // can be found while unparceling.
            bundle.setClassLoader(BinderCursor.class.getClassLoader());
            BinderHolder holder = (BinderHolder) bundle.getParcelable("plugin_binder");
            if (holder != null) {
                return holder.binder;
            }
        }
        return null;
    }
}
