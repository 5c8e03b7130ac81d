/*
 * Turns feed-load results into Handler messages for the activity that started the load. onProgress
 * picks a message code from the status (successWhat on success, 10008 or 10006 otherwise) and
 * packs the url, section, view ids and code. On success it also posts a 10099 text update with the
 * section name or feed title. onMessage posts 10099 text, onError posts errorWhat with a localized
 * message, and cancel stops onProgress and onMessage.
 */
package com.cyvotia.app572368.feed.adapter;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.cache.ErrorMessages;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback {

    private BaseActivity activity;
    private String url;
    private String section;
    private int viewId;
    private int sectionViewId;
    private int successWhat;
    private int errorWhat;
    /**
     * When true, a failed onProgress asks the navigation module to restore the last action.
     */
    private boolean retryOnError;

    /**
     * Set by cancel; only onProgress and onMessage check it.
     */
    private boolean cancelled = false;

    @Override
    public final void onResult(final Object result, final Integer code) {
        
    }

    @Override
    public final void onProgress(final Object result, final Integer code) {

        Feed feed = (Feed)result;

        if (cancelled) return;

        // Hard-coded failure code; the constructor's errorWhat is used only in onError.
        int what = 10006;
        // 268439824 does not pass the success mask below, so 10008 stays for that code.
        if (code.intValue() == 268439824) {
            what = 10008;
        }
        // Same test as in fetchFeedSync: bit 0x1000000 set and bit 0x10000000 clear.
        if ((code.intValue() & 0x11000000) == 0x1000000) {
            what = successWhat;
        } else {
            LoggerModule.getLogger().warn("Feed load failed with error [" + ErrorMessages.describe(code.intValue()) + "]");
            if (retryOnError)
            {
                ManagerRegistry.getInstance().getNavigationModule().restoreLastAction();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("section", section);
        bundle.putInt("view", viewId);
        bundle.putInt("section_view", sectionViewId);
        bundle.putInt("result", code.intValue());

        Message msg = new Message();
        msg.setData(bundle);
        msg.what = what;

        // The data message is sent first, so the handler gets the load result before the title
        // text.
        activity.getHandler().sendMessage(msg);

        if ((code.intValue() & 0x11000000) == 0x1000000) {
           Bundle textBundle = new Bundle();
           // A non-blank section name wins; the feed title is used only when the section is blank.
           textBundle.putString("text", !StringUtils.isBlank(section) ? section : feed.getTitle());

           Message textMsg = new Message();
           textMsg.setData(textBundle);
           textMsg.what = 10099;

           activity.getHandler().sendMessage(textMsg);
        }

    }

    public FeedLoadCallback(final BaseActivity activity, final String url, final String section, final int viewId, final int successWhat, final int errorWhat, final boolean retryOnError)
    {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // Always the slider, whatever the caller passes; handlers look for the refresh and
        // progress views inside it.
        sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.retryOnError = retryOnError;
    }

    public final void cancel() {
        cancelled = true;
    }

    @Override
     public final void onMessage(final String text) {
        if (cancelled) return;

        Bundle bundle = new Bundle();
        bundle.putString("text", text);

        Message msg = new Message();
        msg.setData(bundle);
        msg.what = 10099;

        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onError(final Exception e, final Integer code) {
        // The Error text goes through onMessage and is dropped when cancelled; the report and the
        // errorWhat message below are sent either way.
        onMessage("Error");

        ErrorReporter.report(e);

        Message msg = new Message();
        msg.what = errorWhat;

        Bundle bundle = new Bundle();
        // The bundle holds only text and result, so a handler that reads view or section gets 0
        // and null.
        bundle.putString("text", ErrorMessages.getMessage(activity, code.intValue()));
        bundle.putInt("result", code.intValue());
        msg.setData(bundle);

        activity.getHandler().sendMessage(msg);
    }
    
}
