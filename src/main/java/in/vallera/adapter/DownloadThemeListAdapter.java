/*
 * Feeds a list view with one row per downloadable theme, showing the theme's name and up to three
 * images decoded from byte arrays held in the model. The adapter holds the caller's own list by
 * reference, so getCount and getView read its current contents on every call. Rows are recycled:
 * getView inflates the layout only when no old row is passed in, then overwrites every view in it.
 */
package in.vallera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.vallera.model.DownloadThemeModel;
import in.vallera.varnmala.R;

import java.io.ByteArrayInputStream;
import java.util.List;

public class DownloadThemeListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<DownloadThemeModel> list;
	/**
	 * Fetched from the activity on the first getView call and reused for all later rows.
	 */
	private LayoutInflater inflater;

	public DownloadThemeListAdapter(Activity activity,
			List<DownloadThemeModel> downloadThemeList) {
		super();
		this.activity = activity;
		this.list = downloadThemeList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so an entry's id changes if entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_download_themes_row,
					null);

		TextView textViewLevel = (TextView) convertView
				.findViewById(R.id.textViewDownloadThemeRow);
		ImageView imageViewItem1 = (ImageView) convertView
				.findViewById(R.id.imageView1DownloadTheme);
		ImageView imageViewItem2 = (ImageView) convertView
				.findViewById(R.id.imageView2DownloadTheme);
		ImageView imageViewItem3 = (ImageView) convertView
				.findViewById(R.id.imageView3DownloadTheme);

		DownloadThemeModel model = list.get(position);
		textViewLevel.setText(model.getThemeName());

		ByteArrayInputStream imageStream;
		Bitmap imageBitMap;
		byte[] image = model.getImageFirst();
		// A null byte array clears this image view, so a recycled row shows no earlier theme's image.
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			// decodeStream returns null for bytes it cannot decode, and that null clears the view
			// just as a missing array does.
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			imageViewItem1.setImageBitmap(imageBitMap);
		} else {
			imageViewItem1.setImageBitmap(null);
		}
		image = model.getImageSecond();
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			imageViewItem2.setImageBitmap(imageBitMap);
		} else {
			imageViewItem2.setImageBitmap(null);
		}
		image = model.getImageThird();
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			imageViewItem3.setImageBitmap(imageBitMap);
		} else {
			imageViewItem3.setImageBitmap(null);
		}

		return convertView;

	}

}
