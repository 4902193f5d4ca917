/*
 * Searches around a given location: it takes the city name and coordinates from its starting
 * intent, lets the user type a keyword and pick one of five radii, then opens SearchResult with
 * type "2". The five checkboxes act as a single choice through set_chkbox_status, and the range
 * field holds the radius of whichever box is checked. The keyword is prefilled from SearchDataInfo
 * and saved back when a search starts.
 */
package com.daldatia.search114;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;

import java.util.ArrayList;

public class SearchAround extends UnicomBaseActivity{
	//输入框
	private EditText txt_key;
	//搜索
	private Button btn_search;
	//单选框
	private int[] chkIds;
	private ArrayList<CheckBox> chkRange;
	//城市名称
	private String city_name = "";
	//当前位置，经纬度坐标
	private String pointX = "";
	private String pointY = "";
	//单选框搜索范围
	private String range ="";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.searcharound);
        //关键字输入框，填入上次的关键字
        txt_key = (EditText) findViewById(R.id.searcharound_key);
        String strDataKey = SearchDataInfo.getKeyWorld();
        txt_key.setText(strDataKey);
        txt_key.setSelection(strDataKey.length());
        chkIds = new int[] {R.id.range1,R.id.range2,R.id.range3,R.id.range4,R.id.range5};
        //单选框赋值操作
        chkRange = new ArrayList<CheckBox>();
        for(int i=0;i<5;i++)
        {
        	chkRange.add((CheckBox)findViewById(chkIds[i]));
        }
        // The initial radius and the checked box are set together so range and the UI agree from
        // the start.
        range = "500";
        set_chkbox_status(0);
        btn_search = (Button) findViewById(R.id.around_search_button);
        //获取前一组件传递的数据
        Bundle bunde = getIntent().getExtras();
        city_name = bunde.getString("city_name");
        pointX = bunde.getString("pointx");
        pointY = bunde.getString("pointy");
        Log.i("search around page oncreate:","the city_name is" + city_name);
        Log.i("search around page oncreate:","the pointx is" + pointX);
        Log.i("search around page oncreate:","the pointy is" + pointY);
        //搜索框添加输入监听
        txt_key.addTextChangedListener(new TextWatcher(){
        	private CharSequence temp;
			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length() > Constants.Search_KeyWord_MAX)
				{
					Util.HideIMM(SearchAround.this,txt_key);
			        txt_key.setText(temp.subSequence(0, Constants.Search_KeyWord_MAX));
			        txt_key.setSelection(Constants.Search_KeyWord_MAX);
		            Toast.makeText(SearchAround.this, R.string.search_message8, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				temp = s;
			}
        });
        // 屏蔽输入框长按操作
        txt_key.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        //搜索监听
        btn_search.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) {
				try
				{
					//0.没有输入关键字
					if(txt_key.getText().toString().trim().equals(""))
					{
						Toast.makeText(SearchAround.this, R.string.search114_message2,Toast.LENGTH_SHORT).show();
					}else if(range.equals("")){
						//1.没有选择半径
						Toast.makeText(SearchAround.this, R.string.search_message6,Toast.LENGTH_SHORT).show();
					}else{
						//2.可以搜索了
						String type_value = txt_key.getText().toString().trim();
						Intent intent = new Intent();
						intent.setClass(SearchAround.this, SearchResult.class);
						Bundle b = new Bundle();
						// Here content_value is the plain city name from the intent, not the
						// slash-separated city data that Search114 sends.
						b.putString("content_value", city_name);
						b.putString("type_value",type_value);
						b.putString("search_range", range);
						b.putString("pointx", pointX);
						b.putString("pointy", pointY);
						b.putString("type", "2");
						// Only the keyword is saved; the city data in SearchDataInfo stays as it
						// was.
						SearchDataInfo.setKeyWorld(type_value);
						intent.putExtras(b); // 记得把条件捆绑进去！
						Util.prepareStartActivity(intent);
						SearchAround.this.startActivity(intent);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Log.e("search around page search button event:", "error message is " + e.getMessage());
				}
			}
        });
        //输入完成时隐藏输入法
        txt_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done only hides the keyboard here; a search needs the button.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					Util.HideIMM(SearchAround.this, txt_key);
				}
				return true;
			}
		});
        //单选框监听
        chkRange.get(0).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				range = "500";
				set_chkbox_status(0);
			}});
        chkRange.get(1).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				range = "1000";
				set_chkbox_status(1);
			}});
        chkRange.get(2).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				range = "2000";
				set_chkbox_status(2);
			}});
        chkRange.get(3).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				range = "3000";
				set_chkbox_status(3);
			}});
        chkRange.get(4).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				range = "5000";
				set_chkbox_status(4);
			}});
    }
    //单选择框状态
    private void set_chkbox_status(int index)
    {
    	// All five boxes are cleared and then the chosen one is checked. Because a click toggles a
    	// checkbox before this listener runs, re-checking keeps a box that was tapped twice in a
    	// row checked.
    	for(int i=0;i<5;i++)
    	{
    		chkRange.get(i).setChecked(false);
    	}
    	chkRange.get(index).setChecked(true);
    }
}
