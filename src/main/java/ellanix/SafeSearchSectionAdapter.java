/*
 * Builds one vertical section view per SafeSearchItem, choosing its content by priority: 1 news, 2
 * video, 3 novel, 4 relax. Items are sorted by priority when set. Each built section is stored on
 * the activity through a setter and returned again on later calls instead of being rebuilt, so the
 * first build for a priority fixes that section's content. Every clickable tile carries a {text,
 * category} String array tag. onClick reads that tag to set the activity's search text, report the
 * category, log an event and start a search.
 */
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

public class SafeSearchSectionAdapter extends BaseAdapter
    implements android.view.View.OnClickListener
{

    /**
     * Starts with an empty list, so getCount is 0 until setItems is called.
     */
    private SafeSearchSectionAdapter(SafeSearchActivity searchActivity)
    {
        items = new ArrayList();
        activity = searchActivity;
    }

    public SafeSearchSectionAdapter(SafeSearchActivity searchActivity, SafeSearchListConfig listConfig)
    {
        this(searchActivity);
    }

    /**
     * Sorts the caller's list in place and keeps that same list, so the caller's later changes
     * show up here. For example, priorities [4, 1, 3] become [1, 3, 4]. A null list throws from
     * Collections.sort.
     */
    public void setItems(List list)
    {
        Collections.sort(list, new ItemTypeComparator());
        items = list;
    }

    /**
     * Returns the stored list itself, the same one passed to setItems.
     */
    public List getItems()
    {
        return items;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return false;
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
        return (long)position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        Object item = getItem(position);
        // The recycled view argument is not read; the result is either a section the activity
        // already holds or one built below.
        LinearLayout cachedLayout;
        // Reuse the section layout the activity has already built for this type
        if(item != null && ((SafeSearchItem)item).priority == 1 && SafeSearchActivity.getNewsLayout(activity) != null)
            cachedLayout = SafeSearchActivity.getNewsLayout(activity);
        else
        if(item != null && ((SafeSearchItem)item).priority == 2 && SafeSearchActivity.getVideoLayout(activity) != null)
            cachedLayout = SafeSearchActivity.getVideoLayout(activity);
        else
        if(item != null && ((SafeSearchItem)item).priority == 3 && SafeSearchActivity.getNovelLayout(activity) != null)
            cachedLayout = SafeSearchActivity.getNovelLayout(activity);
        else
        if(item != null && ((SafeSearchItem)item).priority == 4 && SafeSearchActivity.getRelaxLayout(activity) != null)
            cachedLayout = SafeSearchActivity.getRelaxLayout(activity);
        else
        {
            // Priorities outside 1 to 4 also reach this branch. They get a header with only the
            // "more" text and no tag, are never stored, and so are rebuilt on every call.
            currentItem = (SafeSearchItem)items.get(position);
            View header = View.inflate(activity, R.layout.safesearch_section_header, null);
            ImageView headerIcon = (ImageView)header.findViewById(R.id.safesearch_header_icon);
            TextView headerTitle = (TextView)header.findViewById(R.id.safesearch_header_title);
            TextView headerAction = (TextView)header.findViewById(R.id.safesearch_header_more);
            // Every header's action listener is this adapter. The tag set below tells onClick what
            // text and category to use; for example, priority 2 tags {name, "vedio"}.
            headerAction.setText(R.string.safesearch_section_more);
            headerAction.setOnClickListener(this);
            if(currentItem.priority == 1)
            {
                headerAction.setTag(new String[] {
                    currentItem.name, "news"
                });
                headerTitle.setText(R.string.safesearch_section_news);
                headerIcon.setImageResource(R.drawable.safesearch_section_news_icon);
            } else
            if(currentItem.priority == 2)
            {
                headerAction.setTag(new String[] {
                    currentItem.name, "vedio"
                });
                headerTitle.setText(R.string.safesearch_section_video);
                headerIcon.setImageResource(R.drawable.safesearch_section_video_icon);
            } else
            if(currentItem.priority == 3)
            {
                headerAction.setTag(new String[] {
                    currentItem.name, "novel"
                });
                headerTitle.setText(R.string.safesearch_section_novel);
                headerIcon.setImageResource(R.drawable.safesearch_section_novel_icon);
            } else
            if(currentItem.priority == 4)
            {
                headerAction.setTag(new String[] {
                    currentItem.name, "relax"
                });
                headerTitle.setText(R.string.safesearch_section_relax);
                headerIcon.setImageResource(R.drawable.safesearch_section_relax_icon);
            }
            // Orientation 1 is LinearLayout.VERTICAL, so the header and the rows added after it
            // stack top to bottom in the order they are added.
            LinearLayout sectionLayout = (LinearLayout)View.inflate(activity, R.layout.safesearch_section, null);
            sectionLayout.setOrientation(1);
            sectionLayout.requestFocusFromTouch();
            sectionLayout.addView(header);
            // Each priority reads different lists of the item. News uses whiteList for a banner,
            // includeList for links and blackList for grids. Video and novel use excludeList for
            // three cards plus blackList grids. Relax uses whiteList cards and includeList links.
            if(currentItem.priority == 1)
            {
                addBannerRow(sectionLayout, currentItem.whiteList);
                addLinkRows(sectionLayout, currentItem.includeList, "news");
                addGridRows(sectionLayout, currentItem.blackList, "news");
                // Once stored, this layout is what getView returns for priority 1, even after
                // setItems supplies new data; the same holds for the other three setters below.
                SafeSearchActivity.setNewsLayout(activity, sectionLayout);
            } else
            if(currentItem.priority == 2)
            {
                addVideoOrNovelRow(sectionLayout, currentItem.excludeList, 2);
                addGridRows(sectionLayout, currentItem.blackList, "vedio");
                SafeSearchActivity.setVideoLayout(activity, sectionLayout);
            } else
            if(currentItem.priority == 3)
            {
                addVideoOrNovelRow(sectionLayout, currentItem.excludeList, 3);
                addGridRows(sectionLayout, currentItem.blackList, "novel");
                SafeSearchActivity.setNovelLayout(activity, sectionLayout);
            } else
            if(currentItem.priority == 4)
            {
                addRelaxRow(sectionLayout, currentItem.whiteList);
                addLinkRows(sectionLayout, currentItem.includeList, "relax");
                SafeSearchActivity.setRelaxLayout(activity, sectionLayout);
            }
            return sectionLayout;
        }
        return cachedLayout;
    }

    /**
     * Shows the first three entries of list as image cards with their titles and with subtitles
     * hidden. A non-empty list with fewer than three entries throws from list.get, and entries
     * after the third are ignored.
     */
    private void addRelaxRow(LinearLayout section, List list)
    {
        // A null or empty list adds nothing, and the section keeps its header and any other rows.
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, R.layout.safesearch_section_cards, null);
        view.findViewById(R.id.safesearch_card1_subtitle).setVisibility(View.GONE);
        view.findViewById(R.id.safesearch_card2_subtitle).setVisibility(View.GONE);
        view.findViewById(R.id.safesearch_card3_subtitle).setVisibility(View.GONE);
        ImageView firstImage = (ImageView)view.findViewById(R.id.safesearch_card1_image);
        ImageView secondImage = (ImageView)view.findViewById(R.id.safesearch_card2_image);
        ImageView thirdImage = (ImageView)view.findViewById(R.id.safesearch_card3_image);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(0)).imageUrl, firstImage);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(1)).imageUrl, secondImage);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(2)).imageUrl, thirdImage);
        TextView firstTitle = (TextView)view.findViewById(R.id.safesearch_card1_title);
        TextView secondTitle = (TextView)view.findViewById(R.id.safesearch_card2_title);
        TextView thirdTitle = (TextView)view.findViewById(R.id.safesearch_card3_title);
        firstTitle.setText(((SafeSearchCard)list.get(0)).title);
        secondTitle.setText(((SafeSearchCard)list.get(1)).title);
        thirdTitle.setText(((SafeSearchCard)list.get(2)).title);
        View firstCard = view.findViewById(R.id.safesearch_card1);
        View secondCard = view.findViewById(R.id.safesearch_card2);
        View thirdCard = view.findViewById(R.id.safesearch_card3);
        // tag[0] is the card's url, which onClick passes to setSearchText as the search text, with
        // "relax" as the category.
        firstCard.setTag(new String[] {
            ((SafeSearchCard)list.get(0)).url, "relax"
        });
        secondCard.setTag(new String[] {
            ((SafeSearchCard)list.get(1)).url, "relax"
        });
        thirdCard.setTag(new String[] {
            ((SafeSearchCard)list.get(2)).url, "relax"
        });
        firstCard.setOnClickListener(this);
        secondCard.setOnClickListener(this);
        thirdCard.setOnClickListener(this);
        section.addView(view);
    }

    /**
     * A non-empty list must hold at least three items, and only entries 0 to 2 are shown. priority
     * selects the tag URL: 3 uses novelUrl, 2 uses videoUrl, and any other value leaves the cards
     * untagged.
     */
    private void addVideoOrNovelRow(LinearLayout section, List list, int priority)
    {
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, R.layout.safesearch_section_cards, null);
        ImageView firstImage = (ImageView)view.findViewById(R.id.safesearch_card1_image);
        ImageView secondImage = (ImageView)view.findViewById(R.id.safesearch_card2_image);
        ImageView thirdImage = (ImageView)view.findViewById(R.id.safesearch_card3_image);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(0)).imageUrl, firstImage);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(1)).imageUrl, secondImage);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchGridItem)list.get(2)).imageUrl, thirdImage);
        TextView firstTitle = (TextView)view.findViewById(R.id.safesearch_card1_title);
        TextView secondTitle = (TextView)view.findViewById(R.id.safesearch_card2_title);
        TextView thirdTitle = (TextView)view.findViewById(R.id.safesearch_card3_title);
        firstTitle.setText(((SafeSearchGridItem)list.get(0)).title);
        secondTitle.setText(((SafeSearchGridItem)list.get(1)).title);
        thirdTitle.setText(((SafeSearchGridItem)list.get(2)).title);
        TextView firstSubtitle = (TextView)view.findViewById(R.id.safesearch_card1_subtitle);
        TextView secondSubtitle = (TextView)view.findViewById(R.id.safesearch_card2_subtitle);
        TextView thirdSubtitle = (TextView)view.findViewById(R.id.safesearch_card3_subtitle);
        // Unlike the relax row, subtitles stay visible and show each entry's subtitle.
        firstSubtitle.setText(((SafeSearchGridItem)list.get(0)).subtitle);
        secondSubtitle.setText(((SafeSearchGridItem)list.get(1)).subtitle);
        thirdSubtitle.setText(((SafeSearchGridItem)list.get(2)).subtitle);
        View firstCard = view.findViewById(R.id.safesearch_card1);
        View secondCard = view.findViewById(R.id.safesearch_card2);
        View thirdCard = view.findViewById(R.id.safesearch_card3);
        if(priority == 3)
        {
            firstCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(0)).novelUrl, "novel"
            });
            secondCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(1)).novelUrl, "novel"
            });
            thirdCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(2)).novelUrl, "novel"
            });
        } else
        if(priority == 2)
        {
            firstCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(0)).videoUrl, "vedio"
            });
            secondCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(1)).videoUrl, "vedio"
            });
            thirdCard.setTag(new String[] {
                ((SafeSearchGridItem)list.get(2)).videoUrl, "vedio"
            });
        }
        firstCard.setOnClickListener(this);
        secondCard.setOnClickListener(this);
        thirdCard.setOnClickListener(this);
        section.addView(view);
    }

    private void addGridRows(LinearLayout section, List list, String category)
    {
        if(list == null || list.size() == 0)
            return;
        // Four entries per row; a trailing remainder is not shown
        int rowCount = list.size() / 4;
        // Each row is built from a new inflation, and its four cells take entries j*4 to j*4+3.
        for(int j = 0; j < rowCount; j++)
        {
            View view = View.inflate(activity, R.layout.safesearch_section_grid, null);
            TextView firstTitle = (TextView)view.findViewById(R.id.safesearch_grid1);
            TextView secondTitle = (TextView)view.findViewById(R.id.safesearch_grid2);
            TextView thirdTitle = (TextView)view.findViewById(R.id.safesearch_grid3);
            TextView fourthTitle = (TextView)view.findViewById(R.id.safesearch_grid4);
            // Entry j*4+k fills cell k+1 of row j. For example, 10 entries give rows from entries
            // 0 to 3 and 4 to 7, and entries 8 and 9 are dropped.
            firstTitle.setText(((SafeSearchEntry)list.get(j * 4)).title);
            secondTitle.setText(((SafeSearchEntry)list.get(j * 4 + 1)).title);
            thirdTitle.setText(((SafeSearchEntry)list.get(j * 4 + 2)).title);
            fourthTitle.setText(((SafeSearchEntry)list.get(j * 4 + 3)).title);
            // Each cell's tag is {url, category}, where category is the caller's string, such as
            // "news" or "vedio".
            firstTitle.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4)).url, category
            });
            secondTitle.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 1)).url, category
            });
            thirdTitle.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 2)).url, category
            });
            fourthTitle.setTag(new String[] {
                ((SafeSearchEntry)list.get(j * 4 + 3)).url, category
            });
            firstTitle.setOnClickListener(this);
            secondTitle.setOnClickListener(this);
            thirdTitle.setOnClickListener(this);
            fourthTitle.setOnClickListener(this);
            section.addView(view);
        }

    }

    /**
     * Adds one link row per entry, in list order, with no cap on the count.
     */
    private void addLinkRows(LinearLayout section, List list, String category)
    {
        if(list == null || list.size() == 0)
            return;
        for(int i = 0; i < list.size(); i++)
        {
            View view = View.inflate(activity, R.layout.safesearch_section_link, null);
            SafeSearchHotItem hotItem = (SafeSearchHotItem)list.get(i);
            ((TextView)view.findViewById(R.id.safesearch_link_title)).setText(hotItem.title);
            ((TextView)view.findViewById(R.id.safesearch_link_summary)).setText(hotItem.summary);
            ImageView hotBadge = (ImageView)view.findViewById(R.id.safesearch_link_hot);
            // label is called with equals, so it must not be null; only the exact value "hot"
            // shows the badge, and any other value hides it.
            if(hotItem.label.equals("hot"))
                hotBadge.setVisibility(View.VISIBLE);
            else
                hotBadge.setVisibility(View.GONE);
            View link = view.findViewById(R.id.safesearch_link);
            // The whole link view, not the title text, is the click target, tagged {url,
            // category}.
            link.setTag(new String[] {
                ((SafeSearchHotItem)list.get(i)).url, category
            });
            link.setOnClickListener(this);
            section.addView(view);
        }

    }

    /**
     * Uses only the first entry of list. Its url becomes the tag text under category "news", and
     * its title and image fill the banner.
     */
    private void addBannerRow(LinearLayout section, List list)
    {
        if(list == null || list.size() == 0)
            return;
        View view = View.inflate(activity, R.layout.safesearch_section_banner, null);
        View banner = view.findViewById(R.id.safesearch_banner);
        banner.setTag(new String[] {
            ((SafeSearchCard)list.get(0)).url, "news"
        });
        banner.setOnClickListener(this);
        TextView bannerTitle = (TextView)view.findViewById(R.id.safesearch_banner_title);
        AutoScaleImageView bannerImage = (AutoScaleImageView)view.findViewById(R.id.safesearch_banner_image);
        bannerTitle.setText(((SafeSearchCard)list.get(0)).title);
        SafeSearchActivity.getImageLoader(activity).displayImage(((SafeSearchCard)list.get(0)).imageUrl, bannerImage);
        section.addView(view);
    }

    /**
     * Clicks are ignored while the exit dialog is showing. Each tagged id reads {text,
     * category}, sets both, logs the event and starts a search. The handled ids match the views
     * given listeners in the add helpers.
     */
    @Override
    public void onClick(View view)
    {
        // This guard returns before onSectionItemClicked, so a click dropped here has no effects
        // at all.
        if(SafeSearchActivity.getLoadingDialog(activity) != null && SafeSearchActivity.getLoadingDialog(activity).isShowing())
            return;
        switch(view.getId())
        {
        // Only this branch checks for a null tag, which is the case for headers of priorities
        // outside 1 to 4.
        case R.id.safesearch_header_more:
            String headerTag[] = (String[])view.getTag();
            if(headerTag == null)
                break;
            SafeSearchActivity.setSearchText(activity, headerTag[0]);
            activity.reportCategory(headerTag[1]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            SafeSearchActivity.startSearch(activity);
            break;

        case R.id.safesearch_banner:
        case R.id.safesearch_card1:
        case R.id.safesearch_card2:
        case R.id.safesearch_card3:
            // The banner and the three cards share one branch because all four carry the same
            // {text, category} tag shape.
            String cardTag[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, cardTag[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(cardTag[1]);
            SafeSearchActivity.startSearch(activity);
            break;

        case R.id.safesearch_grid1:
        case R.id.safesearch_grid2:
        case R.id.safesearch_grid3:
        case R.id.safesearch_grid4:
            String gridTag[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, gridTag[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(gridTag[1]);
            SafeSearchActivity.startSearch(activity);
            break;

        case R.id.safesearch_link:
            String linkTag[] = (String[])view.getTag();
            SafeSearchActivity.setSearchText(activity, linkTag[0]);
            KpiFacade.logEvent(activity, "click_aqss_ws");
            activity.reportCategory(linkTag[1]);
            SafeSearchActivity.startSearch(activity);
            break;
        }
        // Runs after every id that got past the guard, including unmatched ids and headers with a
        // null tag.
        SafeSearchActivity.onSectionItemClicked(activity);
    }

    /**
     * Holds the item of the most recent section build, and is read only inside that build.
     */
    private SafeSearchItem currentItem;
    /**
     * Starts empty and is replaced by the list given to setItems.
     */
    private List items;
    final SafeSearchActivity activity;
}
