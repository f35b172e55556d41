/*
 * An AppTrashItem that collects child AppTrashItems under a groupId; cleaning it cleans each child
 * in turn rather than its own path. The child list is parcelled after all inherited fields and
 * restored with the AppTrashItem class loader, with an empty list as the fallback.
 */
package com.daldato.optimizer.engine.trash;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ellanix.AppTrashItemGroupCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppTrashItemGroup extends AppTrashItem
{
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new AppTrashItemGroupCreator();

    public int groupId;

    protected ArrayList mAppTrashItems;

    public AppTrashItemGroup() {
        mAppTrashItems = new ArrayList();
    }

    public AppTrashItemGroup(Parcel in) {
        mAppTrashItems = new ArrayList();
        readFromParcel(in);
    }

    /**
     * Duplicates are judged by equals, which none of the shown item classes override, so the same
     * instance is added only once.
     */
    public void addAppTrashItem(AppTrashItem item) {
        if (!mAppTrashItems.contains(item))
            mAppTrashItems.add(item);
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect the group.
     */
    public List getAppTrashItems() {
        return mAppTrashItems;
    }

    /**
     * Copies only groupId; the new group has no children and default inherited fields.
     */
    public AppTrashItemGroup fastClone() {
        AppTrashItemGroup group = new AppTrashItemGroup();
        group.groupId = groupId;
        return group;
    }

    @Override
    public String getTrashDesc() {
        return appName;
    }

    @Override
    public void clean(Context context) {
        // Does not call the base clean, so the group's own path is not deleted and its cleaned
        // flag stays unchanged; only the children are cleaned.
        List items = getAppTrashItems();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            AppTrashItem item = (AppTrashItem) iter.next();
            item.clean(context);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(groupId);
        out.writeList(mAppTrashItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        groupId = in.readInt();
        // A null result becomes an empty list, so later calls never see null.
        mAppTrashItems = in.readArrayList(AppTrashItem.class.getClassLoader());
        if (mAppTrashItems == null) {
            mAppTrashItems = new ArrayList();
        }
    }

}
