/*
 * Archer is a lazily made singleton, and init must run first: it stores the context and creates
 * the cached thread pool that postRequest and downOperate submit to. A download that lacks the
 * write-storage permission is parked in waitingRunnable. It starts when the host forwards the
 * permission result to onRequestPermissionsResult. close cancels a download whether it is running
 * or parked.
 */
package com.calbetor.archer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.calbetor.archer.log.Log;
import com.calbetor.archer.runnables.DownRunnable;
import com.calbetor.archer.runnables.GetRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests and downloads on its own threads. A download waits for the storage permission,
 * which it asks of the activity given to init (request code 0).
 */
public class Archer {
	private static final int REQUEST_STORAGE_CODE = 0;
	private static Archer mArcher = null;

	private Context context;
	private ExecutorService executor;
	/**
	 * At most one download waits for the permission, and a later one asked for before the answer
	 * replaces it.
	 */
	private DownRunnable waitingRunnable;

	public static synchronized Archer getInstance() {
		if (mArcher == null) {
			mArcher = new Archer();
		}
		return mArcher;
	}

	public void init(Context context) {
		this.context = context;
		// Repeated init calls keep the first pool and only swap the stored context.
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
	}

	public void postRequest(Context context, GetRunnable runnable) {
		executor.execute(runnable);
	}

	public void downOperate(Context context, DownRunnable runnable) {
		// The check uses the caller's context, while the request goes through the Activity given
		// to init.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			startDown(runnable);
		} else if (this.context instanceof Activity) {
			Log.d("Archer", "download waits for the storage permission");
			waitingRunnable = runnable;
			ActivityCompat.requestPermissions((Activity) this.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
		}
	}

	private void startDown(DownRunnable runnable) {
		// This static flag is shared by every DownRunnable: it is set here and cleared by close.
		DownRunnable.STATE = true;
		// The Future is kept on the runnable so that close can cancel it.
		runnable.setFuture(executor.submit(runnable));
	}

	public void close(DownRunnable runnable) {
		DownRunnable.STATE = false;
		// Dropping the parked runnable stops a later grant from starting it.
		if (waitingRunnable == runnable) {
			waitingRunnable = null;
		}
		if (runnable.getFuture() != null) {
			runnable.getFuture().cancel(true);
		}
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_STORAGE_CODE && waitingRunnable != null
				&& grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			DownRunnable runnable = waitingRunnable;
			waitingRunnable = null;
			startDown(runnable);
		}
	}
}
