/*
 * List adapter for BrowseFolderActivity's large-file list. Every count, item and row request reads
 * the list again through getFiles, so notifyDataSetChanged is enough to show changes. Each row
 * keeps a ListItemHolder2 as its view tag to avoid repeated lookups. Binding fills in the icon,
 * name, size and path, then either shows the cleaned label or wires up the checkbox, tap and
 * long-press handlers that lead to the file popup.
 */
package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.optimizer.module.space.BrowseFolderActivity;
import com.daldato.optimizer.module.space.LargeFileClearActivity.LargeFile;

public class LargeFileAdapter extends BaseAdapter {

    final BrowseFolderActivity activity;

    public LargeFileAdapter(BrowseFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return BrowseFolderActivity.getFiles(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return BrowseFolderActivity.getFiles(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder2 holder = null;
        // Only a newly inflated row pays for the findViewById lookups; recycled rows take their
        // holder from the tag.
        if (convertView == null) {
            holder = new ListItemHolder2(activity);
            convertView = BrowseFolderActivity.getInflater(activity).inflate(R.layout.large_file_clear_listitem, parent, false);

            holder.rootView = convertView;
            holder.icon = (ImageView) convertView.findViewById(R.id.large_file_clear_listitem_millet_image);
            holder.checkArea = convertView.findViewById(R.id.browse_list_item_check_area);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.browse_list_item_checkbox);
            holder.fileName = (TextView) convertView.findViewById(R.id.large_file_clear_listitem_file_name);
            holder.filePath = (TextView) convertView.findViewById(R.id.large_file_clear_listitem_package_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.large_file_clear_listitem_rubbish_size);
            holder.cleanedLabel = (TextView) convertView.findViewById(R.id.large_file_cleaned_label);

            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder2) convertView.getTag();
        }

        // A new checkbox listener is set on each bind. It finds its file through the tag set at
        // the end of this method, not through a stored position.
        holder.checkBox.setOnClickListener(new CheckBoxClickListener2(this));

        final LargeFile rubbish = BrowseFolderActivity.getFiles(activity).get(position);

        // Built for every row but attached only to rows that are not cleaned.
        View.OnClickListener itemClickListener = new ItemClickListener3(this, rubbish, holder.checkArea, holder, position);
        holder.icon.setImageDrawable(BrowseFolderActivity.getFileIcon(activity, rubbish.trash.largeFileType));
        holder.fileName.setText(rubbish.fileName);
        String fileSize = SizeFormatter3.formatSize(rubbish.trash.size);
        String sizeDescription = activity.getString(R.string.large_file_size, fileSize);
        holder.fileSize.setText(sizeDescription);
        holder.fileSize.setTextColor(activity.getResources().getColor(R.color.large_file_size_color));
        holder.filePath.setText(BrowseFolderActivity.replaceStorageRoot(activity, rubbish.trash.filePath, ""));
        // A recycled view may still hold the handlers of an earlier uncleaned file, so cleaned
        // rows clear both handlers, hide the check area and show the label instead.
        if (rubbish.isCleaned) {
            holder.checkArea.setVisibility(View.GONE);
            holder.cleanedLabel.setVisibility(View.VISIBLE);
            holder.rootView.setOnClickListener(null);
            holder.rootView.setOnLongClickListener(null);
        } else {
            holder.cleanedLabel.setVisibility(View.GONE);
            holder.checkArea.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(rubbish.isChecked);
            holder.rootView.setOnClickListener(itemClickListener);
            holder.rootView.setOnLongClickListener(new ItemLongClickListener2(this, itemClickListener));
        }
        // Checked state and tag are set after both branches, so a recycled checkbox never keeps
        // the previous file's state or tag.
        holder.checkBox.setChecked(rubbish.isChecked);
        holder.checkBox.setTag(rubbish);

        return convertView;
    }
}
