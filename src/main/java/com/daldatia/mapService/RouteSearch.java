/*
 * Lets the user pick a start point, an end point, a route kind and a navigation kind, then checks
 * the points and hands them on. Each point is chosen by launching RouteSearchType for a result.
 * onActivityResult stores the returned coordinates and label into the start or end side chosen by
 * start_or_end. The public static fields carry the last choices between instances: setStaticInfo
 * saves them before each launch or exit, onCreate reads them back, and clearStaticInfo resets
 * them. When opened normally (state 0), the search starts MapProvider or BusLine; when opened with
 * BUNDLE_FROM_MAP (state 1), it returns the route to the caller with result code 1 or opens
 * BusLine for a result.
 */
package com.daldatia.mapService;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Util;

public class RouteSearch extends UnicomBaseActivity {
	/**
	 * Placeholder labels written into the text boxes when a point comes from the current position
	 * or from the map; before names are passed on, the search replaces either one with a fixed
	 * start or end string.
	 */
	public static final String CUR_POS_LABEL = "\u5f53\u524d\u4f4d\u7f6e";
	public static final String FROM_MAP_LABEL = "\u6307\u5b9a\u4f4d\u7f6e";
	
	/**
	 * Static, so these outlive the activity: onCreate copies them back into the point fields and
	 * text boxes, letting a reopened screen show the previous start and end.
	 */
	public static PointD START_POINT = null;
	public static String START_LABEL = "";
	public static PointD END_POINT = null;
	public static String END_LABEL = "";
	/**
	 * Kept as the strings "0" or "1"; onCreate checks the matching radio only for those two
	 * values, so any other value leaves the layout's default check.
	 */
	public static String NAVI_TYPE = "0";
	public static String ROUTE_TYPE = "0";
	
	/**
	 * Read only in onCreate to enable or disable the delete button; nothing in this class sets it.
	 */
	public static boolean delBtnEnable = false;

	/**
	 * Extra keys used both in the launching intent and in results from RouteSearchType;
	 * BUNDLE_NAME_START_END carries BUNDLE_VALUE_START or BUNDLE_VALUE_END.
	 */
	public static final String BUNDLE_NAME_START_END = "BUNDLE_NAME_START_END";
	public static final String BUNDLE_NAME_X = "BUNDLE_NAME_X";
	public static final String BUNDLE_NAME_Y = "BUNDLE_NAME_Y";
	public static final String BUNDLE_NAME_LABEL = "BUNDLE_NAME_LABEL";
	public static final String BUNDLE_NAME_FINISH_TYPE = "BUNDLE_NAME_FINISH_TYPE";
	
	public static final String BUNDLE_FROM_MAP = "BUNDLE_FROM_MAP";

	/**
	 * Values of BUNDLE_NAME_FINISH_TYPE that tell onActivityResult where a chosen point came from;
	 * BUNDLE_VALUE_BUS is a further case that carries a bus route instead of a point.
	 */
	public static final int BUNDLE_VALUE_CUR = 1;
	public static final int BUNDLE_VALUE_FAVORITES = 2;
	public static final int BUNDLE_VALUE_HISTORY = 3;
	public static final int BUNDLE_VALUE_MAP = 4;
	public static final int BUNDLE_VALUE_KEYWORD = 5;
	
	public static final int BUNDLE_VALUE_START = 1;
	public static final int BUNDLE_VALUE_END = 2;
	
	public static final int BUNDLE_VALUE_BUS = 6;
	
	private RadioButton radio_route_1 , radio_route_2 ;
	private RadioButton radio_navi_1 , radio_navi_2 ;
	
	private Button btnSearchRoute;
	private Button btnDelRoute;
	private ImageButton btnStart, btnEnd;
	private EditText etStart , etEnd ;
	
	/**
	 * Request code shared by the RouteSearchType and BusLine launches; onActivityResult never
	 * checks it and switches only on the result code.
	 */
	protected final static int REQUEST_ASK = 1550;
	
	/**
	 * 0 by default; onCreate sets it to 1 when the launching intent has the BUNDLE_FROM_MAP key,
	 * which makes the search return its data to the caller instead of opening MapProvider.
	 */
	private int state = 0;
	
	/**
	 * Null until a point is chosen; the search button refuses to go on while either one is null.
	 */
	private PointD pointD_Start = null;
	private PointD pointD_End = null;
	
	/**
	 * Set by the start or end button just before RouteSearchType is launched, so onActivityResult
	 * knows which side the returned point fills; keyword results ignore it and name their own
	 * side.
	 */
	private int start_or_end;
	
