/*
 * Lists the activity's browser items and draws each row either as the app box or as a browser row.
 * All data comes from static accessors on SafeSearchActivity, so every getView call shows whatever
 * the activity holds at that moment. The box row takes its icon, texts and action from the
 * activity's app and box state rather than from the item. Clicking a browser row selects that
 * browser and closes the open browser dialog.
 */
package ellanix;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchListAdapter extends BaseAdapter
    implements android.view.View.OnClickListener
{

    public SafeSearchListAdapter(SafeSearchActivity safeSearchActivity)
    {
        activity = safeSearchActivity;
    }

    @Override
    public int getCount()
    {
        // Size and items both come from the activity's list, and getItem and getView index
        // straight into it by position.
        return SafeSearchActivity.getBrowserItems(activity).size();
    }

    @Override
    public Object getItem(int position)
    {
        return SafeSearchActivity.getBrowserItems(activity).get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A row is inflated only when there is no recycled view. Its child views are cached in a
        // SafeSearchViewHolder kept as the view's plain tag.
        if(view == null)
        {
            view = View.inflate(activity, R.layout.safesearch_browser_item, null);
            SafeSearchViewHolder newHolder = new SafeSearchViewHolder(activity);
            newHolder.icon = (ImageView)view.findViewById(R.id.safesearch_item_icon);
            newHolder.title = (TextView)view.findViewById(R.id.safesearch_item_title);
            newHolder.boxLayout = (RelativeLayout)view.findViewById(R.id.safesearch_item_box);
            newHolder.browserLayout = (RelativeLayout)view.findViewById(R.id.safesearch_item_browser);
            newHolder.subtitle = (TextView)view.findViewById(R.id.safesearch_item_subtitle);
            newHolder.description = (TextView)view.findViewById(R.id.safesearch_item_desc);
            newHolder.actionView = (TextView)view.findViewById(R.id.safesearch_item_action);
            // The whole row reports clicks to this adapter's onClick, which acts only for browser
            // items.
            view.setOnClickListener(this);
            view.setTag(newHolder);
        }
        // Recycled rows keep their holder and old contents, so each branch toggles both the box
        // and browser layouts to hide whatever the other branch showed.
        SafeSearchViewHolder holder = (SafeSearchViewHolder)view.getTag();
        Object item = SafeSearchActivity.getBrowserItems(activity).get(position);
        // The row's item is kept under a keyed tag so onClick can find it
        view.setTag(R.id.safesearch_item_icon, item);
        // Any item that is not a SafeSearchApp is cast to BrowserInfo below.
        if(item instanceof SafeSearchApp)
        {
            holder.boxLayout.setVisibility(View.VISIBLE);
            holder.browserLayout.setVisibility(View.GONE);
            // The box icon depends on the activity's app package name, not on item. An empty
            // package name leaves the box icon as it was.
            if(!TextUtils.isEmpty(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                if("com.baidu.searchbox".equals(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity, R.drawable.safesearch_box_search_icon));
                else
                if("com.baidu.browser.apps".equals(SafeSearchActivity.getSafeSearchApp(activity).packageName))
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity, R.drawable.safesearch_box_browser_icon));
                else
                    SafeSearchActivity.setBoxIcon(activity, new DrawableIcon(activity));
            // The icon is loaded only when the app has an icon URL; otherwise holder.icon keeps
            // what it last showed.
            if(SafeSearchActivity.getSafeSearchApp(activity).iconUrl != null)
                SafeSearchActivity.getImageLoader(activity).displayImage(SafeSearchActivity.getSafeSearchApp(activity).iconUrl, holder.icon);
            holder.subtitle.setText(SafeSearchActivity.getSafeSearchApp(activity).name);
            holder.description.setText(SafeSearchActivity.getSafeSearchApp(activity).description);
            // Box state picks the action text and listener. States 0 and 4 show the action text
            // with a download listener, 6 an install listener, 7 a search-and-dismiss listener,
            // and 2 shows the downloading text and makes the view non-focusable. States 1, 3, 5
            // and any others leave the action view as it was last bound.
            switch(SafeSearchActivity.getBoxState(activity))
            {
            case 1:
            case 3:
            case 5:
            default:
                break;

            case 2:
                holder.actionView.setText(R.string.safesearch_box_downloading);
                holder.actionView.setFocusable(false);
                break;

            case 0:
            case 4:
                holder.actionView.setText(R.string.safesearch_box_action);
                holder.actionView.setOnClickListener(new SafeSearchDownloadClickListener(this));
                break;

            case 6:
                holder.actionView.setText(R.string.safesearch_box_action);
                holder.actionView.setOnClickListener(new SafeSearchMoreClickListener(this));
                break;

            case 7:
                holder.actionView.setText(R.string.safesearch_box_action);
                holder.actionView.setOnClickListener(new SafeSearchDismissClickListener(this));
                break;
            }
        } else
        {
            BrowserInfo browser = (BrowserInfo)item;
            holder.boxLayout.setVisibility(View.GONE);
            holder.browserLayout.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(browser.icon);
            if(!TextUtils.isEmpty(browser.title))
            {
                // Two escaped marker strings are removed from the title before it is shown; an
                // empty title leaves the title view unchanged.
                String title = browser.title.replace("\uFF08\u63A8\u8350\uFF09", "");
                String cleanTitle = title.replace("(\u63A8\u8350)", "");
                holder.title.setText(cleanTitle);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view)
    {
        // Reads the item that getView stored under the keyed tag. Box rows fall through without
        // any effect.
        Object item = view.getTag(R.id.safesearch_item_icon);
        // A browser is chosen only if the activity reports its package as available.
        if((item instanceof BrowserInfo) && SafeSearchActivity.isBrowserAvailable(activity, ((BrowserInfo)item).packageName))
        {
            SafeSearchActivity.setSelectedBrowser(activity, (BrowserInfo)item);
            // The choice is both set on the activity and passed to PackageLauncher by package
            // name; after that, a browser dialog that is showing is dismissed.
            PackageLauncher.setSafeSearchSelectedBrowser(activity, ((BrowserInfo)item).packageName);
            if(SafeSearchActivity.getBrowserDialog(activity) != null && SafeSearchActivity.getBrowserDialog(activity).isShowing())
                SafeSearchActivity.getBrowserDialog(activity).dismiss();
        }
    }

    final SafeSearchActivity activity;
}
