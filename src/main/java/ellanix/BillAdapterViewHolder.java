/*
 * Holds the four child views of one list row so BillAdapter can rebind a recycled row without
 * looking the views up again.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

public class BillAdapterViewHolder {
	
		public View container;
		public TextView titleView;
		public TextView subtitleView;
		public TextView badgeView;
		final BillAdapter adapter;

		public BillAdapterViewHolder(BillAdapter adapter) {
			
			this.adapter = adapter;
			

		}
}
