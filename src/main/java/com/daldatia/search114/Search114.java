/*
 * Runs a two-tab screen: one tab searches by keyword within a chosen city, and the other lists
 * buttons that call fixed phone numbers after a confirmation dialog. Both pages are inflated into
 * one ViewFlipper, and dealTabButton shows the page that matches the static tabindex. The city
 * comes from SelectCountie through onActivityResult and is kept in m_sValue as a slash-separated
 * string. doSearch114 validates the fields, sends m_sValue and the keyword to SearchResult, and
 * stores both in SearchDataInfo so the next visit restores them. Each dial button first stores its
 * intent in telIntent, and calTelphone's dialog later starts that intent.
 */
package com.daldatia.search114;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;

public class Search114 extends UnicomBaseActivity{
	//城市选择页面的请求码
	protected static final int REQUEST_ASK = 1550;
	//那些输入框控件
	private EditText search_city,search_key;
	//那些按钮
	private Button btn_search,btn_110,btn_119,btn_120,btn_122,btn_12121,btn_12117,btn_114,btn_10010;
	//tab
	private Button btn_114search,btn_tel;
	//标题
	private TextView title;
	//切换
	private ViewFlipper flipper;
	//电话intent
	private Intent telIntent;
	//tab的索引
	private static int tabindex = 0;
	//要查询的城市数据
	private String m_sValue = "";
	//点击的城市的btn
	private ImageButton btn_city;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Comes after requestWindowFeature because the framework requires window features to be
        // requested before content is set.
        setContentView(R.layout.search114);
        flipper =  (ViewFlipper)findViewById(R.id.flipper);
        btn_114search = (Button) findViewById(R.id.search114_tabbut);
        btn_tel = (Button) findViewById(R.id.tel_tabbut);
        LayoutInflater layoutInflater = getLayoutInflater();
        View search = layoutInflater.inflate(R.layout.search115,null);
        View tellist = layoutInflater.inflate(R.layout.tellist,null);
        // The insertion order fixes the child indices, search page at 0 and number list at 1,
        // which are the tabindex values passed to setDisplayedChild.
        flipper.addView(search, 0);
        flipper.addView(tellist, 1);
        title = (TextView) findViewById(R.id.page_title);
        // dealTabButton uses flipper, title and both tab buttons, so it can only run after all
        // four have been looked up.
        dealTabButton();
        //首页
        search_city = (EditText) search.findViewById(R.id.txt_city);
        search_key = (EditText) search.findViewById(R.id.txt_search_key);
        //赋值
        String strDataKey = SearchDataInfo.getKeyWorld();
        String strDataInfo = SearchDataInfo.getData();
        String strCity = SearchDataInfo.getCity();
        // Restores the last state; getCity joins the name fields of the stored data, so the
        // default data shows just 北京市.
        search_city.setText(strCity);
        m_sValue = strDataInfo;
        search_key.setText(strDataKey);
        //光标选中所有
        if(strDataKey.compareTo("请输入关键字 ") == 0)
        {
        	search_key.selectAll();
        }else{
        	search_key.setSelection(strDataKey.length());
        }
        //获得控件信息,绑定监听
        btn_city = (ImageButton) search.findViewById(R.id.search114_city_button);
        btn_search = (Button) search.findViewById(R.id.search114_search_button);
        //找到后面的tab
        btn_110 = (Button) tellist.findViewById(R.id.button_110);
        btn_119 = (Button) tellist.findViewById(R.id.button_119);
        btn_120 = (Button) tellist.findViewById(R.id.button_120);
        btn_122 = (Button) tellist.findViewById(R.id.button_122);
        btn_12121 = (Button) tellist.findViewById(R.id.button_12121);
        btn_12117 = (Button) tellist.findViewById(R.id.button_12117);
        btn_114 = (Button) tellist.findViewById(R.id.button_114);
        btn_10010 = (Button) tellist.findViewById(R.id.button_10010);
        
