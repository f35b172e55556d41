/*
 * Caches the seven text views of one bill row so BillListAdapter can rebind recycled rows without
 * repeated lookups.
 */
package ellanix;

import android.widget.TextView;

class BillItemViewHolder {

        TextView titleText;
        TextView subtitleText;
        TextView dateText;
        TextView amountText;
        TextView balanceText;
        TextView statusText;
        TextView actionText;


}
