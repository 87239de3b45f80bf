/*
 * Fetches a JSON array of object records from a caller-supplied URL on an IntentService worker,
 * stores each record through ObjectDBController and reports the outcome by broadcast.
 * getAllObjects packs the URL and a receiver key into an intent, and onHandleIntent hands them to
 * handleActionGetAllObjects. That method opens both databases, queues a Volley request and
 * returns. The response and error listeners run later, share the result and return_msg fields,
 * call broadcastResults and then close both databases.
 */
package in.vallera.intentService;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.SoundDBController;
import in.vallera.model.ObjectModel;
import in.vallera.model.SoundModel;
import in.vallera.varnmala.R;
import in.vallera.volleyApp.AppController;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectIntentService extends IntentService {
    public static final String TAG = "ObjectIntentService";
    private static final String ACTION_GET_ALL_OBJECTS = "in.vallera.intentService.ObjectIntentService.ACTION_GET_ALL_OBJECTS";
    private static final String URL = "in.vallera.intentService.ObjectIntentService.URL";
    private static final String BROADCAST_RECEIVER = "in.vallera.intentService.ObjectIntentService.BROADCAST_RECEIVER";
    /**
     * Public extra keys for the broadcast's message and result code; receivers look the values up
     * by these constants.
     */
    public static final String RETURN_MEG = "in.vallera.intentService.ObjectIntentService.RETURN_MEG";
    public static final String RESULT = "in.vallera.intentService.ObjectIntentService.RESULT";
    /**
     * Message for the next broadcast; it keeps this initial string until a parse or network error
     * overwrites it, so a run with no error sends this text.
     */
    private String return_msg = "in.vallera.intentService.ObjectIntentService.return_msg";
    /**
     * Shared by both listeners; handleActionGetAllObjects resets it to RESULT_OK before each
     * request so a failure from an earlier intent is not reported again, and any error sets
     * RESULT_CANCELED.
     */
    private int result = Activity.RESULT_OK;

    private static final int MY_SOCKET_TIMEOUT_MS = 9000;
    private static Integer MY_RUNNING_JOBS = 0;

    /**
     * Built with the service as context when the instance is created; it is opened before each
     * object request and closed by whichever listener finishes that request.
     */
    private SoundDBController soundDBController = new SoundDBController(this);

    private static final String MESSAGE = "in.vallera.intentService.ObjectIntentService.MESSAGE";

    public ObjectIntentService() {
        super("ObjectIntentService");
    }

    /**
     * Callers start the work here. The receiver key decides the broadcast action, and only
     * "GET_ALL_OBJECTS" gets one.
     */
    public static void getAllObjects(Context context, String url, String broadcast_receiver) {
        Intent intent = new Intent(context, ObjectIntentService.class);
        intent.setAction(ACTION_GET_ALL_OBJECTS);
        intent.putExtra(URL, url);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored, so no broadcast is sent for it.
        if (intent != null) {
            final String action = intent.getAction();
            String url = intent.getStringExtra(URL);
            String broadcast_receiver = intent.getStringExtra(BROADCAST_RECEIVER);
            if (ACTION_GET_ALL_OBJECTS.equals(action)) {
                handleActionGetAllObjects(url, broadcast_receiver);
            }
        }
    }

    /**
     * Returns as soon as the request is queued; rows are written and the broadcast sent later in
     * the listeners, which is why the databases are opened here but closed there.
     */
    private void handleActionGetAllObjects(String url, final String broadcast_receiver) {
        result = Activity.RESULT_OK;
        final ObjectDBController objectDBController = new ObjectDBController(this);
        objectDBController.openDBWrite();
        soundDBController.openDBWrite();
        String tag_json_array = "json_array_req";
        JsonArrayRequest objReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        Boolean isThereAnyThingToDownload = false;
                        // Each element is parsed in its own try, so a bad element is skipped and
                        // marks the run cancelled with its message while later elements are still
                        // stored. Example: of three elements where the second lacks
                        // "text_to_speech_id", the first and third are inserted and the broadcast
                        // carries RESULT_CANCELED.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                ObjectModel model = new ObjectModel();
                                model.setId(obj.getInt("objects_image_sound_id"));
                                model.setTextToSpeechId(obj.getInt("text_to_speech_id"));
                                model.setObjectName(obj.getString("locale_object_name"));
                                model.setObjectSamplePro(obj.getString("objects_sample_pro"));
                                // Example: for id 12 the stored image URL is the baseURI string
                                // resource followed by "/ObjectsImage/12".
                                String url = getString(R.string.baseURI) + "/ObjectsImage/" + model.getId();
                                model.setObjectImageURL(url);
                                objectDBController.createObject(model);
                            } catch (JSONException e) {
                                VolleyLog.d(TAG, "Error: " + e.getMessage());
                                result = Activity.RESULT_CANCELED;
                                return_msg = e.getMessage();
                            }
                        }
                        // Sent only after the whole array has been processed, so the result covers
                        // every element; the databases close after it.
                        broadcastResults(result, broadcast_receiver, return_msg);
                        objectDBController.closeDB();
                        soundDBController.closeDB();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
                objectDBController.closeDB();
                soundDBController.closeDB();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                // The map keeps one value per key, so this value replaces the previous one and is
                // the Content-Type that goes out.
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // 9000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        objReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clearing the shared Volley cache makes the request reach the server instead of returning
        // a cached array; every other cached entry in the app's queue is dropped too.
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(objReq, tag_json_array);
    }

    /**
     * Builds the sound URL from the baseURI resource and the model id, fetches it with an
     * ImageRequest and stores the listener's byte array in the sound table under that same id.
     */
    private void handleObjectSound(final ObjectModel model, final String broadcast_receiver) {
        String url = getString(R.string.baseURI) + "/ObjectsSound/" + model.getId();
        final SoundModel soundModel = new SoundModel();
        ImageRequest imgRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] sound = byteArrayOutputStream.toByteArray();
                        soundModel.setId(model.getId());
                        soundModel.setSound(sound);
                        soundDBController.createSound(soundModel);
                    }
                }, 0, 0,
                null, null);
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().getRequestQueue().getCache().clear();
        AppController.getInstance().addToRequestQueue(imgRequest);
    }

    /**
     * Sends nothing when broadcast_receiver is null; any key other than "GET_ALL_OBJECTS" sends an
     * intent without an action.
     */
    private void broadcastResults(int result, String broadcast_receiver, String return_msg) {
        Intent broadcastIntent = new Intent();
        if (broadcast_receiver != null) {
            if (broadcast_receiver.equals("GET_ALL_OBJECTS")) {
                broadcastIntent.setAction("in.vallera.intentService.ObjectIntentService.PROCESS_RESPONSE");
            }
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(RESULT, result);
            broadcastIntent.putExtra(RETURN_MEG, return_msg);
            sendBroadcast(broadcastIntent);
        }

    }

}
