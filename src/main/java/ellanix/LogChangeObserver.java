package ellanix;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

class LogChangeObserver extends ContentObserver {
    final StrangerLogsFragment this$0;

    public LogChangeObserver(StrangerLogsFragment this$0) {
        // A handler on the main looper makes onChange run on the main thread, where an AsyncTask
        // has to be executed.
        super(new Handler(Looper.getMainLooper()));
        this.this$0 = this$0;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        if (this.this$0.cleanTask == null && !this.this$0.deleting) {
            this.this$0.cleanTask = new LoadLogsTask(this.this$0);
            this.this$0.cleanTask.execute(new Void[0]);
        }
    }
}
