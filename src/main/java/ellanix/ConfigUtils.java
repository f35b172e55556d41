/*
 * Static helpers for bundled assets. One copies an asset into the app's files directory and
 * records its version in preferences, so later calls can skip the copy. One reads an asset as a
 * single comma-joined string. One looks up boolean flags in a JSON config asset, which is parsed
 * on the first lookup and cached in a static field for all later calls.
 */
package ellanix;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class ConfigUtils {
	/**
	 * Null until the first readConfigFlag call with a non-null context and key; after that it is
	 * never null again, even if loading failed.
	 */
	private static JSONObject config = null;

	public ConfigUtils() {
	}

	/**
	 * Does nothing when prefKey, the files directory or the asset manager is null. Both versions
	 * are stored only after the copy finishes without an IOException.
	 */
	public static void copyAssetFile(Context context, String assetName, String prefKey, int version, int versionCode) {
		if(prefKey != null) {
			File filesDir = context.getFilesDir();
			if(filesDir != null) {
				String path = filesDir.getAbsolutePath() + "/" + assetName;
				File file = new File(path);
				// copy again only when the file is missing or the stored versions are outdated
				boolean upToDate = file.exists() && versionCode == VersionPrefs.getVersionCode(context, prefKey, -1) && version <= VersionPrefs.getVersion(context, prefKey, -1);
				// For example, if the file exists, the version codes match and the stored version
				// is 3, a call with version 2 or 3 skips the copy and a call with version 4 copies
				// again.
				if(!upToDate) {
					InputStream stream = null;

					try {
						AssetManager assets = context.getAssets();
						if(assets != null) {
							stream = assets.open(assetName);
							FileUtils.copyToFile(stream, file);
							VersionPrefs.setVersionCode(context, prefKey, versionCode);
							VersionPrefs.setVersion(context, prefKey, version);
						}
					} catch (IOException e) {
						Logger4.info("ConfigUtils", "fail to copy file: " + assetName + " for " + e);
					} finally {
						FileUtils.closeQuietly((Closeable)stream);
					}
				}
			}
		}
	}

	/**
	 * An IOException stops reading and returns whatever was joined so far, so an asset that cannot
	 * be opened gives an empty string; for the lines "a" and "b" the result is "a,b".
	 */
	public static String readAssetText(Context context, String assetName) {
		StringBuilder builder = new StringBuilder();
		InputStream stream = null;

		try {
			stream = context.getAssets().open(assetName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			boolean first = true;

			// lines are joined with commas
			while(true) {
				String line = reader.readLine();
				if(line == null) {
					break;
				}

				if(!first) {
					builder.append(',');
				} else {
					first = false;
				}

				builder.append(line);
			}
		} catch (IOException e) {
		} finally {
			if(stream != null) {
				FileUtils.closeQuietly((Closeable)stream);
			}

		}

		return builder.toString();
	}

	/**
	 * Returns defaultValue when context or key is null, when the asset cannot be opened or parsed,
	 * or when the key is absent from the JSON.
	 */
	public static boolean readConfigFlag(Context context, String key, boolean defaultValue) {
		if(context != null && key != null) {
			if(config != null) {
				defaultValue = config.optBoolean(key, defaultValue);
			} else {
				InputStream stream = null;

				try {
					// The empty object is stored before reading, so if loading fails, every later
					// call returns its own default without trying the asset again.
					config = new JSONObject();
					stream = context.getAssets().open("sysopt_config.zip");
					if(stream != null) {
						String content = FileUtils.readString(stream);
						if(content != null) {
							// the last character is dropped before parsing
							String json = content.substring(0, content.length() - 1);
							if(json != null) {
								config = new JSONObject(json);
								defaultValue = config.optBoolean(key, defaultValue);
							}
						}
					}
				} catch (FileNotFoundException e) {
				} catch (Exception e) {
				} finally {
					FileUtils.closeQuietly((Closeable)stream);
				}

				return defaultValue;
			}
		}

		return defaultValue;
	}
}
