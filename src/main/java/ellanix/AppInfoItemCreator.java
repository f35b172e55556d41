/*
 * Parcelable creator that rebuilds AppInfoItem objects from a Parcel through their Parcel
 * constructor and allocates typed arrays; the untyped interface methods delegate to the typed
 * ones.
 */
package ellanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

public final class AppInfoItemCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {
		return newAppInfo(source);
	}

	public AppInfoItem newAppInfo(Parcel source) {
		return new AppInfoItem(source);
	}

	public Object[] newArray(int size) {
		return newAppInfoArray(size);
	}

	public AppInfoItem[] newAppInfoArray(int size) {
		return new AppInfoItem[size];
	}
}
