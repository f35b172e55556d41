/*
 * Shows three entry rows (self guard, family guard and, on KitKat or later, a police joint row)
 * and opens the matching screen when one is tapped, reporting a stats event first. Each onResume
 * refreshes the self row from stored flags and sets the family row's title from the
 * FamilyGuardManager's model state; when that state is 100 it starts a load task instead of
 * reading names from the manager. A query task is also started on every resume, and both tasks are
 * cancelled and cleared in onPause so the next resume creates new ones. handleStatus, reached
 * through the static dispatchStatus, applies a GuardRelationResult with the same state-to-title
 * mapping that refreshStatus uses, and onDestroy puts the manager state back to 100.
 */
package com.daldato.optimizer.module.familyguard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;
import com.daldato.optimizer.module.familyguard.guardself.GuardSelfMainActivity;
import com.daldato.optimizer.module.policepublicjoint.PPMainPageActivity;

import ellanix.ActionBarUtils;
import ellanix.ActivityFinishCallback;
import ellanix.BaseActivity;
import ellanix.FamilyGuardLoadTask;
import ellanix.FamilyGuardQueryTask;
import ellanix.FamilyGuardManager;
import ellanix.FamilyGuardUtils;
import ellanix.GuardRelationResult;
import ellanix.ItemHolder;
import ellanix.StatsReporter;
import ellanix.ViewUtils;

