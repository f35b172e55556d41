/*
 * Adapts AppsUninstallerFragment's app list to a sectioned list view with a single section. sortBy
 * sorts the fragment's items list in place and hands it over as section 0. bindViewHolder fills
 * each row from an AppInfoItem and wires a tap on the whole row to toggle the package in the
 * fragment's selectedPkgs. Section and pinned headers show the title followed by a count that
 * leaves out packages in excludedPkgs.
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.appmanager.ui.view.AppInfoItem;

import java.util.Collections;
import java.util.List;

class AppListAdapter2 extends BaseListAdapter {

    final AppsUninstallerFragment fragment;

    public AppListAdapter2(AppsUninstallerFragment fragment, Context context, int sortType) {
        super(context);
        this.fragment = fragment;
        // Because sorting runs in the constructor, each new adapter starts ordered by the chosen
        // type; AppsUninstallerFragment builds a fresh adapter for every sort change and every
        // non-empty refresh.
        sortBy(sortType);
    }

    protected void refreshItems(List items) {
        // Everything goes into one section with key 0, so the list is never split into groups.
        setSections(new int[]{0}, new List[]{items}, false);
    }

    @Override
    public int getHeaderHeight(int position) {
        return fragment.headerHeight;
    }

    /**
     * Types 0 to 3 each pick a comparator and rebuild the section. Any other value leaves the
     * items and sections untouched but still notifies the list.
     */
    public void sortBy(int sortType) {
        switch (sortType) {
            case 0:
                Collections.sort(fragment.items, new NameAscComparator());
                refreshItems(fragment.items);
                break;
            case 1:
                Collections.sort(fragment.items, new NameComparator());
                refreshItems(fragment.items);
                break;
            case 2:
                Collections.sort(fragment.items, new SignTypeComparator());
                refreshItems(fragment.items);
                break;
            case 3:
                Collections.sort(fragment.items, new InstallTimeComparator());
                refreshItems(fragment.items);
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutRes(int position) {
        return R.layout.appmgr_uninstall_list_item;
    }

    @Override
    protected int getItemTypeCount() {
        return 1;
    }

    @Override
    protected int getFirstItemBackground() {
        return R.drawable.list_item_first_background;
    }

    @Override
    protected int getLastItemBackground() {
        return R.drawable.list_item_first_background;
    }

    @Override
    protected ItemViewHolder createViewHolder(View convertView, int viewType) {
        AppListItemHolder holder = new AppListItemHolder(this);
        holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
        holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
        holder.sizeView = (TextView) convertView.findViewById(R.id.item_size);
        holder.suggestView = (TextView) convertView.findViewById(R.id.item_new);
        holder.rowView = convertView.findViewById(R.id.item_select);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_select_checkbox);
        holder.anchorView = convertView.findViewById(R.id.tap_button_anchor);
        holder.signView = (TextView) convertView.findViewById(R.id.item_label_sign);
        holder.rootView = convertView;
        return holder;
    }

    @Override
    protected void bindViewHolder(ItemViewHolder itemHolder, DownloadItemCallback item) {
        AppListItemHolder holder = (AppListItemHolder) itemHolder;
        AppInfoItem info = (AppInfoItem) item;
        holder.iconView.setImageDrawable(info.icon);
        holder.labelView.setText(info.label);
        holder.sizeView.setText(SizeFormatter2.format(info.storageSize, true));
        if (info.suggestionUninstall) {
            holder.suggestView.setVisibility(View.VISIBLE);
        } else {
            holder.suggestView.setVisibility(View.GONE);
        }
        // Made visible first because a recycled row may have been hidden by the else branch below
        // when it showed an earlier item.
        holder.signView.setVisibility(View.VISIBLE);
        // Sign types 2 and 1 each get their own label and colored background; any other value
        // hides the label.
        if (info.signType == 2) {
            holder.signView.setText(R.string.appmgr_sign_checker_definitely_label);
            ViewUtils.setBackground(holder.signView, new ColorDrawable(
                    fragment.getResources().getColor(R.color.signature_definitely_normal)));
        } else if (info.signType == 1) {
            holder.signView.setText(R.string.appmgr_sign_checker_normal_label);
            ViewUtils.setBackground(holder.signView, new ColorDrawable(
                    fragment.getResources().getColor(R.color.signature_normal_normal)));
        } else {
            holder.signView.setVisibility(View.GONE);
        }
        bindCheckBox(holder.rowView, holder.checkBox, info);
    }

    private void bindCheckBox(View rowView, CheckBox checkBox, AppInfoItem info) {
        // The checked state comes from selectedPkgs rather than from the recycled view, so a
        // reused row shows the selection of the package it now displays.
        checkBox.setChecked(fragment.selectedPkgs.contains(info.pkgName));
        // The listener goes on rowView, so a tap anywhere on the row toggles the package. A new
        // listener is set on each bind so it captures the current item and checkbox.
        rowView.setOnClickListener(new CheckBoxClickListener(this, info, checkBox));
    }

    @Override
    protected View createSectionHeader(Context context, int groupPosition, ListDataSource lds, ViewGroup parent) {
        return inflater.inflate(R.layout.listview_section_header, parent, false);
    }

    @Override
    protected void bindSectionHeader(View view, int groupPosition, ListDataSource lds) {
        // Counts only the rows whose package is not in excludedPkgs. For example, 10 items with 2
        // excluded give a header of the title followed by " (8)".
        int size = 0;
        List<DownloadItemCallback> items = lds.items;
        for (DownloadItemCallback item : items) {
            AppInfoItem app = (AppInfoItem) item;
            if (!fragment.excludedPkgs.contains(app.pkgName)) {
                size++;
            }
        }
        String headerText = lds.getTitle() + " (" + size + ")";
        ((TextView) view.findViewById(R.id.header_text)).setText(headerText);
    }

    @Override
    protected View createPinnedHeader(Context context, ViewGroup parent) {
        return inflater.inflate(R.layout.listview_section_header, parent, false);
    }

    @Override
    protected void bindPinnedHeader(View container, CharSequence text) {
        // A null container is replaced by a header freshly inflated into the fragment's list view.
        if (container == null) {
            container = createPinnedHeader(fragment.activity, fragment.listView);
        }
        // Only the first section whose title equals the given text gets the count appended; if no
        // title matches, the text is shown unchanged.
        for (ListDataSource lds : sections) {
            if (lds.getTitle().equals(text)) {
                int size = 0;
                List<DownloadItemCallback> items = lds.items;
                for (DownloadItemCallback item : items) {
                    AppInfoItem app = (AppInfoItem) item;
                    if (!fragment.excludedPkgs.contains(app.pkgName)) {
                        size++;
                    }
                }
                text = TextUtils.concat(text, " (" + size + ")");
                break;
            }
        }
        ((TextView) container.findViewById(R.id.header_text)).setText(text);
    }

    @Override
    protected View createFooterView(DownloadItemCallback footerData) {
        return ActionUtils.createFooterTip(context, R.string.feature_app_footer_tip, R.drawable.list_item_bottom_tip_bg);
    }

}
