/*
 * Removes a guard relation through the close activity's manager and reports to CloseHandler: on
 * success it drops the row from the adapter's list and posts 302, on failure it posts 301.
 */
package ellanix;

import com.daldato.optimizer.engine.antispam.model.FamilyGuardModel;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardCloseActivity;

class DeleteRunnable implements Runnable {
    final DeleteClickListener clickListener;

    DeleteRunnable(DeleteClickListener clickListener1) {
        this.clickListener = clickListener1;
    }

    @Override
    public void run() {
        FamilyGuardModel model = clickListener.model;
        if(FamilyGuardCloseActivity.getManager(clickListener.adapter.activity).removeGuardRelation(model.getGuardNumber(), model.getBeCareNumber())){
            // The size check skips a stale index; for example position 3 with 3 items left removes
            // nothing and sends no 302.
            if(!clickListener.adapter.items.isEmpty() && clickListener.adapter.items.size() > clickListener.position){
                clickListener.adapter.items.remove(clickListener.position);
                FamilyGuardCloseActivity.getHandler(clickListener.adapter.activity).sendEmptyMessage(302);
            }
        }else{
            FamilyGuardCloseActivity.getHandler(clickListener.adapter.activity).sendEmptyMessage(301);
        }
    }
}
