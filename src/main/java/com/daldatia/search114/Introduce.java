/*
 * Shows one item's details. The text passed in the extras is split into lines at fixed keywords.
 * An optional image is fetched on a background thread behind a cancelable progress dialog. The
 * thread stores the Drawable in a field and posts message 1 to show it, or 2 on exception, and the
 * UI-thread handler dismisses the dialog in both cases. Back presses and the dialog's cancel
 * button interrupt the thread and clear its field, and the type extra picks the title strings.
 */
package com.daldatia.search114;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;

public class Introduce extends UnicomBaseActivity {
	private TextView page_title;//定义界面的Title属性
	private TextView image_title;//定义界面图标属性
	private ImageView image;//定义图片控件
	private TextView content_title;//定义文字介绍的题目
	private TextView content;//定义文字介绍的内容控件
	private int page_in_type=0;//0-----------问询界面，1-------------商旅搜索的进入的界面
	private String bquit="Noquit";
	private Handler handler=null;
	private String image_url="";
	private Drawable drawable=null;
	private ProgressDialog   waitDialog=null;
	private Thread thread=null;
	/**
	 * Order matters: getNewString looks for these keywords in this order and starts a new line
	 * before each one.
	 */
	private String keyWord[]={"商旅品牌","规格","价格"};
	
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.introduce);
        //initalize the control attribute.
        page_title=(TextView)findViewById(R.id.introduce_page_title);
        image_title=(TextView)findViewById(R.id.txt_imge);
        image=(ImageView)findViewById(R.id.image);
        content_title=(TextView)findViewById(R.id.introduce_title);
        content=(TextView)findViewById(R.id.txt_introduce);
        //get the extress information from the last page of selected list item.
        Bundle bunde=this.getIntent().getExtras();
        // The extras must hold infomation, img_url and type; type must be an integer string,
        // otherwise parseInt throws here.
        String info=getNewString(bunde.getString("infomation"));
        image_url=bunde.getString("img_url");
        page_in_type=Integer.parseInt(bunde.getString("type"));
        //print some log of this page
        Log.i("introduce page oncreate:", "the infomation is"+info);
        Log.i("introduce page oncreate:", "the url is"+image_url);
        Log.i("introduce page oncreate:", "the type is"+bunde.getString("type"));
        //set the text value.
        content.setText(info);
        handler=new Handler(){
        	@Override
			public void handleMessage(Message msg){
        		switch(msg.what){
        			// Image loaded: the drawable is shown. waitDialog exists here because messages
        			// are only sent when image_url is non-empty, the same condition that creates
        			// the dialog.
        			case 1:
        				image.setImageDrawable(drawable);
        				waitDialog.dismiss();
        				break;
        			case 2:
        				waitDialog.dismiss();
        				break;
        			default:
        				break;
        		}
        	}
        };
      //image load thread.
        thread=new Thread(){
        	@Override
			public void run(){
        		try{
        			if(image_url!=null&&image_url.length()>0){
        				drawable=Util.LoadImageFromForThread(image_url);
  					
        				if(bquit==null){
        					return;
        				}
        				Message msg_listData=new Message();
        				msg_listData.what=1;
        				handler.sendMessage(msg_listData);
  	    			}
        		}catch(Exception e){
        			Log.e("Introduce","ATask.run() interrupted!");
        			Message msg_listData=new Message();
                    msg_listData.what=2;
                    handler.sendMessage(msg_listData);
        		}
        		thread=null;
        	}
        };
        // The thread and dialog start only when there is an image URL; otherwise only the text is
        // shown and no message ever arrives.
        if(image_url!=null&&image_url.length()>0){
            waitDialog=new ProgressDialog(this);
            waitDialog.setTitle("请稍后");
            waitDialog.setMessage("信息搜索中...");
            waitDialog.setCancelable(true);
            waitDialog.setButton("取消搜索", new DialogInterface.OnClickListener(){
            	@Override
				public void onClick(DialogInterface dialog,int which){
            		if(thread!=null){
            			thread.interrupt();
            			thread=null;
            		}
            		if(dialog!=null){
            			dialog.cancel();
            		}
            	}
            });
            waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            	@Override
				public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event){
            		boolean bRet=false;
            		// Back is consumed by the dialog: the loader is interrupted and the dialog
            		// canceled, leaving the activity open, whereas Back handled by onKeyDown also
            		// finishes it.
            		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            			if(thread!=null){
                			thread.interrupt();
                			thread=null;
                		}
                		if(dialog!=null){
                			dialog.cancel();
                		}
            			bRet=true;
            		}
            		return bRet;
            	}
            });
            waitDialog.show();
            thread.start();
        }
        //handle the different page.
        switch(page_in_type){
        	case 0:
        		page_title.setText(R.string.products_company_title);
        		image_title.setText(R.string.products_company_image_title);
        		content_title.setText(R.string.products_company_title);
        	break;
        	case 1:
        		page_title.setText(R.string.products_title);
        		image_title.setText(R.string.products_image_title);
        		content_title.setText(R.string.products_title);
        	break;
        	default:
        		break;
        }
	}
	
	/**
	 * Builds one line per keyword: the text before the first keyword, then each keyword up to the
	 * next, then the rest followed by 元. Example: "AB商旅品牌X规格Y价格9" becomes
	 * "AB\n商旅品牌X\n规格Y\n价格9元\n". If any keyword is missing, the text is returned unchanged.
	 */
	private String getNewString(String str){
		int temp=0;
		int pos=0;
		String strStr="";
		for(int i=0;i<keyWord.length;i++){
			pos=str.indexOf(keyWord[i]);
			if(pos<0){
				strStr=str;
				return strStr;
			}else{
				if(i==0)temp=0;
				strStr+=str.substring(temp, pos)+"\n";
				temp=pos;
			}
		}
		strStr+=str.substring(pos, str.length())+"元"+"\n";
		return strStr;
	}
	
	/**
	 * Back interrupts any running loader before finishing; other keys return false.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean bRet=false;
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			if(thread!=null){
				thread.interrupt();
				thread=null;
			}
			this.finish();
			bRet=true;
		}
		return bRet;
	}
}
