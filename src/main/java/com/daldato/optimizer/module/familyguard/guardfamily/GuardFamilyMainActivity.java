package com.daldato.optimizer.module.familyguard.guardfamily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DXLoadingInside;

import java.util.ArrayList;

import ellanix.ActionBarUtils;
import ellanix.AlertDialogBuilder;
import ellanix.BaseActivity;
import ellanix.FamilyGuardMainAdapter;
import ellanix.FamilyGuardMainDismissListener;
import ellanix.FamilyGuardMainFinishListener;
import ellanix.FamilyGuardMainLoadTask;
import ellanix.FamilyGuardMainModelTask;
import ellanix.FamilyGuardMainRemoveListener;
import ellanix.FamilyGuardMainSmsListener;
import ellanix.FamilyGuardMainStateTask;
import ellanix.FamilyGuardManager;
import ellanix.FamilyGuardUtils;
import ellanix.GuardMember;
import ellanix.GuardRelationResult;

/**
 * Family guard: the family members this phone guards. A member row offers to resend the guard
 * SMS or to remove the member; the add button opens the bind form. A pending guard request from
 * the server opens FamilyGuardDialogActivity.
 */
public class GuardFamilyMainActivity extends BaseActivity
{
    private Context appContext;
    private LayoutInflater inflater;
    private FamilyGuardManager manager;
    private ArrayList members = new ArrayList();
    private FamilyGuardMainAdapter adapter;
    private ListView listView;
    private DXLoadingInside loadingView;
    private TextView stateView;
    private View emptyView;
    private boolean dialogShowing;
    private GuardRelationResult stateResult;
    private FamilyGuardMainLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_family_main_activity);
        View removeButton = ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.guard_family_title, new FamilyGuardMainFinishListener(this));
        appContext = getApplicationContext();
        // The title bar's button opens the relation list for removal; the state line opens the
        // instructions.
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(GuardFamilyMainActivity.this, FamilyGuardCloseActivity.class);
                intent.putExtra("extra_owner_number", FamilyGuardUtils.getOwnerPhoneNumber(appContext));
                launchActivity(intent);
            }
        });
        inflater = LayoutInflater.from(this);
        manager = FamilyGuardManager.getInstance(appContext);
        listView = (ListView) findViewById(R.id.list);
        loadingView = (DXLoadingInside) findViewById(R.id.loading);
        stateView = (TextView) findViewById(R.id.summary);
        stateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(GuardFamilyMainActivity.this, FamilyGuardInstructionsActivity.class));
            }
        });
        emptyView = findViewById(R.id.empty);
        adapter = new FamilyGuardMainAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showMemberDialog(position);
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchActivity(new Intent(GuardFamilyMainActivity.this, FamilyGuardFillPageActivity.class));
            }
        });
        new FamilyGuardMainModelTask(this).execute();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
        loadTask = new FamilyGuardMainLoadTask(this);
        loadTask.execute();
        new FamilyGuardMainStateTask(this).execute();
    }

    @Override
    protected void onDestroy()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    /** Offers to resend the guard SMS to the member or to remove the member. */
    private void showMemberDialog(int position)
    {
        if (dialogShowing || position >= members.size())
        {
            return;
        }
        GuardMember member = (GuardMember) members.get(position);
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.guard_family_member);
        dialog.setMessageText(getString(R.string.guard_family_member_message, member.getBecareNumber()));
        dialog.setPositiveButton(R.string.guard_family_resend, new FamilyGuardMainSmsListener(this, member.getBecareNumber(), dialog));
        dialog.setNegativeButton(R.string.guard_family_remove, new FamilyGuardMainRemoveListener(this, position, dialog));
        dialog.setOnDismissListener(new FamilyGuardMainDismissListener(this));
        dialogShowing = true;
        dialog.show();
    }

    /** Shows the loaded members, or the empty hint. */
    public static void updateList(GuardFamilyMainActivity activity)
    {
        activity.loadingView.setVisibility(View.GONE);
        boolean empty = activity.members == null || activity.members.isEmpty();
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.adapter.notifyDataSetChanged();
    }

    /** The relation state from the server: how many phones this phone guards and is guarded by. */
    public static void setStateResult(GuardFamilyMainActivity activity, GuardRelationResult result)
    {
        activity.stateResult = result;
        if (result == null)
        {
            activity.stateView.setText(R.string.guard_family_state_unknown);
        }
        else
        {
            activity.stateView.setText(activity.getString(R.string.guard_family_state, result.beGuards.size(),
                    result.guards.size()));
        }
    }

    public static void setDialogShowing(GuardFamilyMainActivity activity, boolean showing)
    {
        activity.dialogShowing = showing;
    }

    public static ArrayList getMembers(GuardFamilyMainActivity activity)
    {
        return activity.members;
    }

    public static void setMembers(GuardFamilyMainActivity activity, ArrayList members)
    {
        activity.members = members != null ? members : new ArrayList();
    }

    public static FamilyGuardManager getManager(GuardFamilyMainActivity activity)
    {
        return activity.manager;
    }

    public static FamilyGuardManager getGuardManager(GuardFamilyMainActivity activity)
    {
        return activity.manager;
    }

    public static Context getAppContext(GuardFamilyMainActivity activity)
    {
        return activity.appContext;
    }

    public static LayoutInflater getInflater(GuardFamilyMainActivity activity)
    {
        return activity.inflater;
    }

    public static ListView getListView(GuardFamilyMainActivity activity)
    {
        return activity.listView;
    }

    public static DXLoadingInside getLoadingView(GuardFamilyMainActivity activity)
    {
        return activity.loadingView;
    }
}
