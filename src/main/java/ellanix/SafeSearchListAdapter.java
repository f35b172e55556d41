package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

/**
 * Lists the activity's browser items. A SafeSearchApp entry shows the box layout, and any other
 * entry shows a browser row. Clicking a browser row selects that browser.
 */
public class SafeSearchListAdapter extends BaseAdapter
    implements android.view.View.OnClickListener
{

    public SafeSearchListAdapter(SafeSearchActivity safesearchactivity)
    {
        activity = safesearchactivity;
    }

    @Override
    public int getCount()
    {
        return SafeSearchActivity.getBrowserItems(activity).size();
    }

    @Override
    public Object getItem(int i)
    {
        return SafeSearchActivity.getBrowserItems(activity).get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Rows are inflated once and then recycled. The holder is the plain tag and the item is
        // the keyed tag, so each needs its own getTag call.
        if(view == null)
        {
            view = View.inflate(activity, 2130903582, null);
            SafeSearchViewHolder safesearchviewholder = new SafeSearchViewHolder(activity);
            safesearchviewholder.icon = (ImageView)view.findViewById(2131495173);
            safesearchviewholder.title = (TextView)view.findViewById(2131495179);
            safesearchviewholder.boxLayout = (RelativeLayout)view.findViewById(2131495174);
            safesearchviewholder.browserLayout = (RelativeLayout)view.findViewById(2131495178);
            safesearchviewholder.subtitle = (TextView)view.findViewById(2131495175);
            safesearchviewholder.description = (TextView)view.findViewById(2131495176);
            safesearchviewholder.actionView = (TextView)view.findViewById(2131495177);
            view.setOnClickListener(this);
            view.setTag(safesearchviewholder);
        }
        SafeSearchViewHolder safesearchviewholder1 = (SafeSearchViewHolder)view.getTag();
        Object obj = SafeSearchActivity.getBrowserItems(activity).get(i);
        // The row's item is kept under a keyed tag so onClick can find it
        view.setTag(2131495173, obj);
        // Both layouts sit in one row, and a recycled row may have either one showing. Both
        // visibilities must therefore be set on every bind.
        if(obj instanceof SafeSearchApp)
        {
            safesearchviewholder1.boxLayout.setVisibility(0);
            safesearchviewholder1.browserLayout.setVisibility(8);
            // The box icon depends on the activity's app package name, not on obj. An empty
            // package name leaves the box icon as it was.
            if(!TextUtils.isEmpty(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                if("com.baidu.searchbox".equals(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity, 2130838764));
                else
                if("com.baidu.browser.apps".equals(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity, 2130838765));
                else
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity));
            // A null icon URL leaves whatever image the recycled row showed last.
            if(SafeSearchActivity.getSafeSearchApp(activity).iconUrl != null)
                SafeSearchActivity.getImageLoader(activity).displayImage(SafeSearchActivity.getSafeSearchApp(activity).iconUrl, safesearchviewholder1.icon);
            safesearchviewholder1.subtitle.setText(SafeSearchActivity.getSafeSearchApp(activity).name);
            safesearchviewholder1.description.setText(SafeSearchActivity.getSafeSearchApp(activity).description);
            // The box state picks the action label and listener. States 1, 3, 5 and unknown values
            // leave the action view unchanged.
            switch(SafeSearchActivity.getBoxState(activity))
            {
            case 1:
            case 3:
            case 5:
            default:
                break;

            // State 2 gets a label but no new listener.
            case 2:
                safesearchviewholder1.actionView.setText(2131692275);
                safesearchviewholder1.actionView.setFocusable(false);
                break;

            // States 0 and 4 start a download, state 6 installs the search box, and state 7 starts
            // a search and dismisses the dialog.
            case 0:
            case 4:
                safesearchviewholder1.actionView.setText(2131692276);
                safesearchviewholder1.actionView.setOnClickListener(new SafeSearchDownloadClickListener(this));
                break;

            case 6:
                safesearchviewholder1.actionView.setText(2131692276);
                safesearchviewholder1.actionView.setOnClickListener(new SafeSearchMoreClickListener(this));
                break;

            case 7:
                safesearchviewholder1.actionView.setText(2131692276);
                safesearchviewholder1.actionView.setOnClickListener(new SafeSearchDismissClickListener(this));
                break;
            }
        } else
        {
            // Every item that is not a SafeSearchApp is cast to BrowserInfo, so any other type
            // throws ClassCastException here.
            BrowserInfo browserinfo = (BrowserInfo)obj;
            safesearchviewholder1.boxLayout.setVisibility(8);
            safesearchviewholder1.browserLayout.setVisibility(0);
            safesearchviewholder1.icon.setImageDrawable(browserinfo.icon);
            // An empty title leaves the text of the recycled row in place.
            if(!TextUtils.isEmpty(browserinfo.title))
            {
                // A fixed parenthesised marker is removed in both its full-width and its ASCII
                // bracket forms before display.
                String s = browserinfo.title.replace("\uFF08\u63A8\u8350\uFF09", "");
                String s1 = s.replace("(\u63A8\u8350)", "");
                safesearchviewholder1.title.setText(s1);
            }
        }
        return view;
    }

    /**
     * Acts only on a BrowserInfo whose package the activity reports as available. The choice is
     * stored in the activity and passed to PackageLauncher. The dialog is dismissed only if it is
     * showing.
     */
    @Override
    public void onClick(View view)
    {
        Object obj = view.getTag(2131495173);
        if((obj instanceof BrowserInfo) && SafeSearchActivity.isBrowserAvailable(activity, ((BrowserInfo)obj).packageName))
        {
            SafeSearchActivity.setSelectedBrowser(activity, (BrowserInfo)obj);
            PackageLauncher.setSafeSearchSelectedBrowser(activity, ((BrowserInfo)obj).packageName);
            if(SafeSearchActivity.getBrowserDialog(activity) != null && SafeSearchActivity.getBrowserDialog(activity).isShowing())
                SafeSearchActivity.getBrowserDialog(activity).dismiss();
        }
    }

    final SafeSearchActivity activity;
}
