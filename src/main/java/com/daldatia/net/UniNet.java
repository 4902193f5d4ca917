package com.daldatia.net;

/**
 * Blocking wrapper: the calling thread waits on m_obj until a worker's callback notifies it.
 */
public class UniNet implements INetAppCallback {
	private Object      m_obj=new Object();
	private int         m_sn=0;
	private byte[]      m_contents=null;
	public  String      m_accept=null;

	public byte[] GetSync(String url){
		//发送数据请求
		UniNetRequest req=new UniNetRequest();
		req.mode="GET";
		req.url=url;
		if (m_accept!=null) {
			req.accept=m_accept;
		}
		// The worker reports back through this object, matched by the sn returned from AddRequest.
		req.m_callback=this;
		m_contents=null;
		//wait
		synchronized (m_obj) {
			// Queued under m_obj: the callback, which takes m_obj, cannot run before the wait.
			m_sn=UniNetServer.AddRequest(req);
			try {
				// An interrupt is only printed, and the method then returns whatever m_contents
				// holds.
				m_obj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		//返回数据
		return m_contents;
	}
	
	
	public byte[] GetSync_param(String url,String param){
		//发送数据请求
		UniNetRequest req=new UniNetRequest();
		req.mode="POST";
		req.url=url;
		req.param=param;
		if (m_accept!=null) {
			req.accept=m_accept;
		}
		req.m_callback=this;
		m_contents=null;
		//wait
		synchronized (m_obj) {
			m_sn=UniNetServer.AddRequest(req);
			try {
				m_obj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		//返回数据
		return m_contents;
	}

	
	@Override
	public void netApp_Callback(int sn,int type, byte[] countents) {
		synchronized (m_obj) {
			// Only a matching sn with type 0 stores contents. Any callback still wakes the waiter,
			// so a failure leaves m_contents null.
			if (sn==m_sn){
				if(type==0){
					m_contents=countents;
				}
			}
			m_obj.notify();
		}
	}

}
