/*
 * A Parcelable set of notification settings. writeToParcel writes the fields in a fixed order, and
 * readFromParcel, reached through the Parcel constructor and NotificationInfoCreator, reads them
 * back in exactly that order. Nullable objects are written behind a 1 or 0 presence flag, and
 * booleans are written as ints. A field added to one method must be added at the same position in
 * the other, or every later value is read from the wrong place.
 */
package ellanix;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Construction of a notification.
 *
 */
public class NotificationInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new NotificationInfoCreator();
    public int notificationId;
    public CharSequence ticker;
    public CharSequence title;
    public CharSequence message;
    public PendingIntent contentIntent;
    public int smallIconId;
    public int priority = 16;
    public int defaults = 0;
    public int number = 0;
    public int ledColor = Color.WHITE;
    public int ledOnMs = -1;
    public boolean autoCancel = false;
    public boolean ongoing = false;

    public CharSequence subText;
    public int visibility = 1;
    public boolean showWhen = false;
    public long whenTime = 0;
    public ArrayList bitmaps = null;
    public boolean silent = false;
    public boolean alertOnce = false;
    public int color = Color.WHITE;
    public int progress = 0;
    public Uri sound = null;
    public long[] vibratePattern = null;
    /** Shown in-process only (not parcelled): 1 = expanded text, a button label, vibrate on post. */
    public int style = 0;
    public CharSequence buttonText;
    public boolean vibrate = false;

    public NotificationInfo() {
    }

    /**
     * Fields outside the parcel format, such as buttonText and vibrate, keep their initial values
     * on an object built here.
     */
    public NotificationInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public String toString() {
        return "ticker: " + ticker + ", title: " + title + ", message: " + message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // readFromParcel reads this leading 1 and ignores it; it only keeps the two methods
        // aligned.
        parcel.writeInt(1);

        // A flag of 1 means the value follows; 0 means nothing follows and the reader leaves the
        // field null.
        if (ticker != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(ticker, parcel, flags);
        } else {
            parcel.writeInt(0);
        }

        if (title != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(title, parcel, flags);
        } else {
            parcel.writeInt(0);
        }

        if (message != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(message, parcel, flags);
        } else {
            parcel.writeInt(0);
        }

        if (contentIntent != null) {
            parcel.writeInt(1);
            contentIntent.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }

        // The order here is priority, smallIconId, then notificationId, unlike the field
        // declarations; readFromParcel follows this order.
        parcel.writeInt(priority);
        parcel.writeInt(smallIconId);

        parcel.writeInt(notificationId);
        parcel.writeInt(defaults);
        parcel.writeInt(number);
        parcel.writeInt(ledColor);
        parcel.writeInt(ledOnMs);

        parcel.writeInt(autoCancel ? 1 : 0);
        parcel.writeInt(ongoing ? 1 : 0);

        if (subText != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(subText, parcel, flags);
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(visibility);
        parcel.writeInt(showWhen ? 1 : 0);
        parcel.writeLong(whenTime);

        // An empty list is written the same way as null, so it comes back as null rather than as
        // an empty list.
        if (bitmaps != null && bitmaps.size() > 0) {
            parcel.writeInt(1);
            parcel.writeList(bitmaps);
        } else {
            parcel.writeInt(0);
        }

        parcel.writeInt(silent ? 1 : 0);
        parcel.writeInt(alertOnce ? 1 : 0);
        parcel.writeInt(color);
        parcel.writeInt(progress);
        // sound and vibratePattern need no flag because writeParcelable and writeLongArray encode
        // null themselves.
        parcel.writeParcelable(sound, flags);
        parcel.writeLongArray(vibratePattern);
    }

    protected void readFromParcel(Parcel parcel) {
        // Consumes the leading int from writeToParcel without checking its value.
        int readin = parcel.readInt();

        readin = parcel.readInt();
        if (readin == 1) {
            ticker = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }

        readin = parcel.readInt();
        if (readin == 1) {
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }

        readin = parcel.readInt();
        if (readin == 1) {
            message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }

        readin = parcel.readInt();
        if (readin == 1) {
            // PendingIntent.CREATOR reads back the form written by contentIntent.writeToParcel.
            contentIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }

        priority = parcel.readInt();
        smallIconId = parcel.readInt();

        notificationId = parcel.readInt();
        defaults = parcel.readInt();
        number = parcel.readInt();
        ledColor = parcel.readInt();
        ledOnMs = parcel.readInt();

        // Any value other than 1 reads as false.
        autoCancel = parcel.readInt() == 1;
        ongoing = parcel.readInt() == 1;

        readin = parcel.readInt();
        if (readin == 1) {
            subText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }

        visibility = parcel.readInt();
        showWhen = parcel.readInt() == 1;
        whenTime = parcel.readLong();

        readin = parcel.readInt();
        if (readin == 1) {
            bitmaps = parcel.readArrayList(Bitmap.class.getClassLoader());
        }

        silent = parcel.readInt() == 1;
        alertOnce = parcel.readInt() == 1;
        color = parcel.readInt();
        progress = parcel.readInt();

        sound = parcel.readParcelable(Uri.class.getClassLoader());
        vibratePattern = parcel.createLongArray();
    }

}
