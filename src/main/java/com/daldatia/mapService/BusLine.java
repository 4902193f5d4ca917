/*
 * Shows up to five public-transit transfer plans between two points and opens a detail screen for
 * the one the user taps. onCreate reads the start and end points from the launching intent,
 * converts the degree coordinates to integer milliarcsecond strings, and runs the query on a
 * background thread while a cancelable progress dialog is showing. The thread parses the response
 * into resBus and posts a message code to a handler on the UI thread. The handler either fills the
 * rows through setLineValue and lineText, or shows a toast and closes the screen. A tapped row
 * stores its plan in the static lineInfoSel before starting BusDetail; in map mode, a RESULT_OK
 * that comes back is passed up as this activity's own result.
 */
package com.daldatia.mapService;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.urlAccess.mapService.GetBusChangeInfo;
import com.daldatia.mapService.navi.BusCHGInfo;
import com.daldatia.mapService.navi.BusLineInfo;
import com.daldatia.mapService.navi.NaviInfoParser;

import java.io.BufferedReader;
import java.util.List;

/**
 * 公交换乘方案选择
 *
 */
public class BusLine extends UnicomBaseActivity {
	/**
	 * Used as both key and value: its presence in the extras switches onCreate to state 1, and the
	 * same key is put into the detail intent when state is 1.
	 */
	public static final String BUNDLE_FROM_MAP = "BUNDLE_FROM_MAP";
	private int state = 0;//0：默认公交路径查询1:从地图中获得的起终点公交信息<->公交详细信息的跳转


	// 用来标识请求 公交换乘方案 的具体的方案
	public static BusLineInfo lineInfoSel = null;
	
	/**
	 * Written by the query thread and later read on the UI thread by setLineValue, lineText and
	 * the row listeners; it stays null until the parser's result is assigned.
	 */
	private BusCHGInfo	resBus;			// 公交换乘方案数据
	
	private double		start_x;		// 用户选择的起点X坐标
	private double		start_y;		// 用户选择的起点Y坐标

	private double 		end_x;			// 用户选择的终点X坐标
	private double		end_y;			// 用户选择的终点Y坐标	

	private String 		startName;		// 用户选择的起点名称
	private String 		endName;		// 终点点名称
	
	/**
	 * Read from the extras only in state 0 and forwarded unchanged to BusDetail; nothing else in
	 * this class reads either value.
	 */
	private int			RouteType;		// 换乘交通方式
	private int			NaviType;		// 查询方式
	
	private TableRow	trLine1;		// 公交路线1区域
	private TableRow	trLine2;		// 公交路线2区域
	private TableRow	trLine3;		// 公交路线3区域
	private TableRow	trLine4;		// 公交路线4区域
	private TableRow	trLine5;		// 公交路线5区域
	private TableRow	trLineTitle1;		// 公交路线1标题
	private TableRow	trLineTitle2;		// 公交路线2标题
	private TableRow	trLineTitle3;		// 公交路线3标题
	private TableRow	trLineTitle4;		// 公交路线4标题
	private TableRow	trLineTitle5;		// 公交路线5标题

	private TextView	tvLineText1;		// 公交路线信息1
	private TextView	tvLineText2;
	private TextView	tvLineText3;
	private TextView	tvLineText4;
	private TextView	tvLineText5;
	
	/**
	 * Created in onCreate on the UI thread; it receives code 1, 2 or 3 from the query thread.
	 */
	private Handler 	handler = null;
    private ProgressDialog		waitDialog = null;
    /**
     * The query thread; both the dialog's cancel button and the back key interrupt it, and the
     * back key also clears this reference.
     */
    private Thread 		thread = null;
    
    /**
     * The four coordinates as decimal integer milliarcseconds, the form passed to the
     * GetBusChangeInfo constructor.
     */
    private String s_start_x = "";
    private String s_start_y = "";
    private String s_end_x = "";
    private String s_end_y = "";

    protected static final int REQUEST_ASK = 1550;// startActivityForResult请求code定义

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
       super.onCreate(savedInstanceState);
       											
       // A window feature has to be requested before setContentView; Android throws if it is
       // requested after the content is set.
       this.requestWindowFeature(Window.FEATURE_NO_TITLE);
       this.setContentView(R.layout.busline);      
       Intent i = this.getIntent();

