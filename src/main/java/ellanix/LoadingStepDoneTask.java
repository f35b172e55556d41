package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Shows a section of the storage clean screen in full once its load step is done.
 */
public class LoadingStepDoneTask implements Runnable {
    final StorageCleanActivity activity;
    final View loadingView;

    public LoadingStepDoneTask(StorageCleanActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(1f);
    }
}
