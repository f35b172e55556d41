package ellanix;

import android.app.Application;
import android.content.Context;

/**
 * Gives a plugin Application its base context, as the framework does before onCreate.
 */
public class ApplicationHelper {

    public static void attach(Application application, Context base) throws Exception {
        java.lang.reflect.Method attach = Application.class.getDeclaredMethod("attach", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, base);
    }
}
