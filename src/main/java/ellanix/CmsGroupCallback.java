/*
 * Turns an asynchronous category response into a blocking one. The fetcher creates this callback
 * with a one-count latch, passes it to the REST service and awaits the latch. A result, error or
 * failure each record success and the category, then count down, so the waiting thread wakes after
 * the first outcome.
 */
package ellanix;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

class CmsGroupCallback implements CmsCallback {
    
    private CmsCategory group;

    private CountDownLatch latch;

    private boolean success;

    private boolean modified;
    
    final CmsRecommendFetcher owner;

    @Override
    public void onResult(int statusCode, Object value) {
        setResult(statusCode, (CmsCategory) value);
    }

    @Override
    public void onError(Exception e, Object value) {
        setError(e, (CmsCategory) value);
    }

    public CmsGroupCallback(CmsRecommendFetcher recommendFetcher, CountDownLatch countDownLatch) {
        owner = recommendFetcher;
        latch = countDownLatch;
    }

    public boolean isSuccess() {
        return success;
    }

    public CmsCategory getGroup() {
        return group;
    }

    public void setError(Exception e, CmsCategory model) {
        success = false;
        group = null;
        latch.countDown();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        success = false;
        group = null;
        latch.countDown();
    }

    @Override
    public void onFuture(Future future) {
    }

    public void setResult(int statusCode, CmsCategory category) {
        modified = (statusCode != 304);
        success = true;
        // Fields are set before countDown so that the thread returning from await sees them.
        group = category;
        latch.countDown();
    }

}
