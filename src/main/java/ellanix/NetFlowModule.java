package ellanix;

import android.content.Context;

import java.io.File;

public class NetFlowModule extends BasePluginConfig {

	public NetFlowModule() {
		super("net_flow");
		this.interval = 3600000L;// 默认设置为60分钟
	}

	@Override
	public int getSavedInterval(Context context) {
		// Returns 15 when no interval has been saved under prefKey.
		return PrefsHelper.getInt(context, prefKey, 15);
	}

	@Override
	public void saveInterval(Context context, int time) {
		PrefsHelper.setInt(context, prefKey, time);
	}

	@Override
	public int getSourceType(Context context) {
		return 2;
	}

	@Override
	public boolean submitFile(Context context, File file) {
		// The file is imported as the netflow whitelist, and the result of the import is returned.
		return NetflowWhiteList.getInstance(context).importWhiteList(file);
	}

	@Override
	public int getModuleId() {
		return 4361;
	}

}