       Bundle bl = i.getExtras();
       // Without extras, every coordinate stays 0.0 and the names stay null, and the query still
       // runs with zero coordinates.
       if (bl != null) 
       {
    	   if (bl.containsKey(BUNDLE_FROM_MAP))//从地图中获得的起终点公交信息<->公交详细信息的跳转
    	   {
    		   // In this mode the names and the two type values are not read and keep their
    		   // defaults; the coordinates below are read in both modes.
    		   state = 1;
    	   }
    	   else
    	   {
    		    startName = bl.getString("StartName");
    			endName = bl.getString("EndName");
    			RouteType = bl.getInt("RouteType");
    			NaviType = bl.getInt("NaviType");

    	   }
		   // Bundle.getDouble returns 0.0 for a missing key, so an absent coordinate becomes zero
		   // rather than failing.
		   start_x = bl.getDouble("StartX");
           start_y = bl.getDouble("StartY");
           
           end_x = bl.getDouble("EndX");
           end_y = bl.getDouble("EndY");
        }
        
        	
		// Each degree value is multiplied by 3,600,000 and truncated toward zero by the int cast:
		// 116.4 becomes 419040000 and 39.9 becomes 143640000. Magnitudes up to about 596 degrees
		// stay within int range.
		int i_start_x = 0;
		int i_start_y = 0;
		int i_end_x = 0;
		int i_end_y = 0;


		// 坐标转换为毫秒（度 * 3600 * 1000）
		i_start_x = (int)(start_x * 3600 * 1000);
	    i_start_y = (int) (start_y * 3600 * 1000);
		i_end_x = (int) (end_x * 3600 * 1000);
		i_end_y = (int) (end_y * 3600 * 1000);
	    
	    // String.valueOf gives plain decimal digits, with a leading minus sign for negative
	    // values.
	    s_start_x = String.valueOf(i_start_x);
	    s_start_y = String.valueOf(i_start_y);
	    s_end_x = String.valueOf(i_end_x);
	    s_end_y = String.valueOf(i_end_y);
	    	           
	           	    
	    // 初始化页面元素

	    trLine1 = (TableRow)findViewById(R.id.line1);
	    trLine2 = (TableRow)findViewById(R.id.line2);
	    trLine3 = (TableRow)findViewById(R.id.line3);
	    trLine4 = (TableRow)findViewById(R.id.line4);
	    trLine5 = (TableRow)findViewById(R.id.line5);
	    
	    trLineTitle1 = (TableRow)findViewById(R.id.lineTitle1);
	    trLineTitle2 = (TableRow)findViewById(R.id.lineTitle2);
	    trLineTitle3 = (TableRow)findViewById(R.id.lineTitle3);
	    trLineTitle4 = (TableRow)findViewById(R.id.lineTitle4);
	    trLineTitle5 = (TableRow)findViewById(R.id.lineTitle5);
	    
