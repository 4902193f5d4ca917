/*
 * A list adapter that turns BusInfoBean entries into rows of the bus search results, inflating
 * bus_result_item for each row. Three row styles are chosen from the bean: the map-link row, whose
 * text is exactly "地图显示" and is shown blue, bold and centered with no icon; station rows, which
 * are bold and centered with no icon; and plain detail rows. Count, item and id come straight from
 * the backing list, and the id is the position.
 */
package com.daldatia.mapService;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatia.R;

import java.util.ArrayList;

public class BusResultAdapter extends BaseAdapter
{

    private LayoutInflater mInflater;
    @SuppressWarnings("unused")
    private Context context;
    private ArrayList<BusInfoBean> items;
    
    public BusResultAdapter(Context context, ArrayList<BusInfoBean> data)
    {
        
        items = data;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        boolean isMap = false;
        // Only an exact text match selects the map-link style, so this literal must equal the one
        // BusResultInfo writes as the last row of each line; a null text would throw here.
        if (0 == items.get(position).getBusInfo().compareTo("地图显示"))
            isMap = true;
        
        // A new row is inflated on every call, so styling set for one kind of row never carries
        // over to a row of another kind.
        convertView = mInflater.inflate(R.layout.bus_result_item, null);
        if (isMap)
        {
            ImageView iv = (ImageView) convertView.findViewById(R.id.bus_icon);
            iv.setVisibility(View.GONE);
            
            TextView tvDetail = (TextView) convertView.findViewById(R.id.bus_text);
            tvDetail.setText(items.get(position).getBusInfo());
            tvDetail.setTextColor(Color.BLUE);
            tvDetail.getPaint().setFakeBoldText(true);
            tvDetail.setGravity(Gravity.CENTER_HORIZONTAL);
            tvDetail.setTextSize(18);
        }
        else
        {
            TextView tvDetail = (TextView) convertView.findViewById(R.id.bus_text);
            tvDetail.setText(items.get(position).getBusInfo());
            
            ImageView iv = (ImageView) convertView.findViewById(R.id.bus_icon);
            // Station rows are the line-name headers that BusResultInfo writes first in each group
            // of seven rows.
            if (items.get(position).isStation())
            {
                iv.setVisibility(View.GONE);
                tvDetail.getPaint().setFakeBoldText(true);
                tvDetail.setGravity(Gravity.CENTER_HORIZONTAL);
                tvDetail.setTextSize(18);
            }
            
            // Every row that is not a map link gets a white background and is made enabled,
            // clickable and focusable.
            convertView.setBackgroundColor(Color.WHITE);
            convertView.setEnabled(true);
            convertView.setClickable(true);
            convertView.setFocusable(true);
        }
        return convertView;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position is used as the id because the rows have no ids of their own.
        return position;
    }

}
