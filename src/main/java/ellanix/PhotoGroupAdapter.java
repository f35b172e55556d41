/*
 * Feeds the compress activity's expandable list, with each PhotoGroup as a group and each PhotoRow
 * as a child holding up to three photos. All data is read live from the activity's group list, and
 * selection counts and the compress button live in the activity too. The show-all flag switches
 * between a plain view mode and a selection mode with checkboxes, sizes and per-group counts.
 * Views carry their model in tags (the group, the photo, or a photo/checkbox/group array), and
 * onClick reads those tags to preview a photo or to toggle selection. The tags are set during
 * binding, so clicks depend on an earlier bind.
 */
package ellanix;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;
import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.ui.TristateCheckBox;

import java.util.Iterator;

public class PhotoGroupAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    final SpacePhotoCompressActivity activity;

   private PhotoGroupAdapter(SpacePhotoCompressActivity a) {
        activity = a;
    }

    /**
     * Builds through the private constructor, which stores only the activity.
     */
    public PhotoGroupAdapter(SpacePhotoCompressActivity a, CompressActivityAccess access) {
        this(a);
    }

    /**
     * Static entry point to the private photo count for a group.
     */
    public static int getPhotoCount(PhotoGroupAdapter adapter, int groupPosition) {
        return adapter.countPhotos(groupPosition);
    }

    public int getGroupCount() {
        return SpacePhotoCompressActivity.getGroups(activity).size();
    }

    public int getChildrenCount(int groupPosition) {
        return ((PhotoGroup) SpacePhotoCompressActivity.getGroups(activity).get(groupPosition)).rows.size();
    }

    public Object getGroup(int groupPosition) {
        return SpacePhotoCompressActivity.getGroups(activity).get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((PhotoGroup) SpacePhotoCompressActivity.getGroups(activity).get(groupPosition)).rows.get(childPosition);
    }

    /**
     * Group and child ids are just their positions.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Sums photo array lengths over the group's rows and skips null rows or null arrays. For
     * example, rows of 3, 3 and 1 photos give 7.
     */
    private int countPhotos(int groupPosition) {
        int c = 0;
        PhotoRow row;
        for (Iterator i = ((PhotoGroup) SpacePhotoCompressActivity.getGroups(activity).get(groupPosition)).rows.iterator(); i
                .hasNext();) {
            row = (PhotoRow) i.next();
            if (row != null && row.photos != null) {
                c += row.photos.length;
            }
        }

        return c;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The click listener is registered only when a view is first inflated; a recycled view
        // keeps it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.photo_group_item, parent, false);
            convertView.findViewById(R.id.photo_group_check).setOnClickListener(this);
        }
        PhotoGroup grp = (PhotoGroup)getGroup(groupPosition);
        View b = convertView.findViewById(R.id.photo_group_check);
        TextView t = (TextView) convertView.findViewById(R.id.photo_group_text);
        // In show-all mode the group checkbox is INVISIBLE, which keeps its space, and the title
        // is shown bare. Otherwise the checkbox is tagged with the group so toggleGroupSelection
        // can find it, and the title includes the photo count.
        if (SpacePhotoCompressActivity.isShowAll(activity)) {
            b.setVisibility(View.INVISIBLE);
            t.setText(grp.title);
        } else {
            b.setVisibility(View.VISIBLE);
            b.setTag(grp);
            int c = countPhotos(groupPosition);
            t.setText(activity.getString(R.string.photos_title, grp.title, c));
        }
        // The tristate box mirrors grp.checkState, which the toggles keep up to date.
        TristateCheckBox cb = (TristateCheckBox) convertView.findViewById(R.id.photo_group_state);
        cb.setCheckedState(grp.checkState);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // All six clickable parts (three info layouts and three images) share this adapter as
        // their listener; onClick tells them apart by view type.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.photo_item, parent, false);
            convertView.findViewById(R.id.photo1_info_layout).setOnClickListener(this); // left column
            convertView.findViewById(R.id.photo1).setOnClickListener(this);
            convertView.findViewById(R.id.photo2_info_layout).setOnClickListener(this); // center column
            convertView.findViewById(R.id.photo2).setOnClickListener(this);
            convertView.findViewById(R.id.photo3_info_layout).setOnClickListener(this); // right column
            convertView.findViewById(R.id.photo3).setOnClickListener(this);
        }

        PhotoRow row = (PhotoRow) getChild(groupPosition, childPosition);
        // The view's tag remembers the row it last bound. A full rebind happens only for a
        // different row; the same row in selection mode only refreshes its checkboxes, which may
        // have changed through a toggle.
        if (row != convertView.getTag()) {
            PhotoGroup grp = (PhotoGroup) getGroup(groupPosition);
            bindChildRows(row.photos, convertView, grp);
            convertView.setTag(row);
            // Only the group's last row shows the bottom line; the other rows hide it with GONE.
            if (childPosition == grp.rows.size() - 1) {
                convertView.findViewById(R.id.photo_bottom_line).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.photo_bottom_line).setVisibility(View.GONE);
            }
        } else if (!SpacePhotoCompressActivity.isShowAll(activity)) {
            bindCheckboxes(row.photos, convertView);
        }

        return convertView;
    }

    /**
     * Index i picks the column checkbox. Indices above 2 match no case and are ignored, and rows
     * with fewer photos leave later checkboxes untouched.
     */
    private void bindCheckboxes(TrashPhotoScanManager.BitmapInfo photos[], final View parent) {
        TrashPhotoScanManager.BitmapInfo p;
        CheckBox cb;
        for (int i = 0, n = photos.length; i < n; i++) {
            p = photos[i];
            switch (i) {
            case 0:
                // left column
                cb = (CheckBox) parent.findViewById(R.id.photo1_check);
                cb.setChecked(p.isSelected);
                break;

            case 1:
                // center column
                cb = (CheckBox) parent.findViewById(R.id.photo2_check);
                cb.setChecked(p.isSelected);
                break;

            case 2:
                // right column
                cb = (CheckBox) parent.findViewById(R.id.photo3_check);
                cb.setChecked(p.isSelected);
                break;
            }
        }
    }

    private void bindChildRows(TrashPhotoScanManager.BitmapInfo photos[], final View parent, final PhotoGroup grp) {
        int len = photos.length;
        TrashPhotoScanManager.BitmapInfo p = null;
        // PhotoRow 中最多三个 photo, i 为 0~2
        for (int i = 0; i < 3; i++) {
            if (i >= len) {
                p = null;
            } else {
                p = photos[i];
            }
            switch (i) {
            case 0:
                // left column
                bindPhotoSlot(parent, R.id.photo1_layout, R.id.photo1, R.id.photo1_info_layout,
                        R.id.photo1_check, R.id.photo1_info, p, grp);
                break;

            case 1:
                // center column
                bindPhotoSlot(parent, R.id.photo2_layout, R.id.photo2, R.id.photo2_info_layout,
                        R.id.photo2_check, R.id.photo2_info, p, grp);
                break;

            case 2:
                // right column
                bindPhotoSlot(parent, R.id.photo3_layout, R.id.photo3, R.id.photo3_info_layout,
                        R.id.photo3_check, R.id.photo3_info, p, grp);
                break;
            }
        }

    }

    /**
     * A null photo clears the bitmap and tag and makes the slot INVISIBLE, which keeps the row's
     * column widths. Otherwise the image is tagged with the photo for loadPreview and openPreview
     * to read.
     */
    private void bindPhotoSlot(final View parent, int layoutId, int photoId, int infoLayoutId, int checkId,
                int infoId, TrashPhotoScanManager.BitmapInfo photo, PhotoGroup grp) {
        ImageView img = (ImageView) parent.findViewById(photoId);
        View l = parent.findViewById(layoutId);
        if (photo == null) {
            img.setImageBitmap(null);
            img.setTag(null);
            l.setVisibility(View.INVISIBLE);
        } else {
            img.setTag(photo);
            SpacePhotoCompressActivity.loadPreview(activity, img);
            TextView t = (TextView) parent.findViewById(infoId);
            View v = parent.findViewById(infoLayoutId);
            if (SpacePhotoCompressActivity.isShowAll(activity)) {
                t.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            } else {
                t.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                t.setText(FileSizeFormatter.formatSize(photo.size, true));
                CheckBox cb = (CheckBox) parent.findViewById(checkId);
                cb.setChecked(photo.isSelected);
                // toggleChildSelection reads this array by position: 0 is the photo, 1 is its
                // checkbox and 2 is its group.
                v.setTag(new Object[]{photo, cb, grp});
            }
            l.setVisibility(View.VISIBLE);
        }
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * The group checkbox has its own id; every other click comes from a child slot, where
     * ImageViews open the preview and info layouts toggle selection.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.photo_group_check:
            toggleGroupSelection(v);
            break;

        default:
            if ((v instanceof ImageView)) {
                openPreview(v);
            } else {
                toggleChildSelection(v);
            }
            break;
        }
    }

    /**
     * The photo comes from the tag set in bindPhotoSlot. Extras "from" and "project" are both 2 in
     * show-all mode and 1 otherwise, and the result comes back under request code 1.
     */
    private void openPreview(View v) {
        TrashPhotoScanManager.BitmapInfo b = (TrashPhotoScanManager.BitmapInfo) v.getTag();
        Intent intent = new Intent(activity, SpacePhotoPreviewActivity.class);
        intent.putExtra("extra.id", b.id);
        if (SpacePhotoCompressActivity.isShowAll(activity)) {
            intent.putExtra("extra.from", 2);
            intent.putExtra("extra.project", (short) 2);
        } else {
            intent.putExtra("extra.from", 1);
            intent.putExtra("extra.project", (short) 1);
        }
        activity.startActivityForResult(intent, 1);
        StatsReporter.getInstance(activity).reportEvent("tc_ctg", "scpch", 1);
    }

    private void toggleGroupSelection(View v) {
        PhotoGroup grp = (PhotoGroup) v.getTag();
        // The group tag is set only in selection mode, so a click without it does nothing.
        if (grp == null) {
            return;
        }
        // Any state other than 0 means select every photo; 0 means clear them all.
        boolean toSelect = grp.checkState != 0;
        for (Iterator i = grp.rows.iterator(); i.hasNext();) {
            for (TrashPhotoScanManager.BitmapInfo photo : ((PhotoRow) i.next()).photos) {
                // Only photos whose state actually changes adjust the activity's selected count,
                // so it stays exact. For example, selecting a group of 5 with 2 already selected
                // adds 3.
                if (photo.isSelected != toSelect) {
                    if (toSelect) {
                        SpacePhotoCompressActivity.incrementSelectedCount(activity);
                    } else {
                        SpacePhotoCompressActivity.decrementSelectedCount(activity);
                    }
                    photo.isSelected = toSelect;
                }
            }

        }

        // State becomes 0 after selecting all and 2 after clearing all.
        grp.checkState = toSelect ? 0 : 2;
        SpacePhotoCompressActivity.getAdapter(activity).notifyDataSetChanged();
        // The button shows the selected count when any photo is selected, and a no-selection
        // string otherwise.
        if (SpacePhotoCompressActivity.getSelectedCount(activity) > 0) {
            SpacePhotoCompressActivity.getCompressButton(activity).setText(
                    activity.getString(R.string.photo_compress_progress_action, SpacePhotoCompressActivity.getSelectedCount(activity)));
        } else {
            SpacePhotoCompressActivity.getCompressButton(activity).setText(R.string.photo_compress_none);
        }
    }

    private void toggleChildSelection(View parent) {
        // The tag array is built in bindPhotoSlot, so it exists only after a selection-mode bind.
        Object arr[] = (Object[]) parent.getTag();
        TrashPhotoScanManager.BitmapInfo photo = (TrashPhotoScanManager.BitmapInfo) arr[0];
        photo.isSelected = !photo.isSelected;
        ((CheckBox) arr[1]).setChecked(photo.isSelected);
        if (photo.isSelected) {
            SpacePhotoCompressActivity.incrementSelectedCount(activity);
        } else {
            SpacePhotoCompressActivity.decrementSelectedCount(activity);
        }
        // The activity recomputes the group's check state after a single photo changes, then the
        // list and its view are refreshed.
        SpacePhotoCompressActivity.countGroupSelected(activity, (PhotoGroup) arr[2]);
        SpacePhotoCompressActivity.getAdapter(activity).notifyDataSetChanged();
        SpacePhotoCompressActivity.getListView(activity).refresh();
        if (SpacePhotoCompressActivity.getSelectedCount(activity) > 0) {
            SpacePhotoCompressActivity.getCompressButton(activity).setText(
                    activity.getString(R.string.photo_compress_progress_action, SpacePhotoCompressActivity.getSelectedCount(activity)));
        } else {
            SpacePhotoCompressActivity.getCompressButton(activity).setText(R.string.photo_compress_none);
        }
    }

}
