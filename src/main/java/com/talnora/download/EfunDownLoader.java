/*
 * Each start creates a DownLoadTask that transfers the file on its own thread, while the listener
 * hears each stage on the main thread. The task's volatile running flag is shared with
 * pauseDownLoad and startDownLoad. Each new task is chained to the one before it, so their writes
 * to the same part file never overlap.
 */
package com.talnora.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.download.listener.EfunDownLoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL in the background into its own folder, resuming from the bytes already saved.
 * The file is written as "name.part" and renamed to its name when complete.
 */
public class EfunDownLoader {

	private static final String TAG = "efun";
	private static final String SAVE_FOLDER = "efundown";

	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private String downUrl;
	private EfunDownLoadListener listener;
	private DownLoadTask task;

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setDownLoadListener(EfunDownLoadListener listener) {
		this.listener = listener;
	}

	public synchronized void startDownLoad(Context context) {
		// Only one task runs at a time; a second start while one is running just tells the
		// listener and returns.
		if (task != null && task.running) {
			listener.fileInDownloading();
			return;
		}
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// fallback to the internal files folder.
		File dir = context.getExternalFilesDir(SAVE_FOLDER);
		if (dir == null) {
			dir = new File(context.getFilesDir(), SAVE_FOLDER);
		}
		dir.mkdirs();
		String name = Uri.parse(downUrl).getLastPathSegment();
		// The old task is handed over so the new one waits for it to end before touching the same
		// part file.
		task = new DownLoadTask(downUrl, new File(dir, name), task);
		new Thread(task, "EfunDownLoader").start();
	}

	public synchronized void pauseDownLoad(Context context) {
		if (task != null) {
			// Pausing only clears the flag; the copy loop sees it before its next read, reports
			// unFinish and keeps the part file for a later resume.
			task.running = false;
		}
	}

	private class DownLoadTask implements Runnable {
		final String url;
		final File target;
		final File part;
		/** The task before this one, which must have stopped writing before this one starts. */
		DownLoadTask previous;
		volatile boolean running = true;
		volatile boolean ended;

		DownLoadTask(String url, File target, DownLoadTask previous) {
			this.url = url;
			this.target = target;
			this.part = new File(target.getPath() + ".part");
			this.previous = previous;
		}

		@Override
		public void run() {
			try {
				waitForPrevious();
				download();
			} catch (IOException e) {
				Log.e(TAG, "download failed: " + url, e);
				post(Result.UNFINISH, 0, 0);
			} finally {
				running = false;
				// ended is set and announced under this task's own lock, the one a following task
				// waits on in waitForPrevious.
				synchronized (this) {
					ended = true;
					notifyAll();
				}
			}
		}

		private void waitForPrevious() {
			if (previous == null) {
				return;
			}
			synchronized (previous) {
				while (!previous.ended) {
					try {
						previous.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
			previous = null;
		}

		private void download() throws IOException {
			long done = part.exists() ? part.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (done > 0) {
				// Example: a 1000-byte part file sends "bytes=1000-". A 206 answer with
				// Content-Range "bytes 1000-4999/5000" gives total 5000, so the space check below
				// needs 4000 free bytes.
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			try {
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					post(Result.NOT_FOUND, 0, 0);
					return;
				}
				long total;
				if (code == HttpURLConnection.HTTP_PARTIAL) {
					String range = conn.getHeaderField("Content-Range");
					total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
				} else if (code == HttpURLConnection.HTTP_OK) {
					// The server sends the whole file: start again from its first byte.
					done = 0;
					total = conn.getContentLength();
				} else {
					throw new IOException("HTTP " + code);
				}
				post(Result.REACH, total, done);
				if (part.getParentFile().getUsableSpace() < total - done) {
					post(Result.LACK_SPACE, total, done);
					return;
				}
				InputStream in = conn.getInputStream();
				int n = 0;
				RandomAccessFile out = new RandomAccessFile(part, "rw");
				try {
					// setLength cuts off anything past the resume point; after a 200 answer this
					// empties the part file before writing from byte zero.
					out.setLength(done);
					out.seek(done);
					byte[] buffer = new byte[8192];
					while (running && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						post(Result.UPDATE, total, done);
					}
				} finally {
					out.close();
					in.close();
				}
				// n is -1 only when the stream ended; a pause leaves it at the last byte count, or
				// 0 if nothing was read. Either way the download is reported unfinished and the
				// part file stays.
				if (n != -1 || done < total) {
					post(Result.UNFINISH, total, done);
					return;
				}
				// An older file of the same name is deleted first, since renameTo may not replace
				// an existing file.
				if (target.exists()) {
					target.delete();
				}
				if (!part.renameTo(target)) {
					throw new IOException("cannot rename " + part);
				}
				post(Result.FINISH, total, done);
			} finally {
				conn.disconnect();
			}
		}

		private void post(final Result result, final long total, final long done) {
			// Every event goes through the main looper, so listener methods run on the UI thread
			// in the order they were posted.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					switch (result) {
					case REACH:
						listener.reachFile((int) total);
						break;
					case UPDATE:
						listener.update((int) total, (int) done);
						break;
					case UNFINISH:
						listener.unFinish();
						break;
					case NOT_FOUND:
						listener.remoteFileNotFind();
						break;
					case LACK_SPACE:
						listener.lackStorageSpace();
						break;
					case FINISH:
						listener.finish(url, target.getPath());
						break;
					}
				}
			});
		}
	}

	private enum Result {
		REACH, UPDATE, UNFINISH, NOT_FOUND, LACK_SPACE, FINISH
	}
}
