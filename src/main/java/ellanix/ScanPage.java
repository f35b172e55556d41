package ellanix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home health scan: it refreshes its cards' data off the main thread, then tells
 * the listener to start the next page and that this page's scan has ended.
 */
abstract class ScanPage {
    final Context context;
    final ViewGroup container;
    final List cards;
    final PageChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ScanPage(Context context, ViewGroup container, List cards, PageChangeListener listener) {
        this.context = context;
        this.container = container;
        this.cards = cards;
        this.listener = listener;
    }

    /** Starts the first page. */
    void begin() {
        start(0);
    }

    void start(final int index) {
        TaskExecutor.getInstance().executeBkg(new Runnable() {
            @Override
            public void run() {
                // A copy: the card manager may refill its lists while this page scans.
                for (Object card : new ArrayList(cards)) {
                    ((BaseCard) card).updateCardIfNeeded();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.advanceTo(index);
                        listener.onScrollEnd(index);
                    }
                });
            }
        });
    }

    /** Shows the cards' current state again. */
    void resume() {
        for (Object card : cards) {
            ((BaseCard) card).refreshView();
        }
    }

    /** The scan is over: the cards are marked finished. */
    void finish() {
        for (Object card : cards) {
            ((BaseCard) card).markFinished();
        }
    }
}
