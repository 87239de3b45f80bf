/*
 * Feeds a list view with one row per selectable theme: its name, a checkbox for its selected state
 * and up to three images decoded from byte arrays. Ticking or unticking the box writes the new
 * state to the row's model and to the theme model it wraps, then saves that theme through a
 * database controller opened and closed within the click. A recycled row is fully rebound,
 * including a new click listener for the current model.
 */
package in.vallera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import in.vallera.dbController.ThemeDBController;
import in.vallera.model.SelectThemeModel;
import in.vallera.model.ThemeModel;
import in.vallera.varnmala.R;

import java.io.ByteArrayInputStream;
import java.util.List;

public class SelectThemeListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<SelectThemeModel> list;
	private LayoutInflater inflater;

	public SelectThemeListAdapter(Activity activity, List<SelectThemeModel> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	boolean[] itemChecked;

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_select_themes_row,
					null);

		// Holds this row's views in final fields so the click listener below can reach the
		// checkbox; the view lookups run again on every call.
		final ViewHolder holder = new ViewHolder();
		holder.textViewLevel = (TextView) convertView
				.findViewById(R.id.textViewSelectThemeRow);
		holder.checkBoxSelectTheme = (CheckBox) convertView
				.findViewById(R.id.checkBoxSelectTheme);
		holder.imageViewItem1 = (ImageView) convertView
				.findViewById(R.id.imageView1SelectTheme);
		holder.imageViewItem2 = (ImageView) convertView
				.findViewById(R.id.imageView2SelectTheme);
		holder.imageViewItem3 = (ImageView) convertView
				.findViewById(R.id.imageView3SelectTheme);

		final SelectThemeModel model = list.get(position);
		holder.textViewLevel.setText(model.getThemeName());
		// setChecked does not fire an OnClickListener, so restoring the state here writes nothing
		// to the database.
		holder.checkBoxSelectTheme.setChecked(model.getThemeIsSelected());

		if (model.getThemeIsSelected()) {
			holder.checkBoxSelectTheme.setChecked(true);
		} else {
			holder.checkBoxSelectTheme.setChecked(false);
		}

		// set the onclick listener for your checkbox
		holder.checkBoxSelectTheme.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener captures the model for this call's position; a recycled row gets a
				// new listener on each getView, so a click updates the entry currently shown.
				ThemeModel themeModel = model.getThemeModel();
				// By the time onClick runs the checkbox has already toggled itself, so isChecked
				// gives the new state to store.
				if (holder.checkBoxSelectTheme.isChecked()) {
					model.setThemeIsSelected(true);
					themeModel.setThemeSelected(true);
				} else {
					model.setThemeIsSelected(false);
					themeModel.setThemeSelected(false);
				}

				// A new controller is made for each click, opened before the update and closed
				// after it, and given the application context rather than the activity.
				ThemeDBController themeDBController = new ThemeDBController(
						activity.getApplicationContext());
				themeDBController.openDBRead();
				themeDBController.updateTheme(themeModel);
				themeDBController.closeDB();

			}
		});

		ByteArrayInputStream imageStream;
		Bitmap imageBitMap;
		// Each of the three images goes through the same steps; a null array or undecodable bytes
		// clear the view, so a recycled row shows nothing from its last theme.
		byte[] image = model.getImageFirst();
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			holder.imageViewItem1.setImageBitmap(imageBitMap);
		} else {
			holder.imageViewItem1.setImageBitmap(null);
		}
		image = model.getImageSecond();
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			holder.imageViewItem2.setImageBitmap(imageBitMap);
		} else {
			holder.imageViewItem2.setImageBitmap(null);
		}
		image = model.getImageThird();
		if (image != null) {
			imageStream = new ByteArrayInputStream(image);
			imageBitMap = BitmapFactory.decodeStream(imageStream);
			holder.imageViewItem3.setImageBitmap(imageBitMap);
		} else {
			holder.imageViewItem3.setImageBitmap(null);
		}

		return convertView;

	}

	private class ViewHolder {
		TextView textViewLevel;
		CheckBox checkBoxSelectTheme;
		ImageView imageViewItem1, imageViewItem2, imageViewItem3;
	}

}
