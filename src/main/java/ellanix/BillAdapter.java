/*
 * Lists traffic-plan entries in an Android list, with entries flagged as monitored placed ahead of
 * the rest and at most one row highlighted. setItems rebuilds the backing list by splitting the
 * input into the two groups, sorting each group by its natural order and joining them, then stores
 * the preselected position. getView reuses rows through a BillAdapterViewHolder kept in the view
 * tag and fills the title and subtitle from the entry. It then styles the row by whether
 * single-choice mode is on, which row is selected and whether the entry is monitored.
 * setSelectable toggles that mode and redraws.
 */
package ellanix;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private Context context;
	/**
	 * Position of the highlighted row; -1 means none yet, in which case getView adopts the first
	 * system-app row it draws.
	 */
	private int selected = -1;
	/**
	 * Color used for the title and subtitle text of the selected row.
	 */
	private int backgroundColor = Color.parseColor("#1545a4");
	private int textColor = Color.parseColor("#000000");
	private int bodyTextColor = Color.parseColor("#333333");
	/**
	 * Translucent black applied to the text of disabled rows.
	 */
	private int disabledTextColor = Color.parseColor("#66000000");
	/**
	 * When false, getView draws every row in the disabled style whatever the selection.
	 */
	private boolean singleChoice = false;

	public BillAdapter(Context context, List list) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = list;
	}

	/**
	 * Replaces the contents with the monitored entries first and then the others, each group
	 * ordered by Collections.sort, so AppTrafficInfo must be Comparable. Example: [other A,
	 * monitored B, other C, monitored D] becomes sorted {B, D} followed by sorted {A, C}. The
	 * current list is cleared and refilled in place, so a list passed to the constructor is
	 * changed. A null argument leaves the contents alone but still sets the selected position.
	 * notifyDataSetChanged is not called here.
	 */
	public void setItems(List objects, int openTwoPosition) {
		if (objects != null) {
			List monitoredItems = new ArrayList();
			List otherItems = new ArrayList();
			int i = 0;
			int count = objects.size();
			for (; i < count; i++) {
				// Every element is cast to AppTrafficInfo; an element of another type throws
				// ClassCastException.
				AppTrafficInfo trafficModel = (AppTrafficInfo)objects.get(i);
				if (trafficModel.isMonitored){
					monitoredItems.add(trafficModel);
				} else{
					otherItems.add(trafficModel);
				}
			}

			Collections.sort(monitoredItems);
			Collections.sort(otherItems);

			// Creates the backing list if the constructor received null, so the clear and adds
			// below have a target.
			if (items == null) {
				items = new ArrayList();
			}
			items.clear();
			int monitoredCount = monitoredItems.size();
			int otherCount = otherItems.size();
			for (i = 0; i < monitoredCount; i++) {
				items.add(monitoredItems.get(i));
			}
			for (i = 0; i < otherCount; i++) {
				items.add(otherItems.get(i));
			}
		}
		// Stored even when objects is null; pass -1 to let getView pick the first system-app row.
		selected = openTwoPosition;
	}

	/**
	 * Changing the mode triggers a redraw so every visible row is styled again.
	 */
	public void setSelectable(boolean selectable) {
		singleChoice = selectable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillAdapterViewHolder holder;
		// Inflates a row only when no recycled view is offered and caches its four child views in
		// a holder set as the tag; recycled rows get their holder back from the tag.
		if (convertView == null) {
			holder=new BillAdapterViewHolder(this);
			convertView=inflater.inflate(R.layout.netflow_allocation_item, null);  
			holder.container=convertView.findViewById(R.id.background);
			holder.titleView=(TextView) convertView.findViewById(R.id.application_name);
			holder.subtitleView=(TextView)convertView.findViewById(R.id.date);
			holder.badgeView =(TextView)convertView.findViewById(R.id.tip) ;
			convertView.setTag(holder) ;
		}else{  
			holder=(BillAdapterViewHolder)convertView.getTag();
		}  

		AppTrafficInfo traffic = (AppTrafficInfo) items.get(position);

		// packageName picks the title format: "2" formats appLabel with
		// SmsTextParser.formatTraffic, and "1" shows appLabel divided by 100. Any other value
		// leaves the title and subtitle as the recycled row had them. appLabel and usedBytes must
		// parse as numbers.
		if (traffic.packageName.equals("2")) {
			holder.titleView.setText(SmsTextParser
					.formatTraffic(Integer.valueOf(traffic.appLabel)));

			if (!TextUtils.isEmpty(traffic.usedBytes)) {
				holder.subtitleView.setVisibility(View.VISIBLE);
				// usedBytes is scaled down by 100 as a float, so "350" gives 3.5.
				holder.subtitleView.setText(context.getString(R.string.traffic_value_string,
						Float.valueOf(traffic.usedBytes)/100));
			} else {
				holder.subtitleView.setVisibility(View.GONE);
			}
		} else if (traffic.packageName.equals("1")) {
			// Integer division drops the remainder, so appLabel "1250" yields 12.
			holder.titleView.setText(context.getString(R.string.traffic_value_string,
					(Integer.valueOf(traffic.appLabel)/100)));
			if (!TextUtils.isEmpty(traffic.usedBytes)) {
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setText(context.getString(R.string.has_used_traffic_model,
						Float.valueOf(traffic.usedBytes)/100));
			}else {
				holder.subtitleView.setVisibility(View.GONE);
			}
		}

		if (singleChoice) {
			// With no selection yet, the first system-app row drawn becomes selected and the field
			// is updated, so which row wins depends on the order in which the list draws rows.
			if (this.selected == -1) {
				if (traffic.isSystemApp) {
					holder.container
					.setBackgroundResource(R.drawable.offline_item_selected);
					holder.titleView.setTextColor(backgroundColor);
					holder.subtitleView.setTextColor(backgroundColor);
					this.selected = position;
				} else {
					holder.container
					.setBackgroundResource(R.drawable.offline_item_default);
					holder.titleView.setTextColor(textColor);
					holder.subtitleView.setTextColor(bodyTextColor);
				}
			} else if (this.selected == position) {
				holder.container.setBackgroundResource(R.drawable.offline_item_selected);
				holder.titleView.setTextColor(backgroundColor);
				holder.subtitleView.setTextColor(backgroundColor);
			} else {
				holder.container.setBackgroundResource(R.drawable.offline_item_default);
				holder.titleView.setTextColor(textColor);
				holder.subtitleView.setTextColor(bodyTextColor);
			}

			// Monitored rows stay enabled and show a usage-percentage badge only when isUnderLimit
			// is set. Unmonitored rows are disabled, and their colors and background override the
			// selection styling set above.
			if (traffic.isMonitored) {
				convertView.setEnabled(true);
				if (traffic.isUnderLimit) {
					holder.badgeView.setVisibility(View.VISIBLE);
					holder.badgeView.setBackgroundResource(R.drawable.used_up_tips);
					holder.badgeView.setText(context.getString(R.string.has_used_traffic_up,
							String.valueOf(traffic.usagePercent)));
				} else {
					holder.badgeView.setVisibility(View.GONE);
				}
			} else{

				convertView.setEnabled(false);
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(disabledTextColor);
				holder.subtitleView.setTextColor(disabledTextColor);
				holder.container.setBackgroundResource(R.drawable.offline_item_disable);
				holder.badgeView.setBackgroundResource(R.drawable.message_model_tips);
				holder.badgeView.setText(context.getString(R.string.has_not_congifed_text2));
			}
		} else {
			
			// Outside single-choice mode the badge text and visibility still follow the monitoring
			// state, but every row is then disabled and given the disabled colors and background.
			if(traffic.isMonitored){
				if(traffic.isUnderLimit){
					holder.badgeView.setVisibility(View.VISIBLE);
					holder.badgeView.setText(context.getString(R.string.has_used_traffic_up, String.valueOf(traffic.usagePercent)));
				}else{
					holder.badgeView.setVisibility(View.GONE);
				}
			}else{
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setText(context.getString(R.string.has_not_congifed_text2));
			}
			
			convertView.setEnabled(false);
			holder.badgeView.setBackgroundResource(R.drawable.message_model_tips);
			holder.container.setBackgroundResource(R.drawable.offline_item_disable);
			holder.titleView.setTextColor(disabledTextColor);
			holder.subtitleView.setTextColor(disabledTextColor);
		}

		return convertView;
	}
}