        //搜索框添加输入监听
        search_key.addTextChangedListener(new TextWatcher(){
        	private CharSequence temp;
			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length() > Constants.Search_KeyWord_MAX)
				{
					Util.HideIMM(Search114.this, search_key);
			        search_key.setText(temp.subSequence(0, Constants.Search_KeyWord_MAX));
			        search_key.setSelection(Constants.Search_KeyWord_MAX);
		            Toast.makeText(Search114.this, R.string.search_message8, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
        });
        //输入框活动
        search_key.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
				//自动清除输入框
        		if(search_key.getText().toString().compareTo("请输入关键字 ") == 0)
        		{
        			search_key.setText("");
        		}
			}
        });
        //输入框长按操作无效了
        search_city.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
        });
        //输入框
        search_key.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
        });
        //关键字输入加入回车查询
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done action hides the keyboard and runs the same search as the button;
				// returning true for every action id consumes all editor actions, not just Done.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					Util.HideIMM(Search114.this, search_key);
					doSearch114();
				}
				return true;
			}
		});
        //弹出city选择页面
        btn_city.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					Intent intent = new Intent();
					intent.setClass(Search114.this, SelectCountie.class);
					Bundle b = new Bundle();
					// The picker's answer arrives later in onActivityResult under REQUEST_ASK.
					b.putString("type", "1");// 区分进去的页面用
					intent.putExtras(b); // 记得把条件捆绑进去！
					startActivityForResult(intent, REQUEST_ASK);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page city button click:", "error message is " + e.getMessage());
				}
			}
        });
        btn_114search.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				tabindex = 0;
				dealTabButton();
			}
        });
        btn_tel.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				// The keyboard is hidden because the search field is no longer shown once the
				// number list is displayed.
				Util.HideIMM(Search114.this, search_key);
				tabindex = 1;
				dealTabButton();	
			}
        });
        //114搜索
        btn_search.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				doSearch114();
			}
        });
        //110事件
        btn_110.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					// Every dial handler follows this pattern: build the ACTION_CALL intent, then
					// call calTelphone only to ask for confirmation.
					telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"110"));
					calTelphone("110");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page 110 button click:", "error message is " + e.getMessage());
				}
			}
        });
        //119事件
        btn_119.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"119"));
					calTelphone("119");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page 119 button click:", "error message is " + e.getMessage());
				}
			}
        });
        //120事件
        btn_120.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"120"));
					calTelphone("120");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page 120 button click:", "error message is " + e.getMessage());
				}
			}
        });
        //122事件
        btn_122.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v) {
        		try
        		{
        			telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"122"));
        			calTelphone("122");
        		}
        		catch(Exception e)
        		{
        			e.printStackTrace();
        			Log.e("search 122 page 110 button click:", "error message is " + e.getMessage());
        		}
        	}
        });
        //12121事件
        btn_12121.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
                try
                {
                    telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"12121"));
                    calTelphone("12121");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Log.e("search 12121 page 110 button click:", "error message is " + e.getMessage());
                }
            }
        });
        //12117事件
        btn_12117.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
                try
                {
                    telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"12117"));
                    calTelphone("12117");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Log.e("search 12117 page 110 button click:", "error message is " + e.getMessage());
                }
            }
        });
        //114事件
        btn_114.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					// This button dials 116114, not 114; the string passed to calTelphone must
					// match the intent, because the dialog displays one and starts the other.
					telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"116114"));
					calTelphone("116114");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page 114 button click:", "error message is " + e.getMessage());
				}
			}
        });
        //10010事件
        btn_10010.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					telIntent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"10010"));
					calTelphone("10010");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search 114 page 10010 button click:", "error message is " + e.getMessage());
				}
			}
        });
    }
    //打电话
	public void calTelphone(String s)
	{
		try
		{
			// The argument s only appears in the dialog message, and the number actually called
			// comes from telIntent. Cancel closes the dialog without calling. ACTION_CALL places
			// the call directly and needs the CALL_PHONE permission.
			AlertDialog.Builder dlg = new AlertDialog.Builder(Search114.this);
			dlg.setTitle("提示");
			String messsage = String.format("即将拨打号码：%s",s);
			dlg.setMessage(messsage);
			dlg.setNegativeButton("取消", new  AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dlg.setPositiveButton("确认", new  AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivity(telIntent);
				}
			});
			// show returns at once; the call starts later in the confirm callback, which runs
			// outside this try block.
			dlg.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("search 114 page call the phone:", "error message is " + e.getMessage());
		}
	}
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK is handled; a cancelled picker leaves both the shown city and m_sValue
    	// unchanged.
    	switch (resultCode) { 
	    	case RESULT_OK: 
	    		Bundle bunde = data.getExtras(); 
	    		String value = bunde.getString("value"); 
	    		m_sValue = value;
	    		//得到城市中文名
	    		String[] datas = value.split("/");
	    		if (datas.length == 2) {
					search_city.setText(datas[0]);
				} else if (datas.length == 4) {
					search_city.setText(datas[0] + datas[2]);
				}
	    		break;
    	} 
    }
    //便于做切换
    private void dealTabButton()
    {
        // Any tabindex other than 0 is treated as the number-list tab.
        if( tabindex == 0)
        {
        	title.setText(R.string.menu1);
        	flipper.setDisplayedChild(tabindex);
        	btn_114search.setPressed(true);
        	// Both buttons are set on every call, pressed state and background together, so
        	// exactly one tab looks active.
        	btn_114search.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.process));
        	btn_tel.setPressed(false);
        	btn_tel.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.nomal));
        }else{
        	title.setText(R.string.usefu_number);
        	flipper.setDisplayedChild(tabindex);
        	btn_tel.setPressed(true);
        	btn_tel.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.process));
        	btn_114search.setPressed(false);
        	btn_114search.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.nomal));
        }
    }
    //114搜索
    private void doSearch114()
    {
        try
        {
        	//搜索框输入
        	String city_name = search_city.getText().toString().trim();
        	String type_value = search_key.getText().toString();
        	Intent intent;
        	// Validation order is empty city first, then an empty or placeholder keyword;
        	// SearchResult opens only when both checks pass.
        	if(city_name.equals(""))
        	{
        		Toast.makeText(this, R.string.search114_message1,Toast.LENGTH_SHORT).show();
        	}else if(type_value.equals("") || type_value.equals("请输入关键字 ")){
        		Toast.makeText(this, R.string.search114_message2,Toast.LENGTH_SHORT).show();
        	}else{
	        	intent = new Intent();
	    		intent.setClass(Search114.this, SearchResult.class);
	    		Bundle b = new Bundle();
	    		// The search uses m_sValue rather than the visible city text, so it targets the
	    		// last picked or restored city. Type "1" marks this screen's search, and
	    		// SearchAround sends "2".
	    		b.putString("content_value", m_sValue);
	    		b.putString("type_value", type_value);
	    		b.putString("type", "1");
	            // Saved before the next screen starts, so returning here or opening SearchAround
	            // restores the same city data and keyword.
	            SearchDataInfo.setData(m_sValue);
	            SearchDataInfo.setKeyWorld(type_value);
	    		intent.putExtras(b); // 记得把条件捆绑进去！
	    		startActivity(intent);
        	}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	Log.e("search 114 page search button click:", "error message is " + e.getMessage());
        }
    }
}
