/*
 * Base card holding a context, an inflated view, drawables and click listeners. createView
 * inflates layoutId, adds the view to the parent and calls bindView, which subclasses override to
 * fill it; onAttach, isValid, pause and release are the other hooks they override. release drops
 * the held references, so getContext returns null afterwards.
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseCard2 {

    protected Context context;
    protected View view;
    protected int cardKind;
    protected int cardSubKind;
    protected int layoutId = -1;
    public Drawable background;
    /** Background of the card's action button. */
    public Drawable buttonBackground;
    public int bgColor;
    public int cardId = 0;
    public int cardType = 0;
    public boolean isLocal = false;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    protected boolean useDefaultLayout = false;
    protected RecommendCardCallback task;
    protected int extraValue = 0;
    protected Drawable icon = null;

    /**
     * Choosing the default layout sets useDefaultLayout, which createView uses to restore
     * layoutId. Loads the default background, color and button drawables.
     */
    public BaseCard2(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (layoutId == R.layout.base_card_default_layout) {
            useDefaultLayout = true;
        }
        background = getContext().getResources().getDrawable(R.drawable.base_card_bg);
        bgColor = getContext().getResources().getColor(R.color.base_card_default_bg_color);
        buttonBackground = getContext().getResources().getDrawable(R.drawable.card_btn_bg);
    }

    public BaseCard2(Context context) {
        this(context, R.layout.base_card_default_layout);
        background = getContext().getResources().getDrawable(R.drawable.base_card_bg);
        bgColor = getContext().getResources().getColor(R.color.base_card_default_bg_color);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Inflates without attaching and then adds the view to parent itself when one is given. A
     * layoutId of -1 or less skips inflation and bindView, returning whatever view is already
     * held, null on a fresh card.
     */
    public View createView(Context context, ViewGroup parent) {
        if (layoutId > -1) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(layoutId, parent, false);
        }
        if (useDefaultLayout) {
            layoutId = R.layout.base_card_default_layout;
        }
        if (view != null) {
            if (parent != null) {
                parent.addView(view);
            }
            if (layoutId > -1) {
                bindView(parent, view);
            }
        }
        return view;
    }

    public void bindView(ViewGroup parent, View view) {

    }

    public void onAttach() {

    }

    /**
     * Releases the callback task before dropping it, then clears the view, icon, background,
     * context and listeners; buttonBackground is left in place. Methods that call getContext need
     * a card that has not been released.
     */
    public void release() {
        if (task != null){
            task.release();
            task = null;
        }
        if (view != null) {
            view = null;
        }
        if (icon != null) {
            icon = null;
        }
        if (background != null) {
            background = null;
        }
        if (context != null) {
            context = null;
        }
        if (clickListener != null) {
            clickListener = null;
        }
        if (longClickListener != null) {
            longClickListener = null;
        }
    }

    /**
     * Swaps to the alternate drawables and color, then reports the change with the card id; needs
     * a live context.
     */
    public void refreshSkin() {
        background = getContext().getResources().getDrawable(R.drawable.ls_swipe_card_bkg);
        bgColor = getContext().getResources().getColor(R.color.base_card_bg_color);
        buttonBackground = getContext().getResources().getDrawable(R.drawable.card_btn_bg_3);

        StatsReporter.getInstance(getContext()).report("re_card_chg", String.valueOf(cardId), 1);
    }

    /**
     * CardManager.createCard discards a card that returns false here.
     */
    public boolean isValid() {
        return true;
    }

    /** Called when the hosting list pauses; cards that run work while shown stop it here. */
    public void pause() {
    }

    /** Takes the card off its host view. */
    public void dismiss() {
        if (task != null) {
            task.release();
            task = null;
        }
    }

    public RecommendCardCallback getTask() {
        return task;
    }

    /**
     * The task set here is released by release and dismiss.
     */
    public void setTask(RecommendCardCallback task) {
        this.task = task;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public Drawable getIcon() {
        return icon;
    }
}
