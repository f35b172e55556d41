package com.daldato.optimizer.utils;

import android.os.AsyncTask;

/**
 * Background task with the API 11 AsyncTask contract (execute, publishProgress, cancel(boolean)); the platform's
 * AsyncTask does the work.
 */
public abstract class AsyncTaskV11<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
