/*
 * Loads and caches a sorted list of NetCorrectSmsItem entries from the gzip-compressed
 * autocorrect.dat in the app's private files, and finds the position of a province-city string in
 * a string-array resource. initData reinstalls the file from assets, drops the cached list and
 * refreshes SMS state, so the next loadEntries rebuilds the list. The list is held only through a
 * weak reference, so it may be read from the file again after memory pressure.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

public class AutoCorrectData {
	/**
	 * Weakly held result of the last successful load; null after initData, so the next loadEntries
	 * rereads the file.
	 */
	private static WeakReference cache;

	public static void initData(Context context) {
		ConfigUtils.copyAssetFile(context, "autocorrect.dat", "ac_dat", 17, 10);
		// Cleared after the copy so a list parsed from the old file is not served again.
		cache = null;

		// As in the other refreshState calls, the third argument is the correct type and the
		// fourth the card: types 0 to 2 for card 0 here, then for card 1 below.
		for (int i = 0; i < 3; ++i) {
			SmsUtils.refreshState(context, true, i, 0);
		}

		for (int i = 0; i < 3; ++i) {
			SmsUtils.refreshState(context, true, i, 1);
		}
	}

	public static NetCorrectSmsItem getEntry(Context context, int index) {
		ArrayList entries = loadEntries(context);
		if (entries == null) {
			return null;
		}
		// index must lie within the loaded, sorted list, or ArrayList.get throws.
		return ((NetCorrectSmsItem) entries.get(index));
	}

	public static ArrayList loadEntries(Context context) {
		ArrayList entries = null;
		if ((cache != null) && ((entries = (ArrayList) cache.get()) != null)) {
			return entries;
		}
		entries = new ArrayList();
		ObjectInputStream stream = null;
		InputStream in = null;
		try {
			in = context.openFileInput("autocorrect.dat");
			stream = new ObjectInputStream(new BufferedInputStream(
					new GZIPInputStream(in)));
			int version = stream.readInt();
			// A file whose leading version is below 13 yields null and is not cached, so each call
			// reopens and rechecks it.
			if (version < 13) {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
				return null;
			}
			// Records are read until the buffered stream reports no more bytes; their layout is
			// defined by NetCorrectSmsItem.readFrom.
			while (stream.available() > 0) {
				NetCorrectSmsItem entry = NetCorrectSmsItem
						.readFrom(stream);
				entries.add(entry);
			}
			// Uses NetCorrectSmsItem's natural ordering, so getEntry indexes are positions in the
			// sorted list.
			Collections.sort(entries);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			FileUtils.closeQuietly(in);
		}
		// The cache is set only here, after a full read; failed loads return null and leave it
		// empty.
		cache = new WeakReference(entries);
		return entries;
	}

	/**
	 * Returns the first position whose array item equals the string. Returns -1 for an empty
	 * string, missing resources or no match.
	 */
	public static int findIndex(Context context, String provinceCity) {
		if (TextUtils.isEmpty(provinceCity)) {
			return -1;
		}
		if (context.getResources() == null) {
			return -1;
		}
		String[] cities = context.getResources().getStringArray(
				R.array.nf_auto_correct_data_0030);
		if (cities == null) {
			return -1;
		}
		for (int i = 0; i < cities.length; ++i) {
			String city = cities[i];
			if (provinceCity.equals(city)) {
				return i;
			}
		}
		return -1;
	}
}
