/*
 * Plain holder for one download thread's progress: its id, the bytes it has fetched so far and the
 * url it fetches from.
 */
package com.fenrenor.download;

public class DownloadInfo {
	public int threadId;// 下载器id
    public int downLength;// 该线程已经下载的数据长度
    public String url;// 下载器网络标识
    
    public DownloadInfo(int threadId, int downLength, String url) {
        this.threadId = threadId;
        this.downLength = downLength;
        this.url = url;
    }
}
