/*
 * Bridges the asynchronous item-list response to the fetcher's blocking call. The fetcher awaits a
 * one-count latch, which each outcome method counts down after storing success and the list. A
 * failure clears the list, an error keeps the list passed in, and onFuture is ignored.
 */
package ellanix;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class CmsListCallback implements CmsCallback {
    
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

    public CmsListCallback(CmsRecommendFetcher recommendFetcher, CountDownLatch countDownLatch) {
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
        // Counting down last lets the awaiting thread read the items and success flag as set here.
        latch.countDown();
    }

}
