package com.cyvotia.app572368.activity;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.feed.FeedManager;
import com.cyvotia.app572368.modules.FeedModule;

final class SplashTimerThread extends Thread {
	final SplashActivity activity;

	int timeoutMillis;
	SplashFeedLoadCallback callback;

	public SplashTimerThread(SplashActivity activity, int timeoutMillis, SplashFeedLoadCallback callback) {
		this.activity = activity;
		this.timeoutMillis = timeoutMillis;
		this.callback = callback;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Polls every 100 ms until the timeout has passed since the activity's start time or the
		// activity finishes. Interrupts are swallowed and polling continues.
		while (now - activity.startTime < timeoutMillis && !activity.timeoutHandled) {
			try { sleep(100); now = System.currentTimeMillis(); } catch (InterruptedException e) {}
		}

		//we only want to go here if it wasn't cancelled by the callback
		if (!activity.timeoutHandled) {
			FeedModule mediaMgr = ManagerRegistry.getInstance().getFeedModule();

			if (mediaMgr != null) {
                FeedManager feedMgr = mediaMgr.getFeedManager();
                if (feedMgr != null) {
                    feedMgr.clearCache();
                }
			}

			// The flag is set before proceeding so that a result arriving later does not trigger a
			// second proceed. The activity goes on to main on its own thread, through its handler.
			callback.handled = true;

			activity.getHandler().sendEmptyMessage(10001);
		}
	}
}
