package com.daldato.optimizer.module.antispam.spamcall.model;

import android.content.Context;
import android.text.TextUtils;

import ellanix.AppContextHolder;
import ellanix.BlockLogRecord;
import ellanix.LabelManager;

/**
 * A blocked call as the list shows it: number, contact name, date, where the number belongs, and why it was blocked
 * (it has a label, or it is black-listed).
 */
public class BlockLogsViewItem {
    private final BlockLogRecord record;
    private final String location;
    private final boolean labelNumber;
    private final boolean blackNumber;
    private String name;

    public BlockLogsViewItem(BlockLogRecord record) {
        this.record = record;
        Context context = AppContextHolder.getContext();
        LabelManager manager = LabelManager.getInstance();
        this.location = manager.getLocationQuery(context).query(record.number);
        this.labelNumber = !TextUtils.isEmpty(manager.getLabelManager(context).getLabel(record.number));
        this.blackNumber = manager.getBlacklistManager(context).isBlacklisted(record.number);
    }

    public long getId() {
        return record.id;
    }

    public String getNumber() {
        return record.number;
    }

    public long getDate() {
        return record.date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public boolean isLabelNumber() {
        return labelNumber;
    }

    public boolean isBlackNumber() {
        return blackNumber;
    }
}
