package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shown when super mode got no root: says so and, when a superuser app is installed, opens it on
 * a tap so the user can grant root.
 */
public class RootAppsActivity extends BaseActivity implements View.OnClickListener {
    private String superuserPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.supermode_need_root);
        superuserPackage = SuperModeState.getSuperuserPackage(this);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        if (SuperModeState.isPermsManaged(this)) {
            text.setText(R.string.supermode_open_superuser);
            text.setOnClickListener(this);
        } else {
            text.setText(R.string.supermode_no_superuser);
        }
        setContentView(text);
    }

    @Override
    public void onClick(View v) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(superuserPackage);
        if (intent != null) {
            launchActivity(intent);
        }
    }
}
