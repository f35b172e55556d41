/*
 * One bill row view: it inflates bill_info_item and shows an item either as a single HTML title
 * line or as a detail block built from the item's zh, sy and yy numbers. bindItem picks the mode.
 * For detail rows it stores the title and unit first, because formatText and formatRemain read
 * them when bindDataInfo fills the texts. setItemClick only toggles the arrow; the click handler
 * is set by the caller.
 */
package ellanix;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.billguard.billinfo.parse.DataInfo;
import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

public class ItemView extends RelativeLayout {
    private View singleLayout;
    private View detailLayout;
    private TextView usedText;
    private TextView remainText;
    private TextView totalText;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView arrowView;
    /**
     * Set only when a detail row is bound; a single row leaves whatever an earlier bind stored.
     */
    private String title;
    private String unit;

    public ItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.bill_info_item, this);
        singleLayout = findViewById(R.id.bg_item_single);
        detailLayout = findViewById(R.id.bg_item_detail);
        usedText = (TextView) findViewById(R.id.bg_item_left);
        remainText = (TextView) findViewById(R.id.bg_item_used);
        totalText = (TextView) findViewById(R.id.bg_item_total);
        progressBar = (ProgressBar) findViewById(R.id.bg_item_progress);
        titleView = (TextView) findViewById(R.id.bg_item_title);
        arrowView = (ImageView) findViewById(R.id.bg_item_arrow);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each branch sets the visibility of every part it uses, since the same view may have shown
     * another layout before.
     */
    private void bindDataInfo(DataInfo dataInfo) {
        int zh = dataInfo.getZh();
        int sy = dataInfo.getSy();
        int yy = dataInfo.getYy();
        // zh of 0 with both others 0 falls back to the single layout; otherwise one line shows sy
        // with the left label, or yy with the used label when sy is 0.
        if(zh == 0) {
            if(sy == 0 && yy == 0) {
                singleLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
            } else {
                singleLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                usedText.setVisibility(GONE);
                remainText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                totalText.setVisibility(VISIBLE);
                if(sy != 0) {
                    totalText.setText(formatText(sy, R.string.bg_item_label_left));
                } else if(yy != 0) {
                    totalText.setText(formatText(yy, R.string.bg_item_label_used));
                }
            }
        } else if(zh > 0) {
            singleLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            // Positive zh alone shows one total line. With sy or yy set, the left text, the
            // used-of-total text and a bar with max zh and progress yy show instead: zh 500 and yy
            // 300 fill the bar to 60%.
            if(sy == 0 && yy == 0) {
                totalText.setVisibility(VISIBLE);
                usedText.setVisibility(GONE);
                remainText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                totalText.setText(formatText(zh, R.string.bg_item_label_total));
            } else {
                totalText.setVisibility(GONE);
                usedText.setVisibility(VISIBLE);
                remainText.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                usedText.setText(formatText(sy, R.string.bg_item_label_left));
                remainText.setText(formatRemain(yy, zh));
                progressBar.setMax(zh);
                progressBar.setProgress(yy);
            }
        } else {
            // Negative zh shows one line for a positive sy, or else for a positive yy; if neither
            // is positive, totalText keeps whatever text it had before.
            singleLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            usedText.setVisibility(GONE);
            remainText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            totalText.setVisibility(VISIBLE);
            if(sy > 0) {
                totalText.setText(formatText(sy, R.string.bg_item_label_left));
            } else if(yy > 0) {
                totalText.setText(formatText(yy, R.string.bg_item_label_used));
            }
        }
    }

    public void bindItem(TemplateInfo.ItemModel itemModel) {
        // Single items skip the number layout and show only the title, parsed as HTML.
        if(itemModel.isSingle()) {
            singleLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            titleView.setText(Html.fromHtml(itemModel.title));
        } else {
            title = itemModel.title;
            unit = itemModel.unit;
            DataInfo dataInfo = itemModel.dataInfo;
            bindDataInfo(dataInfo);
        }
    }

    public void setItemClick(boolean clickable) {
        // SuperItemView passes true when the super item names an activity to open.
        arrowView.setVisibility(clickable ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the amount, unit and label text labelResId, adds the title in front when one is set, and
     * renders the result as HTML.
     */
    private Spanned formatText(int amount, int labelResId) {
        Resources resources = getResources();
        String text = resources.getString(R.string.bg_item_amount, amount, unit, resources.getString(labelResId));
        if(!TextUtils.isEmpty(title)) {
            return Html.fromHtml(resources.getString(R.string.bg_item_titled, title, text));
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Remain text from the amount remain and total with the unit. bindDataInfo passes yy as remain and zh as
     * total.
     */
    private String formatRemain(int remain, int total) {
        Resources resources = getResources();
        return resources.getString(R.string.bg_item_used_of_total, remain, unit, total);
    }

}
