/*
 * Sends the app-start action to the common intent service. Then, if external storage is mounted
 * and the app's root directory exists, it creates an empty .nomedia marker file there.
 */
package ellanix;

import android.content.Intent;

import com.daldato.optimizer.CommonIntentService;
import com.daldato.optimizer.OptimizerApp;

import java.io.File;
import java.io.IOException;

public class AppStartNoMediaTask implements Runnable {
    final OptimizerApp app;
    public AppStartNoMediaTask(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void run() {
        Intent intent = new Intent(app.getApplicationContext(), CommonIntentService.class);
        intent.setAction("com.daldato.optimizer.action.APP_START");
        app.startService(intent);
        // The marker is written only when storage is mounted and the root path is an existing
        // directory. createNewFile leaves an existing file as is, and an I/O failure is ignored.
        if (StorageUtil.isExternalMounted()) {
            File rootDir = new File(StoragePaths.rootDir);
            if (rootDir.exists() && rootDir.isDirectory()) {
                try {
                    (new File(rootDir, ".nomedia")).createNewFile();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

    }
}
