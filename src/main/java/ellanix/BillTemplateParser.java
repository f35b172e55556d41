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

/**
 * Matches each pattern line against content and collects the template items whose fields were
 * found. setTemplate must be called before parse, because matching reads template.itemModels.
 */
public class BillTemplateParser extends AbstractBillParser {
    private static boolean debug = false;
    private TemplateInfo template;
    private ArrayList items;
    private ArrayList items2;
    private ArrayList items3;
    private ArrayList matchedKeys;
    private HashMap matchResults;

    public BillTemplateParser(String s, String as[]) {
        super(s, as);
    }

    /**
     * Each call resets every result list, so earlier results are discarded. A key is the first
     * group name minus its last two characters.
     */
    public void parse() {
        String as[] = lines;
        items = new ArrayList();
        items2 = new ArrayList();
        items3 = new ArrayList();
        matchedKeys = new ArrayList();
        matchResults = new HashMap();

        for(int i = 0; i < as.length; i++) {
            RegexPatterns regexPatterns = RegexPatterns.compile(as[i]);
            List list = regexPatterns.groupNames();
            // Lines without named groups are skipped and never reach matchResults.
            if(list == null || list.isEmpty()) {
                continue;
            }

            String s1 = (String) list.get(0);

            // Only lines whose first group name ends in "zh", "sy" or "yy" are used.
            if(!s1.endsWith("zh") && !s1.endsWith("sy") && !s1.endsWith("yy")) {
                continue;
            }

            // Strip the two-letter field suffix to get the item key
            String s3 = s1.substring(0, s1.length() - 2);

            // items3 records every key seen, matched or not, in first-seen order.
            if(!items3.contains(s3)) {
                items3.add(s3);
            }

            // Once a key has matched, later lines for it are not tried, so its matchResults entry
            // stays true.
            if(matchedKeys.contains(s3)) {
                continue;
            }

            RegexMatcher regexMatcher = regexPatterns.matcher(content);
            Map hashmap = null;

            // Any exception leaves hashmap null, which counts as no match for this line instead of
            // aborting the parse.
            try {
                hashmap = regexMatcher.namedGroups();
            } catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
                if(debug) {
                    arrayindexoutofboundsexception.printStackTrace();
                }
            } catch(Exception exception) {
                if(debug) {
                    exception.printStackTrace();
                }
            }

            boolean flag = hashmap != null && !hashmap.isEmpty();
            if(flag) {
                TemplateInfo.ItemModel itemModel = matchItem(hashmap);
                if(itemModel != null) {
                    items.add(itemModel);
                    items2.add(itemModel.title);
                    matchedKeys.add(s3);
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            // A key that fails on one line and matches on a later one ends up true.
            matchResults.put(s3, flag);
        }

    }

    public void setTemplate(TemplateInfo templateinfo1) {
        template = templateinfo1;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Only the first template item with any non-empty named group is checked. If its numbers fail,
     * null is returned and later items are not tried. With zh 0, exactly one of sy and yy must be
     * non-zero (sy 5, yy 0 passes; sy 5, yy 3 fails). With zh > 0, sy or yy must be 0, or zh must
     * equal sy + yy (100 = 30 + 70). A negative zh is rejected.
     */
    public TemplateInfo.ItemModel matchItem(Map map1) {
        ArrayList arraylist = template.itemModels;
        int i = arraylist.size();
        boolean flag = false;
        for(int j = 0; j < i; j++) {
            TemplateInfo.ItemModel item1 = (TemplateInfo.ItemModel) arraylist.get(j);
            ArrayList arraylist2 = item1.regexList;
            int k = arraylist2.size();
            for(int l = 0; l < k; l++) {
                if(TextUtils.isEmpty((String) map1.get((String) arraylist2.get(l)))) {
                    continue;
                }
                flag = true;
                break;
            }

            if(flag) {
                DataInfo dataInfo = DataInfo.create(map1);
                int zh = dataInfo.getZh();
                int sy = dataInfo.getSy();
                int yy = dataInfo.getYy();
                if(zh == 0) {
                    if(sy != 0 || yy != 0) {
                        if(sy == 0 || yy == 0) {
                            // The DataInfo is set on the template's own item object, not on a copy
                            // made here.
                            item1.setDataInfo(dataInfo);
                            return item1;
                        }
                        return null;
                    }
                    return null;
                }

                if(zh <= 0) {
                    return null;
                }

                if(sy == 0 || yy == 0 || zh == sy + yy) {
                    item1.setDataInfo(dataInfo);
                    return item1;
                }
                return null;
            }
        }
        return null;
    }

    @SuppressLint("UseSparseArrays")
    public ArrayList groupItems() {
        ArrayList arraylist = getItems();
        HashMap hashmap = new HashMap();

        for(int i = 0; i < arraylist.size(); i++) {
            TemplateInfo.ItemModel itemModel = (TemplateInfo.ItemModel) arraylist.get(i);
            int j = itemModel.gid;
            if(hashmap.containsKey(j)) {
                ArrayList arraylist1 = (ArrayList) hashmap.get(j);
                arraylist1.add(itemModel);
                hashmap.put(j, arraylist1);
            } else {
                ArrayList arraylist2 = new ArrayList();
                arraylist2.add(itemModel);
                hashmap.put(j, arraylist2);
            }
        }


        ArrayList superItemModels = new ArrayList();
        for(Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext();) {
            Integer gid = (Integer) iterator.next();

            ArrayList groupList = (ArrayList) hashmap.get(gid);
            TemplateInfo.TitleModel titlemodel = (TemplateInfo.TitleModel) template.titleModels.get(gid);
            TemplateInfo.SuperItemModel superitemmodel = TemplateInfo.SuperItemModel.create(titlemodel.title, titlemodel.id, titlemodel.sort, groupList);
            superItemModels.add(superitemmodel);
        }

        Collections.sort(superItemModels, new SuperItemSortComparator());
        return superItemModels;
    }

    public HashMap getMatchResults() {
        return matchResults;
    }
}
