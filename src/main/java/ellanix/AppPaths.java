package ellanix;

/**
 * Where the trash engine keeps its own files (the scan snapshot), ending with "/".
 */
public class AppPaths {
    public static final String dataDir = StoragePaths.rootDir + "data/";
}
