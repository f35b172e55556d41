/*
 * Copies a RemoteInput's result key, label, choices, free-form flag and extras into a Bundle under
 * fixed keys. toBundles converts an array element by element, keeping its order and length, and
 * returns null for a null array.
 */
package ellanix;

import android.app.RemoteInput;
import android.os.Bundle;

class ChoiceBundles {

    static Bundle toBundle(RemoteInput choice) {
        Bundle bundle = new Bundle();
        bundle.putString("resultKey", choice.getResultKey());
        bundle.putCharSequence("label", choice.getLabel());
        bundle.putCharSequenceArray("choices", choice.getChoices());
        bundle.putBoolean("allowFreeFormInput", choice.getAllowFreeFormInput());
        bundle.putBundle("extras", choice.getExtras());
        return bundle;
    }

    static Bundle[] toBundles(RemoteInput[] choices) {
        Bundle bundles[];
        if (choices == null) {
            bundles = null;
        } else {
            bundles = new Bundle[choices.length];
            for (int i = 0; i<choices.length; i++) {
                bundles[i] = toBundle(choices[i]);
            }
        }

        return bundles;
    }
}
