/*
 * Turns a send request carried by an Intent into an outgoing message on the receiver's service:
 * types 1 and 10–19 go out as text, other positive types as a file.
 */
package com.lanlevio.service;

import android.content.Intent;

import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.MessageErrorNotifier;

final class SendMessageTask implements Runnable{

	final ServiceActionReceiver receiver;
	
	private final Intent intent;
	 
	/**
	 *  构造方法
	 *
	 *  @param instance
	 *  @param intent
	 */
	SendMessageTask(ServiceActionReceiver instance,Intent intent){
		this.receiver = instance;
		this.intent = intent;
	}
	

	@Override
	public void run() {
		
		// A missing "type" extra reads as 0, so the request is silently dropped, as are negative
		// values.
		int filetype = intent.getIntExtra("type", 0); 
		
		if(filetype>0){

			String toUid = intent.getStringExtra("touid");
			
			String msg = "";
			
			String path = "";
			
			if(intent.hasExtra("msg")){
				msg = intent.getStringExtra("msg");
			}

			if(intent.hasExtra("path")){
				path = intent.getStringExtra("path");
			}
			
			//文本消息
			if (filetype == 1 ||  
					filetype >= 10 && filetype <= 19){ 

				// A 501-character text is not sent; error reason 300246 is reported instead.
				if (msg != null && msg.length() <= 500) {
					
					receiver.service.sendUcsMessage(toUid,msg, filetype,null,null);
					
				} else {
					MessageErrorNotifier.notifyError(new UcsReason(300246).setMsg(""));
				}

			}

			//文件消息
			else{ 
				// No "path" extra leaves this empty, so nothing is sent and no error is reported.
				if(path.length()>0
						){
					ConnectionControllerService.sendFileMessage(receiver.service, toUid,path,filetype);
				}
			} 
			
		}
		
	}

}
