/*
 * Stores each child's recommendation JSON string through PreferenceStore, in one named preference
 * group, under the key content_ plus the child id.
 */
package ellanix;

import android.content.Context;

/**
 * Reads and writes recommendation content per child id.
 */
public class RecommendCache {

    private Context context;

    public RecommendCache(Context context) {
        this.context = context;
    }

    public String getContent(String childId, String defValue) {
        String jsonStringCache = PreferenceStore.getInstance().getString(context,
                "dxrecomm",
                "content_" + childId, defValue);
        return jsonStringCache;
    }

    public void putContent(String childId, String content) {
        PreferenceStore.getInstance().putString(context, "dxrecomm",
                "content_" + childId, content);
    }
}