	/**
	 * Resets every saved choice to its initial value; the delete button calls it before finishing
	 * with result code 2.
	 */
	public static void clearStaticInfo()
	{
		START_POINT = null ;
		START_LABEL = "" ;
		
		END_POINT = null ;
		END_LABEL = "" ;
		
		NAVI_TYPE = "0";
		
		ROUTE_TYPE = "0";
	}
	
	/**
	 * Copies the current points, the text box contents and the radio choices into the static
	 * fields; the first radio of each pair maps to "0" and any other state to "1". It reads the
	 * views, so it only works after onCreate has found them.
	 */
	public void setStaticInfo()
	{
		START_POINT = pointD_Start ;
		
		START_LABEL = etStart.getText().toString() ;
		
		END_POINT = pointD_End ;
		
		END_LABEL = etEnd.getText().toString() ;
		
		if( radio_navi_1.isChecked() )
		{
			NAVI_TYPE = "0" ;
		}
		else
		{
			NAVI_TYPE = "1" ;
		}
		
		if(radio_route_1.isChecked())
		{
			ROUTE_TYPE = "0" ;
		}
		else
		{
			ROUTE_TYPE = "1" ;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature has to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navisetting);

		btnStart = (ImageButton) findViewById(R.id.btn_start);
		btnEnd = (ImageButton) findViewById(R.id.btn_end);

		btnSearchRoute = (Button) findViewById(R.id.btnSearchRoute);
		btnDelRoute = (Button) findViewById(R.id.btnDelRoute);
		
		radio_route_1 = (RadioButton) findViewById(R.id.radio_route_1);
		radio_route_2 = (RadioButton) findViewById(R.id.radio_route_2);
		radio_navi_1 = (RadioButton) findViewById(R.id.radio_navi_1);
		radio_navi_2 = (RadioButton) findViewById(R.id.radio_navi_2);

		if( "0".equals(NAVI_TYPE) )
		{
			radio_navi_1.setChecked(true);
		}
		else if( "1".equals(NAVI_TYPE) )
		{
			radio_navi_2.setChecked(true);
		}
		
		if( "0".equals(ROUTE_TYPE) )
		{
			radio_route_1.setChecked(true);
		}
		else if( "1".equals(ROUTE_TYPE) )
		{
			radio_route_2.setChecked(true);
		}
		
		etStart = (EditText) findViewById(R.id.txt_start);
		etEnd = (EditText) findViewById(R.id.txt_end);
		
		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				
				try
				{
					it.setClass(RouteSearch.this, RouteSearchType.class);	
					start_or_end = BUNDLE_VALUE_START;
					setStaticInfo();
					startActivityForResult(it, REQUEST_ASK);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		// Returning true consumes the long press, so the text box's default long-press handling
		// never runs.
		etStart.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		
		etEnd.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		
		btnEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				
				try
				{
					it.setClass(RouteSearch.this, RouteSearchType.class);	
					start_or_end = BUNDLE_VALUE_END;
					setStaticInfo();
					startActivityForResult(it, REQUEST_ASK);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				
			}
		});
		
		// The saved points and labels are restored first. The intent extras are read afterwards,
		// so a point passed by the caller replaces the restored one for that side only.
		pointD_Start = START_POINT ;
		
		pointD_End = END_POINT ;
		
		etStart.setText(START_LABEL);
		
		etEnd.setText(END_LABEL);
		
		Bundle bundle = this.getIntent().getExtras();

		if (null != bundle) {
			if (bundle.containsKey(BUNDLE_NAME_START_END)) {
				int seFlag = bundle.getInt(BUNDLE_NAME_START_END);

				switch (seFlag) {
				case BUNDLE_VALUE_START:
					// If the X or Y extra is missing, it reads as 0.0, which the search button
					// later rejects as a bad coordinate.
					double x = bundle.getDouble(BUNDLE_NAME_X);
					double y = bundle.getDouble(BUNDLE_NAME_Y);
					pointD_Start = new PointD();
					pointD_Start.x = x;
					pointD_Start.y = y;
					etStart.setText(bundle.getString(BUNDLE_NAME_LABEL));
					break;

				case BUNDLE_VALUE_END:
					x = bundle.getDouble(BUNDLE_NAME_X);
					y = bundle.getDouble(BUNDLE_NAME_Y);
					pointD_End = new PointD();
					pointD_End.x = x;
					pointD_End.y = y;
					etEnd.setText(bundle.getString(BUNDLE_NAME_LABEL));
					break;

				default:
					break;
				}
			}
		}
		
