/*
 * Lets the user name a search record and save it as a favorite. onCreate reads the record's ID,
 * coordinates, city and type from the launching extras and prefills the name box with the record's
 * name. The save button or the keyboard's done action disables the button and calls doSave. doSave
 * trims the name and rejects an empty one; otherwise it stores the favorite through
 * FavoritesUtil.addFavorite and opens MyFavorites, closing this screen only when that call returns
 * true.
 */
package com.daldatia.search114;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.UnicomBaseActivity;
import com.daldatia.R;
import com.daldatia.common.Constants;
import com.daldatia.common.Util;
import com.daldatia.common.favorites.FavoritesUtil;
import com.daldatia.favorites.MyFavorites;

public class SearchSaveHere extends UnicomBaseActivity
{

	private Button btn_save;
	private EditText hereName;
	private String companyName = "";
	private String pointX = "";
	private String pointY = "";
	private String reportID = "";
	private Activity activity = null;

	private String cityName = "";
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchsavehere);

		btn_save = (Button) findViewById(R.id.search_savehere_save_button);
		hereName = (EditText) findViewById(R.id.save_name);

		Bundle bunde = getIntent().getExtras();

		companyName = bunde.getString("company_ame");
		pointX = bunde.getString("pointx");
		pointY = bunde.getString("pointy");

		reportID = bunde.getString("report_id");
		cityName = bunde.getString("city_name");
		type = bunde.getString("type");

		hereName.setText(companyName);
		// Places the cursor after the prefilled name.
		hereName.setSelection(companyName.length());


		activity = this;

		// 判断字数是否超过限制
		hereName.addTextChangedListener(new TextWatcher()
		{

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Longer input is cut back to Constants.Search_KeyWord_MAX characters; the setText
				// call fires this watcher again, but the shortened text passes the check, so it
				// does not loop.
				if (temp.length() > Constants.Search_KeyWord_MAX)
				{
					Util.HideIMM(SearchSaveHere.this, hereName);

					hereName.setText(temp.subSequence(0, Constants.Search_KeyWord_MAX));
					hereName.setSelection(Constants.Search_KeyWord_MAX);
					Toast.makeText(SearchSaveHere.this, R.string.search_message8, Toast.LENGTH_SHORT).show();
				}
			}
		});

		hereName.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Consuming the long click blocks the default long-press handling on the name box.
				return true;
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is disabled before saving so repeated taps cannot add the favorite
				// twice; doSave re-enables it when the save does not go through.
				btn_save.setEnabled(false);
				doSave();
			}
		});

		hereName.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Returning true consumes every editor action,
				// including other ones.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					Util.HideIMM(SearchSaveHere.this, hereName);
					btn_save.setEnabled(false);
					doSave();
				}
				return true;
			}

		});
	}

	private void doSave()
	{
		try
		{
			String name = hereName.getText().toString().trim();

			// A name made only of whitespace counts as empty because the text was trimmed.
			if (name.equals(""))
			{
				Toast.makeText(this, R.string.search_message7, Toast.LENGTH_SHORT).show();
				btn_save.setEnabled(true);
			}
			else
			{
				boolean result = FavoritesUtil.addFavorite(activity, reportID, name, pointX, pointY, cityName, type);
				if (result)
				{
					Intent intent = new Intent();

					intent.setClass(this, MyFavorites.class);
					startActivity(intent);

					// Finishing after starting MyFavorites removes this screen from the back
					// stack.
					this.finish();
				}
				else
				{
					btn_save.setEnabled(true);
				}
			}

		}
		catch (Exception e)
		{
			// An exception here is only logged, and the save button stays disabled.
			e.printStackTrace();
			Log.e("search save here page save button event:", "error message is " + e.getMessage());
		}

	}
}
