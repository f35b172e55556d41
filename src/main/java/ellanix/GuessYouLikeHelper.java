package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * "Guess you like": keeps the address book's numbers (normalized) that its suggestions are
 * matched against.
 */
public class GuessYouLikeHelper {

    private static GuessYouLikeHelper instance;

    private final Context context;
    private final HashSet<String> contactNumbers = new HashSet<String>();

    private GuessYouLikeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GuessYouLikeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuessYouLikeHelper(context);
        }
        return instance;
    }

    /** Reloads the contact numbers from the address book. */
    public synchronized void refresh() {
        ArrayList numbers = ContactManager.getInstance(context).getContactList();
        contactNumbers.clear();
        for (Object number : numbers) {
            contactNumbers.add(PhoneUtils.normalizeNumber((String) number));
        }
    }
}
