/*
 * Activity that shows a confirmation dialog for the leftover trash of an uninstalled app. It reads
 * an AppTrashItemGroup from the intent and computes its size with computeGroupSize(group, 2). It
 * then shows an HTML-formatted message with uninstall, keep and cancel listeners and reports usage
 * statistics. Items are cleaned by their uninstallCleanSuggest value through cleanItemsBySuggest,
 * which the static cleanGroupItems exposes to the listeners.
 */
package com.daldato.optimizer.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.engine.trash.AppTrashItem;
import com.daldato.optimizer.engine.trash.AppTrashItemGroup;

import ellanix.AlertDialogBuilder;
import ellanix.ConfirmDialogHelper;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.SizeFormatter3;
import ellanix.StatsReporter;
import ellanix.UninstallConfirmClickListener2;
import ellanix.UninstallDialogCancelListener;
import ellanix.UninstallKeepClickListener;

import java.util.Iterator;

public class UninstalledAppTrashDialog extends BaseActivity {
    private TextView sizeLabel;

    private View itemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent i = getIntent();
        // The extra must be present, because group is dereferenced below for appName and pkgName
        // without a null check.
        AppTrashItemGroup group = (AppTrashItemGroup) IntentExtrasReader.getParcelableExtra(i, "extra.app_trash_item");
        long trashSize = ConfirmDialogHelper.computeGroupSize(group, 2);
        final String alertStr = getString(R.string.trash_group_uninstall_alert_content, group.appName, SizeFormatter3.format(trashSize));

        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.app_name);
        LayoutInflater inflater = builder.getLayoutInflater();
        itemView = inflater.inflate(R.layout.uninstall_confirm_view, null);
        sizeLabel = (TextView) itemView.findViewById(R.id.alertText);
        builder.setContentView(itemView);
        // Html.fromHtml lets markup in the string resource render as styled text.
        sizeLabel.setText(Html.fromHtml(alertStr));
        // The computed trash size and the builder are handed to the confirm listener, and the
        // builder also to the keep listener.
        builder.setPositiveButton(R.string.uninstall_button, new UninstallConfirmClickListener2(this, group, trashSize, builder));
        builder.setNegativeButton(R.string.uninstall_keep_button, new UninstallKeepClickListener(this, builder));
        builder.setOnCancelListener(new UninstallDialogCancelListener(this));
        builder.show();        
        
        // 卸载应用时的缓存文件清理界面        
        StatsReporter sr = StatsReporter.getInstance(this);
        sr.reportEvent("tc_ctg", "uad", 1);
        // The app's package name is used as the event key, so events are counted per package.
        sr.reportEvent("uap", group.pkgName, 1);
        StatsReporter.getInstance(this).report(4);
    }

    /**
     * Cleans only the items whose uninstallCleanSuggest equals suggest and leaves the others
     * untouched; for example, suggest 2 cleans just the items marked 2. Cleaning uses the
     * application context.
     */
    private void cleanItemsBySuggest(AppTrashItemGroup group, int suggest) {
        Iterator iter = group.getAppTrashItems().iterator();
        while (iter.hasNext()) {
            AppTrashItem item = (AppTrashItem) iter.next();
            if (item.uninstallCleanSuggest == suggest) {
                item.clean(getApplicationContext());
            }
        }
    }

    /**
     * Static bridge so listener classes can ask this activity to clean a group.
     */
    public static void cleanGroupItems(UninstalledAppTrashDialog hd, AppTrashItemGroup group, int suggest) {
        hd.cleanItemsBySuggest(group, suggest);
    }

}
