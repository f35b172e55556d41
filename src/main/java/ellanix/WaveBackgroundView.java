/*
 * Plain view that fills its canvas with two translucent colour layers, the second drawn over the
 * first. It stores its host WaveView but never uses it when drawing.
 */
package ellanix;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.daldato.optimizer.module.netflowmgr.ui.view.WaveView;

public class WaveBackgroundView extends View {

    final WaveView waveView;

    public WaveBackgroundView(WaveView host,Context context) {
        super(context);
        this.waveView = host;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x991B58C2);
        canvas.drawColor(0xBF1D60D5);
    }
}
