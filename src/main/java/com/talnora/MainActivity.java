/*
 * Demo screen that connects an EfunDownLoader to a progress bar and two buttons. onCreate sets the
 * download URL and a listener, then wires Download to startDownLoad and Pause to pauseDownLoad,
 * passing this activity to both. Progress updates resize and fill the bar, the already-downloading
 * case shows a toast, and the remaining callbacks only log or do nothing.
 */
package com.talnora;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnora.download.EfunDownLoader;
import com.talnora.download.listener.EfunDownLoadListener;
import com.talnora.downloader.R;

public class MainActivity extends Activity {
	ProgressBar bar;

	EfunDownLoader downLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		bar = (ProgressBar)findViewById(R.id.progressBar);

		String saveDir = Environment.getExternalStorageDirectory().getPath() + "/efundown/test";
		Log.i("efun", "saveDir:" + saveDir);
		downLoader = new EfunDownLoader();
		downLoader.setDownUrl("http://app.download.game.example/app/SprirtBlast.apk");

		// The listener is attached before the buttons get their click handlers, so it is in place
		// before any download can start.
		downLoader.setDownLoadListener(new EfunDownLoadListener() {
			@Override
			public void update(int fileSize, int downLoadedSize) {
				Log.i("efun", "fileSize:" + fileSize + " downLoadedSize:" + downLoadedSize);
				// The max is reset on every update, so the bar follows the size reported at that
				// moment. With a file size of 2000 and 500 downloaded, the bar shows a quarter.
				bar.setMax(fileSize);
				bar.setProgress(downLoadedSize);
			}

			@Override
			public void unFinish() {
			}

			@Override
			public void reachFile(int fileSize) {
				Log.i("efun", "fileSize:" + fileSize);
			}

			@Override
			public void lackStorageSpace() {
			}

			@Override
			public void remoteFileNotFind() {
			}

			@Override
			public void fileInDownloading() {
				Toast.makeText(MainActivity.this, "the file is downloading", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void finish(String downUrl, String saveFilePath) {
				Log.i("efun", "finish download");

			}
		});

		findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is passed on each call rather than stored in the downloader when it
				// is created.
				downLoader.startDownLoad(MainActivity.this);
			}
		});

		findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoader.pauseDownLoad(MainActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
