package ellanix;

import java.util.List;

/**
 * One section of the safe search page (HomeNewsLoader). priority 1 to 4 is news, video, novel or
 * relax. whiteList holds SafeSearchCard, includeList SafeSearchHotItem, blackList SafeSearchEntry
 * and excludeList SafeSearchGridItem entries.
 */
public class SafeSearchItem {
    public int priority;
    public String name;
    public List whiteList;
    public List includeList;
    public List blackList;
    public List excludeList;
}
