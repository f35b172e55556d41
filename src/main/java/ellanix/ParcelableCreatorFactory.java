/*
 * Wraps a ParcelCreator in a ParcelableCreatorAdapter and returns it as a raw Parcelable.Creator.
 */
package ellanix;

import android.os.Parcelable;

/**
 * 创建Parcelable.Creator对象
 */
class ParcelableCreatorFactory {
	
	static Parcelable.Creator createParcelableCreator(ParcelCreator parcelCreator){
		return new ParcelableCreatorAdapter(parcelCreator);
	}



}
