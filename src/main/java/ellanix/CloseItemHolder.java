/*
 * Caches the title, status and delete button views of one close-list row; FamilyGuardAdapter keeps
 * it in the row's tag and rebinds it on reuse.
 */
package ellanix;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CloseItemHolder {

    final FamilyGuardAdapter adapter;
    TextView primaryText;
    TextView stateText;
    Button deleteButton;

    public CloseItemHolder(FamilyGuardAdapter adapter, View view){
        this.adapter = adapter;
        primaryText = (TextView)view.findViewById(R.id.family_guard_close_title);
        stateText = (TextView)view.findViewById(R.id.family_guard_close_status);
        deleteButton = (Button)view.findViewById(R.id.family_guard_close_button);
    }
}
