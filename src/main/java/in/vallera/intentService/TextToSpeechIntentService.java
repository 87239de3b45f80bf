/*
 * Fetches a JSON array of text-to-speech records from a caller-supplied URL, stores each one
 * through TextToSpeechDBController and then broadcasts the outcome. getAllAlphabets packs the URL
 * and a receiver key into an intent, and onHandleIntent routes it to handleActionGetAllAlphabets.
 * That method opens the database and queues a Volley request. Its listeners set the shared result
 * and return_msg fields and call broadcastResults, which is also where the database is closed.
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

import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.model.TextToSpeechModel;
import in.vallera.volleyApp.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextToSpeechIntentService extends IntentService {
    public static final String TAG = "TextToSpeechIntentService";
    private static final String ACTION_GET_ALL_ALPHABETS = "in.vallera.intentService.TextToSpeechIntentService.ACTION_GET_ALL_ALPHABETS";
    private static final String URL = "in.vallera.intentService.TextToSpeechIntentService.URL";
    private static final String BROADCAST_RECEIVER = "in.vallera.intentService.TextToSpeechIntentService.BROADCAST_RECEIVER";
    public static final String RETURN_MEG = "in.vallera.intentService.TextToSpeechIntentService.RETURN_MEG";
    public static final String RESULT = "in.vallera.intentService.TextToSpeechIntentService.RESULT";
    /**
     * Message for the broadcast; it stays this initial string until a parse or network error
     * overwrites it.
     */
    private String return_msg = "in.vallera.intentService.TextToSpeechIntentService.return_msg";
    /**
     * Either listener sets this to RESULT_CANCELED on an error, and it is sent with the next
     * broadcast.
     */
    private int result = Activity.RESULT_OK;

    private static final int MY_SOCKET_TIMEOUT_MS = 9000;

    /**
     * Opened in handleActionGetAllAlphabets and closed in broadcastResults, but only when the
     * receiver key is "GET_ALL_ALPHABETS".
     */
    private TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);

    private static final String MESSAGE = "in.vallera.intentService.TextToSpeechIntentService.MESSAGE";

    public TextToSpeechIntentService() {
        super("TextToSpeechIntentService");
    }

    /**
     * Starts the service with the URL and receiver key as extras; the key "GET_ALL_ALPHABETS"
     * gives the broadcast its action and makes it close the database.
     */
    public static void getAllAlphabets(Context context, String url, String broadcast_receiver) {
        Intent intent = new Intent(context, TextToSpeechIntentService.class);
        intent.setAction(ACTION_GET_ALL_ALPHABETS);
        intent.putExtra(URL, url);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing, and no broadcast goes out.
        if (intent != null) {
            final String action = intent.getAction();
            String url = intent.getStringExtra(URL);
            String broadcast_receiver = intent.getStringExtra(BROADCAST_RECEIVER);
            if (ACTION_GET_ALL_ALPHABETS.equals(action)) {
                handleActionGetAllAlphabets(url, broadcast_receiver);
            }
        }
    }

    /**
     * The database is opened before queuing because the listener writes rows after this method has
     * already returned.
     */
    private void handleActionGetAllAlphabets(String url, final String broadcast_receiver) {
        textToSpeechDBController.openDBWrite();
        String tag_json_array = "json_array_req";
        JsonArrayRequest alphabetsRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Each element has its own try, so one missing "id" or "text_to_speech"
                        // skips that element and marks the run RESULT_CANCELED with the JSON
                        // message, while the remaining elements are still stored.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                TextToSpeechModel model = new TextToSpeechModel();
                                model.setId(obj.getInt("id"));
                                model.setTextToSpeech(obj.getString("text_to_speech"));
                                textToSpeechDBController.createTextToSpeech(model);
                            } catch (JSONException e) {
                                VolleyLog.d(TAG, "Error: " + e.getMessage());
                                result = Activity.RESULT_CANCELED;
                                return_msg = e.getMessage();
                            }
                        }
                        // Sent once the whole array has been handled; the database is closed
                        // inside this call.
                        broadcastResults(result, broadcast_receiver, return_msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // A failed request stores nothing and reports RESULT_CANCELED with the Volley
                // error message.
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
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
        alphabetsRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the whole shared Volley cache so this array comes from the server rather than
        // from a cached response.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(alphabetsRequest, tag_json_array);
    }

    /**
     * Does nothing if broadcast_receiver is null. For "GET_ALL_ALPHABETS" it closes the database
     * and sets the PROCESS_RESPONSE action; any other key sends an intent with no action and
     * leaves the database open. The result and message travel under RESULT and RETURN_MEG.
     */
    private void broadcastResults(int result, String broadcast_receiver, String return_msg) {
        Intent broadcastIntent = new Intent();
        if (broadcast_receiver != null) {
            if (broadcast_receiver.equals("GET_ALL_ALPHABETS")) {
                textToSpeechDBController.closeDB();
                broadcastIntent.setAction("in.vallera.intentService.TextToSpeechIntentService.PROCESS_RESPONSE");
            }
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(RESULT, result);
            broadcastIntent.putExtra(RETURN_MEG, return_msg);
            sendBroadcast(broadcastIntent);
        }

    }

}
