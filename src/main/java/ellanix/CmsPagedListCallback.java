/*
 * Carries one page of items from the asynchronous REST call back to loadListPage, which waits on
 * the latch given here. Each outcome stores the success flag and the list before counting down
 * once; a result with status 304 is recorded as unmodified.
 */
package ellanix;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class CmsPagedListCallback implements CmsCallback {

    private List items;

    private CountDownLatch latch;

    private boolean success;

    private boolean modified;

    final CmsRecommendFetcher owner;

    @Override
    public void onResult(int statusCode, Object value) {
        setResult(statusCode, (List) value);
    }

    @Override
    public void onError(Exception e, Object value) {
        setError(e, (List) value);
    }

    public CmsPagedListCallback(CmsRecommendFetcher recommendFetcher, CountDownLatch countDownLatch) {
        owner = recommendFetcher;
        latch = countDownLatch;
    }

    public boolean isSuccess() {
        return success;
    }

    public List getItems() {
        return items;
    }

    public void setError(Exception e, List model) {
        success = false;
        items = model;
        // Errors still hand over any partial list, but isSuccess reports false, so loadListPage
        // ignores it.
        latch.countDown();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        success = false;
        items = null;
        latch.countDown();
    }

    @Override
    public void onFuture(Future future) {
    }

    public void setResult(int statusCode, List list) {
        modified = (statusCode != 304);
        success = true;
        items = list;
        latch.countDown();
    }
}
