/*
 * Runnable that lets fetchLocationAsync pass requestLocation and its callback to
 * AppContextHolder.execute.
 */
package ellanix;

class LocationFetchTask implements Runnable {
    final LocationFetcher fetcher;
    final ResultCallback callback;

    LocationFetchTask(LocationFetcher locationFetcher, ResultCallback resultCallback) {
        this.fetcher = locationFetcher;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        this.fetcher.requestLocation(this.callback);
    }
}
