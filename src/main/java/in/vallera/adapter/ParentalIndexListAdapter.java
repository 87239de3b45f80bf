/*
 * Feeds a list view with one row per parental index entry, showing the entry's image resource
 * beside its name. The row layout is inflated only when no recycled row is passed in, and both
 * views are overwritten on every call, so a reused row never keeps the content of its last entry.
 */
package in.vallera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.vallera.model.ParentalIndexModel;
import in.vallera.varnmala.R;

import java.util.List;

public class ParentalIndexListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ParentalIndexModel> parentalIndexModelList;
	/**
	 * Looked up from the activity on the first getView call, then kept for later rows.
	 */
	private LayoutInflater inflater;

	public ParentalIndexListAdapter(Activity activity,
			List<ParentalIndexModel> parentalIndexModelList) {
		super();
		this.activity = activity;
		this.parentalIndexModelList = parentalIndexModelList;
	}

	@Override
	public int getCount() {
		return parentalIndexModelList.size();
	}

	@Override
	public Object getItem(int location) {
		return parentalIndexModelList.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_parental_index_row,
					null);

		ImageView imageViewItem1 = (ImageView) convertView
				.findViewById(R.id.imageViewParentalRow);
		TextView textViewLevel = (TextView) convertView
				.findViewById(R.id.textViewParentalRow);

		ParentalIndexModel model = parentalIndexModelList.get(position);
		imageViewItem1.setImageResource(model.getIndexImageResourceID());
		textViewLevel.setText(model.getIndexName());

		return convertView;

	}

}
