/*
 * Holds one HTTP request's settings, which UniNetWorker.donet reads, and the callback that
 * receives its result.
 */
package com.daldatia.net;

public class UniNetRequest {

	/**
	 * Assigned by UniNetServer.AddRequest, so any value set beforehand is replaced.
	 */
	public int sn;//内部使用
	public String       mode="GET";
	public String       url="";
	public String       param="";
	public INetAppCallback   m_callback=null;
	//查看接口http协议要求
	public String		user_agent=null;
	public String		accept="*/*";
	//查看接口http协议要求
	public String		content_type="application/x-www-form-urlencoded";
	public String		content_language="en-US";
	//连接超时设置 
	public int			connect_timeout=10000;//毫秒单位
	public int			read_timeout=15000;//毫秒单位
	
}
