/*
 * Chooses the Parcelable.Creator for the given ParcelCreator by platform version:
 * ParcelableCreatorFactory from HONEYCOMB_MR2 up, BonusParcelCreator below it.
 */
package ellanix;

import android.os.Build;
import android.os.Parcelable;

public class ParcelableFactory {

    public static Parcelable.Creator create(ParcelCreator creator) {
        final Parcelable.Creator cls;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            cls = ParcelableCreatorFactory.createParcelableCreator(creator);
        } else {
            cls = new BonusParcelCreator(creator);
        }
        return cls;
    }

}
