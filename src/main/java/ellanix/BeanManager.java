/*
 * Singleton state behind the home grid: a fixed display list, the user's configurable bean list,
 * and saved beans that are currently unavailable. Beans come from the JSON grid string in
 * TreasureBoxPrefs or, when that is missing or empty, from a built-in default set; saveBeans
 * writes the edited list back as JSON and patches two display slots. refreshStatus hands the
 * display list to StatusRefreshTask, which writes currentIndex and currentState back into this
 * object and then messages the handler.
 */
package ellanix;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanManager {
    private static BeanManager instance = new BeanManager();

    LinkedList beans;
    /**
     * Home grid addressed by position: StatusRefreshTask scans it by index and saveBeans
     * overwrites slots 3 and 5.
     */
    LinkedList displayList;
    /**
     * Display position chosen by the last status refresh; -1 when nothing is marked.
     */
    int currentIndex = -1;
    int currentState = -1; // 1 for remind, 2 for new
    private boolean refreshing = false;
    private boolean busy = false;

    /**
     * Beans whose isAvailable was false at load; saveBeans still writes them out so they survive a
     * save.
     */
    private TreeSet hiddenBeans;

    public static BeanManager getInstance() {
        return instance;
    }

    /**
     * An empty cached list counts as not loaded, so it triggers a reload.
     */
    public List getBeans(Context context) {
        // If we already have that, return it as it is
        if (beans != null && beans.size() > 0) {
            return beans;
        }

        // If cannot load from SharedPreferences, try loading from default config
        if (!loadBeansFromPrefs(context)) {
            return loadDefaultBeans(context);
        }
        return beans;
    }

    /**
     * Built once and then reused; each call, cached or not, also queues a status refresh.
     */
    public List getDisplayList(Context context, Handler eventHandler) {
        if (displayList != null && displayList.size() > 0) {
            refreshStatus(context.getApplicationContext(), eventHandler);
            return displayList;
        }

        if (displayList != null) {
            displayList.clear();
        } else {
            displayList = new LinkedList();
        }

        // Slots 0 to 2 are fixed regardless of saved prefs.
        displayList.add(new AntivirusBean());
        displayList.add(new HomeAccBean());
        displayList.add(new SpaceClearBean());
        if (loadBeansFromPrefs(context)) {
            int count = 0;
            for (TreasureBoxItem bean : (LinkedList<TreasureBoxItem>) beans) {
                // Max 2 items are allowed
                if (count > 1) {
                    break;
                }
                // Skips the spacer that loading inserts; it never takes a display slot.
                if (bean.id == 7) {
                    continue;
                }
                if (bean.isAvailable(context)) {
                    displayList.add(bean);
                    count++;
                }
            }
            // Pads the user section with placeholders to two entries, so six slots exist once the
            // box is inserted.
            switch (count) {
                case 0:
                    displayList.add(new SelectableBean());
                    displayList.add(new SelectableBean());
                    break;
                case 1:
                    displayList.add(new SelectableBean());
                    break;
                default:
                    // We've already got two or more items, do nothing
                    break;
            }
            // Example: with AntiSpam and AppLocks saved and available, the grid becomes antivirus,
            // acceleration, space clear, AntiSpam, box, AppLocks, which puts the user beans at 3
            // and 5.
            displayList.add(4, new BeanBoxItem());
        } else {
            // Without saved prefs the layout is fixed, and beans is not loaded here.
            displayList.add(new AntiSpamBean());
            displayList.add(new BeanBoxItem());
            displayList.add(new AppLocksBean());
        }
        refreshStatus(context.getApplicationContext(), eventHandler);
        return displayList;
    }

    /**
     * Resets both lists, then fills them from the default set split by availability; the two
     * SelectableBeans always end up visible.
     */
    public List loadDefaultBeans(Context context) {
        if (beans != null) {
            beans.clear();
        } else {
            beans = new LinkedList();
        }
        if (hiddenBeans != null) {
            hiddenBeans.clear();
        } else {
            hiddenBeans = new TreeSet();
        }
        addBean(context, new SelectableBean());
        addBean(context, new SelectableBean());
        addBean(context, new AntiSpamBean());
        addBean(context, new AppLocksBean());
        addBean(context, new AppMgrBean());
        addBean(context, new StorageCleanBean());
        addBean(context, new NotifyManagementBean());
        // Inserted after filtering, at defaultPosition, so it follows the first visible bean.
        beans.add(HomeLayoutConfig.defaultPosition, new SpacerBean());
        return beans;
    }

    private void addBean(Context context, TreasureBoxItem bean) {
        if (bean.isAvailable(context)) {
            beans.add(bean);
        } else {
            hiddenBeans.add(bean);
        }
    }

    /**
     * Keeps only the TreasureBoxItem entries of newList and writes them, plus hiddenBeans, as
     * {"beans":[...]}. It then copies beans 0 and 2 into display slots 3 and 5, refreshes status
     * and persists the JSON.
     */
    public void saveBeans(Context context, LinkedList newList, Handler eventHandler) {
        if (beans == null) {
            beans = new LinkedList();
        } else {
            beans.clear();
        }
        for (Object bean : newList) {
            if (bean instanceof TreasureBoxItem) {
                beans.add((TreasureBoxItem) bean);
            }
        }
        StringBuilder gridItemsToSave = new StringBuilder();
        gridItemsToSave.append("{\"beans\":[");
        if (beans != null && beans.size() > 0) {
            int i = 0;
            for (; i < beans.size(); i++) {
                TreasureBoxItem bean = (TreasureBoxItem) beans.get(i);
                // The spacer is never saved; each load re-inserts it.
                if (7 == bean.id) {
                    continue;
                }
                // Placeholders at position 3 or later are dropped from the save.
                if (5 == bean.id && i >= 3) {
                    continue;
                }
                // When hidden beans follow, every visible entry needs a trailing comma.
                if (hiddenBeans.size() <= 0) {
                    if (i < beans.size() - 1) {
                        gridItemsToSave.append(bean.toJson()).append(",");
                    } else {
                        gridItemsToSave.append(bean.toJson());
                    }
                } else {
                    gridItemsToSave.append(bean.toJson()).append(",");
                }
            }
            // Removes the comma left when the final list entries were skipped, such as a trailing
            // spacer.
            if (hiddenBeans.size() <= 0 && gridItemsToSave.charAt(gridItemsToSave.length() - 1) == ',') {
                gridItemsToSave.setLength(gridItemsToSave.length() - 1);
            }
        }

        if (hiddenBeans != null && hiddenBeans.size() > 0) {
            Iterator ite = hiddenBeans.iterator();
            while (ite.hasNext()) {
                TreasureBoxItem bean = (TreasureBoxItem) ite.next();
                if (ite.hasNext()) {
                    gridItemsToSave.append(bean.toJson()).append(",");
                } else {
                    gridItemsToSave.append(bean.toJson());
                }
            }
        }
        gridItemsToSave.append("]}");
        if (beans.get(0) != null) {
            displayList.set(3, beans.get(0));
        }
        if (beans.get(2) != null) {
            displayList.set(5, beans.get(2));
        }
        refreshStatus(context.getApplicationContext(), eventHandler);

        // Actually save new beans
        TreasureBoxPrefs.saveGridItems(context.getApplicationContext(), gridItemsToSave.toString());
    }

    /**
     * Returns true only when the stored string parses and holds a non-empty beans array. A JSON
     * error is printed and treated as no data, which leaves the lists untouched.
     */
    public boolean loadBeansFromPrefs(Context context) {
        boolean succ = false;
        String gridItems = TreasureBoxPrefs.loadGridItems(context.getApplicationContext());
        if (!TextUtils.isEmpty(gridItems)) {
            JSONArray gridItemsArray = null;
            try {
                JSONObject jObj = new JSONObject(gridItems);
                gridItemsArray = jObj.optJSONArray("beans");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (gridItemsArray != null && gridItemsArray.length() > 0) {
                if (beans != null) {
                    beans.clear();
                } else {
                    beans = new LinkedList();
                }
                if (hiddenBeans != null) {
                    hiddenBeans.clear();
                } else {
                    hiddenBeans = new TreeSet();
                }
                BeanFactory factory = new BeanFactory(this);
                for (int i = 0; i < gridItemsArray.length(); i++) {
                    JSONObject jObj = null;
                    try {
                        // A non-object entry leaves jObj null and becomes id 0, which BeanFactory
                        // maps to null, so the entry is skipped.
                        jObj = gridItemsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TreasureBoxItem bean = factory.createBean(jObj != null ? jObj.optInt("id") : 0,
                            jObj != null ? jObj.optBoolean("isNewClicked") : false);
                    if (bean != null) {
                        // Availability is checked again on every load, so a bean can move between
                        // the visible and hidden lists.
                        addBean(context, bean);
                    }
                }
                beans.add(HomeLayoutConfig.defaultPosition, new SpacerBean());
                succ = true;
            }
        }
        return succ;
    }

    /**
     * Nothing is queued while busy is set; results arrive through this object's fields and the
     * handler's message.
     */
    public void refreshStatus(Context context, Handler eventHandler) {
        if (!isBusy()) {
            TaskExecutor.getInstance().executeBkg(new StatusRefreshTask(this, context, eventHandler));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentState() {
        return currentState;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void resetRefreshing() {
        setRefreshing(false);
    }
}
