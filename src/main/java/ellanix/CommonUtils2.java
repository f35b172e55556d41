package ellanix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils2 {

	/**
	 * Reverses the characters, e.g. "ab1" becomes "1ba". A null argument throws
	 * NullPointerException.
	 */
	public static String reverse(String str){
		String newStr = "";
		for (int i = str.length() - 1; i > -1; i--) {
			newStr += String.valueOf(str.charAt(i));
		}
		return newStr;
	}

	 /**
	  * True if any network reports CONNECTED. A null context or missing network info gives false.
	  */
	 public static boolean isNetworkConnected(Context context) {
		    boolean connected = false;
		    if (context != null) {
		      ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
		      if (connectivityManager != null) {
		        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		        if (networkInfos != null) {
		          for (int i = 0; i < networkInfos.length; i++) {
		            if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
		              return true;
		            }
		          }
		          return connected;
		        }
		      }
		    }
		    return connected;
		  }
	 
	 public static String digest(String str, String algorithm)
	  {
	    String result = null;
	    try
	    {
	      // An empty algorithm name defaults to MD5.
	      MessageDigest messageDigest = MessageDigest.getInstance(TextUtils.isEmpty(algorithm) ? "MD5" : algorithm);
	      // Null or empty input returns null, as does an unknown algorithm.
	      if ((!TextUtils.isEmpty(str)) && (messageDigest != null))
	      {
	        // Uses the platform default charset.
	        messageDigest.update(str.getBytes());
	        StringBuilder builder = new StringBuilder();
	        byte[] bytes = messageDigest.digest();
	        if (bytes != null)
	        {
	          for (byte b : bytes)
	          {
	            // Two lowercase hex digits per byte. The mask removes sign extension, e.g. byte -1
	            // gives "ff" and 10 gives "0a".
	            builder.append(Integer.toHexString(b >> 4 & 0xF));
	            builder.append(Integer.toHexString(b & 0xF));
	          }
	          return builder.toString();
	        }
	      }
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	    }
	    return result;
	  }
	 
	 public static int getSdkVersion()
	  {
	    int version = 0;
	    try
	    {
	      // Returns 0 when the SDK string is not a number.
	      version = Integer.valueOf(Build.VERSION.SDK);
	    }
	    catch (NumberFormatException e)
	    {
	      Logger4.error("Utils", e.toString());
	    }
	    return version;
	  }
	 
	 public static String urlEncode(String str)
	  {
	    try
	    {
	      // On failure the input is returned unencoded.
	      str = URLEncoder.encode(str, "utf-8");
	    }
	    catch (UnsupportedEncodingException e)
	    {
	    }
	    return str;
	  }
	 
	 /**
	  * Skipped below SDK 15. SuppressLint silences the API-level check.
	  */
	 @SuppressLint({"NewApi"})
	  public static void setTrafficTag(int tag)
	  {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	      TrafficStats.setThreadStatsTag(tag);
	  }

	  @SuppressLint({"NewApi"})
	  public static void clearTrafficTag()
	  {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	      TrafficStats.clearThreadStatsTag();
	  }	 
}
