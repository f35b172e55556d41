/*
 * Lists the FamilyGuardManager's guard models on the screen titled by fg_close_remove, swapping
 * between an empty view and a ListView. A FamilyGuardCloseTask is started in onStart and cancelled
 * in onStop; showList, reached through the static refreshList, builds the list from whatever the
 * manager holds when it is called. The static getters expose the loading view, empty view,
 * adapter, handler, manager and the owner number read from the "extra_owner_number" intent extra.
 */
package com.daldato.optimizer.module.familyguard.guardfamily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXLoadingInside;

import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.CloseFinishCallback;
import ellanix.CloseHandler;
import ellanix.FamilyGuardAdapter;
import ellanix.FamilyGuardCloseTask;
import ellanix.FamilyGuardManager;
import ellanix.IntentExtrasReader;

import java.util.ArrayList;

public class FamilyGuardCloseActivity extends BaseActivity {
    private String ownerNumber;
    /**
     * The task is non-null between startLoadTask and cancelLoadTask, and a non-null value blocks a
     * second start.
     */
    private FamilyGuardCloseTask loadTask;
    private DXLoadingInside loadingView;
    private ListView listView;
    private TextView emptyView;
    private FamilyGuardAdapter adapter;

    private FamilyGuardManager manager;
    private Context appContext;

    /**
     * The handler is built when the field is initialized and is bound to this activity; outside
     * code gets it through getHandler.
     */
    private Handler handler = new CloseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_fg_close);

        appContext = getApplication();
        Intent intent = getIntent();
        // The owner number comes only from the intent and is exposed to outside code through
        // getOwnerNumber.
        ownerNumber = IntentExtrasReader.getStringExtra(intent, "extra_owner_number");
        manager = FamilyGuardManager.getInstance(getApplicationContext());

        initViews();
    }

    private void initViews() {
        ActionBarUtils.setupActionBarWithTitleString(this, R.id.title, getString(R.string.fg_close_remove), new CloseFinishCallback(this));
        emptyView = (TextView) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list);
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
    }

    private void showList() {
        // The list is read from the manager on each call, so refreshList shows the manager's
        // current models.
        ArrayList lists = manager.getGuardModels();
        // A null or empty list shows the empty view, hides the list and returns early. The adapter
        // stays as it was.
        if (lists == null || lists.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);

        // Each non-empty refresh builds a new adapter and replaces the previous one on the list.
        adapter = new FamilyGuardAdapter(this, lists);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        // The task starts in onStart and is cancelled in onStop, so the next onStart runs a new
        // load.
        cancelLoadTask();
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The load task is started before super.onStart runs.
        startLoadTask();
        super.onStart();
    }

    private void startLoadTask() {
        if (loadTask == null) {
            loadTask = new FamilyGuardCloseTask(this);
            loadTask.execute();
        }
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(false) is passed, and the field is cleared so the next onStart can create a
            // task.
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    public static void refreshList(FamilyGuardCloseActivity activity) {
        activity.showList();
    }

    public static DXLoadingInside getLoadingView(FamilyGuardCloseActivity activity) {
        return activity.loadingView;
    }

    public static TextView getEmptyView(FamilyGuardCloseActivity activity) {
        return activity.emptyView;
    }

    public static FamilyGuardAdapter getAdapter(FamilyGuardCloseActivity activity) {
        return activity.adapter;
    }

    public static Handler getHandler(FamilyGuardCloseActivity activity) {
        return activity.handler;
    }

    public static FamilyGuardManager getManager(FamilyGuardCloseActivity activity) {
        return activity.manager;
    }

    public static String getOwnerNumber(FamilyGuardCloseActivity activity) {
        return activity.ownerNumber;
    }
}
