package ellanix;

/**
 * One row of AbnormalTraffic: the bytes an anti-cost record's app used on one day (date is the
 * day's start) for one traffic type.
 */
public class TrafficRecord {
    private long size;
    private long date;
    private AntiCostRecord record;
    private int type;

    public TrafficRecord(long size, long date, AntiCostRecord record, int type) {
        this.size = size;
        this.date = date;
        this.record = record;
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    public AntiCostRecord getRecord() {
        return record;
    }

    public int getType() {
        return type;
    }
}
