package ellanix;

import android.content.res.AssetManager;

/**
 * Builds the AssetManager that reads a plugin APK's resources.
 */
public class AssetManagerHelper {

    public static AssetManager create() {
        return new AssetManager();
    }

    public static int addAssetPath(AssetManager assets, String path) {
        return assets.addAssetPath(path);
    }
}
