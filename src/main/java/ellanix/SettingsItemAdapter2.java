/*
 * List adapter for the anti-spam settings that also handles their input. getView binds each
 * SettingItem to a DxPreference tagged with the item's code. It wires "switch" items to
 * onPreferenceChange and "normal" items to onClick. Switch states come from the fragment's
 * isItemChecked, and changes are written to AntiSpamSettings or DeviceUtil by code. A click opens
 * the ringtone chooser for code 2 and asks the host activity to open a tab for any other code.
 */
package ellanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.module.antispam.AntiSpamSettingsActivity;

import java.util.ArrayList;

class SettingsItemAdapter2 extends BaseAdapter implements
        View.OnClickListener, PreferenceChangeListener
{
    final AntispamSettingsFragment fragment;
    /**
     * Ends up as the same list object the fragment holds as dataList, so item edits made through
     * either one are seen by both.
     */
    private ArrayList items;

    public SettingsItemAdapter2(AntispamSettingsFragment fragment,
            ArrayList objects)
    {
        super();
        items = new ArrayList();
        this.fragment = fragment;
        this.items = objects;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        // Rows are recycled, so every field below is set on each call. This includes clearing the
        // listener of the other row type, so a reused row does not keep the previous item's
        // handler.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            itemView = inflater.inflate(R.layout.optimizer_settings_item2, null,
                    false);
        } else
        {
            itemView = convertView;
        }

        DxPreference preference = (DxPreference) itemView
                .findViewById(R.id.preference);
        SettingItem item = (SettingItem) getItem(position);
        if (item != null)
        {
            if ("switch".equals(item.type))
            {
                preference.setChecked(fragment.isItemChecked(item.code));
                preference.setOnPrefenceChangeListener(this);
                preference.setOnClickListener(null);
            } else if ("normal".equals(item.type))
            {
                preference.setOnClickListener(this);
                preference.setOnPrefenceChangeListener(null);
            }

            preference.setType(item.type);
            preference.setName(fragment.getString(item.nameRes));
            // A summaryRes of 0 or less means no summary. Passing null clears any text left from a
            // recycled row.
            if (item.summaryRes > 0)
                preference.setSummary(item.summaryRes);
            else
                preference.setSummary(null);

            // The code stored as the tag is how onClick and onPreferenceChange tell which setting
            // a view stands for.
            preference.setTag(Integer.valueOf(item.code));
            // enabled can change at runtime. For example, item 4 follows the state of item 3.
            preference.setEnabled(item.enabled);
        }

        return itemView;
    }

    public void onClick(View clicked)
    {
        if ((clicked instanceof DxPreference))
        {
            // A view without an Integer tag keeps code -1, so it takes the tab branch below.
            int code = -1;
            if ((clicked != null)
                    && ((clicked.getTag() instanceof Integer)))
                code = ((Integer) ((DxPreference) clicked)
                        .getTag()).intValue();

            // Code 2 is the refusal-ringtone row. Any other code is passed to the host, which must
            // be an AntiSpamSettingsActivity or the cast throws.
            if (code == 2)
            {
                fragment.showRingtoneChooser();
                ActionStatsReporter.reportIrc(fragment.appContext);
            } else
            {
                ((AntiSpamSettingsActivity) fragment.getActivity())
                        .openTabByCode(code);
            }
        }
    }

    @Override
    public void onPreferenceChange(DxPreference preference,
            Object newValue)
    {
        // Without an Integer tag the code stays -1, so the default case ignores the change.
        int code = -1;
        if ((preference != null)
                && ((preference.getTag() instanceof Integer)))
            code = ((Integer) preference.getTag()).intValue();
        
        switch (code)
        {
        case 1:
        case 2:
        default:
            break;
        case 3:
            // newValue is cast to Boolean here, so switch rows must report a Boolean.
            AntiSpamSettings.getInstance(fragment.activity).setFirewallEnabled(
                    ((Boolean) newValue).booleanValue());
            ActionStatsReporter.reportCipsc(fragment.activity
                    .getApplicationContext());
            // item 4 is only enabled while item 3 is on
            for (SettingItem item : (ArrayList<SettingItem>) items)
            {
                if (item.code == 4)
                {
                    item.enabled = ((Boolean) newValue);
                    // Invalidation makes getView bind the rows again, so the code-4 row shows its
                    // new enabled state at once.
                    fragment.adapter.notifyDataSetInvalidated();
                }
            }

            break;
        case 4:
            boolean enableByt = ((Boolean) newValue).booleanValue();
            AntiSpamSettings.getInstance(fragment.activity).setFirewallNoticeEnabled(
                    enableByt);
            // The notice-changed flag is set only when the notice is turned on while the firewall
            // is on. Turning the notice off sets no flag.
            if ((enableByt) && (AntiSpamSettings.getInstance(fragment.activity).isFirewallEnabled()))
            {
                DeviceUtil.setFirewallNoticeChanged(fragment.appContext, true);
            }
            break;
        case 6:
            DeviceUtil.setNotifyInterceptEnabled(fragment.appContext, ((Boolean) newValue).booleanValue());
            break;
        case 7:
            DeviceUtil.setTrustModeEnabled(fragment.appContext, ((Boolean) newValue).booleanValue());
            break;
        case 8:
            // Nothing is stored directly here. showConfirmDialog stores true at once, and for
            // false it leaves the write to the dialog's buttons.
            fragment.showConfirmDialog(((Boolean) newValue).booleanValue());
            break;
        case 9:
            boolean enableBytn = ((Boolean) newValue).booleanValue();
            DeviceUtil.setOnlineQueryEnabled(fragment.appContext, enableBytn);

            // The number query manager is started or stopped to match the value just stored.
            if (enableBytn)
                NumberQueryManager.getInstance(fragment.appContext).start();
            else
                NumberQueryManager.getInstance(fragment.appContext).stop();
        }
    }
}
