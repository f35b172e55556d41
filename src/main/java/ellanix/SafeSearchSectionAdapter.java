package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.ui.view.AutoScaleImageView;
import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one section per SafeSearchItem. Priorities 1 to 4 build the news, video, novel and relax
 * sections. The rows themselves are disabled, so only listeners on their child views respond.
 */
public class SafeSearchSectionAdapter extends BaseAdapter
    implements android.view.View.OnClickListener
{

    private SafeSearchSectionAdapter(SafeSearchActivity safesearchactivity)
    {
        items = new ArrayList();
        activity = safesearchactivity;
    }

    public SafeSearchSectionAdapter(SafeSearchActivity safesearchactivity, SafeSearchListConfig safesearchlistconfig)
    {
        this(safesearchactivity);
    }

    /**
     * Sorts the caller's list in place by ascending priority and keeps that same list. Later
     * outside changes to the list show up in this adapter. A null list throws.
     */
    public void setItems(List list)
    {
        Collections.sort(list, new ItemTypeComparator());
        items = list;
    }

    public List getItems()
    {
        return items;
    }

    @Override
    public boolean isEnabled(int i)
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Each section layout is built once and cached in the activity. Later calls return the
        // cached layout for any position with that priority and ignore the recycled view.
        Object obj = getItem(i);
        LinearLayout linearlayout;
        // Reuse the section layout the activity has already built for this type
        if(obj != null && ((SafeSearchItem)obj).priority == 1 && SafeSearchActivity.getNewsLayout(activity) != null)
            linearlayout = SafeSearchActivity.getNewsLayout(activity);
        else
        if(obj != null && ((SafeSearchItem)obj).priority == 2 && SafeSearchActivity.getVideoLayout(activity) != null)
            linearlayout = SafeSearchActivity.getVideoLayout(activity);
        else
        if(obj != null && ((SafeSearchItem)obj).priority == 3 && SafeSearchActivity.getNovelLayout(activity) != null)
            linearlayout = SafeSearchActivity.getNovelLayout(activity);
        else
        if(obj != null && ((SafeSearchItem)obj).priority == 4 && SafeSearchActivity.getRelaxLayout(activity) != null)
            linearlayout = SafeSearchActivity.getRelaxLayout(activity);
        else
        {
            // Priorities outside 1 to 4 get only the header, are never cached, and are rebuilt on
            // every call.
            currentItem = (SafeSearchItem)items.get(i);
            View view2 = View.inflate(activity, 2130903584, null);
            ImageView imageview = (ImageView)view2.findViewById(2131494192);
            TextView textview = (TextView)view2.findViewById(2131495184);
            TextView textview1 = (TextView)view2.findViewById(2131495186);
            // The header action is tagged {section name, category}. onClick uses index 0 as the
            // search text and index 1 as the category.
            textview1.setText(2131692268);
            textview1.setOnClickListener(this);
            if(currentItem.priority == 1)
            {
                textview1.setTag(new String[] {
                    currentItem.name, "news"
                });
                textview.setText(2131692269);
                imageview.setImageResource(2130838760);
            } else
            if(currentItem.priority == 2)
            {
                // The category strings, "vedio" among them, go to setSearchCategory unchanged, and
                // the header and all rows of a section use the same string.
                textview1.setTag(new String[] {
                    currentItem.name, "vedio"
                });
                textview.setText(2131692285);
                imageview.setImageResource(2130838763);
            } else
            if(currentItem.priority == 3)
            {
                textview1.setTag(new String[] {
                    currentItem.name, "novel"
                });
                textview.setText(2131692274);
                imageview.setImageResource(2130838761);
            } else
            if(currentItem.priority == 4)
            {
                textview1.setTag(new String[] {
                    currentItem.name, "relax"
                });
                textview.setText(2131692278);
                imageview.setImageResource(2130838762);
            }
            LinearLayout linearlayout1 = (LinearLayout)View.inflate(activity, 2130903587, null);
            // Orientation 1 is vertical, so the header and rows stack top to bottom.
            linearlayout1.setOrientation(1);
            linearlayout1.requestFocusFromTouch();
            linearlayout1.addView(view2);
            // Row order per section: news is banner, links, grid; video and novel are the
            // three-card row, then grid; relax is the three-card row, then links. Each finished
            // layout is cached here.
            if(currentItem.priority == 1)
            {
                addBannerRow(linearlayout1, currentItem.whiteList);
                addLinkRows(linearlayout1, currentItem.includeList, "news");
                addGridRows(linearlayout1, currentItem.blackList, "news");
                SafeSearchActivity.setNewsLayout(activity, linearlayout1);
            } else
            if(currentItem.priority == 2)
            {
                addVideoOrNovelRow(linearlayout1, currentItem.excludeList, 2);
                addGridRows(linearlayout1, currentItem.blackList, "vedio");
                SafeSearchActivity.setVideoLayout(activity, linearlayout1);
            } else
            if(currentItem.priority == 3)
            {
                addVideoOrNovelRow(linearlayout1, currentItem.excludeList, 3);
                addGridRows(linearlayout1, currentItem.blackList, "novel");
                SafeSearchActivity.setNovelLayout(activity, linearlayout1);
            } else
            if(currentItem.priority == 4)
            {
                addRelaxRow(linearlayout1, currentItem.whiteList);
                addLinkRows(linearlayout1, currentItem.includeList, "relax");
                SafeSearchActivity.setRelaxLayout(activity, linearlayout1);
            }
            return linearlayout1;
        }
        return linearlayout;
    }

    /**
     * A non-empty list must hold at least three cards. Only entries 0 to 2 are shown, and fewer
     * than three throws IndexOutOfBoundsException. The subtitle views stay hidden.
     */
    private void addRelaxRow(LinearLayout linearlayout, List list)
    {
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, 2130903586, null);
        view.findViewById(2131495197).setVisibility(8);
        view.findViewById(2131495203).setVisibility(8);
        view.findViewById(2131495209).setVisibility(8);
        ImageView imageview = (ImageView)view.findViewById(2131495193);
        ImageView imageview1 = (ImageView)view.findViewById(2131495199);
        ImageView imageview2 = (ImageView)view.findViewById(2131495205);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(0)).imageUrl, imageview);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(1)).imageUrl, imageview1);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(2)).imageUrl, imageview2);
        TextView textview = (TextView)view.findViewById(2131495196);
        TextView textview1 = (TextView)view.findViewById(2131495202);
        TextView textview2 = (TextView)view.findViewById(2131495208);
        textview.setText(((SafeSearchCard)list.get(0)).title);
        textview1.setText(((SafeSearchCard)list.get(1)).title);
        textview2.setText(((SafeSearchCard)list.get(2)).title);
        View view1 = view.findViewById(2131495192);
        View view2 = view.findViewById(2131495198);
        View view3 = view.findViewById(2131495204);
        view1.setTag(new String[] {
            ((SafeSearchCard)list.get(0)).url, "relax"
        });
        view2.setTag(new String[] {
            ((SafeSearchCard)list.get(1)).url, "relax"
        });
        view3.setTag(new String[] {
            ((SafeSearchCard)list.get(2)).url, "relax"
        });
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        linearlayout.addView(view);
    }

    /**
     * A non-empty list must hold at least three items, and only entries 0 to 2 are shown. i
     * selects the tag URL: 3 uses novelUrl, 2 uses videoUrl, and any other value leaves the cards
     * untagged.
     */
    private void addVideoOrNovelRow(LinearLayout linearlayout, List list, int i)
    {
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, 2130903586, null);
        ImageView imageview = (ImageView)view.findViewById(2131495193);
        ImageView imageview1 = (ImageView)view.findViewById(2131495199);
        ImageView imageview2 = (ImageView)view.findViewById(2131495205);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(0)).imageUrl, imageview);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(1)).imageUrl, imageview1);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(2)).imageUrl, imageview2);
        TextView textview = (TextView)view.findViewById(2131495196);
        TextView textview1 = (TextView)view.findViewById(2131495202);
        TextView textview2 = (TextView)view.findViewById(2131495208);
        textview.setText(((SafeSearchGridItem)list.get(0)).title);
        textview1.setText(((SafeSearchGridItem)list.get(1)).title);
        textview2.setText(((SafeSearchGridItem)list.get(2)).title);
        TextView textview3 = (TextView)view.findViewById(2131495197);
        TextView textview4 = (TextView)view.findViewById(2131495203);
        TextView textview5 = (TextView)view.findViewById(2131495209);
        textview3.setText(((SafeSearchGridItem)list.get(0)).subtitle);
        textview4.setText(((SafeSearchGridItem)list.get(1)).subtitle);
        textview5.setText(((SafeSearchGridItem)list.get(2)).subtitle);
        View view1 = view.findViewById(2131495192);
        View view2 = view.findViewById(2131495198);
        View view3 = view.findViewById(2131495204);
        if(i == 3)
        {
            view1.setTag(new String[] {
                ((SafeSearchGridItem)list.get(0)).novelUrl, "novel"
            });
            view2.setTag(new String[] {
                ((SafeSearchGridItem)list.get(1)).novelUrl, "novel"
            });
            view3.setTag(new String[] {
                ((SafeSearchGridItem)list.get(2)).novelUrl, "novel"
            });
        } else
        if(i == 2)
        {
            view1.setTag(new String[] {
                ((SafeSearchGridItem)list.get(0)).videoUrl, "vedio"
            });
            view2.setTag(new String[] {
                ((SafeSearchGridItem)list.get(1)).videoUrl, "vedio"
            });
            view3.setTag(new String[] {
                ((SafeSearchGridItem)list.get(2)).videoUrl, "vedio"
            });
        }
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        linearlayout.addView(view);
    }

    private void addGridRows(LinearLayout linearlayout, List list, String s)
    {
        if(list == null || list.size() == 0)
            return;
        // Four entries per row; a trailing remainder is not shown
        int i = list.size() / 4;
        // Row j shows entries 4j to 4j+3. For example, 10 entries give 2 rows covering entries 0
        // to 7.
        for(int j = 0; j < i; j++)
        {
            View view = View.inflate(activity, 2130903590, null);
            TextView textview = (TextView)view.findViewById(2131495224);
            TextView textview1 = (TextView)view.findViewById(2131495226);
            TextView textview2 = (TextView)view.findViewById(2131495228);
            TextView textview3 = (TextView)view.findViewById(2131495230);
            textview.setText(((SafeSearchEntry)list.get(j * 4)).title);
            textview1.setText(((SafeSearchEntry)list.get(j * 4 + 1)).title);
            textview2.setText(((SafeSearchEntry)list.get(j * 4 + 2)).title);
            textview3.setText(((SafeSearchEntry)list.get(j * 4 + 3)).title);
            textview.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4)).url, s
            });
            textview1.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 1)).url, s
            });
            textview2.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 2)).url, s
            });
            textview3.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 3)).url, s
            });
            textview.setOnClickListener(this);
            textview1.setOnClickListener(this);
            textview2.setOnClickListener(this);
            textview3.setOnClickListener(this);
            linearlayout.addView(view);
        }

    }

    /**
     * Adds one row per hot item. The badge shows only when label equals "hot". label must not be
     * null.
     */
    private void addLinkRows(LinearLayout linearlayout, List list, String s)
    {
        if(list == null || list.size() == 0)
            return;
        for(int i = 0; i < list.size(); i++)
        {
            View view = View.inflate(activity, 2130903591, null);
            SafeSearchHotItem safesearchhotitem = (SafeSearchHotItem)list.get(i);
            ((TextView)view.findViewById(2131495232)).setText(safesearchhotitem.title);
            ((TextView)view.findViewById(2131495233)).setText(safesearchhotitem.summary);
            ImageView imageview = (ImageView)view.findViewById(2131495234);
            if(safesearchhotitem.label.equals("hot"))
                imageview.setVisibility(0);
            else
                imageview.setVisibility(8);
            View view1 = view.findViewById(2131495231);
            view1.setTag(new String[] {
                ((SafeSearchHotItem)list.get(i)).url, s
            });
            view1.setOnClickListener(this);
            linearlayout.addView(view);
        }

    }

    /**
     * Only the first card is shown, as a banner tagged with the "news" category.
     */
    private void addBannerRow(LinearLayout linearlayout, List list)
    {
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, 2130903585, null);
        View view1 = view.findViewById(2131495187);
        view1.setTag(new String[] {
            ((SafeSearchCard)list.get(0)).url, "news"
        });
        view1.setOnClickListener(this);
        TextView textview = (TextView)view.findViewById(2131495190);
        AutoScaleImageView autoscaleimageview = (AutoScaleImageView)view.findViewById(2131495188);
        textview.setText(((SafeSearchCard)list.get(0)).title);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(0)).imageUrl, autoscaleimageview);
        linearlayout.addView(view);
    }

    /**
     * Clicks are ignored while the exit dialog is showing. Each tagged id reads {text,
     * category}, sets both, logs the event and starts a search. The handled ids match the views
     * given listeners in the add helpers.
     */
    @Override
    public void onClick(View view)
    {
        if(SafeSearchActivity.getLoadingDialog(activity) != null && SafeSearchActivity.getLoadingDialog(activity).isShowing())
            return;
        switch(view.getId())
        {
        case 2131495186:
            String as[] = (String[])view.getTag();
            if(as == null)
                break;
            SafeSearchActivity.setSearchText(activity, as[0]);
            activity.reportCategory(as[1]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            SafeSearchActivity.startSearch(activity);
            break;

        case 2131495187:
        case 2131495192:
        case 2131495198:
        case 2131495204:
            String as1[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, as1[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(as1[1]);
            SafeSearchActivity.startSearch(activity);
            break;

        case 2131495224:
        case 2131495226:
        case 2131495228:
        case 2131495230:
            String as2[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, as2[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(as2[1]);
            SafeSearchActivity.startSearch(activity);
            break;

        case 2131495231:
            String as3[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, as3[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(as3[1]);
            SafeSearchActivity.startSearch(activity);
            break;
        }
        // Runs for every click that was not blocked, including ids that no case matches.
        SafeSearchActivity.onSectionItemClicked(activity);
    }

    /**
     * items starts empty, so getCount returns 0 until setItems is called.
     */
    private SafeSearchItem currentItem;
    private List items;
    final SafeSearchActivity activity;
}
