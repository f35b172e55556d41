package ellanix;

import java.io.File;

/**
 * File paths of download tasks: savePath + file name + suffix (".apk" when none) when finished, the
 * same with ".tmp" added while downloading.
 */
public class DownloadUtils {

    public static String buildFilePath(DownloadInfo info) {
        String dir = info.savePath == null ? "" : info.savePath;
        if (dir.length() > 0 && !dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String name = info.fileName != null ? info.fileName : info.pkgName;
        String suffix = (info.suffix == null || info.suffix.length() == 0) ? ".apk" : info.suffix;
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        return dir + name + suffix;
    }

    public static String getCurrentFilePath(DownloadInfo info) {
        return buildFilePath(info) + ".tmp";
    }

    /**
     * Deletes the finished and the partial file of the task, whichever exist.
     */
    public static void deleteFile(DownloadInfo info) {
        new File(buildFilePath(info)).delete();
        new File(getCurrentFilePath(info)).delete();
    }
}