public class FamilyGuardMainActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ItemHolder mFamilyGuard;
    private ItemHolder mSelfGuard;
    private ItemHolder mPoliceJoint;

    /**
     * Shared manager from FamilyGuardManager.getInstance; refreshStatus reads its state and name
     * lists, and outside code reaches it through the static getManager.
     */
    private FamilyGuardManager mManager;
    /**
     * The task fields are set by the start methods and cleared in cancelTasks; a non-null value
     * stops a second task from being started.
     */
    private FamilyGuardQueryTask mSyncTask;
    private FamilyGuardLoadTask mLoadTask;

    /**
     * 处理守护状态查询的结果
     */
    private void handleStatus(GuardRelationResult result) {
        // A null result leaves the titles unchanged, as do states other than 102, 103 and 104. For
        // 103 the beGuards list and for 104 the guards list is joined with '、' into the single
        // string that the show methods split again.
        if(result != null) {
            switch (result.getModelState()) {
                case 102:
                    resetFamilyText();
                    break;
                case 103:
                    showGuardNames(TextUtils.join("、", result.beGuards));
                    break;
                case 104:
                    showBecareNames(TextUtils.join("、", result.guards));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_guard_main);

        // mContext holds the application context, and the FamilyGuardUtils calls below receive it
        // rather than the activity.
        mContext = getApplicationContext();
        mManager = FamilyGuardManager.getInstance(this);

        initViews();
    }

    private void initViews() {
        ActionBarUtils.setupActionBar(this, R.id.customTitle, R.string.family_guard, new ActivityFinishCallback(this));

        // Each ItemHolder binds one row by its layout id; the texts set here are only starting
        // values, because onResume overwrites the self and family titles.
        mSelfGuard = new ItemHolder(this, R.id.selfGuard);
        mSelfGuard.statusView.setText(R.string.family_guard_state_guarded);
        mSelfGuard.titleView.setText(R.string.family_guard_title_guarded);
        mSelfGuard.avatarView.setImageResource(R.drawable.fg_avatar_self);

        mFamilyGuard = new ItemHolder(this, R.id.familyGuard);
        mFamilyGuard.statusView.setText(R.string.family_guard_state_unguarded);
        mFamilyGuard.titleView.setText(R.string.family_guard_title_unguarded);
        mFamilyGuard.avatarView.setImageResource(R.drawable.fg_avatar_family);

        mPoliceJoint = new ItemHolder(this, R.id.policeJoint);
        // Below KitKat the police row is hidden and gets no click listener, so onClick never sees
        // its id on those versions.
        if (isKitKatOrLater()) {
            mPoliceJoint.statusView.setText(R.string.police_public_join_unguarded);
            mPoliceJoint.titleView.setText(R.string.police_public_join);
            mPoliceJoint.avatarView.setImageResource(R.drawable.fg_avatar_police);

            mPoliceJoint.rootView.setOnClickListener(this);
            mPoliceJoint.rootView.setVisibility(View.VISIBLE);
        } else {
            mPoliceJoint.rootView.setVisibility(View.GONE);
        }

        mSelfGuard.rootView.setOnClickListener(this);
        mFamilyGuard.rootView.setOnClickListener(this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.container);
        ViewUtils.setBackground(layout, new ColorDrawable(getResources().getColor(R.color.item_bg_color)));
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids set intent, category and action; any other view leaves all three
        // null, so nothing is reported or launched.
        Intent intent = null;
        String category = null;
        String action = null;
        switch (v.getId()) {
            case R.id.selfGuard:
                intent = new Intent(this, GuardSelfMainActivity.class);
                // Tapping the self row sets the new-self-tip flag, so updateSelfGuardVisibility
                // hides that row's summary on the next resume.
                FamilyGuardUtils.setHasNewSelfTip(mContext, true);
                category = "fg_ctg";
                action = "fg_smc";
                break;
            case R.id.familyGuard:
                intent = new Intent(this, GuardFamilyMainActivity.class);
                category = "fg_ctg";
                action = "fg_fmc";
                break;
            case R.id.policeJoint:
                intent = new Intent(this, PPMainPageActivity.class);
                category = "fg_ctg";
                action = "fg_pmc";
                break;

            default:
                break;
        }

        if (category != null && action != null) {
            // The stats event is reported with a count of 1 before the target activity is
            // launched.
            StatsReporter.getInstance(this).report(category, action, 1);
        }

        if (intent != null) {
            launchActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary visibility and the self title are read from stored flags, then refreshStatus
        // updates the family title and starts the tasks.
        updateSelfGuardVisibility();
        refreshSelfGuard();
        refreshStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tasks are stopped whenever the screen leaves the foreground; onResume starts them again.
        cancelTasks();
    }

    private void refreshSelfGuard() {
        if (FamilyGuardUtils.isGuardSelfOn(mContext)) {
            mSelfGuard.titleView.setText(R.string.family_guard_title_guarding);
        } else {
            mSelfGuard.titleView.setText(R.string.family_guard_title_guarded);
        }
    }

    private void refreshStatus() {
        // The query task is started on every refresh, before the state is read, whatever that
        // state is.
        startSyncTask();
        int state = mManager.getModelState();
        // In state 100 the family title is not touched here; only the load task is started.
        if (state == 100) {
            startLoadTask();
        } else {
            switch (state) {
                case 102:
                    resetFamilyText();
                    break;

                case 103:
                    // The manager's list is joined with '、' to match the input format of
                    // showGuardNames, which splits it again.
                    String beGuards = TextUtils.join("、", mManager.getBeGuards());
                    showGuardNames(beGuards);
                    break;

                case 104:
                    String guards = TextUtils.join("、", mManager.getGuards());
                    showBecareNames(guards);
                    break;

                default:
                    break;
            }
        }
    }

    private void resetFamilyText() {
        // The null checks on mFamilyGuard cover calls made before initViews has created the row.
        if (mFamilyGuard != null) {
            mFamilyGuard.titleView.setText(R.string.family_guard_title_unguarded);
        }
    }

    private void showGuardNames(String beGuards) {
        if (mFamilyGuard != null) {
            // Only the first entry is shown. For "a、b" the split gives ["a", "b"] and the title
            // uses the contact label of "a". TextUtils.split returns an empty array for an empty
            // string, so the else branch then uses that empty string as the name.
            String[] guards = TextUtils.split(beGuards, "、");
            String name;
            if (guards.length > 0) { // 显示第一个人
                name = FamilyGuardUtils.getContactLabel(mContext, guards[0], true);
            } else {
                name = beGuards;
            }

            String title = getString(R.string.family_guard_state_one_takecare, name);
            mFamilyGuard.titleView.setText(title);
        }
    }

    private void showBecareNames(String beGuards) {
        if (mFamilyGuard != null) {
            String name;
            // The count of entries picks the format. For "a、b、c" total is 3, so
            // family_guard_unguarded_more gets the label of "a" and 3; with one entry
            // family_guard_unguarded_one is used; with none the plain unguarded title is shown.
            String[] guards = TextUtils.split(beGuards, "、");
            int total = guards.length;
            if (total <= 0) {
                name = getString(R.string.family_guard_title_unguarded);
            } else {
                name = FamilyGuardUtils.getContactLabel(mContext, guards[0], true);

                if (total > 1) {
                    name = getString(R.string.family_guard_unguarded_more, name, total);
                } else {
                    name = getString(R.string.family_guard_unguarded_one, name);
                }
            }

            mFamilyGuard.titleView.setText(name);
        }
    }

    private void updateSelfGuardVisibility() {
        if (mSelfGuard == null) {
            return;
        }

        // The summary is hidden once the new-self-tip flag is set and shown while it is not.
        boolean hasNewTip = FamilyGuardUtils.hasNewSelfTip(mContext);
        if (hasNewTip) {
            mSelfGuard.summaryView.setVisibility(View.GONE);
        } else {
            mSelfGuard.summaryView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected void onDestroy() {
        // Resetting the state to 100 means the next refreshStatus, even in a new instance, starts
        // the load task instead of reading stored names.
        mManager.setModelState(100);

        super.onDestroy();
    }

    private void startSyncTask() {
        if (mSyncTask == null) {
            mSyncTask = new FamilyGuardQueryTask(this, null);
            mSyncTask.execute();
        }
    }

    private void startLoadTask() {
        if (mLoadTask == null) {
            mLoadTask = new FamilyGuardLoadTask(this, null);
            mLoadTask.execute();
        }
    }

    private void cancelTasks() {
        if (mSyncTask != null) {
            // The fields are cleared right after cancel so that the next onResume creates new
            // tasks.
            mSyncTask.cancel(false);
            mSyncTask = null;
        }

        if (mLoadTask != null) {
            mLoadTask.cancel(false);
            mLoadTask = null;
        }
    }

    /**
     * Static accessors give outside code the manager and a way to push a query result into
     * handleStatus.
     */
    public static FamilyGuardManager getManager(FamilyGuardMainActivity activity) {
        return activity.mManager;
    }

    public static void dispatchStatus(FamilyGuardMainActivity activity, GuardRelationResult result) {
        activity.handleStatus(result);
    }
}
