/*
 * Caches the three TextViews of one member row, found by id once when the row is inflated. The
 * adapter's bindView can then set text without calling findViewById again.
 */
package ellanix;

import android.view.View;
import android.widget.TextView;

//存在家长控制主配置界面ListViewHolder显示
class FamilyGuardMainViewHolder {

    TextView nameView;
    TextView timeView;
    TextView numberView;
    final FamilyGuardMainAdapter adapter;

    public FamilyGuardMainViewHolder(FamilyGuardMainAdapter guardfamilymainadapter, View view) {
        adapter = guardfamilymainadapter;
        nameView = (TextView)view.findViewById(R.id.guard_member_name);
        timeView = (TextView) view.findViewById(R.id.guard_member_time);
        numberView = (TextView)view.findViewById(R.id.guard_member_number);
    }
}
