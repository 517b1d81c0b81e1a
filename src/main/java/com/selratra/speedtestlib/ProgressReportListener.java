package com.selratra.speedtestlib;

/**
 * Interface to maintain all the progress of current test
 *
 */
public interface ProgressReportListener {
	/**
	 * Report the percentage of current upload 
	 * @param n
	 */
	public void reportCurrentUploadPercentage(long n);
	/**
	 * Report speed of current upload
	 * @param lBytes
	 */
	public void reportCurrentUploadSpeed(long lBytes);
	
	/**
	 * Report speed of current download
	 * @param lBytes
	 */
	public void reportCurrentDownloadSpeed(long lBytes);
	
	/**
	 * Report the percentage of current download
	 * @param n
	 */
	public void reportCurrentDownloadProgress(long n);

}
