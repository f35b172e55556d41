/*
 * A clickable text span whose click does nothing and whose text is drawn black and underlined.
 * super.updateDrawState runs first, and its link color is then replaced by black.
 */
package ellanix;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchClickableSpan extends ClickableSpan {
    final SafeSearchActivity activity;

    public SafeSearchClickableSpan(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(Color.BLACK);
        paint.setUnderlineText(true);
    }
}
