package com.calbetor.archer.runnables;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * Base of Archer's request runnables: the address, the connection and the task that runs it.
 */
public abstract class GetRunnable implements Runnable {
	protected Context context;
	protected String mUrl;
	protected Future<?> mFuture;
	protected HttpURLConnection conn;

	/**
	 * Ends the building of a runnable; it is then ready for Archer.
	 */
	public GetRunnable create() {
		return this;
	}
}