	    tvLineText1 = (TextView)findViewById(R.id.lineText1);
	    tvLineText2 = (TextView)findViewById(R.id.lineText2);
	    tvLineText3 = (TextView)findViewById(R.id.lineText3);
	    tvLineText4 = (TextView)findViewById(R.id.lineText4);
	    tvLineText5 = (TextView)findViewById(R.id.lineText5);
	    

	    
	    // A Handler built with no arguments binds to the looper of the thread that creates it,
	    // here the UI thread, so view updates, toasts and finish all run there.
	    handler = new Handler(){
            public void handleMessage(Message msg) 
            {
            	switch (msg.what)
            	{
            	// Success: the parser reported at least one plan.
            	case 1:
            		    		         
                        // Should setLineValue throw, the finally still dismisses the dialog,
                        // so the spinner never outlives the result.
                        try {
                        	setLineValue();                            	
						} catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							waitDialog.dismiss();
						}
						
            		break;
            	// Zero or a negative iTotalCount: the user is told no line was found and the
            	// screen closes.
            	case 2:
        		    waitDialog.dismiss();
            		Toast.makeText(BusLine.this, "未找到公交线路！", Toast.LENGTH_SHORT).show();
        			BusLine.this.finish();
        			
            		break;
            		
            	// Sent after an interrupt during the one-second pause or any other exception while
            	// parsing or checking the result; handled the same way as an empty result.
            	case 3:
        		    waitDialog.dismiss();
            		Toast.makeText(BusLine.this, "未找到公交线路！", Toast.LENGTH_SHORT).show();
        			BusLine.this.finish();
            		break;
            	}
            }
    	};
    	
    	
	    // 后台查询公交换乘方案
    	
    	  
         thread = new Thread()
        {
     		// Runs off the UI thread and reports back only by sending a message to handler; when
     		// getBufferedReader2312 returns null, no message is sent.
     		public void run()
     		{	
     			// One Message object is filled with the outcome code before it is sent.
     			Message msg_listData = new Message();
     			
     			GetBusChangeInfo getter = new GetBusChangeInfo(s_start_x,s_start_y,s_end_x, s_end_y);
     			
     			getter.genParam();
     			
     	        
     			BufferedReader bufReader = getter.getBufferedReader2312(BusLine.this);
     			if (bufReader != null)
     			{
     				NaviInfoParser naviInfoParser = new NaviInfoParser();
     				
     				try {

     					// The result is stored in the field before any message is sent, so the
     					// handler and the row listeners read it after this assignment.
     					resBus = naviInfoParser.ParseBusCHGInfo(bufReader);
     					
     					Log.e("BusLine", "AI am running!");
     					// The one-second pause before reporting is also where an interrupt set by
     					// the cancel button or the back key surfaces. Sleep throws at once if the
     					// interrupt flag is already set, which ends in code 3.
     					Thread.sleep(1000);
     					
     					// If the parser returned null, this dereference throws and the generic
     					// catch below reports code 3.
     					if (resBus.iTotalCount <= 0)
     					{
     						msg_listData.what = 2;
     					} else {
     						msg_listData.what = 1;
     					}
     					BusLine.this.handler.sendMessage(msg_listData);
     					
     				} catch (InterruptedException e) {
     					Log.e("BusLine", "ATask.run() interrupted!");
     					msg_listData.what = 3;
     					BusLine.this.handler.sendMessage(msg_listData);
     				}
     			    catch (Exception e) {
     					msg_listData.what = 3;
     					BusLine.this.handler.sendMessage(msg_listData);
     				}
     			}
     			
     		}
     	
        	
        };
	    
	    //显示加载窗口
	    waitDialog = new ProgressDialog(BusLine.this);
	    waitDialog.setTitle("请稍后");
	    waitDialog.setMessage("公交线信息据搜索中...");
	    // Cancelable, so the back key can close the dialog by itself; the button below also
	    // interrupts the query thread.
	    waitDialog.setCancelable(true);
	    waitDialog.setButton("取消搜索",new DialogInterface.OnClickListener(){
	    	// Sets the query thread's interrupt flag, so its one-second sleep throws and it
	    	// reports code 3, which leads to a toast and finish.
	    	public void onClick(DialogInterface dialog, int which)
	    	{
	    		//点击取消
	    		thread.interrupt();
                dialog.cancel();
			}
	    });
	    // waitDialog is assigned before the thread starts, so the handler never finds it null when
	    // it calls dismiss.
	    waitDialog.show();
	    
	    
	    
	    thread.start();	
	    
	    // Each row listener picks plan 0 to 4 by the row's position. In state 0 it forwards the
	    // coordinates, names and type values with a plain startActivity; in state 1 it sends only
	    // the map marker and waits for a result under REQUEST_ASK.
	    trLine1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(0);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					// The answer arrives in onActivityResult below, which decides from the result
					// code whether to close this screen too.
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
	    
	    // A view holds one click listener, so this second registration on trLine1 replaces the one
	    // set just above and is the one that runs.
	    trLine1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(0);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
	    
	    trLine2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(1);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
	    
	    trLine3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(2);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
	    
	    trLine4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(3);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
	    
	    trLine5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 设置选中的公交线路
				lineInfoSel = resBus.Lines.get(4);
				
				if(state==0)
				{
				Intent itBus = new Intent();	
				try
				{
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putDouble("StartX",start_x);
					bundleBus.putDouble("StartY",start_y);
					bundleBus.putDouble("EndX", end_x);
					bundleBus.putDouble("EndY", end_y);
					bundleBus.putString("StartName", startName);
					bundleBus.putString("EndName", endName);
					bundleBus.putInt("RouteType", RouteType);
					bundleBus.putInt("NaviType", NaviType);

					
					itBus.putExtras(bundleBus);
					startActivity(itBus);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				}
				else if(state==1)
				{
					Intent itBus = new Intent();	
					itBus.setClass(BusLine.this, BusDetail.class);
					Bundle		bundleBus = new Bundle();
					bundleBus.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP);
					itBus.putExtras(bundleBus);
					startActivityForResult(itBus, REQUEST_ASK);

				}
				
			}
		});
			           
    }
	
	private void setLineValue()
	{
	    // Rows 1 through lineCount are made visible and filled in order. Any count outside 1 to 5
	    // falls to default and leaves every row as it was.
	    int lineCount = resBus.iTotalCount;
	    
	    switch (lineCount) 
	    {
		case 1:
			
			trLine1.setVisibility(View.VISIBLE);
			
			trLineTitle1.setVisibility(View.VISIBLE);
			
			
			// Each summary comes from lineText, which also takes plans of fewer stations.
			tvLineText1.setText(lineText(0));
			
			break;
		case 2:
			
			trLine1.setVisibility(View.VISIBLE);
			trLine2.setVisibility(View.VISIBLE);
			
			trLineTitle1.setVisibility(View.VISIBLE);
			trLineTitle2.setVisibility(View.VISIBLE);
			
			tvLineText1.setText(lineText(0));
			
			tvLineText2.setText(lineText(1));

			break;
		case 3:
			
			trLine1.setVisibility(View.VISIBLE);
			trLine2.setVisibility(View.VISIBLE);
			trLine3.setVisibility(View.VISIBLE);
			
			trLineTitle1.setVisibility(View.VISIBLE);
			trLineTitle2.setVisibility(View.VISIBLE);
			trLineTitle3.setVisibility(View.VISIBLE);
			
			
			tvLineText1.setText(lineText(0));
			
			tvLineText2.setText(lineText(1));
			
			tvLineText3.setText(lineText(2));

			break;
		case 4:
			
			trLine1.setVisibility(View.VISIBLE);
			trLine2.setVisibility(View.VISIBLE);
			trLine3.setVisibility(View.VISIBLE);
			trLine4.setVisibility(View.VISIBLE);
			
			trLineTitle1.setVisibility(View.VISIBLE);
			trLineTitle2.setVisibility(View.VISIBLE);
			trLineTitle3.setVisibility(View.VISIBLE);
			trLineTitle4.setVisibility(View.VISIBLE);
			
			
			tvLineText1.setText(lineText(0));
			
			tvLineText2.setText(lineText(1));
			
			tvLineText3.setText(lineText(2));
			
			tvLineText4.setText(lineText(3));

			break;
		case 5:
			
			trLine1.setVisibility(View.VISIBLE);
			trLine2.setVisibility(View.VISIBLE);
			trLine3.setVisibility(View.VISIBLE);
			trLine4.setVisibility(View.VISIBLE);
			trLine5.setVisibility(View.VISIBLE);
			
			trLineTitle1.setVisibility(View.VISIBLE);
			trLineTitle2.setVisibility(View.VISIBLE);
			trLineTitle3.setVisibility(View.VISIBLE);
			trLineTitle4.setVisibility(View.VISIBLE);
			trLineTitle5.setVisibility(View.VISIBLE);
			
			
			tvLineText1.setText(lineText(0));
			
			tvLineText2.setText(lineText(1));
			
			tvLineText3.setText(lineText(2));
			
			tvLineText4.setText(lineText(3));

			tvLineText5.setText(lineText(4));
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Plan n's row text: its first three pass stations (all, when it has fewer) joined by a
	 * full-width comma, cut to 17 characters, then "...".
	 */
	private String lineText(int n)
	{
		// Plan n has to exist in Lines; the caller guarantees this by passing indexes below
		// iTotalCount.
		List<String> stations = resBus.Lines.get(n).pPassStation;
		// With stations A, B, C and D, only A，B，C are joined; a list of two gives A，B, and an
		// empty list gives an empty string.
		String text = TextUtils.join("，", stations.subList(0, Math.min(3, stations.size())));
		// A joined text of 20 characters keeps its first 17 and gains "...", 20 characters shown.
		// A 10-character text is kept whole and still gets "..." appended, and an empty one shows
		// only "...".
		return text.substring(0, Math.min(17, text.length())) + "...";
	}
	
	/**
	 * Switches on resultCode, not requestCode, so any child activity returning RESULT_OK has its
	 * extras copied into this activity's result. This screen then finishes, carrying the child's
	 * answer back to whoever started it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			Bundle bl = data.getExtras();
			Intent i = new Intent();
			i.putExtras(bl);
			setResult(resultCode, i);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the first back event (repeat count 0) is handled: it interrupts and drops the query
	 * thread, then finishes, and returning true consumes the key. Every other key returns false
	 * without calling the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
        	 if (thread != null)
             {
         		thread.interrupt();
         		// Clearing the reference means a later back event finds no thread and goes
         		// straight to finish.
         		thread = null;
             }
             finish();
            return true;
        }
        return false;
    }


}
