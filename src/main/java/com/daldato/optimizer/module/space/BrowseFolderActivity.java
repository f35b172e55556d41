package com.daldato.optimizer.module.space;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.R;
import com.daldato.optimizer.engine.trash.LargeFileItem;
import com.daldato.optimizer.engine.trash.TrashFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ellanix.ActivityCloseListener;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.CancelDialogListener;
import ellanix.CloseDialogListener2;
import ellanix.ConfirmDeleteListener;
import ellanix.FileUtils;
import ellanix.LargeFileAdapter;
import ellanix.LargeFileClearTask;
import ellanix.PopupDismissListener;
import ellanix.SingleFileDeleteListener;
import ellanix.SingleFileOpenListener;
import ellanix.SingleFileShareListener;
import ellanix.SizeFormatter3;

/**
 * Lists the files of one large folder found by the large-file scan and deletes the checked ones.
 * Extra "extra.folder_item": the folder's LargeFileItem.
 */
public class BrowseFolderActivity extends BaseActivity
{
    public static final String EXTRA_FOLDER_ITEM = "extra.folder_item";

    private final List<LargeFileClearActivity.LargeFile> files = new ArrayList<LargeFileClearActivity.LargeFile>();
    private LayoutInflater inflater;
    private LargeFileAdapter adapter;
    private ListView listView;
    private View emptyView;
    private Button deleteButton;
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_folder_activity);
        inflater = LayoutInflater.from(this);
        final LargeFileItem folder = (LargeFileItem) getIntent().getParcelableExtra(EXTRA_FOLDER_ITEM);
        if (folder == null)
        {
            finish();
            return;
        }
        setTitle(folder.largeDirName != null ? folder.largeDirName : new File(folder.filePath).getName());
        ((TextView) findViewById(R.id.summary)).setText(replaceStorageRoot(this, folder.filePath, ""));
        listView = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        deleteButton = (Button) findViewById(R.id.bottom_button);
        adapter = new LargeFileAdapter(this);
        listView.setAdapter(adapter);
        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                confirmClear();
            }
        });
        findViewById(R.id.close).setOnClickListener(new ActivityCloseListener(this));
        updateViews(this);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final List<LargeFileClearActivity.LargeFile> loaded = new ArrayList<LargeFileClearActivity.LargeFile>();
                List subFiles = folder.getLargeDirSubFileList();
                if (subFiles != null)
                {
                    for (Object o : subFiles)
                    {
                        LargeFileItem item = (LargeFileItem) o;
                        LargeFileClearActivity.LargeFile file = new LargeFileClearActivity.LargeFile();
                        file.trash = item;
                        file.fileName = new File(item.filePath).getName();
                        loaded.add(file);
                    }
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        files.clear();
                        files.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        updateViews(BrowseFolderActivity.this);
                    }
                });
            }
        }, "BrowseFolderLoad").start();
    }

    @Override
    protected void onDestroy()
    {
        if (popup != null && popup.isShowing())
        {
            popup.dismiss();
        }
        super.onDestroy();
    }

    private void confirmClear()
    {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.browse_folder_delete);
        dialog.setMessageText(getString(R.string.browse_folder_delete_confirm, getCheckedCount()));
        dialog.setPositiveButton(R.string.confirm_ok, new ClearClickListener(this, dialog));
        dialog.setNegativeButton(R.string.confirm_cancle, new CancelDialogListener(this, dialog));
        dialog.show();
    }

    /** Starts the clear task for the checked files. */
    private static class ClearClickListener implements View.OnClickListener
    {
        private final BrowseFolderActivity activity;
        private final AlertDialogBuilder dialog;

        ClearClickListener(BrowseFolderActivity activity, AlertDialogBuilder dialog)
        {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v)
        {
            dialog.dismiss();
            new LargeFileClearTask(activity, null).execute();
        }
    }

    private int getCheckedCount()
    {
        int count = 0;
        for (LargeFileClearActivity.LargeFile file : files)
        {
            if (file.isChecked && !file.isCleaned)
            {
                count++;
            }
        }
        return count;
    }

    public static LayoutInflater getInflater(BrowseFolderActivity activity)
    {
        return activity.inflater;
    }

    /** Tells the user how much was deleted. */
    public static void onCleaned(BrowseFolderActivity activity, long cleanedSize)
    {
        Toast.makeText(activity, activity.getString(R.string.browse_folder_cleaned, SizeFormatter3.formatSize(cleanedSize)),
                Toast.LENGTH_SHORT).show();
        activity.setResult(RESULT_OK);
    }

    /** Asks before deleting one file. */
    public static void confirmDeleteFile(BrowseFolderActivity activity, LargeFileClearActivity.LargeFile file)
    {
        dismissPopup(activity);
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.browse_folder_delete);
        dialog.setMessageText(activity.getString(R.string.browse_folder_delete_one, file.fileName));
        dialog.setPositiveButton(R.string.confirm_ok, new ConfirmDeleteListener(activity, file, dialog));
        dialog.setNegativeButton(R.string.confirm_cancle, new CloseDialogListener2(activity, dialog));
        dialog.show();
    }

    /** The icon of a file type. */
    public static Drawable getFileIcon(BrowseFolderActivity activity, TrashFileType type)
    {
        return activity.getResources().getDrawable(R.drawable.browse_folder_file_icon);
    }

    /** The path with the external storage root replaced by the given prefix. */
    public static String replaceStorageRoot(BrowseFolderActivity activity, String path, String rootReplacement)
    {
        if (path == null)
        {
            return "";
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        if (path.startsWith(root))
        {
            return rootReplacement + path.substring(root.length());
        }
        return path;
    }

    /** Shows the row's actions (open, share, delete) in a popup below the clicked view. */
    public static void showFilePopup(BrowseFolderActivity activity, View anchor, int width, View contentView,
            LargeFileClearActivity.LargeFile file, int position)
    {
        dismissPopup(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        layout.addView(contentView);
        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.addView(actionButton(activity, R.string.browse_folder_open, new SingleFileOpenListener(activity, file)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(actionButton(activity, R.string.browse_folder_share, new SingleFileShareListener(activity, file)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(actionButton(activity, R.string.browse_folder_delete, new SingleFileDeleteListener(activity, file)),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(actions);
        PopupWindow popup = new PopupWindow(layout, width > 0 ? width : anchor.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupDismissListener(activity));
        activity.popup = popup;
        popup.showAsDropDown(anchor);
    }

    private static Button actionButton(BrowseFolderActivity activity, int text, View.OnClickListener listener)
    {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private static void dismissPopup(BrowseFolderActivity activity)
    {
        if (activity.popup != null)
        {
            if (activity.popup.isShowing())
            {
                activity.popup.dismiss();
            }
            activity.popup = null;
        }
    }

    /** Updates the delete button with the checked count; shows the empty view for no files. */
    public static void updateViews(BrowseFolderActivity activity)
    {
        int count = activity.getCheckedCount();
        activity.deleteButton.setEnabled(count > 0);
        activity.deleteButton.setText(activity.getString(R.string.browse_folder_delete_count, count));
        boolean empty = activity.files.isEmpty();
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Opens the file with an app that views its type. */
    public static void openFile(BrowseFolderActivity activity, LargeFileClearActivity.LargeFile file)
    {
        dismissPopup(activity);
        File f = new File(file.trash.filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), getMimeType(f));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(activity, R.string.browse_folder_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static List<LargeFileClearActivity.LargeFile> getFiles(BrowseFolderActivity activity)
    {
        return activity.files;
    }

    /** Shares the file. */
    public static void shareFile(BrowseFolderActivity activity, LargeFileClearActivity.LargeFile file)
    {
        dismissPopup(activity);
        File f = new File(file.trash.filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(f));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        try
        {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.browse_folder_share)));
        }
        catch (Exception e)
        {
            Toast.makeText(activity, R.string.browse_folder_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static LargeFileAdapter getAdapter(BrowseFolderActivity activity)
    {
        return activity.adapter;
    }

    /** Deletes one file now. */
    public static void deleteSingleFile(BrowseFolderActivity activity, LargeFileClearActivity.LargeFile file)
    {
        if (file.isCleaned)
        {
            return;
        }
        FileUtils.deleteFile(new File(file.trash.filePath));
        file.isCleaned = true;
        file.isChecked = false;
        activity.adapter.notifyDataSetChanged();
        updateViews(activity);
        onCleaned(activity, file.trash.size);
    }

    private static String getMimeType(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0)
        {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return type != null ? type : "*/*";
    }
}
