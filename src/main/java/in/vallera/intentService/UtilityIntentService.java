/*
 * Runs a small set of background jobs for the app: posting an SMS request, registering for Google
 * Cloud Messaging, fetching a key-check response, fetching the server time and posting a purchase
 * plan. Callers use the static starter methods, which pack arguments into an Intent and start the
 * service. onHandleIntent then routes on the action to one handler. Each handler queues a Volley
 * request on the shared AppController queue, or starts an AsyncTask for GCM, and returns at once.
 * Results come back later through broadcastResults as a PROCESS_RESPONSE broadcast carrying a
 * result code and a message string.
 */
package in.vallera.intentService;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.vallera.volleyApp.AppController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work arrives as queued Intents that IntentService hands to onHandleIntent one at a time on its
 * own worker thread. The network replies arrive afterwards in callbacks, so results never come
 * back to the caller as return values.
 */
public class UtilityIntentService extends IntentService {

    /**
     * Used as the log tag for both Log and VolleyLog output.
     */
    public static final String TAG = "UtilityIntentService";
    /**
     * Set on every GCM_REGISTER request and read inside the AsyncTask that performs the
     * registration.
     */
    GoogleCloudMessaging gcm;
    Context context;
    /**
     * Public action and extra keys that receivers read from the result broadcast.
     */
    public final static String RESULT = "in.vallera.varnmala.intentService.UtilityIntentService.RESULT";
    /**
     * Extra key for the message string; receivers read it with this exact spelling.
     */
    public final static String RETURN_MEG = "in.vallera.varnmala.intentService.UtilityIntentService.RETURN_MEG";
    /**
     * Broadcast action for every result. It has a different prefix from the other keys, so
     * receivers must filter on this exact string.
     */
    public final static String PROCESS_RESPONSE = "in.vallera.intentService.UtilityIntentService.PROCESS_RESPONSE";
    /**
     * Holds the message for the next broadcast. Until a callback writes it, it holds this constant
     * text. The purchase-plan success path broadcasts it as it stands.
     */
    private String return_msg = "in.vallera.varnmala.intentService.UtilityIntentService.return_msg";
    /**
     * These two fields are shared by every handler and written inside the callbacks, which run
     * after onHandleIntent has returned. Whatever a callback last wrote is what it broadcasts. -1
     * is written on success paths and 0 on error paths.
     */
    private int result = Activity.RESULT_OK;

    /**
     * Private action and extra keys, so intents using them are built only by the static starter
     * methods below.
     */
    private static final String SEND_SMS = "in.vallera.varnmala.intentService.UtilityIntentService.SEND_SMS";
    private static final String GCM_REGISTER = "in.vallera.varnmala.intentService.UtilityIntentService.GCM_REGISTER";
    private static final String GET_PUBLIC_KEY = "in.vallera.varnmala.intentService.UtilityIntentService.GET_PUBLIC_KEY";
    private static final String POST_PURCHASE_PLAN = "in.vallera.varnmala.intentService.UtilityIntentService.POST_PURCHASE_PLAN";
    private static final String GET_CURRENT_DATE = "in.vallera.varnmala.intentService.UtilityIntentService.GET_CURRENT_DATE";
    private static final String DOWNLOAD_ASSETS = "in.vallera.varnmala.intentService.UtilityIntentService.DOWNLOAD_ASSETS";
    private static final String URL = "in.vallera.varnmala.intentService.UtilityIntentService.URL";
    private static final String MOBILE = "in.vallera.varnmala.intentService.UtilityIntentService.MOBILE";
    private static final String MESSAGE = "in.vallera.varnmala.intentService.UtilityIntentService.MESSAGE";
    private static final String BROADCAST_RECEIVER = "in.vallera.varnmala.intentService.UtilityIntentService.BROADCAST_RECEIVER";
    private static final String SENDER_ID = "in.vallera.varnmala.intentService.UtilityIntentService.SENDER_ID";
    private static final String DEVICE_KEY = "in.vallera.varnmala.intentService.UtilityIntentService.DEVICE_KEY";
    private static final String PURCHASE_DATE = "in.vallera.varnmala.intentService.UtilityIntentService.PURCHASE_DATE";
    private static final String MONTHS = "in.vallera.varnmala.intentService.UtilityIntentService.MONTHS";
    private static final String KAMETIES = "in.vallera.varnmala.intentService.UtilityIntentService.KAMETIES";
    private static final String SUPPORT = "in.vallera.varnmala.intentService.UtilityIntentService.SUPPORT";
    private static final String INAPP_ID = "in.vallera.varnmala.intentService.UtilityIntentService.INAPP_ID";

