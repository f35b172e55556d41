/*
 * Configures the "net_flow" plugin: hourly update checks, a locally stored version read and
 * written through PrefsHelper, a fixed minimum version and id, and downloaded files handed to the
 * netflow whitelist importer.
 */
package ellanix;

import com.baidu.zeus.prefs.PrefsHelper;
import android.content.Context;

import java.io.File;

public class NetFlowModule extends BasePluginConfig {

	public NetFlowModule() {
		super("net_flow");
		this.updateInterval = 3600000L;// 默认设置为60分钟
	}

	@Override
	public int getLocalVersion(Context context) {
		// Returns 15 when no version has been saved under name.
		return PrefsHelper.getInt(context, name, 15);
	}

	@Override
	public void setLocalVersion(Context context, int time) {
		PrefsHelper.setInt(context, name, time);
	}

	@Override
	public int getMinVersion(Context context) {
		return 2;
	}

	@Override
	public boolean onFileDownloaded(Context context, File file) {
		// The import result becomes the download result.
		return NetflowWhiteList.getInstance(context).importWhiteList(file);
	}

	@Override
	public int getId() {
		return 4361;
	}

}
