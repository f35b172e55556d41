package com.daldato.optimizer.module.space;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.BaseFragment2;
import ellanix.CleanProgressListener;
import ellanix.CleanStatus;
import ellanix.FileSizeFormatter;
import ellanix.IntentUtils;
import ellanix.TaskExecutor;
import ellanix.TrashImageFragment;
import ellanix.TrashListFragment;

/**
 * The file-category screen the storage-clean screen opens (extra selected_fragment_type: 0 junk,
 * 1 music, 2 images, 3 videos). It shows the page of that type: the junk by type or the music by
 * song (TrashListFragment), the images or the videos by folder (TrashImageFragment). The summary
 * shows the page's total and selected sizes; the bottom button cleans the selected items off the
 * UI thread, showing the progress, then reloads the page. The page is hidden while it cleans, as
 * its lists change off the UI thread.
 */
public class FileCategoryManageActivity extends BaseActivity implements BaseFragment2.Host,
        View.OnClickListener, CleanProgressListener {
    private BaseFragment2 page;
    private TextView summary;
    private Button cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_category_manage);
        summary = (TextView) findViewById(R.id.file_category_summary);
        cleanButton = (Button) findViewById(R.id.file_category_clean);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        page = (BaseFragment2) getSupportFragmentManager().findFragmentById(R.id.file_category_page);
        if (page == null) {
            int type = IntentUtils.getIntExtra(getIntent(), "selected_fragment_type", 2);
            page = type == 0 || type == 1 ? new TrashListFragment() : new TrashImageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.file_category_page, page).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.cancelScan();
    }

    public void onCleanStatusChanged(BaseFragment2 page) {
        showSizes(page.getCleanStatus(), page.getCleanStatus().selectedSize);
    }

    public void onSelectedSizeChanged(BaseFragment2 page, long oldSize, long newSize) {
        showSizes(page.getCleanStatus(), newSize);
    }

    private void showSizes(CleanStatus status, long selectedSize) {
        summary.setText(getString(R.string.file_category_summary, getString(status.titleRes),
                FileSizeFormatter.formatSize(status.totalSize, true),
                FileSizeFormatter.formatSize(selectedSize, true)));
        cleanButton.setText(R.string.file_category_clean);
        cleanButton.setEnabled(selectedSize > 0);
    }

    public void onClick(View v) {
        cleanButton.setEnabled(false);
        final View pageView = findViewById(R.id.file_category_page);
        pageView.setVisibility(View.GONE);
        TaskExecutor.getInstance().executeUi(new Runnable() {
            public void run() {
                page.cleanItems(FileCategoryManageActivity.this, 0, 100);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            page.resetAndReload();
                            pageView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    public void onCleanProgress(final int progress, String cleanPath, long cleanedSize, int cleanType) {
        runOnUiThread(new Runnable() {
            public void run() {
                cleanButton.setText(getString(R.string.file_category_cleaning, progress));
            }
        });
    }
}
