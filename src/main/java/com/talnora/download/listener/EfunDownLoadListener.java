package com.talnora.download.listener;

/**
 * Callbacks of {@link com.talnora.download.EfunDownLoader}; each runs on the UI thread.
 */
public interface EfunDownLoadListener {

	/** Bytes saved so far of a file of fileSize bytes. */
	void update(int fileSize, int downLoadedSize);

	/** The download stopped before the end (paused or broken off). */
	void unFinish();

	/** The remote file's size is known. */
	void reachFile(int fileSize);

	/** The save folder has too little free space for the rest of the file. */
	void lackStorageSpace();

	/** The server has no such file. */
	void remoteFileNotFind();

	/** A download of this downloader is already running. */
	void fileInDownloading();

	/** The whole file is saved at saveFilePath. */
	void finish(String downUrl, String saveFilePath);
}
