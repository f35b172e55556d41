/*
 * Holds the icon, name, description and radio views of one payment-method row for
 * PaymentMethodAdapter.
 */
package ellanix;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class PaymentMethodViewHolder{

		ImageView iconView;
		TextView nameView;
		TextView descriptionView;
		RadioButton radioButton;
	
}
