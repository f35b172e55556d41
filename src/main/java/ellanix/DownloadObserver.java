/*
 * Watches one download task's URI and turns each change into DownloadListener callbacks. On every
 * change it re-queries the task through DownloadManager.getTask and branches on its state: 1
 * started, 2 progress, 3 to 6 finished, 7 updated, anything else throws. Finishing is terminal:
 * listeners are told, the list is cleared, and the manager unregisters and forgets this observer.
 * One monitor on the listener list is shared by the add, remove and notify methods.
 */
package ellanix;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class DownloadObserver
  extends ContentObserver
{
  private Context context;
  
  private String project;
  
  private String pkgName;

  private Uri uri;
  private ArrayList listeners = new ArrayList();
  private DownloadManager manager;
  
  protected DownloadObserver(Context context, Uri uri, Handler handler, DownloadManager manager)
  {
    super(handler);
    // The path needs at least four segments; segment 1 is taken as the project and segment 3 as
    // the package name, which getTask later receives.
    List segments = uri.getPathSegments();
    this.project = ((String)segments.get(1));
    this.pkgName = ((String)segments.get(3));
    this.context = context;
    this.uri = uri;
    // notifyForDescendants is true, so changes to URIs beneath this one also trigger onChange.
    context.getContentResolver().registerContentObserver(uri, true, this);
    this.manager = manager;
  }
  
  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    if (this.manager != null)
    {
      DownloadInfoOut info = this.manager.getTask(this.project, this.pkgName);
      // A missing task row is reported as finished, with state 5 and success false.
      if (info == null)
      {
        Logger4.debug("DownloadObserver", "onchange info is null!");
        notifyFinished(info);
        return;
      }
      switch (info.state)
      {
      case 1: 
        notifyStarted();
        break;
      case 2: 
        notifyProgress(info);
        break;
      case 3: 
      case 4: 
      case 5: 
      case 6:
    	  notifyFinished(info);
    	  break;
      case 7:
    	  notifyUpdated(info);
    	  break; 
      default:
    	  throw new RuntimeException("should not be here!!!!!!!!");
      }
    }
  }
  
  private void notifyStarted()
  {
    synchronized (this.listeners)
    {
      int i = this.listeners.size();
      for (int j = 0; j < i; j++)
      {
        DownloadListener listener = (DownloadListener)this.listeners.get(j);
        if (listener != null) {
          listener.onStateChanged(1);
        }
      }
    }
  }

  private void notifyUpdated(DownloadInfoOut downloadInfoOut){
      synchronized (this.listeners)
      {
        int i = this.listeners.size();
        for (int j = 0; j < i; j++)
        {
          DownloadListener listener = (DownloadListener)this.listeners.get(j);
          if (listener != null) {
            listener.onUpdate(DownloadUtils.getCurrentFilePath(downloadInfoOut), 
                                       downloadInfoOut.downloadedSize,
                                       downloadInfoOut.apkSize,
                                       7);
          }
        }
      }
    }
  
  private void notifyProgress(DownloadInfoOut info)
  {
    synchronized (this.listeners)
    {
      int i = this.listeners.size();
      for (int j = 0; j < i; j++)
      {
        DownloadListener listener = (DownloadListener)this.listeners.get(j);
        // Progress is withheld while apkSize is not positive, so listeners never get a total of
        // zero or less.
        if ((listener != null) && (info.apkSize > 0L)) {
          listener.onProgress(info.downloadedSize, info.apkSize, 2);
        }
      }
    }
  }
  
  private void notifyFinished(DownloadInfoOut info)
  {
    int resultCode = 40;
    boolean success = false;
    String filePath = null;
    if (info == null)
    {
      filePath = null;
      success = false;
    }
    else
    {
      // Only state 6 counts as success and reports the path from buildFilePath; states 3, 4 and 5
      // report getCurrentFilePath with success false.
      success = info.state == 6;
      filePath = success ? DownloadUtils.buildFilePath(info) : DownloadUtils.getCurrentFilePath(info);
      resultCode = info.resultCode;
    }
    synchronized (this.listeners)
    {
      int j = this.listeners.size();
      for (int k = 0; k < j; k++)
      {
        DownloadListener listener = (DownloadListener)this.listeners.get(k);
        if (listener != null) {
          listener.onFinished(filePath, success, info == null ? 5 : info.state, info == null ? null : info.apkUrl, resultCode);
        }
      }
      // Clearing the list, then unregistering, makes the finish report one-shot for this observer.
      this.listeners.clear();
    }
    this.manager.unregisterObserver(this.uri);
  }
  
  public void addListeners(DownloadListener... newListeners)
  {
    synchronized (this.listeners)
    {
      for (int i = 0; i < newListeners.length; i++) {
        // Nulls and listeners already present by equals are skipped, so adding one listener twice
        // still gives one callback per event.
        if ((newListeners[i] != null) && (!this.listeners.contains(newListeners[i]))) {
          this.listeners.add(newListeners[i]);
        }
      }
    }
  }
  
  public void removeListener(DownloadListener listener)
  {
    synchronized (this.listeners)
    {
      this.listeners.remove(listener);
    }
  }
}
