package com.daldato.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * A tile of a home page: icon and name, with a count badge, a "new" flag and a tip dot. Layout
 * XML may give android:src and android:text.
 */
public class HomeItemView extends FrameLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView badgeView;
    private View newFlagView;
    private View tipView;

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.home_item_view, this, true);
        iconView = (ImageView) findViewById(R.id.home_item_icon);
        nameView = (TextView) findViewById(R.id.home_item_name);
        badgeView = (TextView) findViewById(R.id.home_item_badge);
        newFlagView = findViewById(R.id.home_item_new_flag);
        tipView = findViewById(R.id.home_item_tip);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] {android.R.attr.src, android.R.attr.text});
            int icon = a.getResourceId(0, 0);
            CharSequence name = a.getText(1);
            a.recycle();
            if (icon != 0) {
                setItemIcon(icon);
            }
            nameView.setText(name);
        }
    }

    public void setItemIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setItemName(CharSequence name) {
        nameView.setText(name);
    }

    /**
     * Shows the badge with the text, on the background when one is given. The "new" flag stays
     * only when keepNewFlag; animate pops the badge in.
     */
    public void showBadge(String text, Drawable background, boolean keepNewFlag, boolean animate) {
        badgeView.setText(text);
        if (background != null) {
            badgeView.setBackgroundDrawable(background);
        }
        if (!keepNewFlag) {
            newFlagView.setVisibility(View.GONE);
        }
        badgeView.setVisibility(View.VISIBLE);
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(300);
            badgeView.startAnimation(pop);
        }
    }

    public void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    public void showNewFlag(boolean show) {
        newFlagView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTipVisible(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
