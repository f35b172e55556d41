/*
 * Feeds an expandable list in which each group is a folder from owner.folders and each child row
 * shows up to four of its images. Binding writes tags on views: an int pair on the folder header,
 * the item on each check area, and a path and index array on each thumbnail. The single onClick
 * reads these tags to toggle selection or open the image screen. Selection changes update the
 * owner's selectedCount and cleanStatus.selectedSize incrementally, then refresh the list. The
 * same header binding also drives the pinned header shown for the first visible group.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.SpaceImageActivity;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;
import com.daldato.optimizer.ui.TristateCheckBox;

import java.util.List;

class TrashFolderAdapter extends BaseExpandableListAdapter implements
        View.OnClickListener, OnHeaderUpdateListener {

    private LayoutInflater inflater;

    /**
     * Loads thumbnails for bindChildItem; the fragment also registers it as the list's scroll
     * listener.
     */
    ImageLoader imageLoader;

    final TrashImageFragment owner;

    public TrashFolderAdapter(TrashImageFragment fragment, Context context) {
        owner = fragment;
        inflater = LayoutInflater.from(context);

        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getGroupCount() {
        return owner.folders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MediaFolderItem folder = (MediaFolderItem) owner.folders
                .get(groupPosition);
        // Rounds up so a partial last row still shows: 9 images give ceil(2.25) = 3 rows, and an
        // empty folder gives 0.
        return (int) Math.ceil(folder.mediaItems.size() / 4.0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return owner.folders.get(groupPosition);
    }

    // Each child row holds up to four images of the folder
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        MediaFolderItem folder = (MediaFolderItem) owner.folders
                .get(groupPosition);
        List mediaItems = folder.mediaItems;

        MediaTrashItem[] children = null;
        int itemCount = mediaItems.size();
        // Row r covers indices 4r up to 4r+4, clamped to the list end: with 9 images, row 2 has
        // toIndex 12 cut to 9, giving a one-element array holding index 8.
        int toIndex = (1 + childPosition) * 4;
        if (toIndex > itemCount) {
            toIndex = itemCount;
        }

        children = new MediaTrashItem[toIndex - 4 * childPosition];
        for (int i = 4 * childPosition, j = 0; i < toIndex; ++i, ++j) {
            children[j] = (MediaTrashItem) mediaItems.get(i);
        }

        return children;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 0: all selected, 1: partly selected, 2: none selected
    private int getFolderSelectionState(MediaFolderItem folder) {
        // Starts at 0 (all selected) and changes only when some item is unselected; an empty
        // folder has selectedCount 0 and so reports 2.
        int checkState = 0;
        int selectedCount = 0;
        int count = folder.mediaItems.size();

        for (MediaTrashItem item : (List<MediaTrashItem>) folder.mediaItems) {
            if (item.isSelected) {
                selectedCount++;
            }
        }

        if (selectedCount == 0) {
            checkState = 2;
        } else if (selectedCount != count) {
            checkState = 1;
        }

        return checkState;
    }

    private void bindGroupView(int groupPosition, View groupView,
            boolean expanded) {
        Drawable expander;
        if (expanded) {
            expander = owner.getResources().getDrawable(
                    R.drawable.dx_listview_expander_upward);
        } else {
            expander = owner.getResources().getDrawable(
                    R.drawable.dx_listview_expander_normal);
        }

        TextView v = (TextView) groupView.findViewById(R.id.folder_name);
        // Only the left compound drawable is swapped to show the expand state; the top, right and
        // bottom ones already on the view are kept.
        Drawable[] drawables = v.getCompoundDrawables();
        v.setCompoundDrawablesWithIntrinsicBounds(expander,
                drawables[1], drawables[2], drawables[3]);

        MediaFolderItem group = (MediaFolderItem) getGroup(groupPosition);

        // The title format receives the folder title and its item count as arguments.
        String folderTitle = owner.getString(R.string.trash_folder_title,
                new Object[]{group.folderTitle,
                        group.mediaItems.size()});
        v.setText(folderTitle);

        v = (TextView) groupView.findViewById(R.id.folder_size);
        v.setText(SizeFormatter.formatSize(group.size, true));

        TristateCheckBox checkBox = (TristateCheckBox) groupView
                .findViewById(R.id.folder_check_state);
        // The state computed here is also stored in the header tag below, so a click acts on the
        // state shown at bind time.
        int checkState = getFolderSelectionState(group);
        checkBox.setCheckedState(checkState);

        // The cursor of click event
        groupView.findViewById(R.id.folder_header_layout).setTag(
                new int[]{
                        groupPosition, checkState
                });
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Listeners are attached only when inflating; a recycled convertView keeps them and is
        // just rebound.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.trash_clean_group_item, parent, false);

            View folderHeader = convertView
                    .findViewById(R.id.folder_header_layout);
            folderHeader.setOnClickListener(this);
        }

        // bind data
        bindGroupView(groupPosition, convertView, isExpanded);

        return convertView;
    }

    /**
     * ids holds, in order, the cell layout, thumbnail, size text, selected overlay, checkbox,
     * check area and the item's index in the folder; a null item hides the cell.
     */
    private void bindChildItem(MediaTrashItem itemData, View rowView, int[] ids,
            String folderPath) {
        View itemLayout = rowView.findViewById(ids[0]);
        if (itemData != null) {
            itemLayout.setVisibility(View.VISIBLE);

            // set cursor
            rowView.findViewById(ids[5]).setTag(itemData);

            // set checkbox state
            CheckBox checkBoxView = (CheckBox) rowView
                    .findViewById(ids[4]);
            View selectedView = rowView.findViewById(ids[3]);
            // The checkbox and overlay both follow isSelected, so the rebind after
            // notifyDataSetChanged shows a toggled state.
            if (itemData.isSelected) {
                checkBoxView.setChecked(true);
                selectedView.setVisibility(View.VISIBLE);
            } else {
                checkBoxView.setChecked(false);
                selectedView.setVisibility(View.GONE);
            }

            ImageView thumbnailView = (ImageView) rowView
                    .findViewById(ids[1]);
            TextView sizeView = (TextView) rowView
                    .findViewById(ids[2]);
            sizeView.setText(SizeFormatter.formatSize(
                    itemData.size, true));

            // With thumbnails hidden the tag is cleared too, so pending ThumbnailCallbacks no
            // longer match and a thumbnail click finds no tag in openFolderImages.
            if (owner.hideThumbnails) {
                thumbnailView.setImageBitmap(null);
                thumbnailView.setTag(null);
            } else {
                // A new array is built on each bind: ThumbnailCallback compares it by identity
                // with the view's tag, and openFolderImages reads the folder path and item index
                // from it.
                Object[] info = new Object[]{
                        folderPath, ids[6]
                };

                // Requests a 70 by 70 bitmap; a non-null return is shown at once, otherwise the
                // placeholder shows until the callback delivers one.
                Bitmap bitmap = imageLoader
                        .loadBitmap(
                                itemData.filePath, thumbnailView, 70, 70,
                                new ThumbnailCallback(this, info));
                thumbnailView.setTag(info);
                if (bitmap != null) {
                    thumbnailView.setImageBitmap(bitmap);
                } else {
                    thumbnailView.setImageDrawable(owner.placeholderDrawable);
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a short
            // last row stay in their columns.
            itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // The four check areas and the four thumbnails all go to this adapter's onClick, which
        // tells them apart by view id.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.trash_clean_image_item, parent, false);

            convertView.findViewById(R.id.item_check_area_1)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_check_area_2)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_check_area_3)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_check_area_4)
                    .setOnClickListener(this);

            convertView.findViewById(R.id.item_thumbnail_1)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_thumbnail_2)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_thumbnail_3)
                    .setOnClickListener(this);
            convertView.findViewById(R.id.item_thumbnail_4)
                    .setOnClickListener(this);
        }

        int childCount = getChildrenCount(groupPosition);
        // Padding depends on the row's place in its group: the first row gets top 2dp, other rows
        // top 4dp, and the last row a 10dp bottom. For 3 rows that gives 2/0, 4/0, 4/10; a single
        // row gets 2/10.
        if (childPosition == 0) {
            convertView
                    .setPadding(
                            0,
                            (int) DeviceUtil.dipToPx(
                                    owner.activity, 2.0F), 0,
                            childCount == 1 ? (int) DeviceUtil.dipToPx(
                                    owner.activity, 10.0F)
                                    : 0);
        } else if (childPosition == childCount - 1) {
            convertView
                    .setPadding(
                            0,
                            (int) DeviceUtil.dipToPx(
                                    owner.activity, 4.0F), 0,
                            (int) DeviceUtil.dipToPx(
                                    owner.activity, 10.0F));
        } else {
            convertView
                    .setPadding(
                            0,
                            (int) DeviceUtil.dipToPx(
                                    owner.activity, 4.0F), 0, 0);
        }

        // Bind data
        MediaTrashItem[] children2 = (MediaTrashItem[]) getChild(groupPosition,
                childPosition);
        // Each of the four cells gets its own id set, whose last entry is the item's index in the
        // folder, so cell 1 of row 2 is index 9. Cells beyond the row array's length are bound
        // with null and hidden.
        for (int i = 0; i < 4; i++) {
            int[] ids = null;
            switch (i) {
                case 0:
                    ids = new int[]{
                            R.id.item_1, R.id.item_thumbnail_1, R.id.item_size_1,
                            R.id.item_selected_1, R.id.item_check_1, R.id.item_check_area_1,
                            childPosition * 4 + i
                    };
                    break;
                case 1:
                    ids = new int[]{
                            R.id.item_2, R.id.item_thumbnail_2, R.id.item_size_2,
                            R.id.item_selected_2, R.id.item_check_2, R.id.item_check_area_2,
                            childPosition * 4 + i
                    };
                    break;
                case 2:
                    ids = new int[]{
                            R.id.item_3, R.id.item_thumbnail_3, R.id.item_size_3,
                            R.id.item_selected_3, R.id.item_check_3, R.id.item_check_area_3,
                            childPosition * 4 + i
                    };
                    break;
                case 3:
                    ids = new int[]{
                            R.id.item_4, R.id.item_thumbnail_4, R.id.item_size_4,
                            R.id.item_selected_4, R.id.item_check_4, R.id.item_check_area_4,
                            childPosition * 4 + i
                    };
                    break;
                default:
                    break;
            }

            if (ids != null) {
                bindChildItem(
                        i < children2.length
                                ? children2[i]
                                : null, convertView, ids, ((MediaFolderItem) getGroup(groupPosition)).filePath
                );
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void toggleChildSelection(View view) {
        // The tag is the MediaTrashItem that bindChildItem set on this check area.
        MediaTrashItem info = (MediaTrashItem) view.getTag();
        if (info != null) {
            info.isSelected = !info.isSelected;
            long selectedSize;
            if (info.isSelected) {
                owner.selectedCount++;
                selectedSize = owner.cleanStatus.selectedSize + info.size;
            } else {
                owner.selectedCount--;
                selectedSize = owner.cleanStatus.selectedSize - info.size;
            }

            // The old size is passed to the listener before it is overwritten on the next line.
            owner.onSelectedSizeChanged(owner.cleanStatus.selectedSize, selectedSize);
            owner.cleanStatus.selectedSize = selectedSize;

            owner.adapter.notifyDataSetChanged();
        }
    }

    private void openFolderImages(View view) {
        Object[] info = (Object[]) view.getTag();
        if (info != null) {
            // Thumbnails stay hidden while the image screen is open; the fragment's onResume sets
            // the flag back to false.
            owner.hideThumbnails = true;
            notifyDataSetChanged();

            Intent intent = new Intent(owner.activity, SpaceImageActivity.class);
            // info holds the folder path and the item's index in the folder, as built in
            // bindChildItem.
            intent.putExtra("folder_path", info[0].toString());
            intent.putExtra("folder_position", (Integer) info[1]);
            ActivityLauncher.startActivity(owner.activity, intent);
        }
    }

    private void toggleGroupSelection(View view) {
        // The tag is {groupPosition, checkState} from bindGroupView. A state of 1 or 2 (some or
        // none selected) selects every item, and state 0 (all selected) clears them all.
        int[] info = (int[]) view.getTag();
        if (info != null) {
            MediaFolderItem group = (MediaFolderItem) getGroup(info[0]);

            boolean selected = false;
            if (info[1] != 0) {
                selected = true;
            }

            long selectedSize = 0;
            int c = 0;
            if (selected) {
                // Only items not yet selected are added: in a folder of 5 items and size 500 with
                // 2 items of size 150 selected, the count grows by 3 and the size by 500 - 150 =
                // 350.
                for (MediaTrashItem item : (List<MediaTrashItem>) group.mediaItems) {
                    if (item.isSelected) {
                        c++;
                        selectedSize += item.size;
                    }

                    item.isSelected = selected;
                }

                owner.selectedCount += group.mediaItems
                        .size() - c;
                selectedSize = owner.cleanStatus.selectedSize + group.size
                        - selectedSize;
            } else {
                for (MediaTrashItem item : (List<MediaTrashItem>) group.mediaItems) {
                    item.isSelected = selected;
                }

                // Clearing starts from an all-selected folder, so the whole item count and
                // group.size are subtracted.
                owner.selectedCount -= group.mediaItems.size();
                selectedSize = owner.cleanStatus.selectedSize - group.size;
            }

            owner.onSelectedSizeChanged(owner.cleanStatus.selectedSize,
                    selectedSize);
            owner.cleanStatus.selectedSize = selectedSize;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.folder_header_layout) {
            toggleGroupSelection(v); // Folder group checkbox has been clicked

        } else if (id == R.id.item_thumbnail_1 || id == R.id.item_thumbnail_2
                || id == R.id.item_thumbnail_3 || id == R.id.item_thumbnail_4) {
            openFolderImages(v); // Image in folder has been clicked

        } else if (id == R.id.item_check_area_1 || id == R.id.item_check_area_2
                || id == R.id.item_check_area_3 || id == R.id.item_check_area_4) {
            toggleChildSelection(v); // Image checkbox has been clicked
        }
    }

    @Override
    public View getPinnedHeader() {
        // Inflated without a parent, so list layout params are set by hand. The header's click
        // goes to the same onClick, and updatePinnedHeader fills in its tag.
        View folderHeader = inflater.inflate(
                R.layout.trash_clean_group_item, null);
        folderHeader
                .setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        View view = folderHeader
                .findViewById(R.id.folder_header_layout);
        view.setOnClickListener(this);

        return folderHeader;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // -1 means no group is visible at the top, so the pinned header is hidden.
        if (firstVisibleGroupPos == -1) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            // Rebinding writes the header tag for this group, so clicking the pinned header
            // toggles the group under it.
            bindGroupView(
                    firstVisibleGroupPos,
                    headerView,
                    owner.listView
                            .isGroupExpanded(firstVisibleGroupPos));
        }
    }

    public void refreshAll() {
        // Notifies first so the group count is current, then expands every group.
        notifyDataSetChanged();

        // expand all of the groups
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            owner.listView.expandGroup(i);
        }
    }
}
