/*
 * Shows statistics for one of four levels chosen by buttons. Each click redraws two graphs: a bar
 * chart of stored counts and a line chart of success percentage, one point per stored row. Each
 * plot opens its database controller, reads the rows for the level, closes it, then clears the
 * graph and rebuilds it. When a level has no rows, the graph is left cleared with no series. The
 * controllers and result lists are static, so they are shared by every instance of the activity.
 */
package in.vallera.varnmala;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import in.vallera.dbController.ImproveAreaDBController;
import in.vallera.dbController.SuccessRateDBController;
import in.vallera.model.ImproveAreaModel;
import in.vallera.model.SuccessRateModel;

import java.util.ArrayList;
import java.util.List;

public class ImproveAreaActivity extends Activity
{
	private static Dialog dialog;
	private static ImproveAreaDBController improveAreaDBController;
	private static SuccessRateDBController successRateDBController;
	private static List<ImproveAreaModel> improveAreaList = new ArrayList<ImproveAreaModel>();
	private static List<SuccessRateModel> successRateList = new ArrayList<SuccessRateModel>();

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fragment_statistics);

		Button learnLevel1 = (Button) findViewById(R.id.buttonLevel1);
		Button learnLevel2 = (Button) findViewById(R.id.buttonLevel2);
		Button learnLevel3 = (Button) findViewById(R.id.buttonLevel3);
		Button learnLevel4 = (Button) findViewById(R.id.buttonLevel4);

		// Buttons 1 to 4 pass levels 1 to 4. Each click re-queries both tables, so the graphs show
		// the current stored values.
		learnLevel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				improveAreaGraphPlot(1);
				setSuccessRateGraphPlot(1);
			}
		});

		learnLevel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				improveAreaGraphPlot(2);
				setSuccessRateGraphPlot(2);
			}
		});

		learnLevel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				improveAreaGraphPlot(3);
				setSuccessRateGraphPlot(3);
			}
		});

		learnLevel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				improveAreaGraphPlot(4);
				setSuccessRateGraphPlot(4);
			}
		});
    }


	/**
	 * Removes all series first, so switching levels replaces the bars instead of drawing over
	 * them.
	 */
	void improveAreaGraphPlot(Integer level) {
		GraphView graph = (GraphView) findViewById(R.id.improveAreaGraph);
		graph.destroyDrawingCache();
		graph.removeAllSeries();

		improveAreaDBController = new ImproveAreaDBController(this);
		improveAreaDBController.openDBWrite();

		improveAreaList = improveAreaDBController.getAllImproveAreaByLevel(level);
		// The controller is closed right after reading, before any drawing, so nothing stays open
		// between clicks.
		improveAreaDBController.closeDB();

		if (improveAreaList.size() > 0) {
			DataPoint[] dataPoints = new DataPoint[improveAreaList.size()];
			String alphabet[] = new String[improveAreaList.size()];

			for (int i = 0; i < improveAreaList.size(); i++) {
				// Each bar's x is its position in the list and its height is that row's count.
				// Three rows give bars at x 0, 1 and 2.
				dataPoints[i] = new DataPoint(i, improveAreaList.get(i).getCount());
			}

			BarGraphSeries<DataPoint> series = new BarGraphSeries<DataPoint>(dataPoints);
			graph.addSeries(series);

			series.setColor(Color.rgb(255, 120, 120));
			series.setSpacing(50);
			series.setTitle("Alphabets");

			graph.getLegendRenderer().setVisible(true);
			graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.MIDDLE);

			graph.getViewport().setScrollable(true); // enables horizontal scrolling
		}
	}


	void setSuccessRateGraphPlot(Integer level) {
		GraphView graph = (GraphView) findViewById(R.id.successRateGraph);
		graph.destroyDrawingCache();
		graph.removeAllSeries();

		successRateDBController = new SuccessRateDBController(this);
		successRateDBController.openDBWrite();

		successRateList = successRateDBController.getAllSuccessRateByLevel(level);
		successRateDBController.closeDB();

		if (successRateList.size() > 0) {
			DataPoint[] dataPoints = new DataPoint[successRateList.size()];

			for (int i = 0; i < successRateList.size(); i++) {
				float right = Float.valueOf(successRateList.get(i).getRight());
				float total = Float.valueOf(successRateList.get(i).getTotal());

				// Percentage of right answers: right 3 of total 4 gives 75.0, plotted at x equal
				// to the row's position.
				float successRate = (right / total) * 100;
				dataPoints[i] = new DataPoint(i, successRate);
			}

			LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dataPoints);
			series.setTitle("Alphabets");
			graph.addSeries(series);

			graph.setTitle("Success Rate");
			graph.setTitleTextSize(40);
			graph.setTitleColor(Color.BLUE);

			graph.getGridLabelRenderer().setVerticalAxisTitle("Percentage");
			graph.getGridLabelRenderer().setHorizontalAxisTitle("Alphabets");

			graph.setTitleColor(Color.BLUE);

			graph.getGridLabelRenderer().setVerticalAxisTitleTextSize(25);
			graph.getGridLabelRenderer().setVerticalAxisTitleColor(Color.RED);

			graph.getGridLabelRenderer().setHorizontalAxisTitleTextSize(25);
			graph.getGridLabelRenderer().setHorizontalAxisTitleColor(Color.RED);

			graph.getLegendRenderer().setVisible(true);
			graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

			// Fix the horizontal range of the viewport
			graph.getViewport().setXAxisBoundsManual(true);
			graph.getViewport().setMinX(0);
			graph.getViewport().setMaxX(9);

			// Label formatter
			graph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
				@Override
				public String formatLabel(double value, boolean isValueX) {
					return isValueX?super.formatLabel(value, isValueX):super.formatLabel(value, isValueX)+" %";
				}
			});
			graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);

			// Redraws the graph with the title, axis and label settings made above.
			graph.onDataChanged(false, false);

			graph.getViewport().setScrollable(true); // enables horizontal scrolling
		}
	}

}
