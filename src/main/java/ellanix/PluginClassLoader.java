package ellanix;

import dalvik.system.DexClassLoader;

/**
 * Loads a plugin APK's classes, the host's classes coming from the parent.
 */
public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String apkPath, String optimizedDir, String libraryPath,
            ClassLoader parent) {
        super(apkPath, optimizedDir, libraryPath, parent);
    }
}
