package in.vallera.varnmala;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import in.vallera.utils.KidsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Index of the 37 barakhadi rows, one cell per consonant. A tap opens BarakhadiActivity at that
 * row.
 */
public class BarakhadiIndexActivity extends FragmentActivity {

    private KidsUtils kidsUtils = new KidsUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barakhadi_index);

        // The first entry of each row is its consonant.
        List<String> consonants = new ArrayList<String>();
        for (String[] row : kidsUtils.getMyBarakhdiList()) {
            consonants.add(row[0]);
        }

        GridView gridView = (GridView) findViewById(R.id.gridViewBarakhadiIndex);
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, consonants));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), BarakhadiActivity.class);
                intent.putExtra("barakhadi_index", position);
                startActivity(intent);
                // BarakhadiActivity comes back by starting a new index, so this one is finished.
                finish();
            }
        });
    }
}
