package ellanix;

import android.net.Uri;

/**
 * URIs of the download provider: content://AUTHORITY/project/P/pkg/N for one task (DownloadObserver
 * reads P and N from path segments 1 and 3), /project/P for a project's tasks, /tasks for all.
 */
public class DownloadUris {
    /**
     * Set by DownloadManager from the authority it was created with.
     */
    public static String authority;

    public static Uri getTaskUri(String project, String pkgName) {
        return Uri.parse("content://" + authority + "/project/" + Uri.encode(project) + "/pkg/" + Uri.encode(pkgName));
    }

    public static Uri getProjectUri(String project) {
        return Uri.parse("content://" + authority + "/project/" + Uri.encode(project));
    }

    public static Uri getAllTasksUri() {
        return Uri.parse("content://" + authority + "/tasks");
    }

    public static Uri getProjectUpdateUri() {
        return Uri.parse("content://" + authority + "/update_project");
    }

    public static Uri getMaxTaskUri() {
        return Uri.parse("content://" + authority + "/max_task");
    }
}
