package ellanix;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The third scan page of the home health scan.
 */
class ThirdScanPage extends ScanPage {

    ThirdScanPage(Context context, ViewGroup container, List cards, PageChangeListener listener) {
        super(context, container, cards, listener);
    }
}
