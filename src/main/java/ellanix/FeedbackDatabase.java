package ellanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local store of the feedback client: the last answer of each list request (by cache key, with
 * its URI and fetch time) and the drafts the user left unsent.
 */
public class FeedbackDatabase extends SQLiteOpenHelper {
    private static FeedbackDatabase instance;

    private FeedbackDatabase(Context context) {
        super(context, "feedback.db", null, 1);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new FeedbackDatabase(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (cache_key TEXT PRIMARY KEY, uri TEXT, time INTEGER, body TEXT)");
        db.execSQL("CREATE TABLE draft (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id TEXT, content TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static ArrayList queryTopics(Context context, String key) {
        return queryEntries(context, key);
    }

    public static ArrayList queryReplies(Context context, String key) {
        return queryEntries(context, key);
    }

    /** The entries stored under key, or null when nothing is stored. */
    private static ArrayList queryEntries(Context context, String key) {
        Cursor c = db(context).query("cache", new String[]{"body"}, "cache_key = ?", new String[]{key}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ArrayList<ReplyEntry> list = new ArrayList<ReplyEntry>();
            JSONArray array = new JSONArray(c.getString(0));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new ReplyEntry(o.optString("id"), o.optString("topicId"), o.optString("content"),
                        o.optBoolean("newReply"), o.optInt("status", 1)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        } finally {
            c.close();
        }
    }

    public static void saveResponse(Context context, FeedbackResponse response) {
        ContentValues values = new ContentValues();
        values.put("cache_key", response.getData());
        values.put("uri", response.uri);
        values.put("time", response.time);
        values.put("body", response.body);
        db(context).replace("cache", null, values);
    }

    /** When the answer for this request URI was last stored, or 0 if never. */
    public static long queryLastUpdateTime(Context context, String uri) {
        Cursor c = db(context).query("cache", new String[]{"time"}, "uri = ?", new String[]{uri}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public static boolean insertDraft(Context context, ReplyEntry entry) {
        ContentValues values = new ContentValues();
        values.put("topic_id", entry.getTopicId());
        values.put("content", entry.getContent());
        values.put("status", entry.getStatus());
        return db(context).insert("draft", null, values) != -1;
    }
}
