/*
 * Runs once a download is confirmed: picks the project, "toolbox_haina" for items flagged
 * isFromHaina and the adapter's sourceName otherwise, builds the download info for it and starts
 * the download, passing the ToolboxItem along.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.TBConfigItem;

class DownloadConfirmListener implements DownloadCallback {
    final ToolboxListAdapter adapter;
    final TBConfigItem item;
    final ToolboxItem entry;

    DownloadConfirmListener(ToolboxListAdapter adapter_arg, TBConfigItem item_arg, ToolboxItem entry_arg) {
        this.adapter = adapter_arg;
        this.item = item_arg;
        this.entry = entry_arg;
    }

    @Override
    public void onConfirmed() {
        String project = this.item.isFromHaina ? "toolbox_haina" : this.adapter.sourceName;
        DownloadInfo info = this.item.createDownloadInfo(project);
        ConfigManager.download(this.adapter.downloadManager, info, this.entry);
    }
}
