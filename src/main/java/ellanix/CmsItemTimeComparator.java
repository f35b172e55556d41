/*
 * Orders CMS items by their time field, newest first, so a group's item list can be sorted.
 */
package ellanix;

import java.util.Comparator;

class CmsItemTimeComparator implements Comparator {
    
    final CmsRecommendFetcher owner;

    CmsItemTimeComparator(CmsRecommendFetcher recommendFetcher) {
        owner = recommendFetcher;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((CmsItem) o1, (CmsItem) o2);
    }

    // Descending order
    public int compareItems(CmsItem a, CmsItem b) {
        long result = a.time - b.time;
        // For example, times 5 and 3 give -1, so the later item sorts first.
        return (result < 0 ? 1 : (result == 0 ? 0 : -1));
    }

}
