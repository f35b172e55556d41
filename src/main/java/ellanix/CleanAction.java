package ellanix;

import android.content.Context;
import android.media.AudioManager;

/**
 * The sound switch: on is the normal ringer, off is vibrate.
 */
public class CleanAction extends Action {

    @Override
    protected boolean readState(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public void perform(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.setRingerMode(readState(context) ? AudioManager.RINGER_MODE_VIBRATE
                    : AudioManager.RINGER_MODE_NORMAL);
        }
        updateState(context);
    }
}
