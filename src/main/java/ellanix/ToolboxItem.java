/*
 * Tracks the download state of one toolbox app and draws its list row. Download callbacks write
 * the status and a percent progress, then call the ToolboxItemListener so the owner can redraw;
 * bindView later reads the same status, progress and uiState to choose the button text, colours
 * and which panel is visible. The predicates group raw status codes, and one code can fall in
 * several groups, so the order in which callers test them decides the result. Row views are looked
 * up once and cached in the row's tag.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.toolbox.TBConfigItem;

public class ToolboxItem implements DownloadListener, DownloadItem2 {
    private int errorCode;
    private int progress;
    private int status;
    /**
     * Row mode set from outside: starts at 1, the list adapter sets 3 when the package is
     * installed, and on click it shows a disabled tip for 2 instead of acting.
     */
    public int uiState;
    private boolean highlighted;
    private TBConfigItem config;
    private String source;
    private ToolboxItemListener listener;

    public ToolboxItem(TBConfigItem config_arg, String source_arg, ToolboxItemListener listener_arg) {
        this.errorCode = 0;
        // Status -1 counts as idle, so a new item offers a download until a callback reports
        // otherwise.
        this.status = -1;
        this.uiState = 1;
        this.highlighted = false;
        this.config = config_arg;
        this.source = source_arg;
        this.listener = listener_arg;
    }

    public TBConfigItem getConfig() {
        return this.config;
    }

    @Override
    public void setStatus(int status_arg) {
        this.status = status_arg;
    }

    /**
     * Alias of setStatus, as getDownloadState is of getStatus and getDownloadListener is of
     * getState.
     */
    public void setDownloadState(int status_arg) { setStatus(status_arg); }

    public boolean isQueued() {
        return this.status == 1;
    }

    public boolean isPaused() {
        return this.status == 2 || this.status == 7;
    }

    /**
     * Status 1, 2 and 7 all count as in progress, so a queued or paused item is also in progress;
     * callers that must tell them apart test isQueued or isPaused first.
     */
    public boolean isInProgress() {
        return this.status == 1 || this.status == 7 || this.status == 2;
    }

    public boolean isFailed() {
        return this.status == 4 || this.status == 3;
    }

    public boolean isInstallable() {
        return this.status == 6;
    }

    /**
     * Both 5 and the initial -1 count as idle; onFinished with 5 also zeroes the progress.
     */
    public boolean isIdle() {
        return this.status == 5 || this.status == -1;
    }

    public void setProgress(int progress_arg) {
        this.progress = progress_arg;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setErrorCode(int errorCode_arg) {
        this.errorCode = errorCode_arg;
    }

    @Override
    public String getPkgName() {
        return this.config.pkgName;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    public int getDownloadState() { return getStatus(); }

    /**
     * Returns the item itself as the listener, so whoever asks for it gets these callbacks.
     */
    @Override
    public DownloadListener getState() {
        return this;
    }

    public DownloadListener getDownloadListener() { return getState(); }

    public void setPercent(int percent) {
        this.progress = percent;
    }

    @Override
    public void onStateChanged(int status_arg) {
        this.status = 1;
        this.listener.onItemUpdated(this);
    }

    /**
     * Stores the reported status and a percentage computed by DownloadHelper.calcPercent from the
     * total and current size, then asks the owner to redraw; onProgress does the same.
     */
    @Override
    public void onUpdate(String file, long curSize, long totalSize, int status_arg) {
        this.status = status_arg;
        this.progress = DownloadHelper.calcPercent(totalSize, curSize);
        this.listener.onItemUpdated(this);
    }

    @Override
    public void onProgress(long progress_arg, long total_arg, int status_arg) {
        this.status = status_arg;
        this.progress = DownloadHelper.calcPercent(total_arg, progress_arg);
        this.listener.onItemUpdated(this);
    }

    /**
     * Order matters: the owner first redraws with the final status, then gets onItemStatusChanged
     * with the success flag and error code. Status 5 also resets progress to 0, so the row no
     * longer carries the old percentage.
     */
    @Override
    public void onFinished(String file, boolean success, int status_arg, String description, int errorCode_arg) {
        this.status = status_arg;
        if (status_arg == 5) {
            this.progress = 0;
        }
        this.listener.onItemUpdated(this);
        this.listener.onItemStatusChanged(this, success, status_arg, errorCode_arg);
    }

    /**
     * pkgType 0 and 2 get the plain title-and-icon row; every other type gets the full row with
     * size, flag icon, action button and progress panel.
     */
    public void bindView(View view, ImageLoader imageLoader) {
        ToolboxViewHolder holder = getViewHolder(view);
        if (this.config.pkgType == 0 || this.config.pkgType == 2) {
            bindSimpleView(holder, imageLoader);
            return;
        }
        bindRichView(holder, imageLoader);
    }

    private void bindSimpleView(ToolboxViewHolder holder, ImageLoader imageLoader) {
        TBConfigItem item = getConfig();
        holder.titleView.setText(item.appName);
        // The title colour switches on highlighted and is white when it is set.
        if (this.highlighted) {
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.sec_white));
        } else {
            holder.titleView.setTextColor(holder.titleView.getContext().getResources().getColor(R.color.tb_title_color));
        }
        // Simple rows never show progress.
        holder.progressBar.setVisibility(View.GONE);

        // An embedded icon resource wins over the URL, so no image load is started for it.
        if (item.isAppIconEmbedded()) {
            holder.iconView.setImageResource(item.appIconEmbedded);
        } else {
            imageLoader.displayImage(item.appIconUrl, holder.iconView);
        }
    }

    /**
     * Works in two passes over the same holder: the first chooses the action button's text,
     * background and colour, and the second chooses between the progress panel (contentLayout) and
     * the plain row (rootLayout). Texts set in the first pass, such as priceView, can be
     * overwritten in the second.
     */
    private void bindRichView(ToolboxViewHolder holder, ImageLoader imageLoader) {
        TBConfigItem item = getConfig();
        Context context = holder.actionButton.getContext();
        holder.titleView.setText(item.appName);
        holder.priceView.setText(SizeFormatter3.formatSize(item.pkgSize));
        holder.countView.setText(item.appDesc);
        // The badge is shown only for items without hasAd.
        if (item.hasAd) {
            holder.badgeView.setVisibility(View.GONE);
        } else {
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        // flagType 1 to 5 picks the corner icon; 0 or less hides it, and a value above 5 leaves it
        // visible with whatever image it already had.
        if (item.flagType > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (item.flagType == 1) {
                holder.arrowView.setImageResource(R.drawable.tb_app);
            } else if (item.flagType == 2) {
                holder.arrowView.setImageResource(R.drawable.tb_game);
            } else if (item.flagType == 3) {
                holder.arrowView.setImageResource(R.drawable.tb_gift);
            } else if (item.flagType == 4) {
                holder.arrowView.setImageResource(R.drawable.tb_redbag);
            } else if (item.flagType == 5) {
                holder.arrowView.setImageResource(R.drawable.tb_inside);
            }
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
        // Checks run in priority order: installed (uiState 3) first, then queued, then paused, so
        // a paused item shows Resume even when uiState is 2.
        if (this.uiState == 3) {
            holder.actionButton.setText(R.string.tb_open);
            holder.priceView.setText(R.string.tb_installed);
            holder.actionButton.setBackgroundResource(R.drawable.tb_btn_active);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.tb_white));
        } else if (isQueued()) {
            holder.actionButton.setText(R.string.duapp_res_resume);
            holder.actionButton.setBackgroundResource(R.drawable.tb_btn_active);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.tb_gray));
        } else if (isPaused()) {
            holder.actionButton.setText(R.string.duapp_res_resume);
            holder.actionButton.setBackgroundResource(R.drawable.tb_btn_active);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.tb_white));
        } else if (!isInstallable() || this.uiState != 1) {
            if (isFailed()) {
                holder.actionButton.setText(R.string.gl_retry);
                holder.actionButton.setBackgroundResource(R.drawable.tb_btn_normal);
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.sec_white));
            } else if (this.uiState == 2) {
                holder.actionButton.setText(R.string.tb_install);
                holder.priceView.setText(R.string.tb_download_disabled);
                holder.actionButton.setBackgroundResource(R.drawable.tb_btn_install);
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.sec_white));
            } else {
                holder.actionButton.setText(R.string.duapp_res_download);
                holder.actionButton.setBackgroundResource(R.drawable.tb_btn_normal);
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.sec_white));
            }
        } else {
            holder.priceView.setText(R.string.tb_installable);
            holder.actionButton.setText(R.string.tb_install);
            holder.actionButton.setBackgroundResource(R.drawable.tb_btn_install);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.sec_white));
        }
        // Progress is a percentage, so the bar's maximum is fixed at 100.
        holder.progressBar.setMax(100);
        if (this.uiState == 3) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else if (isInProgress() || isFailed()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.rootLayout.setVisibility(View.GONE);
            holder.progressBar.setProgress(getProgress());
            long curSize = (long) ((((float) getProgress()) / 100.0f) * ((float) getConfig().pkgSize));
            holder.subtitleView.setText(SizeFormatter3.formatSize(curSize) + "/" + SizeFormatter3.formatSize(getConfig().pkgSize));
            holder.descView.setText(getProgress() + "%");
            if (isFailed()) {
                holder.descView.setText(R.string.tb_download_fail);
            }
        } else if (this.uiState == 2) {
            holder.actionButton.setText(R.string.tb_install);
            holder.priceView.setText(R.string.tb_download_disabled);
            holder.actionButton.setBackgroundResource(R.drawable.tb_btn_install);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.sec_white));
            holder.contentLayout.setVisibility(View.GONE);
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.priceView.setText(SizeFormatter3.formatSize(getConfig().pkgSize));
            holder.rootLayout.setVisibility(View.VISIBLE);
        }
        // With an empty icon URL no load is started, and the icon view keeps its current image.
        if (!TextUtils.isEmpty(item.appIconUrl)) {
            imageLoader.displayImage(item.appIconUrl, holder.iconView);
        }
    }

    /**
     * Finds the row's views once and stores them as the view's tag; later binds of a recycled view
     * reuse that tag, which is cast to ToolboxViewHolder. ToolboxListAdapter.getView reads this
     * tag right after bindView, so bindView must run first on a new view.
     */
    private ToolboxViewHolder getViewHolder(View view) {
        ToolboxViewHolder holder;
        Object tag = view.getTag();
        if (tag != null) {
            holder = (ToolboxViewHolder) tag;
        } else {
            holder = new ToolboxViewHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.tb_item_icon);
            holder.actionButton = (Button) view.findViewById(R.id.action_btn);
            holder.titleView = (TextView) view.findViewById(R.id.app_name);
            holder.subtitleView = (TextView) view.findViewById(R.id.downloding_size_txt);
            holder.descView = (TextView) view.findViewById(R.id.downloding_info_txt);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            holder.bannerView = (ImageView) view.findViewById(R.id.bg_img);
            holder.thumbView = (ImageView) view.findViewById(R.id.thumb_img);
            holder.badgeView = (ImageView) view.findViewById(R.id.type_img);
            holder.priceView = (TextView) view.findViewById(R.id.price_txt);
            holder.countView = (TextView) view.findViewById(R.id.shot_txt);
            holder.arrowView = (ImageView) view.findViewById(R.id.arrow_img);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            view.setTag(holder);
        }
        return holder;
    }
}
