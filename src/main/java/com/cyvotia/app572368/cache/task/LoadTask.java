/*
 * Runs one LoadRequest on an AsyncTask worker. It stores the load result through setState and
 * reports onProgress from the worker thread, then onResult from onPostExecute. Any exception is
 * reported and turned into the result 268435712. With that result, setState and onProgress are
 * skipped, but onResult still fires once the request was taken from params.
 */
package com.cyvotia.app572368.cache.task;

import android.os.AsyncTask;

import com.cyvotia.app572368.error.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Object, Integer> {

    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... params) {
        return load(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (request != null && request.getListener() != null) {
            request.getListener().onResult(request.getLoadable(), result);
        }
    }

    private Integer load(LoadRequest... params) {
        Integer result = null;
        try {
            request = params[0];
            result = request.getLoadable().load(request.getContext(), request.getListener());
            request.getLoadable().setState(result);
            if (request.getListener() != null) {
                request.getListener().onProgress(request.getLoadable(), result);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            result = 268435712;
        }
        return result;
    }
}
