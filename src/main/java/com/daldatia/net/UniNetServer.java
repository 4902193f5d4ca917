/*
 * Keeps a shared first-in first-out queue of pending requests that three worker threads drain.
 * Initialize must run before AddRequest, CancelRequest or GetRequest, since it creates the lists
 * those methods use. AddRequest numbers each request, appends it and wakes one waiting worker.
 * GetRequest hands out the oldest request. The cancel methods remove a request only while it is
 * still queued.
 */
package com.daldatia.net;

import java.util.Vector;

public class UniNetServer {
	private static Vector<UniNetRequest>	m_request_list=null;
	private static Vector<UniNetWorker>		m_worker_list=null;
	/**
	 * Starts at 1 and is incremented before use, so the first sn handed out is 2;
	 * CancelRequest(int) treats sn<=0 as never issued.
	 */
	private static int m_sn=1;
	private static String UniNetServerSync="UniNetServerSync";
	public  static boolean bInitialize=false;

	//蜘蛛工人初始化代码，在程序入口处调用一次即可
	public static void Initialize(){
		//初始化请求发送列表
		m_request_list=new Vector<UniNetRequest>();
		m_worker_list=new Vector<UniNetWorker>();
		//启动三个工人
		for (int i=0;i<3;i++){
			UniNetWorker worker=new UniNetWorker();
			m_worker_list.addElement(worker);
			worker.start();
		}
		bInitialize=true;
	}
	
	//添加请求
	public static int  AddRequest(UniNetRequest req){
		if (req==null){
			return -1;
		}
		try{
			synchronized (UniNetServerSync) {
				m_request_list.addElement(req);
				m_sn+=1;
				req.sn=m_sn;
				System.out.println("UNS add req sn:"+req.sn);
			}
			// The notify happens after UniNetServerSync is released and under the same lock the
			// idle worker waits on, so a waiting worker is woken for the new request.
			synchronized (UniNetWorker.UniNetWorkernotify){
				try{
					UniNetWorker.UniNetWorkernotify.notify();
				}catch(Exception e){
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
		return req.sn;
	}
	
	//取消发送
	public static boolean CancelRequest(UniNetRequest req){
		boolean isfound=false;
		synchronized (UniNetServerSync) {
			// Only requests still queued can be removed; one a worker has already taken is not
			// found and false is returned.
			for (int i=0;i<m_request_list.size();i++){
				UniNetRequest temp=m_request_list.elementAt(i);
				if (temp.equals(req)){
					m_request_list.removeElementAt(i);
					isfound=true;
					System.out.println("UNS cancel req sn:"+temp.sn);
					break;
				}
			}
		}
		return isfound;
	}

	//按照sn取消请求
	public static boolean CancelRequest(int sn){
		if (sn<=0){ return false;}
		boolean isfound=false;
		synchronized (UniNetServerSync) {
			for (int i=0;i<m_request_list.size();i++){
				UniNetRequest temp=m_request_list.elementAt(i);
				if (temp.sn==sn){
					m_request_list.removeElementAt(i);
					isfound=true;
					System.out.println("UNS cancel req sn:"+temp.sn);
					break;
				}
			}
		}
		return isfound;
	}

	//取获取第一个请求
	public static UniNetRequest GetRequest(){
		UniNetRequest req=null;
		synchronized (UniNetServerSync) {
			if (m_request_list.size()>0){
				req=m_request_list.elementAt(0);
				m_request_list.removeElementAt(0);
				System.out.println("UNS get req:"+req.sn+",remain:"+m_request_list.size());
			}
		}
		return req;
	}

}
