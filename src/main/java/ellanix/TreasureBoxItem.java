/*
 * Base for a treasure box entry with an id, title and icon resources, and two reminder flags.
 * bindView and bindViewWithState pick a background by position and show a remind badge, a new
 * badge or none: bindView asks the item itself, while bindViewWithState follows the highlighted
 * index and state held by BeanManager. handleClick sends click statistics named after the grid
 * position and clears both reminder flags, which position 4 then restores, before calling the
 * subclass hook onClickHandled. Items sort by ascending id.
 */
package ellanix;

import android.content.Context;

/**
 * TreasureBox里面的Item。
 */
public abstract class TreasureBoxItem implements Comparable {
    public int id;
    public int titleRes;
    public int iconRes;
    /**
     * Pinned items block insertSeparators and are deleted when another item is dropped onto them
     * in reorderItems.
     */
    public boolean pinned = false;
    public boolean remindEnabled = true; // Item自己的remind是否应该顯示
    public boolean newClicked = false; // 是否被点击过

    public TreasureBoxItem(int id, int titleRes, int iconRes, boolean pinned) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.pinned = pinned;
    }

    /**
     * 只記錄開過還是沒開過
     */
    public String toJson() {
        String ret;
        // Only id and newClicked are saved; for id 4 not yet clicked this gives {"id": 4,
        // "isNewClicked": false}.
        ret = "{\"id\": " + id + ", \"isNewClicked\": " + newClicked + "}";
        return ret;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    public abstract boolean isRemindShown(Context context);
    public boolean isNewRemindEnabled(Context context) { return false; }

    public void bindView(Context context, BaseViewHolder holder, int position) {
        holder.titleView.setText(context.getResources().getString(titleRes));
        holder.titleView.setTextColor(context.getResources().getColor(R.color.treasure_box_title_color));
        holder.iconView.setImageResource(iconRes);

        // 按位置选择背景：第一行(位置0-2)与后面的行不同
        if (position <= 2) {
            ViewUtils.setBackground(holder.container, context.getResources().getDrawable(R.drawable.sliding_panel_bg));
        } else {
            ViewUtils.setBackground(holder.container, context.getResources().getDrawable(R.drawable.sliding_panel_bg_bright));
        }

        // A remind badge wins over a new badge; the new badge shows only until handleClick sets
        // newClicked.
        if (isRemindShown(context.getApplicationContext()) && remindEnabled) {
            holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_remind));
            holder.model.showRemind();
        } else if (isNewRemindEnabled(context.getApplicationContext()) && !newClicked) {
            holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_new));
            holder.model.showRemind();
        } else {
            holder.model.hideRemind();
        }
    }

    public void bindViewWithState(Context context, BaseViewHolder holder, int position, boolean checked) {
        // setText with a resource id shows the same string that bindView loads through
        // getResources.
        holder.titleView.setText(this.titleRes);
        holder.titleView.setTextColor(context.getResources().getColor(R.color.treasure_box_title_color));
        holder.iconView.setImageResource(this.iconRes);


        // 按位置选择背景：第一行(位置0-2)与第二行(位置3-5)不同
        if (position <= 2) {
            // Positions above 5 get no call here and keep whatever background the container
            // already has.
            ViewUtils.setBackground(holder.container, context.getResources().getDrawable(
                    R.drawable.sliding_panel_bg_ondark));
        } else if (position <= 5) {
            ViewUtils.setBackground(holder.container, context.getResources().getDrawable(
                    R.drawable.sliding_panel_bg_onbright));
        }
        int currentIndex = BeanManager.getInstance().getCurrentIndex();
        int currentState = BeanManager.getInstance().getCurrentState();
        // Branches run in order. While refreshing or busy, only position 4 can show a badge: the
        // new badge, when busy and not yet clicked. Otherwise state 1 at the highlighted position,
        // with remindEnabled, gives the remind badge, and state 2 there before any click gives the
        // new badge; anything else hides the badge. For example, currentIndex 3 with state 2 shows
        // the new badge only on position 3, and only while newClicked is false.
        if (BeanManager.getInstance().isRefreshing() || BeanManager.getInstance().isBusy()) {
            if (BeanManager.getInstance().isBusy() && !newClicked && 4 == position) { // Bean是忙碌状态
                holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_new));
                holder.model.showRemind();
            } else {
                holder.model.hideRemind();
            }
        } else if (-1 != currentIndex && -1 != currentState && currentState == 1 && remindEnabled && currentIndex == position) { // 某个TBox_Item是红点提示状态
            //位置4为Bean，需按当前状态区分红点和New
            if(4 == position){
                // For the bean at position 4 the state is read again, and that value picks its
                // badge.
                int tempState = BeanManager.getInstance().getCurrentState();
                if(1 == tempState){//红点
                    holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_remind));
                    holder.model.showRemind();
                }else if(2 == tempState){//New
                    holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_new));
                    holder.model.showRemind();
                }
            }else {
                holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_remind));
                holder.model.showRemind();
            }
        } else if (-1 != currentIndex && -1 != currentState && currentState == 2 && !newClicked && currentIndex == position) { // 某个TBox_Item是new提示状态
            holder.model.setRemindBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_more_menu_newtip_new));
            holder.model.showRemind();
        } else { // 某个TBox_Item是正常状态
            holder.model.hideRemind();
        }
    }

    public boolean onClick(Context context) {
        return handleClick(context, -1);
    }

    public boolean handleClick(Context context, int index) {
        // onClick passes -1, so when the manager's current index is also -1 a plain click still
        // counts as current.
        boolean wasCurrent = false;
        if (BeanManager.getInstance().getCurrentIndex() == index) {
            wasCurrent = true;
        }

        boolean wasRemind = false;
        // The remind event needs a current item whose remind is enabled and shown; index 0, 1, 2,
        // 3 and 5 each have their own event name, and -1, 4 and any other index share the generic
        // one.
        if (wasCurrent && remindEnabled && isRemindShown(context.getApplicationContext())) {
            wasRemind = true;
            if (-1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_rmd_clk", 1);
            } else if(3 == index){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_lf_rmd_clk", 1);
            } else if(5 == index){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_rg_rmd_clk", 1);
            } else if(index == 0){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_acc_rmd_clk", 1);
            } else if (1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_trash_rmd_clk", 1);
            } else if (2 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_paysec_rmd_clk", 1);
            } else {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_rmd_clk", 1);
            }
        }

        // This can fire in the same call as the remind event, so a current item with both
        // reminders sends two events.
        if (wasCurrent && !newClicked && isNewRemindEnabled(context)) {
            wasRemind = true;
            if (-1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_n_clk", 1);
            } else if(3 == index){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_lf_n_clk", 1);
            } else if(5 == index){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_n_rg_clk", 1);
            } else if(index == 0){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_acc_n_clk", 1);
            } else if (1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_trash_n_clk", 1);
            } else if(2 == index){
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_paysec_n_clk", 1);
            } else {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_n_clk", 1);
            }
        }

        // The plain click event goes out only when neither reminder event did.
        if (!wasRemind) {
            if (-1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_clk", 1);
            } else if (3 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_lf_clk", 1);
            } else if (5 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_rg_clk", 1);
            } else if (index == 0) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_acc_clk", 1);
            } else if (1 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_trash_clk", 1);
            } else if (2 == index) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_paysec_clk", 1);
            } else {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_i_clk", 1);
            }
        }

        // Clearing both flags hides this item's badges from now on.
        remindEnabled = false;
        newClicked = true;

        // When busy, position 4 keeps newClicked true but enables remind again; otherwise it
        // reports by manager state (-1 plain, 1 remind, 2 new) and restores both flags so its
        // badges can show again.
        if (4 == index) {
            // Bean bubble点击统计
            if (BeanManager.getInstance().isBusy()) {
                StatsReporter.getInstance(context).reportEvent("tbox", "tbox_bean_n_clk", 1);
                remindEnabled = true;
                newClicked = true;
            } else {
                int currentState = BeanManager.getInstance().getCurrentState();
                if (-1 == currentState) {
                    StatsReporter.getInstance(context).reportEvent("tbox", "tbox_bean_clk", 1);
                } else if (1 == currentState) {
                    StatsReporter.getInstance(context).reportEvent("tbox", "tbox_bean_rmd_clk", 1);
                } else if (2 == currentState) {
                    StatsReporter.getInstance(context).reportEvent("tbox", "tbox_bean_n_clk", 1);
                }
                remindEnabled = true;
                newClicked = false;
            }
        }

        // The subclass hook runs last, after the flags are final.
        onClickHandled(context);

        // True when a remind or new click event was sent.
        return wasRemind;
    }

    abstract void onClickHandled(Context context);

    public String toString() {
        return id + " ";
    }

    @Override
    public int compareTo(Object o) {
        // Ids are compared rather than subtracted, so overflow cannot flip the sign; the cast
        // fails for any object that is not a TreasureBoxItem.
        return this.id > ((TreasureBoxItem) o).id ? 1 : (this.id < ((TreasureBoxItem) o).id ? -1 : 0);
    }
}
