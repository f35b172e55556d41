package com.daldato.optimizer.download;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.common.ui.view.PinnedHeaderListView;

import java.util.ArrayList;

import ellanix.BaseActivity;
import ellanix.ConfigManager;
import ellanix.DownloadAdapter;
import ellanix.DownloadItem;
import ellanix.DownloadItemListener;
import ellanix.DownloadLoadTask;
import ellanix.DownloadManager;
import ellanix.EmptyStateObserver;
import ellanix.InstallResultReceiver;

/**
 * The download manager screen: lists the app's download tasks (DownloadLoadTask on a worker
 * thread), active ones first, and follows their progress and background install results.
 */
public class DownloadMgrActivity extends BaseActivity implements DownloadItemListener {
    private DownloadManager downloadManager;
    private DownloadAdapter adapter;
    private PinnedHeaderListView listView;
    private ImageView emptyImage;
    private TextView emptyText;
    private InstallResultReceiver installReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1000 is load progress; 1001 carries {finished, active} once loaded.
            if (msg.what == 1001) {
                Object[] lists = (Object[]) msg.obj;
                adapter.updateLists((ArrayList) lists[0], (ArrayList) lists[1]);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static DownloadManager getDownloadManager(DownloadMgrActivity activity) {
        return activity.downloadManager;
    }

    public static Handler getHandler(DownloadMgrActivity activity) {
        return activity.handler;
    }

    public static DownloadAdapter getAdapter(DownloadMgrActivity activity) {
        return activity.adapter;
    }

    public static PinnedHeaderListView getListView(DownloadMgrActivity activity) {
        return activity.listView;
    }

    public static ImageView getEmptyImage(DownloadMgrActivity activity) {
        return activity.emptyImage;
    }

    public static TextView getEmptyText(DownloadMgrActivity activity) {
        return activity.emptyText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_mgr_activity);
        listView = (PinnedHeaderListView) findViewById(R.id.listview);
        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyText = (TextView) findViewById(R.id.empty_txt);
        downloadManager = ConfigManager.getDownloadManager(this);
        adapter = new DownloadAdapter(this, listView, downloadManager);
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new EmptyStateObserver(this));
        installReceiver = new InstallResultReceiver(this);
        IntentFilter filter = new IntentFilter("com.daldato.optimizer.action.APK_INSTALL_BG_S");
        filter.addAction("com.daldato.optimizer.action.APK_INSTALL_BG_F");
        registerReceiver(installReceiver, filter, RECEIVER_NOT_EXPORTED);
        new Thread(new DownloadLoadTask(this), "download_load").start();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    public void onProgressChanged(DownloadItem item, int state, int progress) {
        listView.post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void onInstallResult(DownloadItem item, boolean installing, int result, int installFrom) {
        onProgressChanged(item, result, 0);
    }

    public void onStateChanged(final DownloadItem item, final int state) {
        listView.post(new Runnable() {
            public void run() {
                // A finished download moves to the finished list.
                if (state == 6) {
                    adapter.moveToFinished(item);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
