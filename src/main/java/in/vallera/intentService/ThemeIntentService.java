/*
 * Runs as an IntentService that downloads a JSON array of themes with Volley, stores each theme in
 * SQLite through ThemeDBController and reports the outcome as a broadcast. Callers use
 * getAllThemes, which packs the URL and a receiver name into an intent; onHandleIntent hands it to
 * handleActionGetAllThemes, which opens the database, queues the request and returns without
 * waiting. The reply reaches the success or error listener, and both end in broadcastResults,
 * which closes the database for the GET_ALL_THEMES name. The result code and message are instance
 * fields shared by these callbacks.
 */
package in.vallera.intentService;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import in.vallera.dbController.ThemeDBController;
import in.vallera.model.ThemeModel;
import in.vallera.volleyApp.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeIntentService extends IntentService {
    public static final String TAG = "ThemeIntentService";
    private static final String ACTION_GET_ALL_THEMES = "in.vallera.intentService.ThemeIntentService.ACTION_GET_ALL_THEMES";
    private static final String URL = "in.vallera.intentService.ThemeIntentService.URL";
    private static final String BROADCAST_RECEIVER = "in.vallera.intentService.ThemeIntentService.BROADCAST_RECEIVER";
    private static final String MESSAGE = "in.vallera.intentService.ThemeIntentService.MESSAGE";
    public static final String RESULT = "in.vallera.intentService.ThemeIntentService.RESULT";
    public static final String RETURN_MEG = "in.vallera.intentService.ThemeIntentService.RETURN_MEG";
    /**
     * Starts as this fixed string, so a run with no failures broadcasts it unchanged as the
     * message.
     */
    private String return_msg = "in.vallera.intentService.ThemeIntentService.return_msg";
    /**
     * Starts as RESULT_OK and is only ever set to RESULT_CANCELED below, never back.
     */
    private int result = Activity.RESULT_OK;
    private static final int MY_SOCKET_TIMEOUT_MS = 9000;
    /**
     * Opened in handleActionGetAllThemes and closed in broadcastResults once a reply or error
     * arrives.
     */
    private ThemeDBController themeDBController = new ThemeDBController(this);

    public ThemeIntentService() {
        super("ThemeIntentService");
    }

    // call to handle getting all themes from the server
    public static void getAllThemes(Context context, String url, String broadCastName) {
        // The URL and receiver name travel as extras keyed by the private constants, which
        // onHandleIntent reads back.
        Intent intent = new Intent(context, ThemeIntentService.class);
        intent.setAction(ACTION_GET_ALL_THEMES);
        intent.putExtra(URL, url);
        intent.putExtra(BROADCAST_RECEIVER, broadCastName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and any action other than ACTION_GET_ALL_THEMES does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            final String url = intent.getStringExtra(URL);
            final String broadCastName = intent.getStringExtra(BROADCAST_RECEIVER);

            if (ACTION_GET_ALL_THEMES.equals(action)) {
                handleActionGetAllThemes(url, broadCastName);
            }
        }
    }

    private void handleActionGetAllThemes(String url, final String broadcast_receiver){
        // Opened before the request is queued because createTheme runs later inside the response
        // callback.
        themeDBController.openDBWrite();
        String tag_json_array = "json_array_req";

        // Creating volley request obj
        JsonArrayRequest themeReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // A JSONException on one element only marks the run cancelled and keeps
                        // its message; the loop continues, so the other valid elements are still
                        // stored.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                ThemeModel theme = new ThemeModel();

                                // getInt and getString throw when a key is missing or mistyped,
                                // which skips that element before createTheme.
                                theme.setId(obj.getInt("id"));
                                theme.setThemeType(obj.getString("theme_type"));
                                theme.setThemeName(obj.getString("theme_name"));
                                theme.setThemeDescription(obj.getString("theme_description"));

                                // put theme data into sqlite database
                                themeDBController.createTheme(theme);

                            } catch (JSONException e) {
                                VolleyLog.d(TAG, "Error: " + e.getMessage());
                                result = Activity.RESULT_CANCELED;
                                return_msg = e.getMessage();
                            }
                        }
                        // Sent once after the whole array, carrying the last error message if any
                        // element failed.
                        broadcastResults(result, broadcast_receiver, return_msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();

                // The error path also broadcasts, so the database is closed here as well when the
                // name is GET_ALL_THEMES.
                broadcastResults(result, broadcast_receiver, return_msg);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };

        // Each attempt waits up to 9000 ms, with Volley's default retry count and backoff
        // multiplier.
        themeReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // clear old cached data before adding new request to the queue
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(themeReq, tag_json_array);
    }

    /**
     * Builds the reply intent with the result code and message under the public RESULT and
     * RETURN_MEG keys.
     */
    private void broadcastResults(int resultID, String broadcast_receiver, String MSG){
        Intent broadcastIntent = new Intent();

        // With a null receiver name nothing is broadcast and the database is left open.
        if (broadcast_receiver != null) {
            // Only the name GET_ALL_THEMES closes the database and sets the PROCESS_RESPONSE
            // action; other names send an intent without an action.
            if(broadcast_receiver.equals("GET_ALL_THEMES")){
                themeDBController.closeDB();
                broadcastIntent.setAction("in.vallera.intentService.ThemeIntentService.PROCESS_RESPONSE");
            }
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(RESULT, resultID);
            broadcastIntent.putExtra(RETURN_MEG, MSG);
            sendBroadcast(broadcastIntent);
        }
    }
}