		if (null != bundle) 
		{
			if (bundle.containsKey(BUNDLE_FROM_MAP)) 
			{
				state = 1;
			}
		}
		
		btnDelRoute.setEnabled(delBtnEnable);
		
		btnSearchRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first one that fails shows a toast: both
				// points missing, start missing, end missing, start x or y at or below zero, the
				// same for the end, then identical points. For example, a start of (0, 30) with a
				// valid end stops at the start coordinate check.
				if( null == pointD_Start && null == pointD_End )
				{
					Toast.makeText(RouteSearch.this, "\u76ee\u7684\u5730\u4e0e\u51fa\u53d1\u5730\u90fd\u672a\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else if( null == pointD_Start )
				{
					Toast.makeText(RouteSearch.this, "\u51fa\u53d1\u5730\u672a\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else if( null == pointD_End )
				{
					Toast.makeText(RouteSearch.this, "\u76ee\u7684\u5730\u672a\u8bbe\u7f6e\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else if( pointD_Start.x <= 0 || pointD_Start.y <= 0 )
				{
					Toast.makeText(RouteSearch.this, "\u51fa\u53d1\u5730\u7ecf\u7eac\u5ea6\u6709\u8bef\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else if( pointD_End.x <= 0 || pointD_End.y <= 0 )
				{
					Toast.makeText(RouteSearch.this, "\u76ee\u7684\u5730\u7ecf\u7eac\u5ea6\u6709\u8bef\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else if( pointD_Start.x == pointD_End.x &&
						pointD_Start.y == pointD_End.y )
				{
					Toast.makeText(RouteSearch.this, "\u51fa\u53d1\u5730\u548c\u76ee\u7684\u5730\u8bbe\u7f6e\u4e3a\u4e86\u540c\u4e00\u4e2a\u5730\u65b9\uff01", Toast.LENGTH_SHORT)
					.show();
				}
				else
				{		
					try
					{
						
						// State 0 opens a new screen. When the first route radio is checked,
						// MapProvider gets RouteType 0; otherwise BusLine gets the same data with
						// RouteType 1.
						if(state == 0)
						{
							Intent it = new Intent();
							
							it.setClass(RouteSearch.this, MapProvider.class);
							
							Bundle bundle = new Bundle() ;
							
							bundle.putDouble("StartX", pointD_Start.x);
							bundle.putDouble("StartY", pointD_Start.y);
							
							bundle.putDouble("EndX", pointD_End.x);
							bundle.putDouble("EndY", pointD_End.y);
							
							String strStart = etStart.getText().toString() ;
							String strEnd = etEnd.getText().toString() ;
							
							// Placeholder labels are not place names, so they are swapped for
							// fixed start and end strings before being sent.
							if( CUR_POS_LABEL.equals(strStart) || FROM_MAP_LABEL.equals(strStart) )
							{
								strStart = "\u51fa\u53d1\u5730";
							}
							
							if( CUR_POS_LABEL.equals(strEnd) || FROM_MAP_LABEL.equals(strEnd) )
							{
								strEnd = "\u7ec8\u70b9";
							}
							
							bundle.putString("StartName", strStart);
							bundle.putString("EndName", strEnd);
							
							if( radio_route_1.isChecked() )
							{
								bundle.putInt("RouteType", 0);
								
								if( radio_navi_1.isChecked() )
								{
									bundle.putInt("NaviType", 0);
								}
								else
								{
									bundle.putInt("NaviType", 1);
								}
								

								it.putExtras(bundle);	
								
								// The choices are saved before leaving, so the screen shows them
								// again when it is next created.
								setStaticInfo();
								Util.prepareStartActivity(it) ;
								startActivity(it);
							}
							else
							{
								// This path returns right away, even on an exception, so the image
								// file cleanup after the branches is skipped.
								Intent it_bus = new Intent();
								try
								{
									it_bus.setClass(RouteSearch.this, BusLine.class);

									Bundle b = new Bundle() ;
									
									b.putDouble("StartX", pointD_Start.x);
									b.putDouble("StartY", pointD_Start.y);
									
									b.putDouble("EndX", pointD_End.x);
									b.putDouble("EndY", pointD_End.y);
									
									b.putString("StartName", strStart);
									b.putString("EndName", strEnd);
									
									b.putInt("RouteType", 1);
									if( radio_navi_1.isChecked() )
									{
										b.putInt("NaviType", 0);
									}
									else
									{
										b.putInt("NaviType", 1);
									}
									
									it_bus.putExtras(b);
									setStaticInfo();
									startActivity(it_bus);
									return;
								}
								catch(Exception e)
								{
									e.printStackTrace();
									return;
								}
							}
						}
						else if(state == 1)
						{
							Bundle bundle = new Bundle() ;
							
							Intent it = new Intent();
							
							bundle.putDouble("StartX", pointD_Start.x);
							bundle.putDouble("StartY", pointD_Start.y);
							
							bundle.putDouble("EndX", pointD_End.x);
							bundle.putDouble("EndY", pointD_End.y);
							
							String strStart = etStart.getText().toString() ;
							String strEnd = etEnd.getText().toString() ;
							
							if( CUR_POS_LABEL.equals(strStart) || FROM_MAP_LABEL.equals(strStart) )
							{
								strStart = "\u51fa\u53d1\u5730";
							}
							
							if( CUR_POS_LABEL.equals(strEnd) || FROM_MAP_LABEL.equals(strEnd) )
							{
								strEnd = "\u7ec8\u70b9";
							}
							
							bundle.putString("StartName", strStart);
							bundle.putString("EndName", strEnd);
							
							if( radio_route_1.isChecked() )
							{
								bundle.putInt("RouteType", 0);
								
								if( radio_navi_1.isChecked() )
								{
									bundle.putInt("NaviType", 0);
								}
								else
								{
									bundle.putInt("NaviType", 1);
								}
								
								it.putExtras(bundle);
								RouteSearch.this.setResult(1, it);
								
								setStaticInfo();
								RouteSearch.this.finish();
							}
							else
							{
								Intent it_bus = new Intent();
								it_bus.setClass(RouteSearch.this, BusLine.class);

								Bundle b = new Bundle() ;
								
								b.putString(BUNDLE_FROM_MAP, BUNDLE_FROM_MAP) ;
								
								b.putDouble("StartX", pointD_Start.x);
								b.putDouble("StartY", pointD_Start.y);
								
								b.putDouble("EndX", pointD_End.x);
								b.putDouble("EndY", pointD_End.y);
								
								it_bus.putExtras(b);
								setStaticInfo();
								startActivityForResult(it_bus, REQUEST_ASK);
								return;
							}
						}
						// Reached only on the two first-route-radio paths, after MapProvider is
						// started or after the result is set; finish does not stop this method, so
						// the cleanup still runs there. Both bus paths return earlier.
						Util.delImgPngFile(RouteSearch.this);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		
		// Clears the saved choices and finishes with result code 2, distinct from the code 1 used
		// when a route is returned.
		btnDelRoute.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				RouteSearch.clearStaticInfo();
				

				Intent it = new Intent();
				RouteSearch.this.setResult(2, it);
				
				RouteSearch.this.finish();
			}
		});
	}
	
	/**
	 * Only RESULT_OK is handled; any other result code, such as a cancel, leaves the points
	 * unchanged. The finish type picks the source, and each point source builds a fresh PointD
	 * from the returned X and Y and sets that side's label.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case RESULT_OK: {
		
			Bundle bundle = data.getExtras();

			switch ( bundle.getInt(BUNDLE_NAME_FINISH_TYPE) ) {

			// For the current position, coordinates come from the result, but the text box shows
			// CUR_POS_LABEL instead of a returned label.
			case BUNDLE_VALUE_CUR: {
				
				switch (start_or_end) {
				case BUNDLE_VALUE_START:
						pointD_Start = new PointD() ;
						pointD_Start.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_Start.y = bundle.getDouble(BUNDLE_NAME_Y);
						etStart.setText(CUR_POS_LABEL);
						break;
	
					case BUNDLE_VALUE_END:
						pointD_End = new PointD() ;
						pointD_End.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_End.y = bundle.getDouble(BUNDLE_NAME_Y);
						etEnd.setText(CUR_POS_LABEL);
						break;
	
					default:
						break;
					}
			}
				break;
				
			// Favorites and history both show the returned label as the text.
			case BUNDLE_VALUE_FAVORITES:
			{
				switch (start_or_end) 
				{
				case BUNDLE_VALUE_START:
						pointD_Start = new PointD() ;
						pointD_Start.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_Start.y = bundle.getDouble(BUNDLE_NAME_Y);
						etStart.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					case BUNDLE_VALUE_END:
						pointD_End = new PointD() ;
						pointD_End.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_End.y = bundle.getDouble(BUNDLE_NAME_Y);
						etEnd.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					default:
						break;
					}
			}
				break;
				
			case BUNDLE_VALUE_HISTORY:
			{
				switch (start_or_end) {
				case BUNDLE_VALUE_START:
						pointD_Start = new PointD() ;
						pointD_Start.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_Start.y = bundle.getDouble(BUNDLE_NAME_Y);
						etStart.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					case BUNDLE_VALUE_END:
						pointD_End = new PointD() ;
						pointD_End.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_End.y = bundle.getDouble(BUNDLE_NAME_Y);
						etEnd.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					default:
						break;
					}
			}
				break;
				
			// A map pick shows FROM_MAP_LABEL, which the search later swaps for a fixed name.
			case BUNDLE_VALUE_MAP:
			{
				switch (start_or_end) {
				case BUNDLE_VALUE_START:
						pointD_Start = new PointD() ;
						pointD_Start.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_Start.y = bundle.getDouble(BUNDLE_NAME_Y);
						etStart.setText(FROM_MAP_LABEL);
						break;
	
					case BUNDLE_VALUE_END:
						pointD_End = new PointD() ;
						pointD_End.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_End.y = bundle.getDouble(BUNDLE_NAME_Y);
						etEnd.setText(FROM_MAP_LABEL);
						break;
	
					default:
						break;
					}
			}
				break;
			// Keyword results name their side in BUNDLE_NAME_START_END, so start_or_end is not
			// consulted here.
			case BUNDLE_VALUE_KEYWORD:
			{
				int seFlag = bundle.getInt(BUNDLE_NAME_START_END);
				switch (seFlag) {
					case BUNDLE_VALUE_START:
						pointD_Start = new PointD() ;
						pointD_Start.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_Start.y = bundle.getDouble(BUNDLE_NAME_Y);
						etStart.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					case BUNDLE_VALUE_END:
						pointD_End = new PointD() ;
						pointD_End.x = bundle.getDouble(BUNDLE_NAME_X);
						pointD_End.y = bundle.getDouble(BUNDLE_NAME_Y);
						etEnd.setText(bundle.getString(BUNDLE_NAME_LABEL));
						break;
	
					default:
						break;
					}
			}
				break;
			// A bus route rebuilds the route extras from the current points, names and radios,
			// adds BusRouteInfo, and returns them all to the caller with result code 1, the same
			// code the state 1 route path uses.
			case BUNDLE_VALUE_BUS:
			{
				String BusRouteInfo = bundle.getString("BusRouteInfo") ;
					
				Intent it = new Intent();
					
				Bundle busBundle = new Bundle() ;
				
				busBundle.putDouble("StartX", pointD_Start.x);
				busBundle.putDouble("StartY", pointD_Start.y);
					
				busBundle.putDouble("EndX", pointD_End.x);
				busBundle.putDouble("EndY", pointD_End.y);
					
				String strStart = etStart.getText().toString() ;
				String strEnd = etEnd.getText().toString() ;
					
				if( CUR_POS_LABEL.equals(strStart) || FROM_MAP_LABEL.equals(strStart) )
				{
					strStart = "\u51fa\u53d1\u5730";
				}
					
				if( CUR_POS_LABEL.equals(strEnd) || FROM_MAP_LABEL.equals(strEnd) )
				{
					strEnd = "\u7ec8\u70b9";
				}
					
				busBundle.putString("StartName", strStart);
				busBundle.putString("EndName", strEnd);
					
				if( radio_route_1.isChecked() )
				{
					busBundle.putInt("RouteType", 0);
				}
				else
				{
					busBundle.putInt("RouteType", 1);
				}
					
				if( radio_navi_1.isChecked() )
				{
					busBundle.putInt("NaviType", 0);
				}
				else
				{
					busBundle.putInt("NaviType", 1);
				}
					
				busBundle.putString("BusRouteInfo", BusRouteInfo);
					
					
				it.putExtras(busBundle);	
					
				RouteSearch.this.setResult(1, it);
				RouteSearch.this.finish() ;
			}
				break;
			}
		}
	
		default:
		{
			
		}
		}
	}
	
	/**
	 * Only delegates to the superclass; the fields and views are left as they were when a change
	 * is delivered here.
	 */
	@Override  
    public void onConfigurationChanged(Configuration newConfig)   
    {  
        super.onConfigurationChanged(newConfig);  
    }
}
