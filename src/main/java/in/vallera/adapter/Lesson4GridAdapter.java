/*
 * Binds a list of ObjectModel to grid tiles in the same way as the letter tiles. The list is read
 * directly for the count and items, and the position is the id. getView reuses a recycled tile
 * when given one and inflates the lesson 4 row layout otherwise. Each bind sets the object's name,
 * then either decodes its stored image bytes into the picture or clears the picture.
 */
package in.vallera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.vallera.model.ObjectModel;
import in.vallera.varnmala.R;

import java.util.List;

/**
 * The answer tiles of lesson 4: tile n shows the picture and name of object n. An object without
 * an image shows no picture.
 */
public class Lesson4GridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ObjectModel> list;
    private LayoutInflater inflater;

    public Lesson4GridAdapter(Activity activity, List<ObjectModel> objectList) {
        super();
        this.activity = activity;
        this.list = objectList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is looked up once, on the first bind, and reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_lesson4_grid_row, null);

        ImageView imageViewObject = (ImageView) convertView
                .findViewById(R.id.imageViewLesson4GridRow);
        TextView textViewObject = (TextView) convertView
                .findViewById(R.id.textViewLesson4GridRow);

        // The model is read once, so the name and the image come from the same object.
        ObjectModel model = list.get(position);
        textViewObject.setText(model.getObjectName());
        byte[] image = model.getObjectImage();
        // A recycled tile must not keep the previous object's picture.
        if (image != null) {
            // The whole array is decoded on each bind; if the bytes are not a decodable image,
            // decodeByteArray returns null and the view shows nothing.
            imageViewObject.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            imageViewObject.setImageDrawable(null);
        }

        return convertView;
    }
}
