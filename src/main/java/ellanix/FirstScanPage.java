package ellanix;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The first scan page of the home health scan.
 */
class FirstScanPage extends ScanPage {

    FirstScanPage(Context context, ViewGroup container, List cards, PageChangeListener listener) {
        super(context, container, cards, listener);
    }
}
