/*
 * Keeps the treasure box items in a linked list beside the inherited id map; each change registers
 * or unregisters ids and then notifies the view. Grid positions carry meaning: insertSeparators
 * places selectable placeholders at 0 or 2, the select helpers read positions 0 and 2 directly,
 * and 4 is the bean slot. The report methods send display statistics with the same
 * remind-before-new priority that TreasureBoxItem uses when binding views.
 */
package ellanix;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TreasureBoxAdapter extends StableIdAdapter {
    private String tag = "BaseTreasureBoxAdapter";
    private LinkedList items = new LinkedList();
    private Context context;
    private int type;

    public TreasureBoxAdapter(Context context, List items, int type) {
        this.context = context;
        this.type = type;

        setItems(items);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Ids are registered before the items are added, so every item the constructor receives has an
     * id for getItemId.
     */
    private void setItems(List items) {
        registerItems(items);
        this.items.addAll(items);
    }

    public void replaceItems(List items) {
        clearItems();
        setItems(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearIds();
        items.clear();
        notifyDataSetChanged();
    }

    public void insertItem(int location, Object item) {
        registerItem(item);
        items.add(location, item);
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // Only the first equal element leaves the list, but its id leaves the map entirely.
        items.remove(item);
        unregisterItem(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public boolean isPositionEnabled(int position) {
        return true;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void swapItems(int position1, int position2) {
        // Only position2 is bounds-checked; position1 goes to ListOps as given.
        if (position2 < getCount()) {
            ListOps.swap(items, position1, position2);
            notifyDataSetChanged();
        }
    }

    /**
     * 在位置0或2插入占位项，并把相应的项向后移动。
     */
    @Override
    public void insertSeparators(int index, int to) {
        // isSwipeable holds the pinned flag, so a pinned item at index stops any insertion. Only
        // index 0 or 2 inserts a placeholder, and any other index just notifies. The insertion
        // shifts later items one place, and the moves that follow depend on to: 4 and 5 add extra
        // steps, and any other value skips them.
        boolean isSwipeable = ((TreasureBoxItem)getItem(index)).pinned;
        if (!isSwipeable) {
            if (0 == index) {
                // insertItem registers the placeholder and notifies before the moves, and the view
                // is notified again once they finish.
                insertItem(index, new SelectableBean());
                ListOps.move(items, index + 1, to);
                ListOps.move(items, index + 1, index + 2);
                if (4 == to) {
                    ListOps.move(items, index + 2, index + 3);
                } else if (5 == to) {
                    ListOps.move(items, index + 2, index + 3);
                    ListOps.move(items, index + 3, index + 4);
                }
            } else
            if (2 == index) {
                insertItem(index, new SelectableBean());
                if (4 == to) {
                    ListOps.move(items, index + 1, to);
                } else if (5 == to) {
                    ListOps.move(items, index + 1, to);
                    ListOps.move(items, index + 1, index + 2);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void moveItem(int position1, int position2) {
        if (position2 < getCount()) {
            ListOps.move(items, position1, position2);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean reorderItems(int position1, int position2) {
        boolean isSwapped = false;
        // If either position holds something other than a TreasureBoxItem, nothing moves but the
        // view is still notified.
        if (position2 < getCount()) {
            Object item1 = items.get(position1);
            Object item2 = items.get(position2);
            if (item1 instanceof TreasureBoxItem && item2 instanceof TreasureBoxItem) {
                // 目标是固定的项时，移动后将其删除
                if (((TreasureBoxItem)item2).pinned) {
                    // Dropping onto a pinned item moves the dragged item there and deletes the
                    // pinned one, signalled by returning true; removeItem also drops its id and
                    // notifies.
                    ListOps.move(items, position1, position2);
                    removeItem(item2);
                    isSwapped = true;
                } else {
                    ListOps.move(items, position1, position2);
                }
            }
            notifyDataSetChanged();
        }
        return isSwapped;
    }

    /**
     * 把位置0和2上尚未选中的占位项设为选中
     */
    @Override
    public Boolean[] uncheckAll() {
        // Each flag, for position 0 and position 2, is true only if the pinned placeholder there
        // was unselected and is now selected. The list needs at least three entries, and the first
        // and third must be TreasureBoxItems, or the lookups and casts fail.
        Boolean[] retDb = new Boolean[2];
        retDb[0] = false;
        retDb[1] = false;
        TreasureBoxItem item0 = (TreasureBoxItem) getItem(0);
        if (item0.pinned && item0 instanceof SelectableBean) {
            if (!((SelectableBean) item0).selected) {
                ((SelectableBean) item0).select();
                retDb[0] = true;
            }
        }
        TreasureBoxItem item2 = (TreasureBoxItem) getItem(2);
        if (item2.pinned && item2 instanceof SelectableBean) {
            if (!((SelectableBean) item2).selected) {
                ((SelectableBean) item2).select();
                retDb[1] = true;
            }
        }
        notifyDataSetChanged();
        return retDb;
    }

    /**
     * 把位置0和2上已选中的占位项取消选中
     */
    @Override
    public Boolean[] checkAll() {
        // Each flag is true only if the placeholder at position 0 or 2 was selected and is now
        // deselected.
        Boolean[] retDb = new Boolean[2];
        retDb[0] = false;
        retDb[1] = false;
        TreasureBoxItem item0 = (TreasureBoxItem) getItem(0);
        if (item0.pinned && item0 instanceof SelectableBean) {
            if (((SelectableBean) item0).selected) {
                ((SelectableBean) item0).deselect();
                retDb[0] = true;
            }
        }
        TreasureBoxItem item2 = (TreasureBoxItem) getItem(2);
        if (item2.pinned && item2 instanceof SelectableBean) {
            if (((SelectableBean) item2).selected) {
                ((SelectableBean) item2).deselect();
                retDb[1] = true;
            }
        }
        notifyDataSetChanged();
        return retDb;
    }

    public void reportShown(Context context) {
        // Non-item entries are skipped; each item sends at most one event, remind ahead of new,
        // labelled with its id.
        Iterator it = items.iterator();
        while(it.hasNext()) {
            Object obj = it.next();
            if (null == obj || !(obj instanceof TreasureBoxItem)) { // 分格不是TreasureBoxItem
                continue;
            } else { // TreasureBoxItem

                if (((TreasureBoxItem)obj).isRemindShown(context.getApplicationContext()) && ((TreasureBoxItem)obj).remindEnabled) {
                    StatsReporter.getInstance(context).reportEvent("tbox_i_rmd_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                } else if (((TreasureBoxItem)obj).isNewRemindEnabled(context.getApplicationContext()) && !((TreasureBoxItem)obj).newClicked) {
                    StatsReporter.getInstance(context).reportEvent("tbox_i_n_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                }
            }
        }
    }

    /**
     * 统计Bean的提示以及当前高亮的tbox item的提示展示。
     */
    public void reportAllShown(Context context) {
        // A busy bean manager sends only a new display event for id 4, the id BeanBoxItem passes
        // to its constructor.
        if (BeanManager.getInstance().isBusy()) {
            StatsReporter.getInstance(context).reportEvent("tbox_i_n_sh", String.valueOf(4), 1);
        } else {
            int currentIndex = BeanManager.getInstance().getCurrentIndex();
            if (-1 != currentIndex) { // 有高亮显示的Item
                // currentIndex must be a valid position, since getItem throws otherwise.
                Object curItem = getItem(currentIndex);
                Iterator it = items.iterator();
                while(it.hasNext()) {
                    Object obj = it.next();
                    if (null == obj || !(obj instanceof TreasureBoxItem)) { // 分格不是TreasureBoxItem
                        continue;
                    } else { // TreasureBoxItem
                        // The bean item reports by manager state alone, 1 for remind and 2 for
                        // new, whether or not it sits at currentIndex; other states send nothing.
                        if (obj instanceof BeanBoxItem) { // Bean有高亮显示
                            int currentState = BeanManager.getInstance().getCurrentState();
                            if (1 == currentState) {
                                StatsReporter.getInstance(context).reportEvent("tbox_i_rmd_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                            } else if (2 == currentState) {
                                StatsReporter.getInstance(context).reportEvent("tbox_i_n_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                            }
                        } else {
                            // Other items report only when they are the very object at
                            // currentIndex, compared by reference.
                            if (curItem == obj) { // 当前高亮的正好是本TreasureBoxItem
                                if (((TreasureBoxItem)obj).isRemindShown(context.getApplicationContext()) && ((TreasureBoxItem)obj).remindEnabled) {
                                    StatsReporter.getInstance(context).reportEvent("tbox_i_rmd_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                                } else if (((TreasureBoxItem)obj).isNewRemindEnabled(context.getApplicationContext()) && !((TreasureBoxItem)obj).newClicked) {
                                    StatsReporter.getInstance(context).reportEvent("tbox_i_n_sh", String.valueOf(((TreasureBoxItem) obj).id), 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * The live list is returned, so changes made through it skip id registration and
     * notifyDataSetChanged.
     */
    public LinkedList getItems() {
        return items;
    }

}
