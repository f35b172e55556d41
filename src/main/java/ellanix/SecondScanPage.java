package ellanix;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The second scan page of the home health scan.
 */
class SecondScanPage extends ScanPage {

    SecondScanPage(Context context, ViewGroup container, List cards, PageChangeListener listener) {
        super(context, container, cards, listener);
    }
}
