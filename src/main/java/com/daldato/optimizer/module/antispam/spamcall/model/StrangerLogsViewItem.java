package com.daldato.optimizer.module.antispam.spamcall.model;

import android.content.Context;

import ellanix.AppContextHolder;
import ellanix.LocationQuery;
import ellanix.LabelManager;
import ellanix.StrangerLogRecord;

/**
 * A call from a stranger as the list shows it: number, date, call type (1 in, 2 out, 3 missed), where the number
 * belongs, and the public name of a known service number (public location type 3).
 */
public class StrangerLogsViewItem {
    private final StrangerLogRecord record;
    private final String location;
    private final String publicLocation;
    private String name;

    public StrangerLogsViewItem(StrangerLogRecord record) {
        this.record = record;
        Context context = AppContextHolder.getContext();
        LocationQuery query = LabelManager.getInstance().getLocationQuery(context);
        this.location = query.query(record.number);
        this.publicLocation = query.queryPublicName(record.number);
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

    public int getCallType() {
        return record.type;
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

    public String getPublicLocation() {
        return publicLocation;
    }

    public int getPublicLocationType() {
        return publicLocation != null ? 3 : 0;
    }
}
