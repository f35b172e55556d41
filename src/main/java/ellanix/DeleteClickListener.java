/*
 * Starts deleting one guard relation when a row's delete button is tapped, handing the work to a
 * DeleteRunnable through TaskExecutor.
 */
package ellanix;

import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;

class DeleteClickListener implements View.OnClickListener {
    final FamilyGuardAdapter adapter;
    final FamilyGuardModel model;
    /**
     * Row index captured at bind time; DeleteRunnable checks it against the list size before
     * removing.
     */
    final int position;

    DeleteClickListener(FamilyGuardAdapter adapter1, FamilyGuardModel guardModel, int index){
        this.adapter = adapter1;
        this.model = guardModel;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        // Without a connection a toast is shown; the delete runnable is queued at priority 4 in
        // both cases.
        if(!NetworkUtils.isConnected(adapter.activity)){
            ToastUtil.show(adapter.activity, R.string.guard_dialog_error_nonetwork, Toast.LENGTH_SHORT);
        }
        TaskExecutor.getInstance().executeUiWithPriority(new DeleteRunnable(this), 4);
    }
}
