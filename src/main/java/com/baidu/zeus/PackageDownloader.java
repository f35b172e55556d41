package com.baidu.zeus;

import android.accounts.NetworkErrorException;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.zeus.ResultDatabase;
import com.baidu.zeus.model.DownloadResult;
import com.baidu.zeus.net.HttpDownloader;
import com.baidu.zeus.prefs.PrefsHelper;
import com.baidu.zeus.receiver.AlarmNetworkReceiver;
import com.baidu.zeus.service.ExcuteService;
import com.baidu.zeus.utils.CommonConst;
import com.baidu.zeus.utils.DownloadPlan;
import com.baidu.zeus.utils.FileInfo;
import com.baidu.zeus.utils.FileMd5Utils;
import com.baidu.zeus.utils.PackageExtractor;
import com.baidu.zeus.utils.ZeusUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONArray;

public final class PackageDownloader {
	private Context context;
	private HttpDownloader downloader;
	private String tmpDir;
	private boolean cancelled;
	public String errorMessage;
	
	private static AlarmNetworkReceiver networkReceiver = null;
	public PackageDownloader() {
		cancelled = false;
	}
	public PackageDownloader(Context context) {
		cancelled = false;
		this.context = context.getApplicationContext();
		downloader = new HttpDownloader(this.context);
		File base = CommonConst.getBaseFileDir(this.context);
		if(base == null)
		{
			for(int index=0; index<3; index++)
			{
				try
				{
					Thread.sleep((500*(index+1)));
				}
				catch(InterruptedException ext)
				{
					ext.printStackTrace();
				}
				
				base = CommonConst.getBaseFileDir(this.context);
				
				if(base != null)
				{
					break;
				}
			}
		}
		if(base!=null){
			tmpDir = base.getAbsolutePath()+"/.tmp/";
		}else{
			tmpDir = CommonConst.getBaseFilePath(this.context)+"/.tmp/";
		}	
	}
	
	public final void cancel()
	{
		cancelled = true;
		if(this.downloader != null)
		{
			this.downloader.cancel();
		}
	}
	public final void setSpeedLimit(int byteSize) {
		this.downloader.setSpeedLimit(byteSize);
	}
	
	public final void setSpeedLimitRecovery(int byteSize) {
		this.downloader.setSpeedLimitRecovery(byteSize);
	}
	
