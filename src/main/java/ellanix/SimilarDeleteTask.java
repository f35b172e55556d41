/*
 * Gathers every checked PhotoItem's photo from the similar-photo activity and deletes them through
 * the scan manager with mode 0. It then posts SimilarDeleteFinishedTask to the activity's handler
 * and reports the deleted count as JSON.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimilarDeleteTask implements Runnable {
    final SpaceSimilarPhotoActivity activity;
    final LoadingDialog dialog;

    public SimilarDeleteTask(SpaceSimilarPhotoActivity a, LoadingDialog d) {
        activity = a;
        dialog = d;
    }

    public void run() {
        int deleteCount;
        List paths;
        Iterator i;
        deleteCount = 0;
        paths = new ArrayList();
        i = SpaceSimilarPhotoActivity.getItems(activity).iterator();

        while(i.hasNext()) {
            PhotoItem item = (PhotoItem) i.next();
            if (item.checked) {
                deleteCount++;
                paths.add(item.photo);
            }
        }
        // This call is made even when nothing is checked, with an empty list.
        SpaceSimilarPhotoActivity.getScanManager(activity).deleteImages(paths, (short) 0);
        SpaceSimilarPhotoActivity.getHandler(activity).post(new SimilarDeleteFinishedTask(this));
        try {
            JSONObject obj = new JSONObject();
            // deleteCount always equals the number of photos gathered; for example, 3 checked
            // items out of 10 report 3.
            obj.put("sktspda", deleteCount);
            StatsReporter.getInstance(activity).reportJson("spdctg", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