    /* Volley timeout */
    private static final int MY_SOCKET_TIMEOUT_MS = 9000;

    /**
     * IntentService uses the name passed here for its worker thread.
     */
    public UtilityIntentService() {
        super("UtilityIntentService");
    }

    /**
     * Queues a SEND_SMS job; url is the endpoint that receives the mobile and message as a JSON
     * body.
     */
    public static void SendSMS(Context context, String url, String mobile,
                               String message, String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(SEND_SMS);
        intent.putExtra(URL, url);
        intent.putExtra(MOBILE, mobile);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    /**
     * Queues a GCM_REGISTER job for the given sender id; the registration id comes back as the
     * broadcast message.
     */
    public static void GCMRegister(Context context, String Sender, String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(GCM_REGISTER);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        intent.putExtra(SENDER_ID, Sender);
        context.startService(intent);
    }

    /**
     * Queues a GET_PUBLIC_KEY job; mobile and key are sent as request headers, not in a body.
     */
    public static void getPublicKey(Context context, String url, String mobile, String key,
                                    String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(GET_PUBLIC_KEY);
        intent.putExtra(URL, url);
        intent.putExtra(MOBILE, mobile);
        intent.putExtra(DEVICE_KEY, key);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    /**
     * The path argument is stored under the URL extra and is used as the full request URL.
     */
    public static void getCurrentDate(Context context, String path, String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(GET_CURRENT_DATE);
        intent.putExtra(URL, path);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    /**
     * Queues a DOWNLOAD_ASSETS job.
     */
    public static void setDownloadAssets(Context context, String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(DOWNLOAD_ASSETS);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    /**
     * Queues a POST_PURCHASE_PLAN job; url, mobile and key are used as for getPublicKey, and the
     * remaining values form the JSON body.
     */
    public static void postPurchasePlan(Context context, String url, String mobile, String key,
                                        String purchase_date, Integer months, Integer kameties,
                                        String support, String inapp_id, String broadcast_receiver) {
        Intent intent = new Intent(context, UtilityIntentService.class);
        intent.setAction(POST_PURCHASE_PLAN);
        intent.putExtra(URL, url);
        intent.putExtra(MOBILE, mobile);
        intent.putExtra(DEVICE_KEY, key);
        intent.putExtra(PURCHASE_DATE, purchase_date);
        intent.putExtra(MONTHS, months);
        intent.putExtra(KAMETIES, kameties);
        intent.putExtra(SUPPORT, support);
        intent.putExtra(INAPP_ID, inapp_id);
        intent.putExtra(BROADCAST_RECEIVER, broadcast_receiver);
        context.startService(intent);
    }

    /**
     * The common extras are read before branching, so an action that does not use one just gets
     * null. A null intent, or an action matching no branch, does nothing and sends no broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            String url = intent.getStringExtra(URL);
            String mobile = intent.getStringExtra(MOBILE);
            String key = intent.getStringExtra(DEVICE_KEY);
            String receiver = intent.getStringExtra(BROADCAST_RECEIVER);
            // Each branch only starts asynchronous work; onHandleIntent returns before any result
            // is known.
            if (SEND_SMS.equals(action)) {
                String message = intent.getStringExtra(MESSAGE);
                handleActionSendSMS(url, mobile, message, receiver);
            } else if (GCM_REGISTER.equals(action)) {
                String sender_id = intent.getStringExtra(SENDER_ID);
                handleActionGCMRegister(sender_id, receiver);
            } else if (GET_PUBLIC_KEY.equals(action)) {
                handleActionInAppProduct(url, mobile, key, receiver);
            } else if (GET_CURRENT_DATE.equals(action)) {
                handleActionGetCurrentDate(url, receiver);
            } else if (POST_PURCHASE_PLAN.equals(action)) {
                String purchase_date = intent.getStringExtra(PURCHASE_DATE);
                // A missing months or kameties extra reads as 0.
                Integer months = intent.getIntExtra(MONTHS, 0);
                Integer kameties = intent.getIntExtra(KAMETIES, 0);
                String support = intent.getStringExtra(SUPPORT);
                String inapp_id = intent.getStringExtra(INAPP_ID);
                handleActionPostPurchasePlan(url, mobile, key, purchase_date, months, kameties,
                        support, inapp_id, receiver);
            } else if (DOWNLOAD_ASSETS.equals(action)) {
                handlerDownloadAssets();
            }
        }
    }

    private void handlerDownloadAssets() {


    }

    /**
     * POSTs {"mobile": ..., "message": ...} to URL and broadcasts the server's result flag and
     * message.
     */
    private void handleActionSendSMS(String URL, String mobile, String message,
                                     String broadcast_receiver) {
        // With the org.json JSONObject, putting a null value removes the key. A null mobile or
        // message is therefore simply absent from the body.
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("mobile", mobile);
            dataJSON.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every request in this class is queued under this same tag.
        String tag_json_obj = "json_obj_req";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, dataJSON,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // A true result writes -1 and a false one 0. The message is read
                            // whether result is true or false.
                            result = response.getBoolean("result") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                            return_msg = response.getString("message");
                        } catch (JSONException error) {
                            // A missing result or message key lands here, and 0 is broadcast with
                            // the exception text in place of the server message.
                            result = Activity.RESULT_CANCELED;
                            return_msg = error.getMessage();
                        }
                        broadcastResults(result, broadcast_receiver, return_msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and non-2xx replies land here. The Volley error
                // message, which may be null, becomes the broadcast message.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
            }
        });
        // Each request waits 9000 ms and is retried once. With the default backoff multiplier of
        // 1, the retry's timeout is 9000 + 9000 × 1 = 18000 ms. The worst case is therefore about
        // 27 seconds before the error listener runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This empties the cache of the whole shared queue, not just this URL's entry, so every
        // request starts without cached responses.
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * gcm.register is a blocking network call, so the registration runs in an AsyncTask. That
     * task's thread also sends the broadcast.
     */
    private void handleActionGCMRegister(final String sender_id, String broadcast_receiver) {
        gcm = GoogleCloudMessaging.getInstance(this);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Only a null gcm at this point leads to a new lookup.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // The registration id is sent as the message with result -1. An IOException
                    // sends 0, with the text "Error :" followed by the exception message.
                    String regid = gcm.register(sender_id);
                    result = Activity.RESULT_OK;
                    return_msg = regid;
                    // Only this path writes the registration id; the catch below sends an error
                    // result instead.
                    broadcastResults(result, broadcast_receiver, return_msg);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    result = Activity.RESULT_CANCELED;
                    return_msg = msg;
                    broadcastResults(result, broadcast_receiver, return_msg);
                }
                return msg;
            }

        } .execute(null, null, null);
    }

    /**
     * Serves the GET_PUBLIC_KEY action. The whole response JSON, as a string, becomes the message.
     */
    private void handleActionInAppProduct(String URL, final String mobile , final String key,
                                          String broadcast_receiver) {
        // Sends a GET with no body; the mobile number and key travel only in the headers built by
        // getHeaders below.
        String tag_json_obj = "json_obj_req";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // A true result is broadcast as -1 and a false one (a refused key) as
                            // 0, each with the whole response as the message.
                            result = response.getBoolean("result") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                            return_msg = response.toString();
                            broadcastResults(result, broadcast_receiver, return_msg);
                        } catch (JSONException error) {
                            result = Activity.RESULT_CANCELED;
                            return_msg = error.getMessage();
                            broadcastResults(result, broadcast_receiver, return_msg);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP-status failures broadcast 0 with the Volley error
                // text.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built on each call, so a retried request sends the same mobile and
                // Authorization values. The key is sent as the Authorization header as it stands.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("mobile", mobile);
                headers.put("Authorization", key);
                return headers;
            }

        };
        // Same policy as in handleActionSendSMS: 9000 ms per attempt, one retry, worst case about
        // 27 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the shared cache, as the SMS handler does.
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * GETs the URL with no headers and broadcasts the current_time string from the reply.
     */
    private void handleActionGetCurrentDate(String URL, String broadcast_receiver) {
        String tag_json_obj = "json_obj_req";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                URL, (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // A missing current_time key broadcasts 0, with the exception text as
                            // the message.
                            result = Activity.RESULT_OK;
                            return_msg = response.getString("current_time");
                            broadcastResults(result, broadcast_receiver, return_msg);
                        } catch (JSONException error) {
                            result = Activity.RESULT_CANCELED;
                            return_msg = error.getMessage();
                            broadcastResults(result, broadcast_receiver, return_msg);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, the broadcast carries 0 and the Volley message.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
            }
        });
        // 9000 ms timeout with one retry, as for the other requests.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Clears the shared request cache before queueing.
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * POSTs the plan details as JSON, with mobile and key in the headers as in
     * handleActionInAppProduct.
     */
    private void handleActionPostPurchasePlan(String URL, final String mobile , final String key,
                                              String purchase_date, Integer months,
                                              Integer kameties, String support, String inapp_id,
                                              String broadcast_receiver) {
        // The body has purchase_date, months, kameties, support and inapp_id. For example, months
        // 12 and kameties 3 are sent as the numbers 12 and 3, and a null string field is left out.
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("purchase_date", purchase_date);
            dataJSON.put("months", months);
            dataJSON.put("kameties", kameties);
            dataJSON.put("support", support);
            dataJSON.put("inapp_id", inapp_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tag_json_obj = "json_obj_req";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, dataJSON,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // Any JSON reply Volley accepts counts as success here; no field of the
                        // response is read. The message sent is whatever return_msg held before
                        // this callback.
                        result = Activity.RESULT_OK;
                        broadcastResults(result, broadcast_receiver, return_msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Failures here are the only place this handler writes return_msg.
                result = Activity.RESULT_CANCELED;
                return_msg = error.getMessage();
                broadcastResults(result, broadcast_receiver, return_msg);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are built the same way as in handleActionInAppProduct.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("mobile", mobile);
                headers.put("Authorization", key);
                return headers;
            }

        };
        // One retry at 9000 ms, so about 27 seconds at most before an error broadcast.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared cache is emptied before queueing, as in the other handlers.
        AppController.getInstance().getRequestQueue().getCache().clear();
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Nothing is sent when broadcast_receiver is null. The receiver name is not put on the intent;
     * only the PROCESS_RESPONSE action, the default category, RESULT and RETURN_MEG are set, and
     * the same two extras are set for every action.
     */
    private void broadcastResults(int result, String broadcast_receiver, String return_msg) {
        /**
         * Create a new Intent to broadcast to the receiver
         */
        Intent broadcastIntent = new Intent(PROCESS_RESPONSE);
        // Both named checks leave the intent unchanged, so every non-null receiver name leads to
        // the same broadcast.
        if (broadcast_receiver != null) {
            if (broadcast_receiver.equals("GCM_VERIFY")) {

            } else if (broadcast_receiver.equals("GET_PUBLIC_KEY")) {

            }
            // The default category lets receivers whose intent filter lists CATEGORY_DEFAULT
            // alongside the PROCESS_RESPONSE action match this broadcast.
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(RESULT, result);
            broadcastIntent.putExtra(RETURN_MEG, return_msg);
            // The broadcast is implicit, so every registered receiver for PROCESS_RESPONSE gets
            // it. Replies to different actions carry the same action and extras and can only be
            // told apart by their content.
            sendBroadcast(broadcastIntent);
        }
    }
}
