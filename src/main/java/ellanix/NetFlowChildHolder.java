/*
 * Holds the four views of one app row so NetFlowAppListAdapter can rebind a recycled row without
 * looking them up again.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.TextView;

class NetFlowChildHolder
{

    final NetFlowAppListAdapter adapter;
    TextView titleView;
    ImageView iconView;
    TextView sizeView;
    TextView trafficView;

    NetFlowChildHolder(NetFlowAppListAdapter anaflowapplistadapter)
    {
        super();
        adapter = anaflowapplistadapter;
    }
}
