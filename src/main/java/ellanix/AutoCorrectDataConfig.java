/*
 * Describes the "ac_dat" data file to the plugin update mechanism. It sets a daily check interval
 * (86400000 ms), keeps the local version in preferences with a default of 17, and sets a minimum
 * version of 10. A downloaded file is installed as autocorrect.dat and then reloaded through
 * AutoCorrectData.initData.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class AutoCorrectDataConfig extends BasePluginConfig {
	public AutoCorrectDataConfig() {
		super("ac_dat");
		updateInterval = 86400000L;
	}

	@Override
	public int getId() {
		return 4355;
	}

	@Override
	public int getLocalVersion(Context context) {
		return PrefsHelper.getInt(context, name, 17);
	}

	@Override
	public void setLocalVersion(Context context, int version) {
		PrefsHelper.putInt(context, name, version);
	}

	@Override
	public int getMinVersion(Context context) {
		return 10;
	}

	@Override
	public boolean onFileDownloaded(Context context, File f) {
		// If the rename fails, initData is skipped and false is returned.
		boolean result = f.renameTo(context.getFileStreamPath("autocorrect.dat"));
		if (result) {
			AutoCorrectData.initData(context);
		}
		return result;
	}
}
