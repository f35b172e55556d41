/*
 * Fills a floating panel's text rows and icons from one location lookup result. The child views
 * are found once in onFinishInflate, so bindLocationInfo works only after the layout has been
 * inflated. bindLocationInfo first resets the shop-style colours and icon. It then picks one
 * display case in a fixed order: no location, search title, special location codes, known phone
 * number, no category, then a category with a label. Each case returns once it is handled. A
 * branch sets only the rows it handles, so any row it skips keeps its visibility and text from the
 * previous call.
 */
package com.daldato.optimizer.module.querylocation.floatingwindow;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo.PhoneLabel;

import ellanix.DeviceUtil;

public class QueryLocationFloatingView extends RelativeLayout {

    private Context context;

    private ImageView phoneIcon;
    private ImageView statusIcon;

    private TextView primaryText;
    private TextView tipText;
    private TextView locationText;
    private TextView tertiaryText;
    private TextView shopScoreText;

    public QueryLocationFloatingView(Context context) {
        super(context);
        this.context = context;
    }

    public QueryLocationFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById returns null for an id the inflated layout lacks, and any later set call on
        // that field then throws a NullPointerException.
        phoneIcon = (ImageView)findViewById(R.id.phone_icon);
        statusIcon = (ImageView)findViewById(R.id.status_icon);
        primaryText = (TextView)findViewById(R.id.primary_text);
        tipText = (TextView)findViewById(R.id.tip_text);
        locationText = (TextView)findViewById(R.id.location_text);
        tertiaryText = (TextView)findViewById(R.id.tertiary_text);
        shopScoreText = (TextView)findViewById(R.id.shop_score_text);

    }

    /**
     * callType 5 picks a different layout for the extra line: the shopID or label tip goes in the
     * tip row instead of the tertiary row.
     */
    public void bindLocationInfo(int callType, PhoneLabel label, String search_title, String ddLocation, String local_category, String local_title, int idGetFrom115, String shopID, boolean isMobilePhone, String phoneNumber) {
        // These three calls run on every bind, so shop colours and the shop icon from an earlier
        // call never carry over; only the end of the label branch sets them again.
        statusIcon.setImageResource(R.drawable.search_icon_normal);
        locationText.setTextColor(getResources().getColor(R.color.fw_text_color_main));
        tertiaryText.setTextColor(getResources().getColor(R.color.fw_text_color_main));

        // A null or empty location shows only the no-location message, and the other rows are left
        // as they were.
        if (TextUtils.isEmpty(ddLocation)) {
            primaryText.setText(context.getString(R.string.am_calllog_no_location));
            primaryText.setVisibility(View.VISIBLE);
        } else {
            // The shop score row changes only when the label has a public mode. A score of 0 or
            // more is shown, and -1 hides it; with no label or mode the row stays as it was.
            if (label != null) {
                if (label.getPublicMode() != null) {
                    int shopScore = label.getPublicMode() != null ? label.getPublicMode().getShopScore() : -1;
                    if (shopScore > -1) {
                        shopScoreText.setVisibility(View.VISIBLE);
                        shopScoreText.setText(context.getString(R.string.personal_rating, shopScore));
                    } else {
                        shopScoreText.setVisibility(View.GONE);
                    }
                }
            }

            // A search title wins over the special codes below, so with a title and location "-2"
            // the row shows "-2" as plain text.
            if (!TextUtils.isEmpty(search_title)) {
                primaryText.setText(search_title);
                primaryText.setVisibility(View.VISIBLE);
                locationText.setText(ddLocation);
                locationText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(local_title)) {
                    tertiaryText.setText(local_title);
                    tertiaryText.setVisibility(View.VISIBLE);
                } else {
                    tertiaryText.setVisibility(View.GONE);
                }
                return;
            }
            // "-1", "-2" and "-3" are special codes given in place of a location
            if (ddLocation.equals("-1") || ddLocation.replace(" ", "").length() == 0) {
                primaryText.setText(context.getString(R.string.am_calllog_no_location));
                primaryText.setVisibility(View.VISIBLE);
                return;
            }

            if (ddLocation.equals("-2")) {
                primaryText.setText(context.getString(R.string.am_qloc_server_error));
                primaryText.setVisibility(View.VISIBLE);
                return;
            }

            if (ddLocation.equals("-3")) {
                primaryText.setText(context.getString(R.string.am_call_number_invalid));
                primaryText.setVisibility(View.VISIBLE);
                return;
            }

            // For a known number the number itself becomes the primary text. With callType 5 the
            // shopID goes in the tip row and the tertiary row is hidden; any other type puts it in
            // the tertiary row and hides the tip row.
            if (!TextUtils.isEmpty(phoneNumber)) {
                primaryText.setText(phoneNumber);
                primaryText.setVisibility(View.VISIBLE);
                locationText.setText(ddLocation);
                locationText.setVisibility(View.VISIBLE);
                if (callType == 5) {
                    tertiaryText.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(shopID)) {
                        tipText.setText(shopID);
                        tipText.setVisibility(View.VISIBLE);
                    } else {
                        tipText.setVisibility(View.GONE);
                    }
                } else {
                    tipText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(shopID)) {
                        tertiaryText.setText(shopID);
                        tertiaryText.setVisibility(View.VISIBLE);
                    } else {
                        tertiaryText.setVisibility(View.GONE);
                    }
                }

                return;
            }

            // With no category the location becomes the primary text. When
            // DeviceUtil.isLocalNumber returns true for a mobile number, that text is replaced by
            // the local-number label and the location moves to its own row.
            if (TextUtils.isEmpty(local_category)) {
                primaryText.setText(ddLocation);
                primaryText.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(local_title)) {
                    tertiaryText.setVisibility(View.GONE);
                } else {
                    tertiaryText.setText(local_title);
                    tertiaryText.setVisibility(View.VISIBLE);
                }

                if (isMobilePhone) {
                    if (DeviceUtil.isLocalNumber(context, isMobilePhone, ddLocation)) {
                        primaryText.setText(context.getString(R.string.main_local_number));
                        primaryText.setVisibility(View.VISIBLE);
                        locationText.setText(ddLocation);
                        locationText.setVisibility(View.VISIBLE);
                        tertiaryText.setText(local_title);
                        tertiaryText.setVisibility(View.VISIBLE);
                    }
                }

                return;
            }

            // From here a category is present: the location always gets its own row, and
            // local_title fills the tertiary row or hides it.
            locationText.setText(ddLocation);
            locationText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(local_title)) {
                tertiaryText.setVisibility(View.GONE);
            } else {
                tertiaryText.setText(local_title);
                tertiaryText.setVisibility(View.VISIBLE);
            }

            // With a null label nothing below runs, so the primary row keeps whatever an earlier
            // call set.
            if (label != null) {
                // Index -1 shows the category and shows the tip only when the label has one and
                // callType is 5.
                if (label.getLabelIndex() == -1) {
                    primaryText.setText(local_category);
                    primaryText.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(label.getTip()) && callType == 5) {
                        tipText.setText(label.getTip());
                        tipText.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (label.isNeedGuide()) {
                    primaryText.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                } else {
                    primaryText.setText(local_category);
                    primaryText.setVisibility(View.VISIBLE);

                    // The count is formatted into an HTML string resource. For example,
                    // idGetFrom115 = 3 with label index 4 uses tag_negative_repeat_call with 3,
                    // while index 1 or 11 uses tag_fun_call.
                    if (idGetFrom115 > 0) {
                        int repeatTipText = label.getLabelIndex() != 1 &&
                                        label.getLabelIndex() != 11
                                ? R.string.tag_negative_repeat_call : R.string.tag_fun_call;

                        tipText.setText(Html.fromHtml(getResources().getString(repeatTipText, idGetFrom115)));
                        tipText.setVisibility(View.VISIBLE);
                    }
                }

                // A non-empty phoneNumber has already returned above, so this returns unless the
                // label index is 1 or 11 and no guide is needed. For example, index 11 without a
                // guide falls through to the shop style.
                if (!(TextUtils.isEmpty(phoneNumber) && label != null && label.getLabelIndex() == 1) &&
                        !(label.getLabelIndex() == 11) || label.isNeedGuide()) {
                    return;
                }

                locationText.setTextColor(getResources().getColor(R.color.fw_text_color_shop));
                tertiaryText.setTextColor(getResources().getColor(R.color.fw_text_color_shop));
                statusIcon.setImageResource(R.drawable.search_icon_shop);

            }
        }

    }


    /**
     * Returns null until onFinishInflate has run.
     */
    public ImageView getPhoneView() {
        return this.phoneIcon;
    }

}
