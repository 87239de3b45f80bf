/*
 * Fetches a JSON array of theme image records from a caller-supplied URL, stores each one through
 * a ThemeImageDBController created for that request and then broadcasts the outcome.
 * getAllThemesImage packs the URL and a receiver key into an intent, and onHandleIntent routes it
 * to handleActionGetAllThemesImage, which queues a Volley request and returns. The response and
 * error listeners update the instance's result and return_msg fields, call broadcastResults and
 * close the database. Every broadcast uses the PROCESS_RESPONSE action.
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

import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ThemeImageModel;
import in.vallera.volleyApp.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeImageIntentService extends IntentService {
    public static final String TAG = "ThemeImageIntentService";
    private static final String ACTION_GET_ALL_THEMES_IMAGE = "in.vallera.intentService.ThemeImageIntentService.ACTION_GET_ALL_THEMES_IMAGE";
    private static final String URL = "in.vallera.intentService.ThemeImageIntentService.URL";
    private static final String BROADCAST_RECEIVER = "in.vallera.intentService.ThemeImageIntentService.BROADCAST_RECEIVER";
    public static final String RETURN_MEG = "in.vallera.intentService.ThemeImageIntentService.RETURN_MEG";
    public static final String RESULT = "in.vallera.intentService.ThemeImageIntentService.RESULT";
    /**
     * Action on every broadcast from this service; receivers register for it to get the outcome.
     */
    public static final String PROCESS_RESPONSE = "in.vallera.intentService.ThemeImageIntentService.PROCESS_RESPONSE";
    /**
     * Broadcast message; it keeps this initial string until a parse or network error overwrites
     * it.
     */
    private String return_msg = "in.vallera.intentService.ThemeImageIntentService.return_msg";
    /**
     * Reset to RESULT_OK at the start of each request and set to RESULT_CANCELED by either
     * listener on an error.
     */
    private int result = Activity.RESULT_OK;

    private static final int MY_SOCKET_TIMEOUT_MS = 9000;
    private static Integer MY_RUNNING_JOBS = 0;

    private static final String MESSAGE = "in.vallera.intentService.ThemeImageIntentService.MESSAGE";

    public ThemeImageIntentService() {
        super("ThemeImageIntentService");
    }

    /**
     * Starts the service with the URL and receiver key as extras; a null key means no broadcast is
     * sent.
     */
    public static void getAllThemesImage(Context context, String url, String broadcast_receiver) {
        Intent intent = new Intent(context, ThemeImageIntentService.class);
        intent.setAction(ACTION_GET_ALL_THEMES_IMAGE);
        intent.putExtra(URL, url);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or another action does nothing, so no broadcast goes out.
        if (intent != null) {
            final String action = intent.getAction();
            String url = intent.getStringExtra(URL);
            String broadcast_receiver = intent.getStringExtra(BROADCAST_RECEIVER);
            if (ACTION_GET_ALL_THEMES_IMAGE.equals(action)) {
                handleActionGetAllThemesImage(url, broadcast_receiver);
            }
        }
    }

    /**
     * Open the write DB before queuing, since the listener inserts rows after this method has
     * already returned. Each request has its own, which its listener closes once it is done.
     */
    private void handleActionGetAllThemesImage(String url, final String broadcast_receiver) {
        // Reset so a failure from an earlier intent handled by this instance does not reach this
        // run's broadcast.
        result = Activity.RESULT_OK;
        final ThemeImageDBController themeImageDBController = new ThemeImageDBController(this);
        themeImageDBController.openDBWrite();
        String tag_json_array = "json_array_req";
        JsonArrayRequest themeImageInfoReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Boolean isThereAnyThingToDownload = false;
                        // Each element has its own try, so a record missing "id", "theme_id" or
                        // "text_to_speech_id" is skipped and marks the run RESULT_CANCELED while
                        // the others are still inserted. Example: of four records with one bad,
                        // three rows are written and the broadcast reports RESULT_CANCELED.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ThemeImageModel model = new ThemeImageModel();
                                model.setId(obj.getInt("id"));
                                model.setThemeId(obj.getInt("theme_id"));
                                model.setTextToSpeechId(obj.getInt("text_to_speech_id"));
                                themeImageDBController.createThemeImage(model);
                            } catch (JSONException e) {
                                VolleyLog.d(TAG, "Error: " + e.getMessage());
                                result = Activity.RESULT_CANCELED;
                                return_msg = e.getMessage();
                            }
                        }
                        // isThereAnyThingToDownload stays false in this listener, so the broadcast
                        // is sent on every successful response.
                        if (!isThereAnyThingToDownload) {
                            broadcastResults(result, broadcast_receiver, return_msg);
                        }
                        // Closed after the broadcast, once every element has been handled.
                        themeImageDBController.closeDB();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                // A failed request writes no rows; the broadcast carries RESULT_CANCELED and the
                // Volley error message.
                broadcastResults(result, broadcast_receiver, return_msg);
                themeImageDBController.closeDB();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // 9000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        themeImageInfoReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the whole shared Volley cache so the array comes from the server and not from a
        // cached copy.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(themeImageInfoReq, tag_json_array);
    }

    /**
     * The action is set in the constructor, so the receiver key only needs to be non-null; a null
     * key sends nothing. The result and message travel under RESULT and RETURN_MEG.
     */
    private void broadcastResults(int result, String broadcast_receiver, String return_msg) {
        Intent broadcastIntent = new Intent(PROCESS_RESPONSE);
        if (broadcast_receiver != null) {
            if (broadcast_receiver.equals("GET_ALL_THEMES_IMAGE")) {
            }
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(RESULT, result);
            broadcastIntent.putExtra(RETURN_MEG, return_msg);
            sendBroadcast(broadcastIntent);
        }

    }

}
