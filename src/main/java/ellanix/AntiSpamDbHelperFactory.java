package ellanix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the helper of the anti-spam database (antispam.db) behind AntiSpamProvider, with the
 * tables its paths map to and the columns their users read and write.
 */
public class AntiSpamDbHelperFactory {

    private static final String[] TABLES = {
            // blocked SMS (tag 59: spam category) and blocked calls
            "sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, body TEXT, date INTEGER,"
                    + " tag INTEGER DEFAULT 0, categoryId TEXT, read INTEGER DEFAULT 0, type INTEGER DEFAULT 1)",
            "blocklogs (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " type INTEGER DEFAULT 0, read INTEGER DEFAULT 0)",
            "userkeywords (_id INTEGER PRIMARY KEY AUTOINCREMENT, keywords TEXT)",
            "stranger_call_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                    + " type INTEGER DEFAULT 1)",
            // user marks: number, label, label type, mark count
            "phone_label (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, label TEXT,"
                    + " type INTEGER DEFAULT 0, count INTEGER DEFAULT 1, date INTEGER)",
            "public_number (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type TEXT,"
                    + " source TEXT, icon_url TEXT, actions TEXT, update_date INTEGER, score_flag INTEGER,"
                    + " shop_score TEXT)",
            "public_label (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, label TEXT)",
            "voip_label (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, label TEXT)",
            // black (type 0) and white (type 1) lists
            "keyword (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER DEFAULT 0,"
                    + " block_type INTEGER DEFAULT 3, date INTEGER)",
            "smsreport (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, content TEXT, date INTEGER)",
            "upload_report (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER)",
            "report_number (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, label TEXT, date INTEGER)",
            "family_guard (_id INTEGER PRIMARY KEY AUTOINCREMENT, guard_number TEXT, becare_number TEXT,"
                    + " state INTEGER)",
            "poi_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, content TEXT)",
            "guard_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, date INTEGER)",
            "post_upload_sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, content TEXT, date INTEGER)"
    };

    public static SQLiteOpenHelper create(Context context) {
        return new SQLiteOpenHelper(context, "antispam.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }
}
