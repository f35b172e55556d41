/*
 * Gives apps one entry point to a download content provider: tasks are inserted, queried, deleted
 * and updated through a ContentResolver on URIs built by DownloadUris. Listeners attach per task
 * and are held by one DownloadObserver per task URI in the observers map. Every observer's
 * onChange runs on one background HandlerThread created here. When an observer reports a finished
 * task it calls unregisterObserver, which drops it from the map. Each query turns cursor rows into
 * DownloadInfoOut objects and closes the cursor in a finally block.
 */
package ellanix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager
{
  /**
   * volatile lets the double-checked locking in getInstance hand out only a fully built instance.
   */
  private static volatile DownloadManager instance;
  private final Context context;
  private ContentResolver contentResolver;
  /**
   * Maps each task Uri to its DownloadObserver; every access in this class holds this map's
   * monitor.
   */
  public HashMap observers;
  private Handler handler;
  
  private DownloadManager(Context context, String authority)
  {
    // This static authority is shared by all DownloadUris calls; only the first getInstance
    // constructs, so later context and authority arguments are ignored.
    DownloadUris.authority = authority;
    this.context = context.getApplicationContext();
    this.contentResolver = this.context.getContentResolver();
    this.observers = new HashMap();
    // All observers share this looper, so their change callbacks run off the main thread and one
    // at a time.
    HandlerThread thread = new HandlerThread("download_listener_worker");
    thread.start();
    this.handler = new Handler(thread.getLooper());
  }
  
  public static DownloadManager getInstance(Context context, String authority)
  {
    if (instance == null) {
      synchronized (DownloadManager.class)
      {
        if (instance == null) {
          instance = new DownloadManager(context, authority);
        }
      }
    }
    return instance;
  }
  
  private Uri insertTask(DownloadInfo info)
  {
    if (info == null) {
      throw new NullPointerException("NPE!!! add task param is null.");
    }
    // Only a suffix of exactly "d" is refused; null, empty and any other suffix pass.
    if ((!TextUtils.isEmpty(info.suffix)) && (info.suffix.equals("d"))) {
      throw new IllegalArgumentException(" the suffix of download file not allow define 'd' ");
    }
    return this.contentResolver.insert(DownloadUris.getTaskUri(info.project, info.pkgName), info.toContentValues());
  }
  
  public void addTask(DownloadInfo info, DownloadListener... listeners)
  {
    Uri uri = DownloadUris.getTaskUri(info.project, info.pkgName);
    // Registering before the insert means any change notification the insert raises on this task
    // URI already reaches the listeners; the Uri returned by the insert is discarded.
    registerObserver(uri, listeners);
    insertTask(info);
  }
  
  public void removeTask(String project, String pkgName)
  {
    if ((project == null) || (pkgName == null)) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    // If the provider notifies this URI on delete, the observer finds no row and reports
    // onFinished with state 5, success false and a null path.
    this.contentResolver.delete(DownloadUris.getTaskUri(project, pkgName), null, null);
  }
  
  public void removeTask(DownloadInfo info)
  {
    if (info == null) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    removeTask(info.project, info.pkgName);
  }
  
  /**
	 * 更改指定APK下载任务的project字段。如果要一次更新所有任务，请使用
	 * {@link DownloadManager#updateProject(String)}方法。
	 * 
	 * @param newProject
	 *            要更新到的新project
	 * @param pkgName
	 *            指定要更新的APK任务
	 */
  public void updateProjectOf(String newProject, String pkgName)
  {
    ContentValues values = new ContentValues();
    values.put("project", newProject);
    values.put("pkgName", pkgName);
    // Both fields travel in the values of one project-update URI, so the provider decides from
    // them which rows change; updateProject sends a null pkgName.
    this.contentResolver.update(DownloadUris.getProjectUpdateUri(), values, null, null);
  }

  /**
   * 更改指定APK下载任务的project字段。如果要一次更新所有任务，请使用
   * {@link DownloadManager#updateProject(String)}方法。
   * 
   * @param downloadInfo
   *            提供新project及要更新的APK任务
   */
  public void updateProjectOf(DownloadInfo downloadInfo)
  {
    if (downloadInfo == null) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    updateProjectOf(downloadInfo.project, downloadInfo.pkgName);
  }
  /**
   * 更改所有APK下载任务的project字段。
   * 
   * @param newProject
   *            要更新到的新project
   */
  public void updateProject(String newProject)
  {
    updateProjectOf(newProject, null);
  }

  public void addListeners(String project, String pkgName, DownloadListener ... listeners) {
    if (project == null || pkgName == null || listeners == null) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    Uri uri = DownloadUris.getTaskUri(project, pkgName);
    // Listeners join the observer already kept for this task, or a new observer is created and
    // registered for it.
    registerObserver(uri, listeners);
  }

  public void addListeners(DownloadInfo downloadInfo, DownloadListener ... listeners) {
    if (downloadInfo == null || listeners == null) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    this.addListeners(downloadInfo.project, downloadInfo.pkgName, listeners);
  }

  // Detaches the listener from the observer of the given task
  public void addListener(String project, String pkgName, DownloadListener downloadListener) {
    if (project == null || pkgName == null || downloadListener == null) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    removeListener(DownloadUris.getTaskUri(project, pkgName), downloadListener);
  }
  
  /**
   * 查询指定project 的所有apk任务
   * 
   * @param project
   *            指定查询APK的project
   * @return 返回所有该project 对应的 apk任务集合.
   */
  public List getTasks(String project)
  {
    // An empty project throws NullPointerException too, not only a null one.
    if (TextUtils.isEmpty(project)) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    ArrayList list = new ArrayList();
    Cursor cursor = null;
    try
    {
      cursor = this.contentResolver.query(DownloadUris.getProjectUri(project), null, null, null, null);
      // A null cursor yields an empty list rather than an error.
      if (cursor != null) {
        while (cursor.moveToNext()) {
          list.add(DownloadInfoOut.fromCursor(cursor));
        }
      }
      return list;
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
  
  /**
   * 查询所有的apk任务
   * 
   * @return 返回所有apk任务集合
   */
  public List getAllTasks()
  {
    Cursor cursor = null;
    ArrayList list = new ArrayList();
    try
    {
      cursor = this.contentResolver.query(DownloadUris.getAllTasksUri(), null, null, null, null);
      while ((cursor != null) && (cursor.moveToNext())) {
        list.add(DownloadInfoOut.fromCursor(cursor));
      }
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }
  
  /**
   * 查询指定project 中指定包名的apk任务
   * 
   * @param project
   *            要查询APK的project
   * @param pkgName
   *            要查询APK的包名
   * @return A {@link DownloadInfoOut} object for the APK corresponding to the
   *         specified project and pkgName. <br>
   *         If no APK task is found for the specified project and pkgName
   *         combination, a null pointer is returned.
   */
  public DownloadInfoOut getTask(String project, String pkgName)
  {
    if (TextUtils.isEmpty(project) || TextUtils.isEmpty(pkgName)) {
      throw new NullPointerException("Null pointer found in parameters");
    }
    DownloadInfoOut info = null;
    Cursor cursor = null;
    try
    {
      cursor = this.contentResolver.query(DownloadUris.getTaskUri(project, pkgName), null, null, null, null);
      // Only the first row is read; null is returned when the cursor is null or has no rows.
      if ((cursor != null) && (cursor.moveToFirst())) {
        info = DownloadInfoOut.fromCursor(cursor);
      }
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }
  
  /**
   * Configure the maximum number of concurrent download tasks.
   * 
   * @param max
   *            Maximum number of concurrent download tasks
   */
  public void setMaxTask(int max)
  {
    ContentValues values = new ContentValues();
    values.put("maxTask", Integer.valueOf(max));
    try
    {
      // An IllegalArgumentException from the update is swallowed, so a rejected setting ends the
      // call silently.
      this.contentResolver.update(DownloadUris.getMaxTaskUri(), values, null, null);
    }
    catch (IllegalArgumentException e) {}
  }
  
  private void registerObserver(Uri uri, DownloadListener... listeners)
  {
    // A null or empty array creates no observer, so addTask without listeners inserts a task
    // nobody watches.
    if ((listeners == null) || (listeners.length == 0)) {
      return;
    }
    synchronized (this.observers)
    {
      DownloadObserver observer = (DownloadObserver)this.observers.get(uri);
      if (observer == null)
      {
        // The DownloadObserver constructor registers itself with the ContentResolver, so creating
        // it here starts delivery of changes for uri.
        observer = new DownloadObserver(this.context, uri, this.handler, this);
        this.observers.put(uri, observer);
      }
      observer.addListeners(listeners);
    }
  }
  
  /**
   * A missing observer makes this a no-op; an observer whose last listener is removed stays
   * registered and in the map.
   */
  private void removeListener(Uri uri, DownloadListener listener)
  {
    if (listener == null) {
      return;
    }
    synchronized (this.observers)
    {
      DownloadObserver observer = (DownloadObserver)this.observers.get(uri);
      if (observer != null) {
        observer.removeListener(listener);
      }
    }
  }
  
  /**
   * Called by DownloadObserver once it has reported a finished task; the map entry is removed even
   * when no observer was stored.
   */
  protected void unregisterObserver(Uri uri)
  {
    synchronized (this.observers)
    {
      DownloadObserver observer = (DownloadObserver)this.observers.get(uri);
      if (observer != null) {
        this.contentResolver.unregisterContentObserver(observer);
      }
      this.observers.remove(uri);
    }
  }
  
  public Context getContext()
  {
    return this.context;
  }
}
