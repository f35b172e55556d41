package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;

import java.util.List;

/**
 * Similar-photo groups (a date title) of rows of up to three PhotoItems. Tapping a photo checks
 * or unchecks it and adds its size to, or takes it from, the screen's selected size.
 */
public class SimilarPhotoAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private static final int[] SLOTS = {R.id.photo1_layout, R.id.photo2_layout, R.id.photo3_layout};
    private static final int[] PHOTOS = {R.id.photo1, R.id.photo2, R.id.photo3};
    private static final int[] CHECKS = {R.id.photo1_check, R.id.photo2_check, R.id.photo3_check};
    private static final int[] INFOS = {R.id.photo1_info, R.id.photo2_info, R.id.photo3_info};

    final SpaceSimilarPhotoActivity activity;
    private final List groups;

    /** groups: the PhotoGroups to show; null shows the screen's own list. */
    public SimilarPhotoAdapter(SpaceSimilarPhotoActivity activity, List groups) {
        this.activity = activity;
        this.groups = groups;
    }

    private List groups() {
        return groups != null ? groups : SpaceSimilarPhotoActivity.getGroups(activity);
    }

    public int getGroupCount() {
        return groups().size();
    }

    public int getChildrenCount(int groupPosition) {
        return ((PhotoGroup) groups().get(groupPosition)).rows.size();
    }

    public Object getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((PhotoGroup) groups().get(groupPosition)).rows.get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.photo_group_item, parent, false);
            convertView.findViewById(R.id.photo_group_check).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.photo_group_text)).setText(((PhotoGroup) getGroup(groupPosition)).title);
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.photo_item, parent, false);
        }
        PhotoRow row = (PhotoRow) getChild(groupPosition, childPosition);
        for (int i = 0; i < 3; i++) {
            View slot = convertView.findViewById(SLOTS[i]);
            ImageView image = (ImageView) convertView.findViewById(PHOTOS[i]);
            if (i >= row.photos.length) {
                image.setTag(null);
                image.setImageBitmap(null);
                slot.setVisibility(View.INVISIBLE);
                continue;
            }
            PhotoItem item = (PhotoItem) row.photos[i];
            slot.setVisibility(View.VISIBLE);
            slot.setTag(item);
            slot.setOnClickListener(this);
            image.setTag(item.photo);
            SpaceSimilarPhotoActivity.requestThumbnail(activity, image);
            ((CheckBox) convertView.findViewById(CHECKS[i])).setChecked(item.checked);
            ((TextView) convertView.findViewById(INFOS[i])).setText(FileSizeFormatter.formatSize(item.size, true));
        }
        convertView.findViewById(R.id.photo_bottom_line).setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void onClick(View v) {
        PhotoItem item = (PhotoItem) v.getTag();
        item.checked = !item.checked;
        if (item.checked) {
            SpaceSimilarPhotoActivity.addSelectedSize(activity, item.size);
        } else {
            SpaceSimilarPhotoActivity.subtractSelectedSize(activity, item.size);
        }
        notifyDataSetChanged();
    }
}
