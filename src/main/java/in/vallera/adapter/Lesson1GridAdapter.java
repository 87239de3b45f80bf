/*
 * Adapts a list of ItemsModel to grid tiles. The count and item lookups read the list directly and
 * the id is the position. getView inflates a tile row only when the grid offers no recycled view,
 * then writes the item's name into its text view.
 */
package in.vallera.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.vallera.model.ItemsModel;
import in.vallera.varnmala.R;

import java.util.List;

/**
 * The answer tiles of lessons 1 to 3: tile n shows the letter of item n.
 */
public class Lesson1GridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<ItemsModel> list;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, and getCount and getView read it on each call.
     */
    public Lesson1GridAdapter(Activity activity, List<ItemsModel> itemsList) {
        super();
        this.activity = activity;
        this.list = itemsList;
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
        // The inflater is fetched from the activity on the first getView call and kept for later
        // calls.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view already holds the row layout, so only its text needs replacing below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_lesson1_grid_row, null);

        TextView textViewLetter = (TextView) convertView
                .findViewById(R.id.textViewLesson1GridRow);
        textViewLetter.setText(list.get(position).getItemName());

        return convertView;
    }
}
