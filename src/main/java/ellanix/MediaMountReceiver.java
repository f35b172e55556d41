/*
 * Turns media mount, unmount and removal broadcasts into MediaMountRegistry's mounted flag and
 * notifies the registered listeners only when that flag changes.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class MediaMountReceiver extends BroadcastReceiver
{

    MediaMountReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // Any action other than mounted counts as unmounted; a broadcast that repeats the current
        // state returns early, so listeners hear each change once.
        if("android.intent.action.MEDIA_MOUNTED".equals(s))
        {
            if(MediaMountRegistry.mediaMounted)
                return;
            MediaMountRegistry.mediaMounted = true;
        } else
        {
            if(!MediaMountRegistry.mediaMounted)
                return;
            MediaMountRegistry.mediaMounted = false;
        }
        WeakReference weakreference;
        MediaMountListener mediamountlistener;
        for(Iterator iterator = MediaMountRegistry.listeners.iterator(); iterator.hasNext();)
        {
            weakreference = (WeakReference)iterator.next();
            mediamountlistener = (MediaMountListener)weakreference.get();
            // Listeners that have been garbage-collected are skipped but stay in the list.
            if(mediamountlistener != null)
                mediamountlistener.onMediaStateChanged(MediaMountRegistry.mediaMounted);
        }

    }
}
