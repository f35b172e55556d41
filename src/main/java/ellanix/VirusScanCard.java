/*
 * Card that turns the antivirus state into a priority and texts. Until a scan has been done, or
 * while threats or risk records remain, the priority is 30; otherwise it is 0. refreshData caches
 * both lists. getSummary, createViewModel and isCompleted read those lists together with a live
 * ScanStateChecker call, so they can reflect a scan state newer than the lists. The action opens
 * the antivirus screen, and clicks, shows and dismissals are reported to StatsReporter.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.antivirus.activity.AntivirusMainActivity;

import java.util.List;

public class VirusScanCard extends BaseCard {

    private int score = 0;
    /**
     * Null until the first refreshData, which the null checks in getSummary, createViewModel and
     * isCompleted allow for.
     */
    private List threatList;
    private List riskList;

    public VirusScanCard(Context context, CardListener host) {
        super(context, host);
    }

    @Override
    protected void refreshData() {
        threatList = AntivirusManagerClient.getInstance(context).getThreats(250, 9);
        riskList = ThreatRecordManager.getInstance(context).getRiskRecords(false);
        boolean needScan = !ScanStateChecker.isScanned(context);
        // Score is 0 only when a scan is recorded and both lists are empty; every other case gives
        // 30.
        if (!needScan) {
            boolean noThreats = riskList.size() <= 0 && threatList.size() <= 0;
            if (noThreats) {
                // all optimized
                score = 0;
            } else {
                score = 30;
            }
        } else {
            score = 30;
        }
    }

    @Override
    public String getSummary() {
        String content = "";
        // Branch order: not scanned, both found (threat count first, then risk count), threats
        // only, risks only, then nothing found. A summary read before refreshData, with a scan
        // already recorded, falls through to the no-threat text because both lists are null.
        if (!ScanStateChecker.isScanned(context)) {
            content = context.getString(R.string.ad_to_scan);
        } else {
            boolean hasRisks = riskList != null && riskList.size() > 0;
            boolean hasThreats = threatList != null && threatList.size() > 0;
            if (hasRisks && hasThreats) {
                content = context.getString(R.string.ad_to_scan_found_threat_and_risk_x_y, threatList.size(), riskList.size());
            } else {
                if ((riskList == null || riskList.size() == 0) && threatList != null && threatList.size() > 0) {
                    content = context.getString(R.string.ad_to_scan_found_threat_x, threatList.size());
                } else if ((threatList == null || threatList.size() == 0) && riskList != null && riskList.size() > 0) {
                    content = context.getString(R.string.ad_found_risk_desc, riskList.size());
                } else {
                    content = context.getString(R.string.ad_no_threat);
                }
            }
        }
        return content;
    }
    
    @Override
    protected void onRefreshed() {}

    @Override
    public int getPriority() {
        return score;
    }

    @Override
    public void onActionClick() {
        Intent i = new Intent(context, AntivirusMainActivity.class);
        // NEW_TASK lets startActivity work when context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        StatsReporter.getInstance(context).report("hm_o_ck_cat", "o_vir_c", 1);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean isCompleted() {
        // Uses the live scan state but the lists from the last refresh; null lists count as empty.
        return ScanStateChecker.isScanned(context)
                && (riskList == null || riskList.size() == 0)
                && (threatList == null || threatList.size() == 0);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    protected CardViewModel createViewModel() {
        CardViewModel model = new CardViewModel(this);
        model.backgroundRes = R.drawable.card_danger_bg;
        model.iconRes = R.drawable.btn_arrow_red;
        model.buttonBackgroundRes = R.drawable.btn_card;
        model.textColor = context.getResources().getColor(R.color.font_black_red);
        
        // Colours and icons are fixed and only the texts vary. The branches match getSummary,
        // except that when nothing was found the not-scanned texts are reused; each button text is
        // formatted with the current priority.
        if (!ScanStateChecker.isScanned(context)) {
            model.title = context.getString(R.string.ad_not_scan);
            model.description = context.getString(R.string.ad_not_scan_desc);
            model.actionText = context.getString(R.string.card_btn_fix, getPriority());
        } else {
            boolean hasRisks = riskList != null && riskList.size() > 0;
            boolean hasThreats = threatList != null && threatList.size() > 0;
            
            if (hasRisks && hasThreats) {
                model.title = context.getString(R.string.ad_threat_and_risk_title_x_y, threatList.size(), riskList.size());
                model.description = context.getString(R.string.ad_need_fix_threat_and_risk_desc);
                model.actionText = context.getString(R.string.card_btn_fix_threat, getPriority());
            } else {
                if ((riskList == null || riskList.size() == 0) && threatList != null && threatList.size() > 0) {
                    model.title = context.getString(R.string.ad_threat_title_x, threatList.size());
                    model.description = context.getString(R.string.ad_need_fix_threat_and_risk_desc);
                    model.actionText = context.getString(R.string.card_btn_fix_threat, getPriority());
                } else if ((threatList == null || threatList.size() == 0) && riskList != null && riskList.size() > 0) {
                    model.title = context.getString(R.string.ad_found_risk_title, riskList.size());
                    model.description = context.getString(R.string.ad_found_risk_fix_desc);
                    model.actionText = context.getString(R.string.card_btn_fix_risk, getPriority());
                } else {
                    model.title = context.getString(R.string.ad_not_scan);
                    model.description = context.getString(R.string.ad_not_scan_desc);
                    model.actionText = context.getString(R.string.card_btn_fix, getPriority());
                }
            }
        }

        return model;
    }

    @Override
    public void onShown() {
        StatsReporter.getInstance(context).report("hm_o_cs_cat", "o_vir_s", 1);
    }

    @Override
    public void onDismissed() {
        StatsReporter.getInstance(context).report("hm_o_cd_cat", "o_vir_d", 1);
    }

}
