package ellanix;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows an achievement in a view: its title (the string named guid + "_title", else its name)
 * when the view is a text view, and the view itself.
 */
public class AchievementPresenter {
    final AchievementTask task;

    AchievementPresenter(AchievementTask task) {
        this.task = task;
    }

    public void bind(Context context, View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            String title = task.findString(context, "_title");
            ((TextView) view).setText(title != null ? title : task.name);
        }
        view.setVisibility(View.VISIBLE);
    }
}
