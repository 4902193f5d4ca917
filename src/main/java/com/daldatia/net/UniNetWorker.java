/*
 * Runs the worker threads that turn queued requests into HTTP calls. Each worker loops forever: it
 * takes the oldest request from UniNetServer and waits on a shared lock object when the queue is
 * empty. It then performs the request with HttpURLConnection. It reports the bytes to the
 * request's callback with type 0, or null with type 1 when an exception left no body. A callback
 * exception is logged and does not stop the loop.
 */
package com.daldatia.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UniNetWorker extends Thread {
	/**
	 * Shared lock that idle workers wait on and AddRequest notifies; one notify wakes at most one
	 * worker.
	 */
	public  static String UniNetWorkernotify="notify";
	
	private byte[] donet(UniNetRequest req){
		byte[] contents=null;
		HttpURLConnection httpConnection = null;
		try{   
          //设定要访问的URL
          URL url = new URL(req.url);
          //打开连接，获取一个httpURLConnection连接
          httpConnection = (HttpURLConnection)url.openConnection();
          //设置连接超时
          httpConnection.setConnectTimeout(req.connect_timeout); //毫秒
          //设置数据读取超时
          httpConnection.setReadTimeout(req.read_timeout); //毫秒
          //设置请求的内容格式
          //http 协议要求
          httpConnection.setRequestProperty("Accept", req.accept);
          httpConnection.setRequestProperty("Content-Language", req.content_language);
          httpConnection.setRequestProperty("Content-Type", req.content_type);
          //user_agent
          if (req.user_agent!=null){
        	  httpConnection.setRequestProperty("User-Agent", req.user_agent);
          }
          // Only the exact string POST sends a body; any other mode, including GET, goes straight
          // to reading the response.
          if ("POST".equals(req.mode)){
              httpConnection.setRequestMethod("POST");//设定使用POST方法
              httpConnection.setDoOutput(true);//设置允许传输数据
              //写入
              httpConnection.getOutputStream().write(req.param.getBytes());
              httpConnection.getOutputStream().flush();
              httpConnection.getOutputStream().close();
           }
          //获取InputStream
          InputStream is=httpConnection.getInputStream();
          //获取inputstream中的数据,保存在byoutputstream中
          ByteArrayOutputStream baos=new ByteArrayOutputStream();
          byte[] buff=new byte[1024];
          int length=0;
          // Copies the body in chunks of up to 1024 bytes until read returns -1; an empty body
          // yields a zero-length array, which still counts as success.
          while((length=is.read(buff,0,1024))!=-1){
        	  baos.write(buff,0,length);
          }
          //清空buffer
         buff=null;
         is.close();
         //返回结果
         contents=baos.toByteArray();
         //清理baos
         baos.close();
         System.out.println("UNW end:"+req.sn+":"+contents.length);
		 	}catch(Exception e){
		 		e.printStackTrace();
		 		System.out.println("UNW error"+req.sn+":"+e.toString());
		 	}finally{
		 		if (httpConnection!=null){
		 			httpConnection.disconnect();
		 		}
		 	}
		return contents;
	}

	@Override
	public void run() {
		//工人的主要工作是不断从列表里面取请求，然后通过回调返回结果
		while(true){
			//取工作
			UniNetRequest req=UniNetServer.GetRequest();
			if (req==null){
				//无任务休息
				synchronized(UniNetWorkernotify){
					try{
						// Looked at again under the lock AddRequest notifies with, so no notify is lost.
						req=UniNetServer.GetRequest();
						if (req==null){
							UniNetWorkernotify.wait();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// A wake with no request in hand, for example when another worker took it first,
				// goes back to the top of the loop.
				if (req==null){
					continue;
				}
			}
			//干活
			byte[] contents=donet(req);
			//返回数据
			try{
				if (contents!=null){
					//取到数据
					if (req.m_callback!=null){
						req.m_callback.netApp_Callback(req.sn,0,contents);
					}else{
						System.out.println("NUW m_callback is null"+req.sn+":"+contents.length);
					}
				}else{
					if (req.m_callback!=null){
						req.m_callback.netApp_Callback(req.sn,1,null);
					}else{
						System.out.println("NUW m_callback is null"+req.sn+": contents is null");
					}
				}
			}catch(Exception e){
				System.out.println("NUW m_callback error"+req.sn+":"+e.toString());
			}
			// Dropped after the result is delivered so the finished request holds no reference to
			// its callback.
			req.m_callback=null;
		}
	}

	private void LogDownloadFile(String filename,byte[] contents){
		File file = null;
	    FileOutputStream out =null;
		try {
			file = new File(filename);
            out = new FileOutputStream(file);
			out.write(contents);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (out!=null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
