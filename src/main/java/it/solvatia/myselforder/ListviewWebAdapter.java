/*
 * Binds a list of string maps, one per web page entry, to the rows of a ListView, showing a
 * shortened title, a shortened excerpt and a picture loaded from a URL. getView reuses recycled
 * row views through a ViewHolder stored as the view tag. A click on a row opens
 * MainWebViewActivity with that entry's page URL. The map keys are the constants of
 * ListviewWebFragment, which builds the list.
 */
package it.solvatia.myselforder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListviewWebAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Scratch field shared by getView and every click listener; each use reloads it from data
	 * first.
	 */
	HashMap<String, String> rowData = new HashMap<String, String>();

	public ListviewWebAdapter(Context context,ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.web_listview_item, parent,
					false);
			// Locate the views in web_listview_item.xml
			holder = new ViewHolder();
			holder.rowImage = (SmartImageView) convertView.findViewById(R.id.row_image);
			holder.rowTitle = (TextView) convertView.findViewById(R.id.row_title);
			holder.rowDescription = (TextView) convertView.findViewById(R.id.row_description);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Get the row data

		rowData = data.get(position);
		String strTitle = rowData.get(ListviewWebFragment.TITLE);
		String strDesc = rowData.get(ListviewWebFragment.EXCERPT);
		
		// Caps the title at 30 characters: a 45-character title keeps characters 0 to 29, and a
		// shorter one passes unchanged.
		if (strTitle.length() > 30) {
			strTitle = strTitle.substring(0, 30);
		}
		// The excerpt gets the same cap at 80 characters.
		if (strDesc.length() > 80) {
			strDesc = strDesc.substring(0, 80);
		}
		
		
		holder.rowTitle.setText(strTitle);
		holder.rowDescription.setText(strDesc);
		holder.rowImage.setImageUrl(rowData.get(ListviewWebFragment.PICTUREURL));
		

		// Capture ListView item click
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row is looked up again at click time. The listener is set anew on every
				// bind, so a recycled view opens the page of the row it now shows rather than its
				// earlier one.
				rowData = data.get(position);
				Intent intent = new Intent(context, MainWebViewActivity.class);
				intent.putExtra("webViewUrl", rowData.get(ListviewWebFragment.PAGEURL));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView rowTitle;
		SmartImageView rowImage;
		TextView rowDescription;
	}
}
