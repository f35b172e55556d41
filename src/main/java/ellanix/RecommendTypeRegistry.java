/*
 * Keeps the names of the recommendation types this component registers and sends a batch of
 * RecommendInfo to a handler chosen by type. The constructor fills the list with fixed defaults.
 * Only msgbox, sysmsg and msg_push have handlers; the other registered types are accepted and
 * ignored.
 */
package ellanix;

import android.content.Context;
import android.util.Log;

import com.daldato.optimizer.server.RecommendInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class RecommendTypeRegistry {
    private List<String> types = new ArrayList<String>();
    private Context context;

    public RecommendTypeRegistry(Context context) {
        this.context = context.getApplicationContext();
        addDefaultTypes();
    }

    /**
     * Returns a copy, so a caller that changes the result does not change the registry's own list.
     */
    public List<String> getTypes() {
        List<String> t = new ArrayList<String>();
        t.addAll(types);
        return t;
    }

    private void addDefaultTypes() {
        types.add("msgbox");
        types.add("sysmsg");
        types.add("trash_filter");
        types.add("recommend_card");
        types.add("shake");
        types.add("onekey_recmd_download");
        types.add("onekey_recmd_upgrade");
        types.add("onekey_spec_recmd");
        types.add("onekey_award");
        types.add("app_launcher_install");
        types.add("home_rec");
        types.add("msg_push");
        types.add("onekey_recommend");
        types.add("home_ops_rec");
    }

    /**
     * type must not be null, because equals is called on it. recmds must not be null in the sysmsg
     * and msg_push branches, which iterate over it.
     */
    public void handleRecommends(String type, List<RecommendInfo> recmds) {
        if (type.equals("msgbox")) {
            // msgbox hands the whole list to one handler at once; the other two branches handle
            // one item at a time.
            MsgBoxRecommendHandler.getInstance(context).handle(recmds);
        } else if (type.equals("sysmsg")) {
            Iterator<RecommendInfo> i = recmds.iterator();
            while (i.hasNext()) {
                RecommendInfo recmd = i.next();
                try {
                    // A JSON parse error in one item is logged and the loop goes on to the next
                    // item, so one bad entry does not drop the rest.
                    SysMsgRecommendHandler.handle(context, recmd.content);
                } catch (JSONException e) {
                    Log.w("RecommendTypeRegistry", "Failed to parse sysmsg recommend content", e);
                }
            }
        } else if (type.equals("msg_push")) {
            Iterator<RecommendInfo> i = recmds.iterator();
            while (i.hasNext()) {
                RecommendInfo recmd = i.next();
                ToastManager.show(context, recmd);
            }
        }
    }
}
