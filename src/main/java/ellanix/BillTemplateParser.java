/*
 * Matches bill text against regex lines and maps each hit onto an item of a TemplateInfo, then
 * groups the items for display. setTemplate must be called before parse, since matchItem reads the
 * template. parse must run before getItems, groupItems or getMatchResults, which read the lists it
 * builds. parse walks the pattern lines, derives a key from each line's first group name and keeps
 * at most one matched item per key. groupItems then buckets those items by gid under their title
 * models and sorts the buckets with SuperItemSortComparator.
 */
package ellanix;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.daldato.optimizer.module.billguard.billinfo.parse.DataInfo;
import com.daldato.optimizer.module.billguard.billinfo.parse.TemplateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillTemplateParser extends AbstractBillParser {
    private static boolean debug = false;
    private TemplateInfo template;
    private ArrayList items;
    private ArrayList items2;
    private ArrayList items3;
    private ArrayList matchedKeys;
    private HashMap matchResults;

    public BillTemplateParser(String content, String lines[]) {
        super(content, lines);
    }

    /**
     * Each call starts with fresh lists, so results from an earlier parse are dropped.
     */
    public void parse() {
        String patternLines[] = lines;
        items = new ArrayList();
        items2 = new ArrayList();
        items3 = new ArrayList();
        matchedKeys = new ArrayList();
        matchResults = new HashMap();

        for(int i = 0; i < patternLines.length; i++) {
            RegexPatterns regexPatterns = RegexPatterns.compile(patternLines[i]);
            List groupNames = regexPatterns.groupNames();
            if(groupNames == null || groupNames.isEmpty()) {
                continue;
            }

            String firstGroupName = (String) groupNames.get(0);

            // Only lines whose first group name ends in "zh", "sy" or "yy" are used.
            if(!firstGroupName.endsWith("zh") && !firstGroupName.endsWith("sy") && !firstGroupName.endsWith("yy")) {
                continue;
            }

            // Strip the two-letter field suffix to get the item key
            String key = firstGroupName.substring(0, firstGroupName.length() - 2);

            // A first group named abcsy gives the key abc; items3 gathers every key met, in
            // first-seen order and without repeats, whether or not it matches.
            if(!items3.contains(key)) {
                items3.add(key);
            }

            // Once a key has produced an item, later lines with the same key are skipped, so its
            // first item and its true result stay.
            if(matchedKeys.contains(key)) {
                continue;
            }

            RegexMatcher regexMatcher = regexPatterns.matcher(content);
            Map namedGroups = null;

            // Any exception leaves namedGroups null, which counts as no match for this line instead of
            // aborting the parse.
            try {
                namedGroups = regexMatcher.namedGroups();
            } catch(ArrayIndexOutOfBoundsException e) {
                if(debug) {
                    e.printStackTrace();
                }
            } catch(Exception exception) {
                if(debug) {
                    exception.printStackTrace();
                }
            }

            boolean matched = namedGroups != null && !namedGroups.isEmpty();
            if(matched) {
                // matchItem can still reject the groups, and then the key counts as unmatched for
                // this line.
                TemplateInfo.ItemModel itemModel = matchItem(namedGroups);
                if(itemModel != null) {
                    items.add(itemModel);
                    items2.add(itemModel.title);
                    matchedKeys.add(key);
                    matched = true;
                } else {
                    matched = false;
                }
            } else {
                matched = false;
            }
            // A failed line can overwrite an earlier false for the same key and a later line can
            // turn it true, but a true is never overwritten because matched keys are skipped
            // above.
            matchResults.put(key, matched);
        }

    }

    public void setTemplate(TemplateInfo templateInfo) {
        template = templateInfo;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Picks the first template item that has at least one of its regexList group names filled in
     * namedGroups, and returns it with the parsed numbers attached, or returns null. Only that
     * first item is checked: if its numbers fail the rules below, null comes back without trying
     * later items.
     */
    public TemplateInfo.ItemModel matchItem(Map namedGroups) {
        ArrayList itemModels = template.itemModels;
        int i = itemModels.size();
        boolean hasValue = false;
        for(int j = 0; j < i; j++) {
            TemplateInfo.ItemModel itemModel = (TemplateInfo.ItemModel) itemModels.get(j);
            ArrayList regexList = itemModel.regexList;
            int k = regexList.size();
            for(int l = 0; l < k; l++) {
                if(TextUtils.isEmpty((String) namedGroups.get((String) regexList.get(l)))) {
                    continue;
                }
                hasValue = true;
                break;
            }

            if(hasValue) {
                DataInfo dataInfo = DataInfo.create(namedGroups);
                int zh = dataInfo.getZh();
                int sy = dataInfo.getSy();
                int yy = dataInfo.getYy();
                // With zh of 0, exactly one of sy and yy must be non-zero: sy 30 and yy 0 is kept,
                // while both 0 or both non-zero gives null.
                if(zh == 0) {
                    if(sy != 0 || yy != 0) {
                        if(sy == 0 || yy == 0) {
                            itemModel.setDataInfo(dataInfo);
                            return itemModel;
                        }
                        return null;
                    }
                    return null;
                }

                // A negative zh gives null. A positive zh is kept when sy or yy is 0, or when they
                // add up to zh: zh 100, sy 40, yy 60 passes, while sy 40, yy 50 gives null.
                if(zh <= 0) {
                    return null;
                }

                if(sy == 0 || yy == 0 || zh == sy + yy) {
                    itemModel.setDataInfo(dataInfo);
                    return itemModel;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Buckets the parsed items by gid, keeping parse order inside each bucket, and wraps each
     * bucket in a SuperItemModel titled from template.titleModels.get(gid). Every gid in use needs
     * a title model there, since its fields are read directly. The HashMap gives the buckets no
     * order, so the final sort by sort value, largest first, sets it.
     */
    @SuppressLint("UseSparseArrays")
    public ArrayList groupItems() {
        ArrayList allItems = getItems();
        HashMap itemsByGid = new HashMap();

        for(int i = 0; i < allItems.size(); i++) {
            TemplateInfo.ItemModel itemModel = (TemplateInfo.ItemModel) allItems.get(i);
            int gid = itemModel.gid;
            if(itemsByGid.containsKey(gid)) {
                ArrayList groupList = (ArrayList) itemsByGid.get(gid);
                groupList.add(itemModel);
                itemsByGid.put(gid, groupList);
            } else {
                ArrayList groupList = new ArrayList();
                groupList.add(itemModel);
                itemsByGid.put(gid, groupList);
            }
        }


        ArrayList superItemModels = new ArrayList();
        for(Iterator iterator = itemsByGid.keySet().iterator(); iterator.hasNext();) {
            Integer gid = (Integer) iterator.next();

            ArrayList groupList = (ArrayList) itemsByGid.get(gid);
            TemplateInfo.TitleModel titleModel = (TemplateInfo.TitleModel) template.titleModels.get(gid);
            TemplateInfo.SuperItemModel superItemModel = TemplateInfo.SuperItemModel.create(titleModel.title, titleModel.id, titleModel.sort, groupList);
            superItemModels.add(superItemModel);
        }

        Collections.sort(superItemModels, new SuperItemSortComparator());
        return superItemModels;
    }

    /**
     * Maps each key to a Boolean from the last parse, and is null before any parse.
     */
    public HashMap getMatchResults() {
        return matchResults;
    }
}
