/*
 * Deletes one photo through the preview activity's scan manager with mode 1 and adds its id to the
 * activity's id collection. It saves that whole collection as comma-joined text, posts
 * DeletePhotoFinishedTask to the gallery view, then reports a stats event.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

import java.util.Arrays;
import java.util.Iterator;

public class DeletePhotoTask implements Runnable {
    final SpacePhotoPreviewActivity activity;
    final BitmapInfo photo;
    final LoadingDialog dialog;

    public DeletePhotoTask(SpacePhotoPreviewActivity a, BitmapInfo p, LoadingDialog d) {
        activity = a;
        photo = p;
        dialog = d;
    }

    public void run() {
        SpacePhotoPreviewActivity.getScanManager(activity).deleteImages(Arrays.asList(new BitmapInfo[] { photo }), (short) 1);
        SpacePhotoPreviewActivity.getPhotoList(activity).add(Long.valueOf(photo.id));
        StringBuilder ids = new StringBuilder();
        for (Iterator i = SpacePhotoPreviewActivity.getPhotoList(activity).iterator(); i.hasNext();) {
            ids.append((new StringBuilder()).append((Long) i.next()).append(",").toString());
        }

        // The collection holds at least the id just added, so ids always ends in a comma that
        // substring drops: ids 5 and 9 give "5,9," and then "5,9".
        ScanHistoryUtil.savePhotoIds(activity, ids.substring(0, ids.length() - 1));
        SpacePhotoPreviewActivity.getGallery(activity).post(new DeletePhotoFinishedTask(this));
        StatsReporter.getInstance(activity).reportEvent("tc_ctg", "scpdc", 1);
    }
}
