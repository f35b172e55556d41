package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Day rows of each slot (0 and 1 SIM data, 2 the total) and the saved-traffic figures of each day,
 * in the shared database. A -1 value passed to writeSaveStats leaves that column as it is.
 */
public class TrafficWriter {

    private static final String[] COLUMNS = {"rx_start", "tx_end", "rx_offset", "tx_offset"};
    private final Context context;
    private final SQLiteDatabase db;

    public TrafficWriter(Context context, SQLiteDatabase database) {
        this.context = context;
        this.db = database;
        db.execSQL("CREATE TABLE IF NOT EXISTS slot_traffic (date INTEGER, slot INTEGER, rx_start INTEGER DEFAULT 0,"
                + " tx_end INTEGER DEFAULT 0, rx_offset INTEGER DEFAULT 0, tx_offset INTEGER DEFAULT 0, PRIMARY KEY (date, slot))");
        db.execSQL("CREATE TABLE IF NOT EXISTS day_saved (date INTEGER PRIMARY KEY, before_bytes INTEGER, after_bytes INTEGER, switch_on INTEGER)");
    }

    /** Slot 2's running total for date. */
    public void write(long date, long bytes) {
        writeSaveStats(date, bytes, -1, -1, -1, 2);
    }

    public void write(long date, long rxStart, long txEnd, int slot) {
        writeSaveStats(date, rxStart, txEnd, -1, -1, slot);
    }

    public void writeSaveStats(long date, long rxStart, long txEnd, long rxOffset, long txOffset, int slot) {
        db.execSQL("INSERT OR IGNORE INTO slot_traffic (date, slot) VALUES (?, ?)", new Object[]{date, slot});
        long[] values = {rxStart, txEnd, rxOffset, txOffset};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != -1) {
                cv.put(COLUMNS[i], values[i]);
            }
        }
        if (cv.size() > 0) {
            db.update("slot_traffic", cv, "date = ? AND slot = ?", new String[]{String.valueOf(date), String.valueOf(slot)});
        }
    }

    /**
     * The sampler of a SIM slot for curDate: that day's row, and in lastRxTotal the bytes used
     * from the start of the billing period (its day of month is balanceDay) through curDate.
     */
    public DetailedTrafficSampler createStatsSampler(long balanceDay, long curDate, int slot) {
        DetailedTrafficSampler sampler = new DetailedTrafficSampler();
        Cursor c = db.rawQuery("SELECT rx_start, tx_end, rx_offset, tx_offset FROM slot_traffic WHERE date = ? AND slot = ?",
                new String[]{String.valueOf(curDate), String.valueOf(slot)});
        try {
            if (c.moveToFirst()) {
                sampler.rxStart = c.getLong(0);
                sampler.txEnd = c.getLong(1);
                sampler.rxOffset = c.getLong(2);
                sampler.txOffset = c.getLong(3);
            }
        } finally {
            c.close();
        }
        c = db.rawQuery("SELECT SUM(rx_start) FROM slot_traffic WHERE slot = ? AND date >= ? AND date <= ?",
                new String[]{String.valueOf(slot), String.valueOf(DayTimeUtils.toKey(curDate, balanceDay)), String.valueOf(curDate)});
        try {
            if (c.moveToFirst()) {
                sampler.lastRxTotal = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return sampler;
    }

    /** Slot 2's latest stored total. */
    public long getTotalBytes() {
        Cursor c = db.rawQuery("SELECT rx_start FROM slot_traffic WHERE slot = 2 ORDER BY date DESC LIMIT 1", null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        } finally {
            c.close();
        }
    }

    /** On a day change: rows dated after the new day (left by a clock set back) are dropped. */
    public void updateTimeRange(long oldDay, long newDay) {
        db.delete("slot_traffic", "date > ?", new String[]{String.valueOf(newDay)});
        db.delete("day_saved", "date > ?", new String[]{String.valueOf(newDay)});
    }

    public void writeDayItem(DayTrafficItem item) {
        ContentValues cv = new ContentValues();
        cv.put("date", item.date);
        cv.put("before_bytes", item.saveTrafficBefore);
        cv.put("after_bytes", item.saveTrafficAfter);
        cv.put("switch_on", item.saveTrafficSwitch ? 1 : 0);
        db.insertWithOnConflict("day_saved", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Fills map (day key to DayTrafficItem) with the slot's usage and the saved figures of each day. */
    public void loadDayMap(HashMap map, long startDate, long endDate, int slot) {
        String[] args = {String.valueOf(startDate), String.valueOf(endDate)};
        Cursor c = db.rawQuery("SELECT date, rx_start FROM slot_traffic WHERE date >= ? AND date <= ? AND slot = "
                + slot, args);
        try {
            while (c.moveToNext()) {
                dayItem(map, c.getLong(0)).totalUsed = c.getLong(1);
            }
        } finally {
            c.close();
        }
        c = db.rawQuery("SELECT date, before_bytes, after_bytes, switch_on FROM day_saved WHERE date >= ? AND date <= ?", args);
        try {
            while (c.moveToNext()) {
                DayTrafficItem item = dayItem(map, c.getLong(0));
                item.saveTrafficBefore = c.getLong(1);
                item.saveTrafficAfter = c.getLong(2);
                item.saveTrafficSwitch = c.getInt(3) == 1;
            }
        } finally {
            c.close();
        }
    }

    private static DayTrafficItem dayItem(HashMap map, long date) {
        DayTrafficItem item = (DayTrafficItem) map.get(date);
        if (item == null) {
            item = new DayTrafficItem();
            item.date = date;
            map.put(date, item);
        }
        return item;
    }
}
