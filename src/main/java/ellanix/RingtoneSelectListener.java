/*
 * Applies a choice from the refusal-ringtone dialog. A new index is mapped through RINGTONE_IDS to
 * a FirewallRingtone, which is stored and then written as the summary of the list item with code
 * 2.
 */
package ellanix;

import com.daldato.optimizer.engine.antispam.AntiSpamConstants;

import java.util.Iterator;

class RingtoneSelectListener implements NetFlowSelectionListener {

    final AntispamSettingsFragment fragment;
    /**
     * Index that was checked when the dialog opened. Choosing it again does nothing.
     */
    final int initialIndex;
    
    RingtoneSelectListener(AntispamSettingsFragment fragment,
            int initialIndex) {
        this.fragment = fragment;
        this.initialIndex = initialIndex;
    }

    @Override
    public void onSelected(int index) {
        // BUSY is used if the chosen string resource matches none of the four checked below.
        AntiSpamConstants.FirewallRingtone ringtone = AntiSpamConstants.FirewallRingtone.BUSY;
        if (index != initialIndex) {
            // The match is made on the string resource at the chosen index. For example, index 1
            // holds refuse_ringtone_power_off, which gives POWER_OFF.
            if (AntispamSettingsFragment.RINGTONE_IDS[index] == R.string.refuse_ringtone_busy) {
                ringtone = AntiSpamConstants.FirewallRingtone.BUSY;
            } else if (AntispamSettingsFragment.RINGTONE_IDS[index] == R.string.refuse_ringtone_power_off) {
                ringtone = AntiSpamConstants.FirewallRingtone.POWER_OFF;
            } else if (AntispamSettingsFragment.RINGTONE_IDS[index] == R.string.refuse_ringtone_away) {
                ringtone = AntiSpamConstants.FirewallRingtone.OUT_OF_SERVICE;
            } else if (AntispamSettingsFragment.RINGTONE_IDS[index] == R.string.refuse_ringtone_none) {
                ringtone = AntiSpamConstants.FirewallRingtone.NUMBER_NOT_EXIST;
            }

            AntiSpamSettings.getInstance(fragment.activity).setFirewallRingtone(ringtone);
            // Every item with code 2 gets the new summary, and invalidating the adapter makes the
            // list redraw it.
            Iterator iterator = fragment.dataList.iterator();
            while (iterator.hasNext()) {
                SettingItem item = (SettingItem) iterator.next();
                if (item.code == 2) {
                    item.summaryRes = AntispamSettingsFragment.RINGTONE_IDS[index];
                    fragment.adapter.notifyDataSetInvalidated();
                }
            }
        }
    }

}
