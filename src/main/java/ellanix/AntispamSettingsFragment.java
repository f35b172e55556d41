/*
 * Shows the anti-spam settings as a list. newInstance stores the item list in the arguments,
 * onCreate reads it back, and SettingsItemAdapter2 binds it once the activity is created. Switch
 * states are read live from AntiSpamSettings or DeviceUtil by item code. The fragment also opens
 * the ringtone chooser and the dialog that confirms turning item 8 off, and their listeners write
 * back through its appContext, adapter and dataList fields.
 */
package ellanix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class AntispamSettingsFragment extends BaseFragment
{
	/**
	 * Order matters: the chooser checks the entry at the index given by the stored ringtone's
	 * getValue(), and RingtoneSelectListener looks up the chosen index in this array.
	 */
	public static final int []RINGTONE_IDS = new int[] {
		R.string.refuse_ringtone_busy, R.string.refuse_ringtone_power_off,
		R.string.refuse_ringtone_away, R.string.refuse_ringtone_none
	};

	private ListView listView;
	SettingsItemAdapter2 adapter;
	ArrayList dataList;
	Context appContext;
	
	public AntispamSettingsFragment()
	{

	}

	public static AntispamSettingsFragment newInstance(ArrayList data)
	{
		AntispamSettingsFragment fragment = new AntispamSettingsFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("data", data);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns a switch item's stored state by its code. Codes 3 and 4 come from AntiSpamSettings,
	 * and 6 to 9 come from DeviceUtil. Any other code reads as unchecked.
	 */
	boolean isItemChecked(int code)
	{
		boolean checked = false;
		switch (code)
		{
		case 3:
			checked = AntiSpamSettings.getInstance(activity).isFirewallEnabled();
			break;
		case 4:
			checked = AntiSpamSettings.getInstance(activity).isFirewallNoticeEnabled();
			break;
		case 6:
			checked = DeviceUtil.isNotifyInterceptEnabled(appContext);
			break;
		case 7:
			checked = DeviceUtil.isTrustModeEnabled(appContext);
			break;
		case 8:
			checked = DeviceUtil.isRepeatCallEnabled(appContext);
			break;
		case 9:
			checked = DeviceUtil.isOnlineQueryEnabled(appContext);
			break;
		default:
			break;
		}
		return checked;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle savedBundle = getArguments();
		// Empties any list left from an earlier onCreate before it is replaced by the list stored
		// in the arguments.
		if (this.dataList != null)
			this.dataList.clear();
		
		// Arguments must have been set, as newInstance does; otherwise savedBundle is null and
		// this call throws.
		this.dataList = savedBundle.getParcelableArrayList("data");
		this.appContext = getActivity().getApplicationContext();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initList needs both the view inflated in onCreateView and the dataList loaded in
		// onCreate, and both exist by this point.
		initList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.optimizer_settings_fragment2, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initList()
	{
		this.listView = ((ListView)findViewById(R.id.settings_list));
		this.adapter = new SettingsItemAdapter2(this, this.dataList);
		this.listView.setAdapter(this.adapter);
	}
	
	final void showRingtoneChooser()
	{
		ChoiceDialog builder = new ChoiceDialog(activity);
		builder.setTitle(R.string.idc_sil_refuse_ringtone);
		// The stored ringtone's value is used as the checked index. It is also passed to the
		// listener, so choosing the same entry again changes nothing.
		int selecte = AntiSpamSettings.getInstance(activity).getFirewallRingtone().getValue();
		builder.setItems(RINGTONE_IDS).setCheckedItem(selecte);
		builder.setOnChoiceSelectedListener(new RingtoneSelectListener(this, selecte));
		builder.show();
	}
	
	void showConfirmDialog(boolean enabled)
	{
		// Turning the setting off needs confirmation. Confirming stores false through
		// DisableClickListener, while cancelling stores true again and redraws the list so the
		// switch shows as on. Turning it on is stored at once, with no dialog.
		if (!enabled) {
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			builder.setMessage(getString(R.string.idc_ord_access_disable_warn));
			builder.setPositiveButton(R.string.idc_dlg_confirm_disable, new DisableClickListener(this));
			builder.setNegativeButton(R.string.idc_dlg_cancel, null);
			builder.setOnCancelListener(new RevertCancelListener(this));
			builder.show();
		} else {
			DeviceUtil.setRepeatCallEnabled(appContext, true);
		}
	}
}
