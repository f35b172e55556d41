package ellanix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.StickyLayout;

/**
 * The result page a clean screen shows when it is done: icon, title and description above the
 * recommendation cards, laid over the screen below its title bar.
 */
public class ResultPageHelper {

    /**
     * header, when not null, is shown between the description and the cards. touchFilter decides
     * when the cards hand a drag to the collapsing header.
     */
    public static View showResultPage(Activity activity, int iconId, String title, String desc, View cards,
            OnGiveUpTouchEventListener touchFilter, View header) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        StickyLayout page = (StickyLayout) LayoutInflater.from(activity).inflate(R.layout.acc_result_page, root, false);
        ((ImageView) page.findViewById(R.id.result_icon)).setImageResource(iconId);
        ((TextView) page.findViewById(R.id.result_title)).setText(title);
        ((TextView) page.findViewById(R.id.result_desc)).setText(desc);
        ViewGroup content = (ViewGroup) page.findViewById(R.id.result_content);
        if (header != null) {
            content.addView(header);
        }
        content.addView(cards);
        page.setOnGiveUpTouchEventListener(touchFilter);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View titleBar = activity.findViewById(R.id.title_bar);
        lp.topMargin = titleBar != null ? titleBar.getBottom() : 0;
        root.addView(page, lp);
        return page;
    }

    /**
     * The title bar shows the plain title while the header is at least half open, and the title
     * with the size once it has collapsed further.
     */
    public static void updateHeaderTitle(Activity activity, TextView titleView, String title, String sizedTitle,
            int fullHeight, int curHeight) {
        String text = curHeight * 2 >= fullHeight ? title : sizedTitle;
        if (!text.equals(String.valueOf(titleView.getText()))) {
            titleView.setText(text);
        }
    }
}
