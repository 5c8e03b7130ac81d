package com.cyvotia.app572368.image.callback;

import android.content.Context;

import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;

/**
 * Handles image load results for an activity: progress is forwarded
 * to the activity's handler and errors are reported.
 *
 */
public final class ImageLoadListener implements ResultCallback {

	/**
	 * An activity context to callback on
	 */
	private Context context;

	@Override
	public final void onError(Exception ex, Integer code) {
		// Errors are only reported here and never reach the activity.
		ErrorReporter.report(ex);
	}

	@Override
	public final void onMessage(String msg) {
		// message
	}

	@Override
	public final void onProgress(Object progress, Integer code) {
		// Only a BaseActivity context gets message 10004. Any other context, including null, makes
		// progress a no-op.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).getHandler()
					.sendEmptyMessage(10004);
		}
	}

	@Override
	public final void onResult(Object result, Integer code) {
		// ignore... the adapter will handle it
	}

	/**
	 * 
	 * @param context
	 */
	public ImageLoadListener(Context context) {
		this.context = context;
	}

}
