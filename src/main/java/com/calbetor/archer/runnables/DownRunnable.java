/*
 * Downloads one URL over HTTP into a file on external storage, resuming from the length of any
 * file already saved there. A caller chains setContext or the constructor, setUrl, an optional
 * setSavePath, setListener and setFuture, then runs the task on a worker thread. run asks redirect
 * to open a ranged GET on the shared connection, following Location headers. It then streams the
 * body to the file and reports preview, progress, completion, cancel or failure through the
 * listener. The static STATE flag is shared by every instance and stops all downloads in progress
 * when set to false.
 */
package com.calbetor.archer.runnables;

import android.content.Context;
import android.text.TextUtils;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.log.Log;
import com.calbetor.archer.utils.ArcherExternalOverFroyo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DownRunnable extends GetRunnable {
	/** Download keeps writing only while this is true. */
	public volatile static boolean STATE;
	
	private OnDownRunnableListener mOnDownRunnableListener = null;
	private String uniqueName = "";
	private String savePath = "";
	private long currentSaveLength = 0;
	private long startDownPosition = 0;
	private long contentLength = 0;
	
	private FileOutputStream fos = null;
	private InputStream iStream = null;
	
	/**
	 * Counts the redirect hops followed so far. It is reset to 0 on success, on 416 and when the
	 * limit is hit, so the next call starts fresh.
	 */
	private AtomicInteger redirectNum = new AtomicInteger(0);
	
	public DownRunnable(Context context) {
		this.context = context;
	}
	
	public OnDownRunnableListener getDownRunnableListener() {
		return mOnDownRunnableListener;
	}
	public Future<?> getFuture() {
		return mFuture;
	}
	public String getUrl() {
		return mUrl;
	}
	
	/**
	 * 
	 * @param url
	 * @param start
	 * @return return 0 : connection ready for reading, 
	 * @return return 2 : empty url, treated as cancel
	 * @return return 3 : Range start of bytes greater than or equal to contentLength, 
	 * @return return -1 : simple failure
	 * @throws IOException
	 */
	public int redirect(String url, long start) throws IOException {
		int returnStatus = -1;
		
		if (TextUtils.isEmpty(url)) {
			return 2;
		}
		if (start < 0) {
			return -1;
		}
		
		URL realUrl = new URL(url);
		conn = (HttpURLConnection) realUrl.openConnection();
		conn.setRequestMethod( "GET");
        conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
        conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT); 
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Range", "bytes=" + start + "-"); 
	    // Reading the length opens the connection. A server that sends no Content-Length yields
	    // -1, which is reported as a failure.
	    long endLength = conn.getContentLengthLong();
		if (start < 0 || endLength < 0) {
			return -1;
		}
		// Since endLength is not negative here, this holds only when the remaining length is 0.
		// For example, start 500 with 0 bytes left returns 3.
		if (start >= start + endLength) {
			return 3;
		}
		
		int status = conn.getResponseCode();  
		if ((status == HttpURLConnection.HTTP_MOVED_TEMP) || (status == HttpURLConnection.HTTP_MOVED_PERM)) {  
			// A missing Location header gives null, so the recursive call returns 2 and is
			// reported as a cancel.
			String newUrl = conn.getHeaderField("Location");
			// The hop counter goes 0, 1, 2, 3, so three redirects are followed and a fourth fails
			// with -1.
			if (redirectNum.get() > 2) {
				redirectNum.set(0);
				return -1;
			}
			redirectNum.incrementAndGet();
			conn.disconnect();
			returnStatus = redirect(newUrl, start);
		} else if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
			redirectNum.set(0);
			return 0;
		} else if (status == 416) {
			redirectNum.set(0);
			return 3;
		} else {
			returnStatus = -1;
		}
		return returnStatus;
	}
	
	

	@Override
	public void run() {
		if (TextUtils.isEmpty(mUrl)) {
		    return ;
		}
		if (TextUtils.isEmpty(savePath)) {
			// Derives the target file from the URL's last path segment.
			setSavePath(null);
		}
		File tempFile = new File(savePath);
		
		try {
		    if (tempFile != null && tempFile.exists()) {
		    	// Resumes from what is already on disk; both positions start at the saved byte
		    	// count.
		    	startDownPosition = tempFile.length();
		    	currentSaveLength = startDownPosition;
		    }
			int statusCode = redirect(mUrl, currentSaveLength);
				
			/** 下载操作   */
			if (statusCode == 0) {
				// A server that ignores Range answers 200 with the whole file: it is saved anew.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					startDownPosition = 0;
					currentSaveLength = 0;
				}
				contentLength = conn.getContentLengthLong();
				// The server reports only the remaining bytes, so the total adds what is saved.
				// For example, 400 saved plus 600 remaining gives 1000.
				contentLength = currentSaveLength + contentLength;
				if (mOnDownRunnableListener != null) {
					mOnDownRunnableListener.onPreview(startDownPosition, contentLength);
				}
			    iStream = conn.getInputStream();
			    
			    // Appends when resuming; after a full 200 reply the length is 0 and the file is
			    // overwritten.
			    fos = new FileOutputStream(tempFile, currentSaveLength > 0);
			    byte[] buffer = new byte[102400];

				int len = 0;
			    while ( (len=iStream.read(buffer))!=-1 ){
			    	/**
			    	 * 取消操作
			    	 */
					if (STATE == false) {
						// Cancelling returns with no listener callback; the finally block still
						// closes the streams and connection.
						return;
					} else {
						fos.write(buffer, 0, len);
						currentSaveLength = currentSaveLength + len;
					    if (mOnDownRunnableListener != null) {
							mOnDownRunnableListener.onProgress(startDownPosition, currentSaveLength, contentLength);
						}
					}
			    }
			    if (mOnDownRunnableListener != null) {
			    	// Status 1 marks a download that read the body to its end.
			    	mOnDownRunnableListener.onComplete(1, tempFile.getAbsolutePath());
			    }
			} 
			
			/** 处理其他特殊情况   */
			if (statusCode == 2) {
				if (mOnDownRunnableListener != null) {
					mOnDownRunnableListener.onCancel(2, "交互取消");
				}
			} else if (statusCode == -1) {
				if (mOnDownRunnableListener != null) {
					mOnDownRunnableListener.onFailure(-1, "下载失败");
				}
			} else if (statusCode == 3) {
				if (mOnDownRunnableListener != null) {
					// Status 3 reports a file that needed no further bytes, passing its existing
					// path.
					mOnDownRunnableListener.onComplete(3, tempFile.getAbsolutePath());
				}
			} 
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (mOnDownRunnableListener != null) {
				mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mOnDownRunnableListener != null) {
				mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mOnDownRunnableListener != null) {
				mOnDownRunnableListener.onFailure(-1, e.getLocalizedMessage());
			}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (iStream != null) {
					iStream.close();
				}
				if (conn != null) {
					conn.disconnect();
					// Clearing the field lets a later run on this instance open a new connection.
					conn = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public DownRunnable setContext(Context context) {
		this.context = context;
		return this;
	}

	public DownRunnable setListener(OnDownRunnableListener listener) {
		this.mOnDownRunnableListener = listener;
		return this;
	}
	public DownRunnable setUrl(String url) {
		mUrl = url;
		return this;
	}
	
	public DownRunnable setSavePath(String path) {
		// setUrl must be called first; with no URL the save path stays unchanged.
		if (TextUtils.isEmpty(mUrl)) {
			return this;
		}
		if (TextUtils.isEmpty(path)) {
			if (mUrl.contains("/")) {
				// Takes the text after the last slash, so a URL ending in "/x/b.apk" saves to
				// "b.apk".
				String[] temp = mUrl.split("/");
				String filePathTemp = temp[temp.length - 1];
				savePath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(filePathTemp);
			} else {
				savePath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(mUrl);
			}
		} else {
			savePath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(path);
		}
		Log.d("Archer", "DownRunnable savePath : " + savePath);
		return this;
	}
	
	public DownRunnable setFuture(Future<?> future) {
		mFuture = future;
		return this;
	}
	
	/**
	 * Every callback runs on the downloading thread, not on the caller's thread.
	 */
	public interface OnDownRunnableListener {
		/**
		 * <br> 下载预览
		 * @param startPostion	起始点
		 * @param length		大小
		 */
		void onPreview(long startPostion, long length);
		
		/**
		 * <br> 下载进度
		 * @param startPostion	起始点
		 * @param currPostion	当前点
		 * @param length		大小
		 */
		void onProgress(long startPostion, long currPostion, long length);
		
		void onFailure(int statusCode, String strInfo);
		
		/**
		 * <br> 成功
		 * @param statusCode
		 * @param savePath		保存地址
		 */
		void onComplete(int statusCode, String savePath);
		
		void onCancel(int statusCode, String strInfo);
	}
}
