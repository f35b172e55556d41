package com.daldato.optimizer.module.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * Footer (or header) of a feedback list. Status 1: more may follow, "Load more" can be tapped;
 * 2: loading; 0 and 3: nothing more to load, so the row is hidden. It shows nothing while its
 * list holds no entries.
 */
public class FeedbackListMoreView extends LinearLayout {
    private ListView parentList;

    public FeedbackListMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentList(ListView list) {
        parentList = list;
    }

    public void setStatus(int status) {
        TextView more = (TextView) findViewById(R.id.feedback_list_more);
        boolean hasEntries = parentList == null
                || parentList.getCount() > parentList.getHeaderViewsCount() + parentList.getFooterViewsCount();
        if ((status == 1 || status == 2) && hasEntries) {
            more.setVisibility(View.VISIBLE);
            more.setEnabled(status == 1);
            more.setText(status == 1 ? R.string.feedback_load_more : R.string.feedback_loading);
        } else {
            more.setVisibility(View.GONE);
        }
    }
}
