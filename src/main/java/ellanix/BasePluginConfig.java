package ellanix;

import android.content.Context;

import java.io.File;

/**
 * A data package the app fetches from its config server and installs locally: the package is
 * known by name and id, carries a version, and is checked for updates every updateInterval ms.
 */
public abstract class BasePluginConfig {
    /** Name of the package, also its key in the version store. */
    public final String name;
    /** Time between update checks, one day unless the subclass sets another. */
    public long updateInterval = 86400000L;

    public BasePluginConfig(String name) {
        this.name = name;
    }

    /** Id of the package on the config server. */
    public abstract int getId();

    /** Version of the copy installed on this device. */
    public abstract int getLocalVersion(Context context);

    public abstract void setLocalVersion(Context context, int version);

    /** Lowest version the app can use. */
    public abstract int getMinVersion(Context context);

    /** Installs a downloaded package file; true when it is now in use. */
    public abstract boolean onFileDownloaded(Context context, File file);

    /**
     * Called after an update attempt ends. Subclasses that must act on the result override it.
     */
    public void onUpdateFinished(Context context, boolean success) {
    }
}
