package ellanix;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The result part of a scan screen: the header (icon, title and summary) goes on top of the list,
 * and the list goes into the screen's content frame.
 */
public class ResultHeaderHelper {

    public static void showResult(Activity activity, int icon, String header, String summary, ListView listView,
            AdapterView.OnItemClickListener itemClick, View.OnClickListener headerClick) {
        View head = LayoutInflater.from(activity).inflate(R.layout.ps_result_header, listView, false);
        ((ImageView) head.findViewById(R.id.ps_result_icon)).setImageResource(icon);
        ((TextView) head.findViewById(R.id.ps_result_title)).setText(header);
        ((TextView) head.findViewById(R.id.ps_result_summary)).setText(summary);
        head.setOnClickListener(headerClick);
        // The adapter may already be set; the header must then be added around it.
        android.widget.ListAdapter adapter = listView.getAdapter();
        listView.setAdapter(null);
        listView.addHeaderView(head, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HeaderSkippingClick(itemClick));
        if (listView.getParent() == null) {
            FrameLayout frame = (FrameLayout) activity.findViewById(R.id.ps_content_frame);
            frame.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows first while the header is at least half open, second once it is collapsed further; the
     * text fades out towards the switch point and back in after it.
     */
    public static void updateTitle(Context context, TextView title, String first, String second, int originalHeight,
            int currentHeight) {
        if (originalHeight <= 0) {
            return;
        }
        float open = (float) currentHeight / originalHeight;
        title.setText(open >= 0.5f ? first : second);
        title.setAlpha(Math.min(1f, Math.abs(open - 0.5f) * 2));
    }

    /** Hands the listener adapter positions (without the header row). */
    private static class HeaderSkippingClick implements AdapterView.OnItemClickListener {
        private final AdapterView.OnItemClickListener target;

        HeaderSkippingClick(AdapterView.OnItemClickListener target) {
            this.target = target;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = position - ((ListView) parent).getHeaderViewsCount();
            if (index >= 0 && target != null) {
                target.onItemClick(parent, view, index, id);
            }
        }
    }
}
