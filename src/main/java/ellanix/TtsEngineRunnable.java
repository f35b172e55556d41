/*
 * Scans the cache of the com.google.android.tts package by building a bare AppInfo2 with only its
 * package name set and passing it to AppCacheManager with no callback.
 */
package ellanix;

import com.daldato.optimizer.module.accelerate.TalkGuideActivity;

public class TtsEngineRunnable implements Runnable {
    final TalkGuideActivity activity;

    public TtsEngineRunnable(TalkGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppInfo2 ttsEngine = new AppInfo2();
        ttsEngine.packageName = "com.google.android.tts";

        AppCacheManager.getInstance(activity).scan(ttsEngine, null);
    }
}
