package com.priraren.request;

/**
 * Paging of a video list: the category's URL (with its query), the page size, and currentPage, the
 * number of videos loaded so far (where the next page starts; 0: the first page).
 */
public class VideoRequestBean {
	private String requestUrl;
	/**
	 * Ten per page; no setter is shown, so every request uses this size.
	 */
	private int pageSize = 10;
	private int currentPage;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/** count videos more have been loaded. */
	public void increasePage(int count) {
		// currentPage counts videos, not pages: after two full pages of 10 it is 20, the start of
		// the third.
		currentPage += count;
	}
}
