package ellanix;

import android.os.AsyncTask;

import com.daldato.optimizer.module.antispam.spamcall.model.BlockLogsViewItem;
import com.daldato.optimizer.module.antispam.spamcall.model.NumberRecognitionItem;

import java.util.Collections;
import java.util.List;

class LoadLogsTask extends AsyncTask<Void, Void, Void> {
    final StrangerLogsFragment this$0;

    LoadLogsTask(StrangerLogsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        return loadLogs(params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    /**
     * This runs from onPostExecute on the main thread, which is why the adapters can be notified
     * here.
     */
    protected void onLoadFinished(Void result) {
        this.this$0.loadOffset = 0;
        this.this$0.handler.sendEmptyMessage(100);
        if (this.this$0.labelGridAdapter != null) {
            this.this$0.labelGridAdapter.setData(this.this$0.labelGridItems);
            this.this$0.labelGridAdapter.notifyDataSetChanged();
        }
        if (this.this$0.labelListAdapter != null) {
            this.this$0.labelListAdapter.notifyDataSetChanged();
        }
        // cleanTask is cleared before the chained task starts, so the next content change can
        // start a new reload.
        this.this$0.cleanTask = null;
        this.this$0.loadTask2 = new LoadMoreLogsTask(this.this$0);
        this.this$0.loadTask2.execute(new Void[0]);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        this.this$0.logs.clear();
        this.this$0.labelGridItems.clear();
        this.this$0.labelListItems.clear();
        this.this$0.handler.sendEmptyMessage(101);
        // A LoadMoreLogsTask from an earlier pass is cancelled, with interruption allowed, before
        // the lists are rebuilt.
        if (this.this$0.loadTask2 != null) {
            this.this$0.loadTask2.cancel(true);
        }
    }

    protected Void loadLogs(Void... unused) {
        this.this$0.labelCache.clear();
        BlockLogUtils.update(this.this$0.context);
        // Each block log is wrapped in a NumberRecognitionItem that holds only its block log view
        // item; the display name comes from getCachedLabel for the log's number.
        for (BlockLogRecord log : (List<BlockLogRecord>) this.this$0.logsManager.getBlockLogs()) {
            BlockLogsViewItem logItem = new BlockLogsViewItem(log);
            logItem.setName(this.this$0.getCachedLabel(this.this$0.context, logItem.getNumber()));
            NumberRecognitionItem item = new NumberRecognitionItem();
            item.mBlockLogsViewItem = logItem;
            this.this$0.logs.add(item);
        }
        this.this$0.fillLogs();
        BlockLogUtils.update(this.this$0.context);
        this.this$0.loadGridLabels();
        this.this$0.loadListLabels();
        // Sorting runs last, after fillLogs and both label loads, so the whole logs list ends in
        // NumberItemComparator order.
        Collections.sort(this.this$0.logs, new NumberItemComparator());
        return null;
    }
}
