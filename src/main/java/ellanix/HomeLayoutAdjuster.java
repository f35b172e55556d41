/*
 * Posted by HomeFragment when the screen is short. It sets every margin of the top and bottom
 * texts to zero and gives the action button only a bottom margin, home_pay_button_margin_offset.
 */
package ellanix;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class HomeLayoutAdjuster implements Runnable {
    final HomeFragment home;
    HomeLayoutAdjuster(HomeFragment home){
        this.home = home;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home.topText.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        home.topText.setLayoutParams(params);
        
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) home.bottomText.getLayoutParams();
        params2.setMargins(0, 0, 0, 0);
        home.bottomText.setLayoutParams(params2);

        // The button's params are cast to FrameLayout params and the texts' params to
        // RelativeLayout params, so each view must sit in that parent type or the cast throws.
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) home.actionButton.getLayoutParams();
        params3.setMargins(0, 0, 0, home.context.getResources().getDimensionPixelOffset(R.dimen.home_pay_button_margin_offset));
        home.actionButton.setLayoutParams(params3);
    }

}
