package com.daldato.optimizer.module.antispam.spamsms.model;

import ellanix.DownloadItemCallback;

/**
 * One row of the user's SMS keywords (table userkeywords).
 */
public class KeywordsViewItem implements DownloadItemCallback {
    private final long id;
    private final String keywords;

    public KeywordsViewItem(long id, String keywords) {
        this.id = id;
        this.keywords = keywords;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }
}
