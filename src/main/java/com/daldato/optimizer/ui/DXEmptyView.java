package com.daldato.optimizer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;

/**
 * What a list shows when it has nothing: an image, a tip text and an optional button. Layout XML
 * may give android:src and android:text.
 */
public class DXEmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView tipsView;
    private Button button;

    public DXEmptyView(Context context) {
        this(context, null);
    }

    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.dx_empty_view, this, true);
        imageView = (ImageView) findViewById(R.id.dx_empty_image);
        tipsView = (TextView) findViewById(R.id.dx_empty_tips);
        button = (Button) findViewById(R.id.dx_empty_button);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] {android.R.attr.src, android.R.attr.text});
            int image = a.getResourceId(0, 0);
            CharSequence tips = a.getText(1);
            a.recycle();
            if (image != 0) {
                setImage(image);
            }
            if (tips != null) {
                setTips(tips);
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImageVisibility(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTips(int resId) {
        tipsView.setText(resId);
    }

    public void setTips(CharSequence tips) {
        tipsView.setText(tips);
    }

    public void setImageAndTips(int imageRes, int tipsRes) {
        setImage(imageRes);
        setTips(tipsRes);
    }

    public void setImageAndText(int imageRes, int tipsRes) { setImageAndTips(imageRes, tipsRes); }
    public void setEmptyInfo(int imageRes, int tipsRes) { setImageAndTips(imageRes, tipsRes); }
    public void setContent(int imageRes, int tipsRes) { setImageAndTips(imageRes, tipsRes); }

    public void setButtonText(int resId) {
        button.setText(resId);
    }

    public void setButtonVisibility(boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
