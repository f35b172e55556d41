/*
 * Extends a download task with its state, timestamps, downloaded size and result code, as read
 * back from the download provider. fromCursor reads columns purely by position in the order of
 * COLUMNS. toCursor writes a one-row MatrixCursor in that same order, so fromCursor can read that
 * row back once the cursor is moved onto it. clone and copyInfo give a shallow field-by-field
 * copy.
 */
package ellanix;

import android.database.Cursor;
import android.database.MatrixCursor;

public class DownloadInfoOut extends DownloadInfo implements Cloneable{
  /**
   * The order here must stay aligned with toRowValues and with the indexes 0 to 17 in fromCursor,
   * since none of them look columns up by name.
   */
  protected static final String[] COLUMNS = { "project", "pkg_name", "app_name", "version_name", "version_code", "apk_size", "apk_url", "icon_url", "apk_checksum", "save_path", "file_name", "apk_type", "state", "create_time", "update_time","suffix","downloadedsize","resultcode" };
  public long createTime;
  public long downloadedSize;
  public int resultCode = 40;
  public int state = -1;
  public long updateTime;
  
  public Object clone(){
	  return copyInfo();
  }

  public DownloadInfoOut() {}
  
  public DownloadInfoOut(DownloadInfo info)
  {
    info.copyTo(this);
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("DownloadInfoOut[").append(super.toString());
    builder.append(", state=").append(this.state);
    builder.append(", downloadedSize=").append(this.downloadedSize);
    builder.append(", createTime=").append(this.createTime);
    builder.append(", updateTime=").append(this.updateTime);
    return builder.append("]").toString();
  }
  
  protected final Object[] toRowValues()
  {
    return new Object[] { this.project, this.pkgName, this.appName, this.versionName, Integer.valueOf(this.versionCode), Long.valueOf(this.apkSize), this.apkUrl, this.iconUrl, this.apkChecksum, this.savePath, this.fileName, Integer.valueOf(this.apkType), Integer.valueOf(this.state), Long.valueOf(this.createTime), Long.valueOf(this.updateTime),this.suffix,this.downloadedSize,this.resultCode };
  }
  
  /**
   * The cursor must already sit on a row; its columns are taken by index, so a differently ordered
   * projection would fill the wrong fields.
   */
  public static DownloadInfoOut fromCursor(Cursor cursor)
  {
	  DownloadInfoOut info = new DownloadInfoOut();
    info.project = cursor.getString(0);
    info.pkgName = cursor.getString(1);
    info.appName = cursor.getString(2);
    info.versionName = cursor.getString(3);
    info.versionCode = cursor.getInt(4);
    info.apkSize = cursor.getLong(5);
    info.apkUrl = cursor.getString(6);
    info.iconUrl = cursor.getString(7);
    info.apkChecksum = cursor.getString(8);
    info.savePath = cursor.getString(9);
    info.fileName = cursor.getString(10);
    info.apkType = cursor.getInt(11);
    info.state = cursor.getInt(12);
    info.createTime = cursor.getLong(13);
    info.updateTime = cursor.getLong(14);
    info.suffix = cursor.getString(15);
    info.downloadedSize = cursor.getLong(16);
    info.resultCode = cursor.getInt(17);
    return info;
  }
  
  public Cursor toCursor()
  {
    MatrixCursor cursor = new MatrixCursor(COLUMNS);
    cursor.addRow(toRowValues());
    return cursor;
  }
  
  public DownloadInfoOut copyInfo(){
      DownloadInfoOut info = null;
      try{
        // The class implements Cloneable, so Object.clone succeeds here; primitives are copied by
        // value and String references are shared, which is harmless because strings are immutable.
        info = (DownloadInfoOut)super.clone();
      }catch(CloneNotSupportedException e){
        e.printStackTrace();
      }
    return info;
  }

}
