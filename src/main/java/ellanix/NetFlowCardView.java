/*
 * Drives one SIM card's usage panel in the floating window: index 0 binds the first panel's views
 * and index 1 the second panel's. Callers must run bindViews before refreshData. refreshDetail
 * must come after refreshData because it reuses the hasRemaining, overQuota and remainParts values
 * that refreshData computes. When no correct value is set, the remaining views become clickable,
 * open NetFlowMonitorPackageActivity for this card and finish the current activity.
 */
package ellanix;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowMonitorPackageActivity;

public class NetFlowCardView implements android.view.View.OnClickListener
{
    private int cardIndex;
    private String cardTitle;
    private TextView usedView;
    private TextView remainingView;
    private TextView usedDetailView;
    private TextView remainingDetailView;
    private LinearLayout detailLayout;
    private String remainParts[];
    final NetFLowFloatMainActivity activity;
	private boolean hasRemaining;
	private boolean overQuota;
	private LinearLayout cardLayout;

    public NetFlowCardView(NetFLowFloatMainActivity naactivity, int i)
    {
        activity = naactivity;
        //int sim index
        cardIndex = i;
        // The title prefix stays empty on single-SIM devices; on dual-SIM devices, index 0 takes
        // the first card label and any other index the second.
        String title = "";
        if(NetFLowFloatMainActivity.isDualSim(activity)){
            title = cardIndex == 0 ? activity.getString(R.string.nf_net_flow_card_view_0bb5): activity.getString(R.string.nf_net_flow_card_view_0bb6);
        }
        cardTitle = title;
    }

    /**
     * Only the second panel is made visible here; an index other than 0 or 1 binds nothing and
     * leaves every view field null.
     */
    public void bindViews()
    {
        if(cardIndex == 0){
            cardLayout = (LinearLayout) activity.findViewById(R.id.bar_flow_monitor);
            usedView = (TextView)activity.findViewById(R.id.float_flow_alive_used);
            remainingView = (TextView)activity.findViewById(R.id.float_flow_alive_tip);
            detailLayout = (LinearLayout)activity.findViewById(R.id.expand_view);
            usedDetailView = (TextView)activity.findViewById(R.id.float_flow_alive_used_flow);
            remainingDetailView = (TextView)activity.findViewById(R.id.float_flow_alive_remaining_flow);
        } else if(cardIndex == 1){
            cardLayout = (LinearLayout) activity.findViewById(R.id.bar_flow_monitor_2);
            cardLayout.setVisibility(View.VISIBLE);
            usedView = (TextView)activity.findViewById(R.id.float_flow_alive_used_2);
            remainingView = (TextView)activity.findViewById(R.id.float_flow_alive_tip_2);
            detailLayout = (LinearLayout)activity.findViewById(R.id.expand_view_2);
            usedDetailView = (TextView)activity.findViewById(R.id.float_flow_alive_used_flow_2);
            remainingDetailView = (TextView)activity.findViewById(R.id.float_flow_alive_remaining_flow_2);
        }
    }
    public void refreshData(){
        // A correct value of zero or less is treated below as not set.
        long netValue = NetCorrectHelper.getNetCorrectValue(activity, 0, cardIndex);
        // Despite the names, remaining is today's used amount and monthLimit this month's used
        // amount, both read from the flow summary for this card.
        long remaining = NetFLowFloatMainActivity.getFlowSummary(activity).getTodayUsed(cardIndex);;
        long monthLimit = NetFLowFloatMainActivity.getFlowSummary(activity).getMonthUsed(cardIndex);;

        // Values strictly between 1000 KiB and 1 MiB are raised to exactly 1 MiB. For example,
        // 1,030,000 bytes becomes 1,048,576, while 1,024,000 and below pass unchanged.
        if(remaining >= 1024 * 1024 || remaining <= 1000*1024){
            //normal
        }else{
            remaining = 1024*1024;
        }
        // The compact view and the detail view get the same text, prefixed with the card title.
        usedView.setText(cardTitle+activity.getString(R.string.nf_net_flow_card_view_0639, new Object[]{SizeFormatter2.formatSize(remaining,false)}));
        usedDetailView.setText(cardTitle+activity.getString(R.string.nf_net_flow_card_view_0639, new Object[]{SizeFormatter2.formatSize(remaining,false)}));
        if(netValue > 0){
            hasRemaining = true;
            // When the month's usage exceeds the correct value, overQuota is set and the excess is
            // shown; otherwise the amount still left below the correct value is shown. In both
            // cases it is split into two parts and concatenated.
            if(netValue < monthLimit){
                overQuota = true;
                long _remaining = monthLimit - netValue;
                this.remainParts = SizeFormatter3.splitSize(_remaining, true);
                remainingView.setText(activity.getResources().getString(R.string.nf_net_flow_card_view_0645)+remainParts[0]+remainParts[1]);
            }else {
                overQuota = false;
                long _remaining = netValue - monthLimit;
                this.remainParts = SizeFormatter3.splitSize(_remaining, true);
                remainingView.setText(activity.getResources().getString(R.string.nf_net_flow_card_view_0644)+remainParts[0]+remainParts[1]);
            }
            // Clearing the listener matters because an earlier refresh with no value set may have
            // attached one.
            remainingView.setOnClickListener(null);
        } else {
            // With no correct value, the text becomes a colored HTML prompt, and tapping it goes
            // through onClick.
            hasRemaining = false;
            remainingView.setTextColor(activity.getResources().getColor(R.color.nf_net_flow_card_view_002f));
            remainingView.setText(Html.fromHtml(activity.getResources().getString(R.string.nf_net_flow_card_view_0642)));
            remainingView.setOnClickListener(this);
        }
    }
    /**
     * Uses the state left by the last refreshData. Before any refreshData, hasRemaining is false
     * and the prompt is shown.
     */
    public void refreshDetail(){
        if(hasRemaining){
            if(!overQuota){
                remainingDetailView.setText(activity.getResources().getString(R.string.nf_net_flow_card_view_0644)+remainParts[0]+remainParts[1]);
            }else {
                remainingDetailView.setText(activity.getResources().getString(R.string.nf_net_flow_card_view_0645)+remainParts[0]+remainParts[1]);
            }
            remainingDetailView.setOnClickListener(null);
        } else {
            remainingDetailView.setTextColor(activity.getResources().getColor(R.color.nf_net_flow_card_view_002f));
            remainingDetailView.setText(Html.fromHtml(activity.getResources().getString(R.string.nf_net_flow_card_view_0642)));
            remainingDetailView.setOnClickListener(this);
        }
        // Only the second card's detail layout is made visible here.
        if(cardIndex == 1){
            detailLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Both remaining views share this listener. Either one starts the package activity with
        // this card's index in extra.netflow.card and then finishes the current activity.
        if (v==remainingDetailView || v==remainingView){
            Intent nfIntent = new Intent(activity, NetFlowMonitorPackageActivity.class);
            nfIntent.putExtra("extra.netflow.card",cardIndex);
            activity.launchActivity(nfIntent);
            activity.finish();
        }
    }
}
