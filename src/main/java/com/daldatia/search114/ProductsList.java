package com.daldatia.search114;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;

import java.util.ArrayList;

/**
 * Lists the info strings from the extras. url gives an optional image per position.
 */
public class ProductsList extends UnicomBaseActivity{
	public ListView list;//define the list view instance.
	ArrayList<String> info;//save the information
	ArrayList<String> url;//save the url address of products,if the address is null,hide it.
	ProductsAdapter adapter=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.productslist);//set the layout template
		 list=(ListView)findViewById(R.id.products_list_view);//find the list view by id.set the layout template,every item use productslistitemex.xml
		 //update some list data from other activity
		 Bundle bunde=this.getIntent().getExtras();
		 info=bunde.getStringArrayList("info");
		 url=bunde.getStringArrayList("url");
		 ArrayList<ProductsItem> items=new ArrayList<ProductsItem>();
		 for (int i=0;i<info.size();i++){
			 ProductsItem item=new ProductsItem();
			 item.text=info.get(i);
			 // Positions past the end of url get a null image_url and are skipped by the loader.
			 if (url==null||url.size()<=i){
				 item.image_url=null;
			 }else{
				 item.image_url=url.get(i);
			 }
			 items.add(item);
		 }
		//初始化适配器
		 adapter=new ProductsAdapter(this,items);
		 // Images load in the background. Each finished image only triggers a redraw of the
		 // visible rows.
		 adapter.loadurlimage();
		 list.setAdapter(adapter);
		 //set the event listener of the list view
		 list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 @Override
			public void  onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){
				 String data=info.get(arg2);
				 String value=null;
				// Positions past the end of url pass no image, as in onCreate.
				if(url!=null&&url.size()>arg2){				 
					value=url.get(arg2);
				} 
				 try{
					 Intent intent=new Intent();
					 intent.setClass(ProductsList.this,Introduce.class);
					 Bundle bundle=new Bundle();
					 bundle.putString("infomation", data);
					 bundle.putString("img_url", value );
					 // Type "1" makes Introduce show the product titles.
					 bundle.putString("type", "1");
					 intent.putExtras(bundle);
					 startActivity(intent);
				 }catch(Exception e){
					 e.printStackTrace();
					 Log.e("products list page select list item event :", "error message is "+e.getMessage());
				 }

			 }
		 });
		
	}
	
	
	/**
	 * The back key stops the loader thread before finishing.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean bRet=false;
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
				if(adapter!=null){
					adapter.quitList();
					adapter=null;
				}
			this.finish();
			bRet=true;
		}
		return bRet;
	}

    /**
     * image is set by the loader thread and read by getView on the UI thread. It stays null until its
     * image loads.
     */
    public class ProductsItem{
       public String        image_url;//自己的显示关联的内容
       public String        text;//自己的显示关联的内容
       public Drawable      image=null;
     }

	public class ProductsAdapter extends BaseAdapter{
		 private LayoutInflater mInflater;
		 private ArrayList<ProductsItem> items;
		 private Thread      threadwork=null;
		 private Handler     handler=null;
		 private ProductsList act;
		 
		 public ProductsAdapter(ProductsList act,ArrayList<ProductsItem> it){
			 items=it;
			 this.mInflater=LayoutInflater.from(act);
			 this.act=act;
		 }
		
		 @Override
		 public View getView(int position,View convertView,ViewGroup parent){
			 View view=null;
			 //定义一个布局并实例化
			 view=mInflater.inflate(R.layout.productslistitemex, null);
			 //获取控件对象  
			 TextView row_text=(TextView)view.findViewById(R.id.products_item_text);
			 ImageView row_image=(ImageView)view.findViewById(R.id.products_item_image);
			 //设置资源
			 String text=items.get(position).text;
			 //更改格式，如果匹配到价格
			
			 String[] parts=(items.get(position).text).split("价格");
			 row_text.setText(parts.length>1?parts[0]+"\n"+"价格"+parts[1]:text);
			 // The row keeps the layout's default image until its image is loaded.
			 if(items.get(position).image!=null){
				 row_image.setImageDrawable(items.get(position).image); 
			 }
			 return view;
		 }
		 
		 @Override
		 public int getCount(){
			 return items.size();
		 }
	
		 
		 @Override
		 public Object getItem(int position){
			 return items.get(position);
		 }
		 
		 @Override
		 public long getItemId(int position){
			 return position;
		 }
		 
		 /**
		  * The interrupt is seen only between downloads, so a download already running completes.
		  */
		 public void quitList(){
			 if(threadwork!=null){
				 threadwork.interrupt();
				 threadwork=null;
			 } 
		 }
		 public void loadurlimage(){
			    // Built on the UI thread from onCreate. Message 1 redraws the visible rows with
			    // any newly loaded drawables.
			    handler=new Handler(){
			    	@Override
					public void handleMessage(Message msg){
			    		switch(msg.what){
			    			case 1:
			    				//刷新
			    				act.list.invalidateViews();
			    				break;
			    			default:
			    				break;
			    		}
			    	}
			    };
				//image load thread.
				 threadwork=new Thread(){
		        	@Override
					public void run(){
		        		try{
		        			for (int i=0;i<items.size();i++){
		        				// Checked before and after each download, so after an interrupt no
		        				// further refresh is posted.
		        				if (isInterrupted()){break;}
		        				//下载一个图片
		        				if ((items.get(i).image_url==null)||(items.get(i).image_url.length()<=0)){continue;}
		        				items.get(i).image=Util.LoadImageFromForThread(items.get(i).image_url);
		        				if (isInterrupted()){break;}
		        				Message msg_listData=new Message();
		        				msg_listData.what=1;
		        				//发送刷新消息
	 	                        handler.sendMessage(msg_listData); 
		        			}
		        		}catch(Exception e){
		        		}

		        		// Clears the reference once the loop ends, so quitList skips a finished
		        		// thread.
		        		threadwork=null;
		        	}
		        };
				threadwork.start();
		 }
	}
}
