/*
 * Draws one data-usage card as a RelativeLayout inflated from a layout, showing remaining or used
 * traffic, plan totals, a mobile-status line, a calibration button and a sliding panel. The
 * constructor inflates the layout and looks up the child views. bindData then attaches one
 * NetFlowClickListener to the clickable panels, and setItem copies a NetflowState into the texts,
 * the wave progress and the pulsing status label. flip slides the flip panel sideways:
 * CardAnimationListener records the flipped state when the slide starts, and DelayedCollapseTask
 * slides the panel back later. The helpers called from setItem read the item field, so setItem
 * must assign it first.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.billguard.billinfo.activity.BillInfoActivity;
import com.daldato.optimizer.module.netflowmgr.ui.view.WaveView;

public class BillInfoCardView extends RelativeLayout {

	private Context context;
	private LayoutInflater inflater;
	private Resources resources;
	/**
	 * Screen density, used to turn dimension pixels back into scaled text sizes and dp sizes into
	 * pixels.
	 */
	private float density;
	private BaseActivity dataSource;
	private NetflowState item;
	/**
	 * Set by CardAnimationListener when a slide starts; while true, setItem keeps the back panel
	 * hidden.
	 */
	boolean flipped;

	private TextView statusLabel;
	LinearLayout actionButton;
	private RelativeLayout progressContainer;
	private TextView valueText;
	private TextView unitText;
	private TextView usageLabel;

	LinearLayout primaryPanel;
	private TextView totalValueText;
	LinearLayout totalPanel;
	private TextView usedValueText;
	LinearLayout usedPanel;
	private TextView statusText;
	private TextView detailText;
	LinearLayout detailPanel;

	private WaveView waveView;
	LinearLayout flipPanel;
	TextView flipText;
	RelativeLayout backPanel;

	public BillInfoCardView(Context context) {
		super(context);
		setupContext(context);
		bindViews();
	}

	private void setupContext(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		resources = this.context.getResources();
		density = resources.getDisplayMetrics().density;
	}

	private void bindViews() {
		// Attaches the inflated layout to this view, so each findViewById below searches the
		// card's own children; flipText is looked up inside flipPanel.
		inflater.inflate(R.layout.netflow_card, this, true);

		statusLabel = (TextView) this.findViewById(R.id.card_status);
		actionButton = (LinearLayout) this.findViewById(R.id.action_button);

		progressContainer = (RelativeLayout) this.findViewById(R.id.progress_container);

		valueText = (TextView) this.findViewById(R.id.bill_info_value);
		unitText = (TextView) this.findViewById(R.id.bill_info_unit);
		usageLabel = (TextView) this.findViewById(R.id.bill_info_label);

		primaryPanel = (LinearLayout) this.findViewById(R.id.primary_panel);
		totalValueText = (TextView) this.findViewById(R.id.bill_info_total_value);
		totalPanel = (LinearLayout) this.findViewById(R.id.bill_info_total_panel);
		usedValueText = (TextView) this.findViewById(R.id.bill_info_used_value);
		usedPanel = (LinearLayout) this.findViewById(R.id.bill_info_used_panel);
		statusText = (TextView) this.findViewById(R.id.bill_info_status);
		detailText = (TextView) this.findViewById(R.id.show_wifi_bill);
		detailPanel = (LinearLayout) this.findViewById(R.id.wifi_panel);

		waveView = (WaveView) this.findViewById(R.id.wave_view);
		flipPanel = (LinearLayout) this.findViewById(R.id.flip_panel);
		flipText = (TextView) flipPanel.findViewById(R.id.detail_text);
		backPanel = (RelativeLayout) this.findViewById(R.id.flip_container);
	}

	/**
	 * Does nothing if either argument is null, which leaves any earlier listeners in place. One
	 * listener instance serves all six panels. setClickable(false) must come after
	 * setOnClickListener, because setting a listener makes the view clickable again; in mode 1
	 * this leaves the detail panel inert.
	 */
	public void bindData(BaseActivity fragment, NetflowState item) {
		if (fragment != null && item != null) {
			this.dataSource = fragment;
			this.item = item;

			NetFlowClickListener listener = new NetFlowClickListener(this, dataSource, this.item);
			actionButton.setOnClickListener(listener);
			primaryPanel.setOnClickListener(listener);
			totalPanel.setOnClickListener(listener);
			usedPanel.setOnClickListener(listener);
			detailPanel.setOnClickListener(listener);
			if (this.item.getMode() == 1) {
				detailPanel.setClickable(false);
			}
			backPanel.setOnClickListener(listener);
		}
	}

	/**
	 * Writes the flip-panel text from getLastUpdate minus getTotal, converted to megabytes with
	 * two decimals when positive and shown as "0" otherwise; a total of -1 gives the unknown text.
	 * Example: a difference of 2,097,152 bytes is passed to formatDecimal as 2.0.
	 */
	private void updateFlowText() {
		long baseline = item.getLastUpdate();
        long flow = item.getTotal();
		String value;
		if (flow != -1L) {
			long used = baseline - flow;
			String usedText = used > 0 ? SizeFormatter3.formatDecimal(
					used / 1024f / 1024f,
					2) : "0";
			value = context.getString(R.string.card_since_last_update,
					usedText);
		} else {
			value = context.getString(R.string.card_flow_unknown);
		}
		flipText.setText(value);
	}

	/**
	 * Builds, but does not start, a set with one animation that moves the view's x from origin to
	 * origin plus distance over duration milliseconds; the view is made visible before the caller
	 * starts it.
	 */
	private AnimatorSet createSlideAnimator(View progress, float origin, int distance,
			long duration) {

		AnimatorSet animations = new AnimatorSet();

		animations.playTogether(new Animator[]{ObjectAnimator.ofFloat(progress, "x",
				new float[]{origin, distance + origin}).setDuration(duration)});

		progress.setVisibility(View.VISIBLE);
		return animations;
	}

	/**
	 * Acts only when the requested state differs from flipped. Showing hides the back panel and
	 * slides the flip panel left by the width of its text, starting from the back panel's x.
	 * Hiding hides the flip panel and slides it right from its own x; createSlideAnimator makes it
	 * visible again for the slide, and CardAnimationListener swaps the panels when the slide ends.
	 */
	void flip(boolean first) {
		if (first != flipped) {
			if (first) {
				backPanel.setVisibility(View.GONE);
			} else {
				flipPanel.setVisibility(View.GONE);

			}
            int width = flipText.getWidth();
            float distance;
			if (first) {
				distance = ViewAnimUtils.getX(backPanel);
				// A negative distance moves the panel left; for example, a width of 300 starting
				// at x 40 ends at x -260.
				width = -width;
			} else {
				distance = ViewAnimUtils.getX(flipPanel);
			}
			AnimatorSet animSet = createSlideAnimator(
					flipPanel, distance, width, 1000L);
			animSet.addListener(new CardAnimationListener(this,first));
			animSet.start();
		}
	}

	/**
	 * Ignores null. isActive chooses between the primary panel and the progress and wave views.
	 * The method then derives progress from getBaseline and getEndTime and fills in the total and
	 * used values, the mode-dependent status line, the pulse animation, the back panel and the
	 * flip text.
	 */
	public void setItem(NetflowState state) {
		if (state != null) {
			item = state;
			if (!item.isActive()) {
				primaryPanel.setVisibility(View.VISIBLE);
				progressContainer.setVisibility(View.GONE);
				waveView.setVisibility(View.GONE);
			} else {
				primaryPanel.setVisibility(View.GONE);
				progressContainer.setVisibility(View.VISIBLE);
				waveView.setVisibility(View.VISIBLE);
			}

            // The progress branches are tried in order. A positive baseline with a non-negative
            // flow gives a percentage rounded up, so flow 251 of baseline 1000 gives 26 with 749
            // shown. updateProgress treats 30 as within range and -1 as outside it. If no branch
            // matches, the value, unit and wave keep their previous state.
            long baseline = item.getBaseline();
            long flow = item.getEndTime();
            long remaining = baseline - flow;

			if (baseline > 0 && flow >= 0) {
				updateProgress((int) Math.ceil((flow * 1.0f / baseline) * 100), baseline - flow);
			} else if (baseline > remaining && remaining >= 0) {
				updateProgress((int) ((flow * 1.0f / baseline) * 100), remaining);
			} else if (remaining >= 0) {
				updateProgress(30, remaining);
			} else if (remaining < 0 && baseline >= 0) {
				updateProgress(-1, remaining);
			}

            // getStartTime is shown as the plan total; a negative total or a negative flow shows
            // the unknown placeholder instead.
            long total = item.getStartTime();

			if (total < 0) {
				totalValueText.setText(R.string.unknown_value);
			} else {
				String totalUnit = SizeFormatter2.formatBytes(
						total, true);
				totalValueText.setText(totalUnit);
			}
			if (flow < 0) {
				usedValueText.setText(R.string.unknown_value);
			} else {
				String usedUnit = SizeFormatter2.formatBytes(
						flow, true);
				usedValueText.setText(usedUnit);
			}

			// In mode 1 the detail line is a fixed caption in a larger size. Other modes build it
			// from getSimName parsed as a float, unless isFloatingShown is true.
			if (item.getMode() == 1) {
				detailText.setText(context
						.getString(R.string.enabled_wifi_stat));
				// getDimension returns pixels; dividing by density and adding 0.5 gives about the
				// dp value, which setTextSize reads as scaled pixels.
				detailText.setTextSize(resources
						.getDimension(R.dimen.card_caption_light_size_large)
						/ density + 0.5f);
				detailText.setTextColor(resources.getColor(R.color.color_news_title));
			} else {
				String mobile = item.getSimName();
                boolean isShown = MobileDataManagerClient.getInstance(context).isFloatingShown();
				String status;
				String detail;
				if (!TextUtils.isEmpty(mobile) && !isShown) {
					// A non-empty value that is not numeric throws NumberFormatException.
					float value = Float
							.parseFloat(mobile);
					// Non-zero values at or below BillInfoActivity.warningThreshold color both
					// lines; a negative value switches to the over-use text and shows its size, so
					// -12.5 becomes 12.5. No other path in this mode resets these colors, so they
					// keep whatever was set earlier.
					if (value <= BillInfoActivity.warningThreshold && value != 0) {
						if (value < 0) {
							status = context.getString(R.string.has_used_flow_over);
							mobile = String
									.valueOf(Math.abs(value));
						} else {
							status = context
									.getString(R.string.since_last_update);
						}
						int color = resources.getColor(R.color.color_mobile);
						statusText.setTextColor(color);
						detailText.setTextColor(color);
					} else {
						status = context
								.getString(R.string.since_last_update);
					}
					// Only the first element returned by splitValue is shown.
					String[] mobileData = SizeFormatter2
							.splitValue(mobile);
					detail = context.getString(
							R.string.traffic_value_string,
							mobileData[0]);
				} else {

					status = context
							.getString(R.string.since_last_update);

					// With no usable value the detail text is picked in this order: data disabled
					// on a ready SIM, then the isFloatingShown state, then unknown.
					if (!isShown && MobileDataUtils.isSimReady(context)
							&& MobileDataUtils.isDataDisabled(context)) {

						detail = context
								.getString(R.string.card_mobile_disabled);
					} else {
						if (isShown) {
							detail = context
									.getString(R.string.card_mobile_self_disabled);
						} else {
							detail = context
									.getString(R.string.unknown_value);
						}
					}
				}
				statusText.setText(status);
				detailText.setText(detail);
			}

			// isPaused drives the pulsing calibration label; isAlarmed shows the back panel unless
			// the card is flipped.
			if (item.isPaused()) {
				startPulseAnimation();
			} else {
				stopPulseAnimation();
			}
			if (item.isAlarmed() && !flipped) {
				backPanel.setVisibility(View.VISIBLE);
			} else {
				backPanel.setVisibility(View.GONE);
			}

			updateFlowText();
		}
	}

	/**
	 * Shows the in-progress calibration text. Level and count come from the item, or from
	 * NetCorrectHelper when either is -1. When both are valid they are stored back into the item
	 * and used as indexes into the two string arrays. The button is widened to 110 by 32 dp, and
	 * an endless 800 ms fade between full and 0.1 alpha starts, reusing any animation already on
	 * the label.
	 */
	private void startPulseAnimation() {
		int statusIndex = item.getLevel();
		int power = item.getCount();
		if (statusIndex == -1 || power == -1) {
			statusIndex = NetCorrectHelper
					.getNetCorrectStatus(
							context, item.getMode());
			power = NetCorrectHelper.getNetCorrectMode(
					context, item.getMode());
		}
		String statusString;
		if (statusIndex != -1 && power != -1) {
			item.setLevel(statusIndex);
			item.setCount(power);
			String[] status = resources.getStringArray(R.array.power_modes) ;
			String[] mode = resources.getStringArray(R.array.power_levels) ;
			statusString = context.getString(R.string.correcting_status,status[statusIndex],mode[power]) ;

		} else {
			statusString = context
					.getString(R.string.btn_correcting);
		}
		statusLabel.setText(statusString);
		statusLabel.setTextSize(resources.getDimension(R.dimen.card_caption_bold_size) / density + 0.5f);
		// Converts dp to pixels rounded to the nearest pixel; at density 2.0, 110 dp gives 220 px.
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (110 * density + 0.5f), (int) (32 * density + 0.5f)));
		Animation animation = statusLabel.getAnimation();
		if (animation == null) {

			animation = new AlphaAnimation(1.0f, 0.1f);

            animation.setDuration(800);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setRepeatCount(-1);
			animation.setRepeatMode(Animation.REVERSE);
		}
		statusLabel.startAnimation(animation);
	}

	/**
	 * Restores the idle label and the narrower 102 dp button and stops the fade. clearAnimation
	 * detaches the animation, so the next pulse builds a fresh one.
	 */
	private void stopPulseAnimation() {
		statusLabel.setText(R.string.btn_correct);
		statusLabel.setTextSize(resources.getDimension(R.dimen.card_caption_light_size_large)
						/ density + 0.5f);
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (102 * density + 0.5f), (int) (32 * density + 0.5f)));
		Animation animation = statusLabel.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		statusLabel.clearAnimation();
	}

	/**
	 * Shows the absolute value of flow: as plain bytes below 1024, otherwise split from
	 * formatBytes into a number and a two-character unit. A progress of 0 to 100 labels it as
	 * quota and fills the wave with the unused share, so progress 25 gives 0.75. Any other
	 * progress labels it as used and empties the wave.
	 */
	private void updateProgress(int progress, long flow) {

        long absoluteFlowValue = Math.abs(flow);
		if (progress >= 0 && progress <= 100) {
			if (absoluteFlowValue < 1024) {
				valueText.setText(String
						.valueOf(absoluteFlowValue));
				unitText.setText("B");
			} else {
				String totalUnit = SizeFormatter2
						.formatBytes(absoluteFlowValue, true);
                // Relies on formatBytes ending in a two-character unit; a string such as "1.5MB"
                // would split into "1.5" and "MB".
                int mark = totalUnit.length();
				String value = totalUnit.substring(0, mark - 2);
				String unit = totalUnit.substring(mark - 2,
						totalUnit.length());
				valueText.setText(value);
				unitText.setText(unit);
			}
			usageLabel.setText(R.string.card_quota);
			waveView.setPercent((100 - progress) / 100f);
		} else {
			if (absoluteFlowValue < 1024) {
				valueText.setText(String
						.valueOf(absoluteFlowValue));
				unitText.setText("B");
			} else {
				String totalUnit = SizeFormatter2
						.formatBytes(absoluteFlowValue, true);

                int mark = totalUnit.length();
				String value = totalUnit.substring(0, mark - 2);
				String unit = totalUnit.substring(mark - 2,
						totalUnit.length());
				valueText.setText(value);
				unitText.setText(unit);
			}
			usageLabel.setText(R.string.card_used);
			waveView.setPercent(0f);
		}
	}
}
