/*
 * Runs HTTP GET downloads on a shared pool of five worker threads and hands each finished
 * connection to an OnDownloadFinishedListener. The native entry points wrap their callback handles
 * in DownloadHandler, which reads the body into memory, or DownloadToFileHandler, which streams it
 * to a temp file and renames it. Each task builds a key with tempFilePath and registers it in the
 * static mFinishListeners map. A second request with the same key joins the first one's list
 * instead of connecting. The owner removes the key once its own listener returns, then resubmits
 * every request that joined.
 */
package com.sylarix.fishdomdd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpDownloader2 {
	private static final String LOG_TAG = "HttpDownloader2";
	/**
	 * MAX_THREADS_NUMBER is a compile-time constant, so the forward reference still sizes the pool
	 * at 5 threads shared by every instance.
	 */
	private static final ExecutorService mExecutorService = Executors.newFixedThreadPool(HttpDownloader2.MAX_THREADS_NUMBER);
	private static final AtomicInteger mUid = new AtomicInteger();
	private static final int MAX_THREADS_NUMBER = 5;
	/**
	 * Maps an in-flight temp path to its listeners. Index 0 is always the owning task's listener.
	 * Guarded by synchronizing on the map itself.
	 */
	private static final HashMap<String, ArrayList<OnDownloadFinishedListener>> mFinishListeners = new HashMap<String, ArrayList<OnDownloadFinishedListener>>();
	/**
	 * The three settings are read inside run(), not at submit time, so a change also reaches tasks
	 * still queued.
	 */
	private boolean mUseCache = false;
	private int mTimeout = 30;
	private boolean mCatchRedirection = true;
	private static final int NO_RESPONSE_CODE = -1;

	public void SetCatchRedirection(boolean v) { mCatchRedirection = v; }
	public void setTimeout(int t) {	mTimeout = t; }
	public void useCache(boolean v) {  mUseCache = v; }
	/**
	 * Called on a pool thread with a null connection after any URL or connect failure. The
	 * connection is disconnected once this returns, so the body must be consumed inside the call.
	 */
	public interface OnDownloadFinishedListener {
		void onDownloadFinished(HttpURLConnection connection, String originalUrl, String dstFilename);
	}

	/**
	 * Metod called from native code
	 */
	public void downloadFile_C(String url, long cCallback, long cPreprocessCallback, long cProgressedCallback) {
		// An empty dstFilename gives a key with a fresh mUid suffix, so in-memory requests are
		// never merged with each other.
		downloadFile_Java(url, "", new DownloadHandler(cCallback, cPreprocessCallback, cProgressedCallback));
	}
	
	/**
	 * Metod called from native code
	 */
	public void downloadToFile_C(String url, String dstFilename, long cCallback, long cPreprocessCallback, long cProgressedCallback) {
		downloadFile_Java(url, dstFilename, new DownloadToFileHandler(cCallback, cPreprocessCallback, cProgressedCallback));
	}
	
	/**
	 * Metod called from native code and internal java code
	 */
	public void downloadFile_Java(final String urlString, final String dstFilename, final OnDownloadFinishedListener listener) {

		mExecutorService.submit(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName(LOG_TAG + "-busy");

				// create URL
				final URL url;
				try {
					url = new URL(urlString);
				}
				catch (MalformedURLException ex) {
					Log.e(LOG_TAG, ex.toString());
					// Returns before any map entry exists, so nothing needs removing.
					listener.onDownloadFinished(null, urlString, null);
					return;
				}
				Log.i(LOG_TAG, "Start download url:" + urlString);
				HttpURLConnection conn = null;
				final String tempFileName = tempFilePath(dstFilename, urlString);
				// If this path is already being fetched, join its listener list and return. The
				// task that owns the entry sends everyone who joined again from its finally block.
				synchronized (mFinishListeners) {
					if (mFinishListeners.containsKey(tempFileName)) {
						ArrayList<OnDownloadFinishedListener> listeners = mFinishListeners.get(tempFileName);
						listeners.add(listener);
						return;
					}
					else {
						ArrayList<OnDownloadFinishedListener> listeners = new ArrayList<OnDownloadFinishedListener>();
						listeners.add(listener);
						mFinishListeners.put(tempFileName, listeners);
					}
				}
				// Deletes the destination before connecting, so it is absent for the whole
				// download.
				final File f = new File(dstFilename);
				if (f.exists())
					f.delete();

				try {
					// mTimeout is in seconds. The default 30 gives a 30000 ms connect and read timeout.
					int timeout = mTimeout * 1000;
					conn = (java.net.HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestProperty("Connection", "close");
					conn.setUseCaches(mUseCache);

					// Shared deadline for the first connection and every redirect hop.
					long endTime = System.nanoTime() + (mTimeout * 1000000000l);
					conn.connect();
					int responseCode = conn.getResponseCode();
					// Redirects are followed by hand only when enabled and the first answer is
					// neither 200 nor 206.
					if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL && mCatchRedirection) {
						boolean isRedirection;
						do {
							isRedirection = ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_SEE_OTHER));
							if (isRedirection) {
								String redirectUrl = conn.getHeaderField("Location");
								Log.w(LOG_TAG, "Connection redirecting from " + urlString + " to " + redirectUrl);
								// With mTimeout 30 and 12 s already spent, the next hop gets a
								// connect timeout of 18000 ms.
								timeout = (int) ((endTime - System.nanoTime())/1000000);
								// When the budget is spent, conn keeps the redirect response, and
								// the listener then treats it as a failed download.
								if (timeout <= 0) break;
								URL newUrl = new URL(redirectUrl);
								conn.disconnect();
								conn = (java.net.HttpURLConnection) newUrl.openConnection();
								conn.setConnectTimeout(timeout);
								// Only the connect timeout shrinks. Each hop still gets the full
								// read timeout.
								conn.setReadTimeout(mTimeout * 1000);
								conn.setRequestProperty("Connection", "close");
								conn.setUseCaches(mUseCache);
								conn.connect();
								responseCode = conn.getResponseCode();
							}
						} while (isRedirection);
					}
				}
				catch (Exception ex) {
					// Any failure is only logged. conn may be null or half set up, and the
					// listener in finally still runs.
					Log.e(LOG_TAG, "error", ex);
				}
				finally {
					Log.i(LOG_TAG, "Accept connection and get data");
					// The data is read outside the lock, so other downloads go on meanwhile. Requests
					// that joined this one are sent again, each to read its own connection.
					listener.onDownloadFinished(conn, urlString, dstFilename);
					ArrayList<OnDownloadFinishedListener> listeners;
					synchronized (mFinishListeners) {
						listeners = mFinishListeners.remove(tempFileName);
					}
					// Starts at 1 to skip this task's own listener. The key is already removed, so
					// the first resubmitted task to run becomes the new owner and any later ones
					// may join it.
					for (int i = 1; i < listeners.size(); i++) {
						downloadFile_Java(urlString, dstFilename, listeners.get(i));
					}
					// Runs only after the listener has returned, which is why listeners read the
					// body synchronously.
					if (conn != null) {
						conn.disconnect();
					}
				}
				Thread.currentThread().setName(LOG_TAG + "-empty");
			}
		});
	}
	
	// Temporary download path; also the key that groups identical concurrent requests
	private String tempFilePath(String dstFilename, String srcUrl) {
		if(dstFilename == null || dstFilename.isEmpty())
			dstFilename = Integer.toString(srcUrl.hashCode()) + Integer.toString(mUid.getAndIncrement());
		dstFilename += "." + filterForFilename(srcUrl);
		dstFilename += ".hd2t";
		return dstFilename;
	}
	
	// Replaces every character that is not a latin letter or digit with '_'
	private String filterForFilename(String in) {
		final String allowChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < in.length(); ++i) {
			char ch = in.charAt(i);
			if (allowChars.indexOf(ch) >= 0)
				sb.append(ch);
			else
				sb.append('_');
		}
		return sb.toString();
	}
	
	/**
	 * return stream
	 */
	private static native ByteArrayOutputStream nativeOnPreprocess(InputStream in_stream, long callback);

	/**
	 * if download completed return data stream
	 */
	private static native void nativeOnDownloadCompleted(int responseCode, String url, byte[] response, Map<String, List<String>> headers, long callback);

	/**
	 * if download is in process return current state
	 */
	private static native void nativeOnDownloadProgressed(int downloadedSize, int totalSize, long callback);

	/**
	 * This class download file in memory.<br>
	 * When download completed call native function with arguments - server response, raw data of downloaded file, server headers, callback handler
	 *
	 */
	private class DownloadHandler implements OnDownloadFinishedListener {
		private long cDataCallback = 0;
		private long cPreprocessCallback = 0;
		private long cProgressedCallback = 0;

		public DownloadHandler(long cCallback, long cPreprocessCallback, long cProgressedCallback) {
			this.cDataCallback = cCallback;
			this.cPreprocessCallback = cPreprocessCallback;
			this.cProgressedCallback = cProgressedCallback;
		}

		@Override
		public void onDownloadFinished(HttpURLConnection connection, String originalUrl, String dstFilename) {
			byte[] buf = null;
			// Initial capacity of the output buffer and size of each read. The input buffer is 16
			// times that.
			final int defaultBufferSize = 1024;
			if(connection != null)
			{
				// Stays -1 if getResponseCode throws.
				int responseCode = NO_RESPONSE_CODE;
				try {
					responseCode = connection.getResponseCode();
				}
				catch (Throwable ignored){}
				// Any other code, including 206, is reported with a null body and null headers.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					Map<String, List<String>> headers = connection.getHeaderFields();
					InputStream is = null;
					try {
						is = new BufferedInputStream(connection.getInputStream(), 16 * defaultBufferSize);
					}
					catch (Throwable ignored){}

					if (is != null) {
						final int totalSize = connection.getContentLength();
						ByteArrayOutputStream out = new ByteArrayOutputStream(defaultBufferSize);
						// A positive handle lets native code consume the stream and return the
						// buffer. No progress is reported on that path.
						if (cPreprocessCallback > 0) {
							out = nativeOnPreprocess(is, cPreprocessCallback);
						}
						else {
							int downloadedSize = 0;
							byte[] buffer = new byte[defaultBufferSize];
							try {
								while (true) {
									final int length = is.read(buffer);
									if (length == -1)
										break;
									out.write(buffer, 0, length);
									downloadedSize += length;
									// totalSize is -1 when the server sends no Content-Length.
									nativeOnDownloadProgressed(downloadedSize, totalSize, cProgressedCallback);
								}
							}
							catch(IOException ex)
							{
								Log.e(LOG_TAG, "Can't read from stream", ex);
								// A null out leaves buf null, yet the native side still receives
								// code 200.
								out = null;
							}
						}
						try {
							is.close();
						}
						catch(IOException ex)
						{
							Log.e(LOG_TAG, "Can't close stream", ex);
						}
						if(out != null)
						{
							buf = out.toByteArray();
							try
							{
								out.close();
							}
							catch(IOException ignored){}
						}
						Log.i(LOG_TAG, "Successfully downloaded from " + originalUrl);
						// connection.getURL() is the final URL after any redirects, not
						// originalUrl.
						nativeOnDownloadCompleted(responseCode, connection.getURL().toString(), buf, headers, cDataCallback);
					}
					else {
						Log.e(LOG_TAG, "Can't download from " + originalUrl);
						nativeOnDownloadCompleted(responseCode, connection.getURL().toString(), null, null, cDataCallback);
					}
				}
				else {
					Log.e(LOG_TAG, "Can't download from " + originalUrl);
					nativeOnDownloadCompleted(responseCode, connection.getURL().toString(), null, null, cDataCallback);
				}
			}
			else {
				Log.e(LOG_TAG, "Can't download from " + originalUrl);
				nativeOnDownloadCompleted(NO_RESPONSE_CODE, "not defined", null, null, cDataCallback);
			}
		}
	}
	
	/**
	 * This class download file to local storage.<br>
	 * When download completed call native function with arguments - server response, url of downloaded file, server headers, callback handler
	 *
	 */
	private class DownloadToFileHandler implements OnDownloadFinishedListener {
		/**
		 * Flush period in bytes, 256 KiB.
		 */
		final static int FLUSH_COUNTDOWN = 256 * 1024;
		private long cDataCallback = 0;
		private long cPreprocessCallback = 0;
		private long cProgressedCallback = 0;

		public DownloadToFileHandler(long cCallback, long cPreprocessCallback, long cProgressedCallback) {
			this.cDataCallback = cCallback;
			this.cPreprocessCallback = cPreprocessCallback;
			this.cProgressedCallback = cProgressedCallback;
		}

		@Override
		public void onDownloadFinished(HttpURLConnection connection, String originalUrl, String dstFilename) {
			// Same name as the task's grouping key, so requests merged under that key share one
			// temp file.
			String partfile = tempFilePath(dstFilename, originalUrl);
			if(connection != null)
			{
				int responseCode = NO_RESPONSE_CODE;
				try {
					responseCode = connection.getResponseCode();
				}
				catch (Throwable ignored){}

				if(responseCode == HttpURLConnection.HTTP_OK) {
					Map<String, List<String>> headers = connection.getHeaderFields();
					InputStream is = null;
					try {
						is = new BufferedInputStream(connection.getInputStream());
					}
					catch (Throwable ignored){}
					if(is != null)
					{
						final int totalSize = connection.getContentLength();
						int chunkSize = 1024;
						byte[] buffer = new byte[chunkSize];
						int downloadedSize = 0;
						FileOutputStream fos = null;
						try
						{
							// Opened anew, so bytes left by an earlier, unfinished download go.
							fos = new FileOutputStream(partfile, false);
							int flush_countdown = FLUSH_COUNTDOWN;
							while (true) {
								final int length = is.read(buffer);
								if(length == -1)
									break;
								fos.write(buffer, 0, length);
								downloadedSize += length;
								nativeOnDownloadProgressed(downloadedSize, totalSize, cProgressedCallback);
								// Subtracts chunkSize, not length, so a flush happens every 256
								// reads (262144 / 1024), however many bytes each read returned.
								flush_countdown -= chunkSize;
								if(flush_countdown <= 0)
								{
									fos.flush();
									flush_countdown = FLUSH_COUNTDOWN;
								}
							}
						}
						catch(IOException ex)
						{
							Log.e(LOG_TAG, "Can't read from stream", ex);
							// After a read error the rename is skipped and the engine is told
							// NO_RESPONSE_CODE. The temp file is removed at the end, and
							// dstFilename, deleted before connecting, stays absent.
							responseCode = NO_RESPONSE_CODE;
							try {
								if (fos != null) fos.close();
							}
							catch(IOException ignored){}
							fos = null;
						}
						try {
							is.close();
						}
						catch(IOException ex)
						{
							Log.e(LOG_TAG, "Can't close stream", ex);
						}
						// fos is null here only after a read error, so a failed download is never
						// renamed into place.
						if(fos != null)
						{
							try
							{
								fos.flush();
								fos.close();
								File f = new File(partfile);
								if(f.exists()) {
									// The destination was deleted before connecting, so the rename
									// normally has no existing file to replace.
									if (!f.renameTo(new File(dstFilename))) {
										Log.e(LOG_TAG, "Could not rename " + partfile + " to " + dstFilename);
										f.delete();
									}
								}
							}
							catch(IOException ex)
							{
								Log.e(LOG_TAG, "File error", ex);
							}
						}
						Log.i(LOG_TAG, "Successfully downloaded to " + dstFilename + "from " + originalUrl);
						// The file path case passes headers but never bytes. responseCode is -1 if
						// reading failed.
						nativeOnDownloadCompleted(responseCode, connection.getURL().toString() , null, headers, cDataCallback);
					}
					else {
						Log.e(LOG_TAG, "Can't download from" + originalUrl);
						nativeOnDownloadCompleted(responseCode, connection.getURL().toString(), null, null, cDataCallback);
					}
				}
				else {
					Log.e(LOG_TAG, "Can't download from" + originalUrl);
					nativeOnDownloadCompleted(responseCode, connection.getURL().toString(), null, null, cDataCallback);
				}
			}
			else {
				Log.e(LOG_TAG, "Can't download from" + originalUrl);
				nativeOnDownloadCompleted(NO_RESPONSE_CODE, "not defined", null, null, cDataCallback);
			}
			// After a successful rename the temp file no longer exists. Otherwise this removes any
			// leftover part.
			File f = new File(partfile);
			if(f.exists())
				f.delete();
		}
	}
}
