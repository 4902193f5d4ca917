/*
 * Receives each finished request's sn, a status type (0 success, 1 failure) and bytes.
 */
package com.daldatia.net;

public interface INetAppCallback {

	//注册后，返回数据
	public void  netApp_Callback(int sn,int type, byte[] contents);

}
