/*
 * Lists the payment options whose CommonUtils checks pass, in a fixed order. Each option is a
 * TrafficSample holding a key name, an icon resource and a label, and one option also holds the
 * amount. A map from key name to Boolean tracks the radio state and is seeded from the stored
 * default method. selectMethod clears every entry and checks one, and getSelectedMethod returns a
 * key mapped to true. The "YL" row is drawn disabled when the amount is 50000 or more, and
 * selectMethod refuses that key in the same case.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PaymentMethodAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList methods;
	private float amount; 

	private HashMap checkedStates = new HashMap();

	public PaymentMethodAdapter(Context context, String value) {
		this.context = context;
		// value must parse as a float, for example "120.5"; otherwise Float.valueOf throws.
		this.amount = Float.valueOf(value);
		inflater = LayoutInflater.from(context);
		methods = new ArrayList<TrafficSample>();
		loadPaymentMethods(amount);
	}

	private void loadPaymentMethods(float amount){
		// The first TrafficSample is allocated before any check; each later option gets a new one
		// so the list entries are distinct objects.
		TrafficSample method = new TrafficSample();

		if (CommonUtils.isAlipayEnabled(context)) {
			method.name = "ZFB";
			method.type = R.drawable.alipay_picture;
			method.value = context.getString(R.string.payment_method_ali);
			methods.add(method);
		}

		if (CommonUtils.isBaifubaoEnabled(context)) {
			method = new TrafficSample();
			method.name = "BFB";
			method.type = R.drawable.baifubao_picture;
			method.value = context.getString(R.string.payment_method_baifubao);
			methods.add(method);
		}

		if (CommonUtils.isUnionPayEnabled(context)) {
			method = new TrafficSample();
			method.name = "YL";
			method.type = R.drawable.unionpay;
			method.value = context.getString(R.string.payment_method_yinlian);
			// Only this option stores the amount, which getView compares with the 50000 limit.
			method.ratio = amount; 
			methods.add(method);
		}

		String selected = CommonUtils.getDefaultPayMethod(context);
		if (!TextUtils.isEmpty(selected)) {
			// Seeds the checked map; a stored key that matches no listed option still sits in the
			// map and can be returned by getSelectedMethod until selectMethod runs.
			checkedStates.put(selected, true);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PaymentMethodViewHolder holder;
		// Rows are always inflated anew; recycled views are not reused.
		if (0 == 0) {
			holder = new PaymentMethodViewHolder();
			convertView = inflater.inflate(R.layout.netflow_pay_method_item,
					null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.pay_method_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.pay_method_name);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.pay_method_description);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.radio);

			convertView.setTag(holder);
		} else {
			holder = (PaymentMethodViewHolder) convertView.getTag();
		}

		String name = ((TrafficSample)methods.get(position)).name;
		// Keys missing from the map count as unchecked.
		boolean checked = checkedStates.get(name) != null ? (Boolean) checkedStates.get(name) : false;
		holder.radioButton.setChecked(checked);

		TrafficSample method = (TrafficSample) getItem(position);
		holder.iconView.setImageResource(method.type);
		holder.nameView.setText(method.value);

		// Only the "YL" row gets explicit colors, background and enabled state; the other rows
		// keep their inflated defaults because every row is inflated anew.
		if (name == "YL") {
			// An amount of 49999.99 keeps the row enabled with the normal description, while 50000
			// disables it.
			if (method.ratio < 50000.0F) {
				holder.descriptionView.setText(context.getString(R.string.payment_method_yinlian_description));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.color_library_name));
				holder.descriptionView.setTextColor(context.getResources().getColor(R.color.color_common_text));
				ViewUtils.setBackground(
				                convertView,
				                context.getResources().getDrawable(R.drawable.payment_method_enable_selector));
				convertView.setEnabled(true);
			} else {
				holder.descriptionView.setText(context.getString(R.string.payment_method_yinlian_description_disable));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.color_amount_text));
				holder.descriptionView.setTextColor(context.getResources().getColor(R.color.color_amount_text));
				ViewUtils.setBackground(
				                convertView,
				                context.getResources().getDrawable(R.drawable.payment_method_disable_selector));
				convertView.setEnabled(false);
			}
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return methods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return methods.size();
	}

	/**
	 * The map never holds more than one true value, so HashMap's unspecified order does not change
	 * the result; null means nothing is checked.
	 */
	public String getSelectedMethod() {
		for (Iterator iter = checkedStates.keySet().iterator(); iter
				.hasNext();) {
			String key = (String) iter.next();
			if ((Boolean) checkedStates.get(key)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Returns without change for "YL" at or above 50000, so the disabled row cannot be checked.
	 * Otherwise it unchecks every key, checks this one and redraws.
	 */
	public void selectMethod(int position) {
		String name = ((TrafficSample)methods.get(position)).name;

		if (name == "YL" && amount >= 50000.0F) {
			return;
		}

		for (Iterator iter = checkedStates.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			checkedStates.put(key, false);
		}
		checkedStates.put(name, true);
		notifyDataSetChanged();
	}
}