	private boolean downloadPackage(FileInfo info, int type, DownloadResult result)
	{		
		boolean download = true,ok = false;
		File tmp = null;
		String outFileName = null;
		switch(type)
		{
		case 1:
			outFileName = "deppkgz";
			break;
		case 2:
			outFileName = "Sig.datz";
			break;
		case 3:
			outFileName = "uniz";
			break;
		default:
			outFileName = "";
			break;
		}
		File existed = new File(tmpDir, outFileName);
		if(existed.exists())
		{
			String md5 = FileMd5Utils.computeMd5(existed);
			if(TextUtils.isEmpty(md5))
			{
				existed.delete();
			}
			else
			{
				if(md5.equalsIgnoreCase(info.md5))
				{
					download = false;
					tmp = existed;
				}
				else
				{
					existed.delete();
				}
			}
		}		
		if(download)
		{
			if(isAssetMatchingMd5(context, outFileName, info.md5))
			{
				 if (copyAssetToFile(outFileName)) {
					 download = false;
					 tmp = existed;
				 }
			}
		}		
		if(download)
		{
			if(ZeusUtils.debugEnabled)
			{	
				String msg = "i am down file : " + info.url;
				Log.d("Baidu", "[DownloadFiles] " + msg);
			}
			boolean rs = false;
			try
			{
				File dir = new File(tmpDir);
				if(!dir.exists())
					dir.mkdirs();
				
				tmp = File.createTempFile(outFileName, ".out", dir);
				if(ZeusUtils.debugEnabled)
				{
					System.out.println("create tmp file:" + tmp.getAbsolutePath());
				}
			}
			catch(IOException ext)
			{
				errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
				ext.printStackTrace();
				if(tmp != null && tmp.exists())
					tmp.delete();
				return ok;
			}	
			
			try 
			{				
				rs = downloader.downloadFile(info.url, tmp);
			}
			catch(NetworkErrorException ext)
			{
				rs = false;
				if(result != null)
				{
					try
					{
						result.errorCode = Integer.parseInt(ext.getMessage());
					}
					catch(Exception ex2){}
				}
			}
			catch(UnknownHostException ext)
			{
				rs = false;
				this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
				String ips[] = ZeusUtils.getDnsServers();
				this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
				this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
			}
			catch (Exception e) 
			{
				errorMessage = e.getClass().getName() + ":" + e.getMessage();
				e.printStackTrace();
				if(tmp != null && tmp.exists())
					tmp.delete();				
				return ok;
			}	
			if (ZeusUtils.debugEnabled) { 
				String msg = "mRs result:"+rs;
				Log.d("Baidu", "[DownloadFiles] " + msg);
			} 
			if(!rs)
			{
				if(tmp != null && tmp.exists())
					tmp.delete();				
				return ok;
			}
		}
		else
		{
			if(result != null)
			{
				if(type == 1)
				{
					result.flags = (result.flags | 1);
				}
				else
				if(type == 2)
				{
					result.flags = (result.flags | 2);
				}
			}
		}		
		if(tmp != null && tmp.exists())
		{
			String tmpMd5 = FileMd5Utils.computeMd5(tmp);
			if((download) && (TextUtils.isEmpty(tmpMd5) || !tmpMd5.equalsIgnoreCase(info.md5)))
			{
				if(ZeusUtils.debugEnabled)
				{
					String msg = "tmpMd5:" + tmpMd5 + ",md5:" + info.md5;
					Log.d("Baidu", "[DownloadFiles] " + msg);
				}
				
				if(tmp != null && tmp.exists())
					tmp.delete();
				this.errorMessage = "downLoadSignture md5 fail:" + info.url;				
				return ok;
			}
			else
			{
				try
				{
					PackageExtractor.extract(context, tmp, false, type);
				}
				catch(Exception ext)
				{
					errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
					ext.printStackTrace();
					if(tmp != null && tmp.exists())
						tmp.delete();				
					return ok;
				}
					
				ok = true;
				if(!tmp.getName().equals(outFileName))
				{
					File tmpOut = new File(tmpDir, outFileName);
	
					if(tmpOut.exists())
					{
						tmpOut.delete();
					}
					tmpOut = new File(tmpDir, outFileName);
					if(tmp.renameTo(tmpOut) && tmpOut.exists() && tmp.exists())
					{
						tmp.delete();
					}
				}
			}
		}
		return ok;
	}
	public final boolean downloadDependency(int retryAt, int type, DownloadResult result)
	{
		FileInfo info = null;
		
		try {
			info = downloader.getFileInfo(""+(retryAt + 1), false);
		} catch (NetworkErrorException ext) {
			if (result != null) {
				try {
					result.errorCode = Integer.parseInt(ext.getMessage());
				} catch (Exception ex2) {
				}
			}
		}catch (UnknownHostException ext) {
			try {
				info = downloader.getFileInfo("" + (retryAt + 1), true);
			} catch (NetworkErrorException ext2) {
				if (result != null) {
					try {
						result.errorCode = Integer.parseInt(ext2.getMessage());
					} catch (Exception ex2) {
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
			String ips[] = ZeusUtils.getDnsServers();
			this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
			this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
		} catch (Exception e) {
			errorMessage = e.getClass().getName() + ":" + e.getMessage();
			e.printStackTrace();
			info = null;
		}
		
		if (info != null && !TextUtils.isEmpty(info.url)) {
			boolean result1 = downloadPackage(info, type, result);
			
            if (cancelled) {
                return false;
            }
			
			if(!result1)
			{
				if(ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + "fisrt lost ... ");
				result1 = downloadPackage(info, type, result);
			}
			
			if(ZeusUtils.debugEnabled)
			{
				String msg = "denpond result:" + result1;
				Log.d("Baidu", "[DownloadFiles] " + msg);
			}
			if(!result1 && result != null)
			{
				result.resultCode = -12003;
			}
			return result1;
		}
		else
		{
			if(result != null)
			{
				result.resultCode = -12002;
			}
			return false;
		}
	}
	public final boolean downloadSignature(int retryAt, DownloadResult result)
	{
		FileInfo sigFileInfo = null;
		try {
			sigFileInfo = downloader.getFileInfo(""+retryAt, false);
		} catch (NetworkErrorException ext) {
			if (result != null) {
				try {
					result.errorCode = Integer.parseInt(ext.getMessage());
				} catch (Exception ex2) {
				}
			}
		}catch (UnknownHostException ext) {
			try {
				sigFileInfo = downloader.getFileInfo(""+retryAt, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
			this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
			String ips[] = ZeusUtils.getDnsServers();
			this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
			this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
		} catch (Exception e) {
			errorMessage = e.getClass().getName() + ":" + e.getMessage();
			e.printStackTrace();
			return false;
		}
		boolean downloaded = false;
		if (sigFileInfo != null && !TextUtils.isEmpty(sigFileInfo.url)) {
			if(cancelled)
			{
				return false;
			}
			downloaded = downloadPackage(sigFileInfo, 2, result);
            if (cancelled) {
                return false;
            }
			if(!downloaded)
			{
				downloaded = downloadPackage(sigFileInfo, 2, result);
			}	
		}
		else
		{
			errorMessage = "getSignture:sigInfo is null or sigInfo.url is null";
		}
		return downloaded;
	}
	public final DownloadPlan fetchInfo(String arg, int reason, DownloadResult result)
	{
		DownloadPlan info = null;
		try {
			info = downloader.getPlan(arg, reason, false);
		} catch (NetworkErrorException ext) {
			if (result != null) {
				try {
					result.errorCode = Integer.parseInt(ext.getMessage());
				} catch (Exception ex2) {
				}
			}
		}catch (UnknownHostException ext) {
			try {
				info = downloader.getPlan(arg, reason, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
			this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
			String ips[] = ZeusUtils.getDnsServers();
			this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
			this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
		} catch (Exception e) {
			errorMessage = e.getClass().getName() + ":" + e.getMessage();
			e.printStackTrace();
		}
		return info;
	}
	public final DownloadPlan fetchInfoAlt(String arg, int reason, DownloadResult result)
	{
		DownloadPlan info = null;
		try {
			info = downloader.getPlanRetry(arg, reason, false);
		} catch (NetworkErrorException ext) {
			if (result != null) {
				try {
					result.errorCode = Integer.parseInt(ext.getMessage());
				} catch (Exception ex2) {
				}
			}
		}catch (UnknownHostException ext) {
			try {
				info = downloader.getPlanRetry(arg, reason, true);
			} catch (NetworkErrorException ext2) {
				if (result != null) {					
					result.errorCode = Integer.parseInt(ext2.getMessage());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
			String ips[] = ZeusUtils.getDnsServers();
			this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
			this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
		} catch (Exception e) {
			errorMessage = e.getClass().getName() + ":" + e.getMessage();
		}
		return info;
	}
	
	public final int downloadRFiles(DownloadPlan info, boolean checkc, DownloadResult result)
	{
		int fileCount = 0;
		if(info.entries == null || info.entries.size() == 0)
		{
			errorMessage = "downLoadRFile no info.dwloads";			
			return fileCount;
		}
		if(!ZeusUtils.isNetworkAvailable(context))
		{
			errorMessage = "downLoadRFile no network";
			return fileCount;
		}
		boolean canceled = false;
		for(int i=0; i<info.entries.size(); i++)
		{
			if(checkc)
			{
				String tmpPath = CommonConst.getBaseFilePath(context)+"/.tmp/";
				if(new File(tmpPath, "excutingtag.tf").exists())
				{
					ExcuteService.cancelExecuting();
				}
			}
			String url = info.entries.get(i).url;
			String md5 = info.entries.get(i).md5;
			String suggestedName = String.valueOf(info.entries.get(i).id);
			File canUse = new File(tmpDir, suggestedName);
			boolean download = true;
			if(!TextUtils.isEmpty(md5) && canUse.exists())
			{
				String tmpMd5 = FileMd5Utils.computeMd5(canUse);
				if(!TextUtils.isEmpty(tmpMd5) && tmpMd5.equalsIgnoreCase(md5))
				{
					download = false;
				}
				else
				{
					canUse.delete();
				}
			}
			
			if(download)
			{
				if(isAssetMatchingMd5(context, suggestedName, md5))
				{
					 if (copyAssetToFile(suggestedName)) {
						 download = false;
					 }
				}
			}
			else
			{
				if(result != null)
				{
					result.flags = (result.flags | 4);
				}
			}
			
			if(!download)
			{
				fileCount++;
			}
			else
			{
				File out = null;				
				try {
					File outDir = new File(CommonConst.getBaseFilePath(context)+"/.tmp/");
					out = File.createTempFile("zeus", ".out", outDir);
				}
				catch(IOException ext)
				{
					ext.printStackTrace();
				}
				boolean rs = false;
				try
				{
					rs = downloader.downloadFile(url, out);
				}
				catch(NetworkErrorException ext)
				{					
					if (result != null) {
						try {
							result.errorCode = Integer.parseInt(ext.getMessage());
						} catch (Exception ex2) {
						}
					}
				}
				catch(UnknownHostException ext)
				{
					this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
					String ips[] = ZeusUtils.getDnsServers();
					this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
					this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
				}
				catch(Exception e)
				{
					errorMessage = e.getClass().getName() + ":" + e.getMessage();
					e.printStackTrace();
				}
                if (cancelled) {
                    canceled = true;
                    if (out != null && out.exists()) {
                        out.delete();
                    }
                    break;
                }
				if(!rs)
				{
					try
					{
						rs = downloader.downloadFile(url, out);
					}
					catch(UnknownHostException ext)
					{
						this.errorMessage = ext.getClass().getName() + ":" + ext.getMessage();
						String ips[] = ZeusUtils.getDnsServers();
						this.errorMessage += ";DNS IP : " + ips[0] + "/" + ips[1];
						this.errorMessage += ";" + ZeusUtils.getHostInfo("www.126.com");
					}
					catch(Exception e)
					{
						errorMessage = e.getClass().getName() + ":" + e.getMessage();
						e.printStackTrace();
					}
				}
				
				if(!rs)
				{
					if(out != null && out.exists())
						out.delete();
					continue;
				}
				
				
				if(ZeusUtils.debugEnabled)
				{
					String msg = "rs id:" + info.entries.get(i).id + ",rs:"+rs;
					Log.d("Baidu", "[DownloadFiles] " + msg);
				}
				List<File> files = null; 
				try {
					files = PackageExtractor.extract(context, out, true, 1); 
				}catch (Exception e) {
					if(out != null && out.exists())
						out.delete();
					e.printStackTrace();
				}  				
				File extract = null;				
				if(files != null && files.size() > 0)
				{
					extract = files.get(0);
				}
				
				if(extract != null && extract.exists())
				{
					String tmpMd5 = FileMd5Utils.computeMd5(extract);
					if(ZeusUtils.debugEnabled)
					{
						String msg = "tmpMd5:" + tmpMd5 + ",md5:" + md5;
						Log.d("Baidu", "[DownloadFiles] " + msg);
					}
					if(TextUtils.isEmpty(tmpMd5) || !tmpMd5.equals(md5))
					{
						this.errorMessage = "downLoadRFile md5 fail";
						
						if(extract != null && extract.exists())
							extract.delete();
					}
					else
					{
						fileCount++;
					}					
				}
				
				if(out != null && out.exists())
					out.delete();
			}
			
		}
        if (canceled) {
            return 0;
        }

		return fileCount;
	}
	
	public final synchronized void uploadResult(JSONArray jsonArray, int id, boolean fetch)
	{
		PrefsHelper pref = new PrefsHelper(context);
		boolean upload = pref.prefs.getBoolean("upload_zeus_result", true);
		if(!upload){
			return;
		}
		int code = -1;
		if(jsonArray != null)
		{
			HttpDownloader downloader = new HttpDownloader(context);
			code = downloader.uploadResults(jsonArray);
		}
		
		ResultDatabase resultDb = ResultDatabase.getInstance(context);
		
		if(code != 200)
		{
			jsonArray = ZeusUtils.buildResultArray(jsonArray, code);
			String msg = "new JsonString : " + jsonArray.toString();
			if(ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + msg);
			
			if(fetch)
			{
				resultDb.saveResult(jsonArray.toString());
			}
			else
			{
				resultDb.saveResult(id, jsonArray.toString());
			}
			registerNetworkReceiver();
		}
		else
		{
			if(!fetch)
			{
				try {
					resultDb.db.delete("unfinish_trans", "_id="+id, null);
				}
				catch(Exception ext)
				{
					ext.printStackTrace();
				}
				
				Cursor c = null;
				try {
					c = resultDb.db.query("unfinish_trans", new String[] { "count(*)" }, null, null, null, null, null);
				}
				catch(Exception ext)
				{
					ext.printStackTrace();
				}
				if(c != null)
				{
					c.moveToFirst();
					long l = c.getLong(0);
					if(l == 0)
					{
						Intent interval = new Intent();
						interval.setClass(resultDb.context, ExcuteService.class);
						interval.setAction("check_unfinish_net_transction");
						
						Intent wake = ZeusUtils.buildServiceIntent(resultDb.context, ExcuteService.class, "handleWork", interval);
						
						PendingIntent wakeup = PendingIntent.getService(resultDb.context, 0, wake, 0);
						AlarmManager am = (AlarmManager)resultDb.context.getSystemService(Context.ALARM_SERVICE);
						am.cancel(wakeup);
					}					
					try
					{
						c.close();
					}
					catch(Exception ext)
					{
						ext.printStackTrace();
					} 
				}
				unregisterNetworkReceiver();
			}
			else
			{
				Intent i = new Intent("check_unfinish_net_transction");
				ZeusUtils.startService(context, ExcuteService.class, i);
			}
		}
	}
	
	public final synchronized void uploadResultIfEnabled(DownloadResult result)
	{
		PrefsHelper pref = new PrefsHelper(context);
		boolean upload = pref.prefs.getBoolean("upload_zeus_result", true);
		if(!upload){
			return;
		}
		
		try
		{
			if(!TextUtils.isEmpty(result.resultUrl))
			{
				JSONArray jsonArray =  ZeusUtils.buildUploadArray(context, result);
				String msg = "upload:"+jsonArray;
				if(ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + msg);
				uploadResult(jsonArray, 0, true);
			}
		}
		catch(Exception ext)
		{
			ext.printStackTrace();
		}
	}
	
	private synchronized void registerNetworkReceiver()
	{
		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			if (networkReceiver == null) 
			{ 
				if(ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + "register network"); 
				networkReceiver = new AlarmNetworkReceiver();
				ZeusUtils.registerReceiver(context, networkReceiver, filter);
			}
		}
		catch(Exception ext)
		{
			ext.printStackTrace();
		}
	}
	
	private synchronized void unregisterNetworkReceiver()
	{
		try
		{
			if (networkReceiver != null) { //注销监听器
				if(ZeusUtils.debugEnabled) { 
					Log.d("Baidu", "[DownloadFiles] " + "unreg receiver");
			 	} 
				ZeusUtils.unregisterReceiver(context, networkReceiver);
			 	networkReceiver = null;
			 }
		}
		catch(Exception ext)
		{
			ext.printStackTrace();
		}
	}
	
	private boolean copyAssetToFile(String file) {
		InputStream stream = null;
		FileOutputStream fos = null;
		AssetManager assetsManager = ZeusUtils.getAssetManager(context); 
		File target = new File(tmpDir, file);
		boolean returnValue = false;
		try {
			stream = assetsManager.open(file);
			fos = new FileOutputStream(target);
			byte[] data = new byte[1024];
			int count = -1;

			while ((count = stream.read(data)) != -1) {
				fos.write(data, 0, count);
			}
			returnValue = true;
		} catch (IOException e) {

		} finally {
			// 关闭流
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return returnValue;
	}
	
	private static boolean isAssetMatchingMd5(Context context, String assetFileName, String dstMd5) {
        InputStream is = null;
        String assetMd5 = null;
        boolean retValue = false;
        if (TextUtils.isEmpty(assetFileName) || TextUtils.isEmpty(dstMd5)) {
            return false;
        }
        AssetManager assetsManager = ZeusUtils.getAssetManager(context); 
        try {
        	is = assetsManager.open(assetFileName);
            assetMd5 = FileMd5Utils.computeMd5(is);
            String msg = "assetMd5:" + assetMd5;
            if (ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + msg);
            msg = assetFileName + "Md5:" + dstMd5;
            if (ZeusUtils.debugEnabled) Log.d("Baidu", "[DownloadFiles] " + msg);
            if (!TextUtils.isEmpty(dstMd5)) {
            	if (dstMd5.equalsIgnoreCase(assetMd5)) {
                    retValue = true;
                }
            }
        } catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retValue;
	}
}
