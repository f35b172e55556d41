package ellanix;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class MemorySizeListener implements AnimatorUpdateCallback {
    final SuperAccMainActivity activity;

    public MemorySizeListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(AnimatorUpdate update) {
        int memorySize = (Integer)update.getValue();
        String[] parts =
            FileSizeFormatter.formatSizeParts(memorySize * 1024, true);
        SuperAccMainActivity.getSizeText(activity).setText(parts[0]);
        SuperAccMainActivity.getSizeUnitText(activity).setText(parts[1]);
    }
}
