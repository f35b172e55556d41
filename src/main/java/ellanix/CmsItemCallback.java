/*
 * Captures one item-detail response for a thread blocked on the shared latch: it stores success
 * and the detail, then counts the latch down. A failure clears the detail, but an error keeps
 * whatever detail model came with it, though success stays false.
 */
package ellanix;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

/**
 * A simple callback utility object adapting asynchronous to synchronous.
 */
public class CmsItemCallback implements CmsCallback {

    CmsDetail result;

    private CountDownLatch latch;

    private boolean success;

    private boolean modified;

    @Override
    public void onResult(int statusCode, Object value) {
        setResult(statusCode, (CmsDetail) value);
    }

    @Override
    public void onError(Exception e, Object value) {
        setError(e, (CmsDetail) value);
    }

    public CmsItemCallback(CountDownLatch countDownLatch) {
        latch = countDownLatch;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setError(Exception e, CmsDetail model) {
        success = false;
        result = model;
        latch.countDown();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        success = false;
        result = null;
        latch.countDown();
    }

    @Override
    public void onFuture(Future future) {
    }

    public void setResult(int statusCode, CmsDetail detail) {
        // A 304 (Not Modified) status marks the detail as unchanged; any other status counts as
        // modified.
        modified = (statusCode != 304);
        success = true;
        result = detail;
        latch.countDown();
    }
}
