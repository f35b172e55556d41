/*
 * Opens the activity class named in the bound super item from its view's context, tagging the
 * intent with extra.from 23 and starting it through ActivityLauncher.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
    final SuperItemView view;

    ItemClickListener2(SuperItemView superitemview) {
        view = superitemview;
    }

    public void onClick(View v) {
        Context context = view.getContext();
        Intent intent = new Intent();
        intent.putExtra("extra.from", 23);
        intent.setClassName(context, view.superItem.activity);
        ActivityLauncher.startActivity(context, intent);
    }
}
