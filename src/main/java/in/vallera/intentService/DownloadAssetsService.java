/*
 * Fetches missing letter images for each theme and missing object images from the server and
 * writes them into local databases, as a background service. Three static helpers each queue an
 * intent, and onHandleIntent picks a handler by its action. Each handler opens its database
 * controllers, loads its lists and starts a chain. Each chain step checks one theme-letter pair or
 * one object. It either skips synchronously by calling itself with the next index, or it enqueues
 * a Volley image request whose success and error callbacks both advance the index and call the
 * next step. Controllers stay open across those callbacks, after onHandleIntent has returned, and
 * the chain closes them once it passes its last item.
 */
package in.vallera.intentService;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.TextToSpeechDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ObjectModel;
import in.vallera.model.TextToSpeechModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.model.ThemeModel;
import in.vallera.varnmala.R;
import in.vallera.volleyApp.AppController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadAssetsService extends IntentService {
    public static final String TAG = "DownloadAssetsService";
    // Actions this IntentService can perform
    private static final String ACTION_DOWNLOAD_THEME_IMAGE = "in.vallera.intentService.action.ACTION_DOWNLOAD_THEME_IMAGE";
    private static final String ACTION_DOWNLOAD_OBJECT_IMAGE = "in.vallera.intentService.action.ACTION_DOWNLOAD_OBJECT_IMAGE";
    private static final String ACTION_DOWNLOAD_ENABLE_THEME = "in.vallera.intentService.action.ACTION_DOWNLOAD_ENABLE_THEME";
    // Intent object extra parameters key
    private static final String THEME_ID = "in.vallera.intentService.DownloadAssetsService.THEME_ID";
    /**
     * Timeout in milliseconds for each attempt of every image request. With one retry and the
     * default backoff multiplier of 1, the retry gets 9000 + 9000 × 1 = 18000 ms.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 9000;

    /**
     * These fields are static, so their values carry over between intents handled in the same
     * process. The theme-image and object-image entry points reset ALPHABET_INDEX and their own
     * counter before they start a chain. The enable-theme chain passes its own index and database
     * controller along, so a chain that runs at the same time keeps its own.
     */
    private static Integer THEME_COUNTER = 0;
    private static Integer THEME_IMAGE_COUNTER = 0;
    private static Integer OBJECTS_IMAGE_COUNTER = 0;
    private static Integer ALPHABET_INDEX = 0;
    /**
     * Set by the handlers from list sizes and compared with the counters to decide when a chain
     * ends.
     */
    private static Integer TOTAL_THEME, TOTAL_OBJECT_IMAGE, TOTAL_THEME_IMAGE;
    /**
     * Rows read from the text-to-speech table. Each row's id is the last URL path segment and the
     * inner index of both theme chains.
     */
    private List<TextToSpeechModel> alphabetList = new ArrayList<>();
    private List<ThemeModel> themeModelList;
    private List<ObjectModel> objectModelList;
    /**
     * Scratch models reassigned at each step. The download methods capture the current model as a
     * final parameter, so later reassignment does not change what a callback stores.
     */
    private ThemeModel themeModel = new ThemeModel();
    private ThemeImageModel themeImageModel = new ThemeImageModel();
    /**
     * These controllers are held open across asynchronous callbacks and are closed only when their
     * chain reaches its end.
     */
    private ThemeDBController themeDBController;
    private ThemeImageDBController themeImageDBController;
    private ObjectDBController objectDBController;

    /**
     * IntentService uses this name for its worker thread.
     */
    public DownloadAssetsService() {
        super("DownloadAssetsService");
    }

    /**
     * Starts this service to perform action Download Image of Theme If the service is already performing a
     * task this action will be queued.
     * @see IntentService
     */
    public static void startActionDownloadThemeImages(Context context) {
        Intent intent = new Intent(context, DownloadAssetsService.class);
        intent.setAction(ACTION_DOWNLOAD_THEME_IMAGE);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Download Image of Objects If the service is already performing a
     * task this action will be queued.
     * @see IntentService
     */
    public static void startActionDownloadObjectImages(Context context) {
        Intent intent = new Intent(context, DownloadAssetsService.class);
        intent.setAction(ACTION_DOWNLOAD_OBJECT_IMAGE);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Download Image of Theme If the service is already performing a
     * task this action will be queued.
     * @see IntentService
     */
    public static void startActionDownloadEnableTheme(Context context, Integer theme_id) {
        Intent intent = new Intent(context, DownloadAssetsService.class);
        intent.setAction(ACTION_DOWNLOAD_ENABLE_THEME);
        // A null theme_id stores a null extra, which getIntExtra later reads as its default.
        intent.putExtra(THEME_ID, theme_id);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_THEME_IMAGE.equals(action)) {
                handleActionDownloadThemeImages();
            } else if (ACTION_DOWNLOAD_OBJECT_IMAGE.equals(action)) {
                handleActionDownloadObjectImage();
            } else if (ACTION_DOWNLOAD_ENABLE_THEME.equals(action)) {
                // Falls back to theme id 1 when the extra is absent or null.
                final Integer theme_id = intent.getIntExtra(THEME_ID, 1);
                handleActionDownloadEnableTheme(theme_id);
            }
        }
    }

    /**
     * Handle action Download Theme Images in the provided background thread.
     */
    private void handleActionDownloadThemeImages() {
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();
        themeDBController = new ThemeDBController(this);
        // Left open and closed by startDownloadThemeImage after the last theme, because each step
        // calls getThemeByID.
        themeDBController.openDBRead();
        themeModelList = themeDBController.getAllTheme();
        TOTAL_THEME = themeModelList.size();
        themeImageDBController = new ThemeImageDBController(this);
        themeImageDBController.openDBWrite();
        // This local controller shadows the field and is closed right away. Its object list is
        // read here only to set TOTAL_OBJECT_IMAGE.
        ObjectDBController objectDBController = new ObjectDBController(this);
        objectDBController.openDBWrite();
        objectModelList = objectDBController.getAllObjects();
        objectDBController.closeDB();
        TOTAL_OBJECT_IMAGE = objectModelList.size();
        // Both indexes are static and may hold values from an earlier run, so they are reset
        // before the chain starts.
        ALPHABET_INDEX = 0;
        THEME_COUNTER = 0;
        startDownloadThemeImage();
    }

    /**
     * Handle action Enable Theme Image in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDownloadEnableTheme(Integer theme_id) {
        TextToSpeechDBController textToSpeechDBController = new TextToSpeechDBController(this);
        textToSpeechDBController.openDBRead();
        alphabetList = textToSpeechDBController.getAllTextToSpeech();
        textToSpeechDBController.closeDB();
        ThemeImageDBController themeImageDBController = new ThemeImageDBController(this);
        themeImageDBController.openDBWrite();
        // The index and controller are passed as arguments rather than kept in fields, so this
        // chain does not disturb the static indexes of a theme-image chain.
        startDownloadEnabledThemeImage(theme_id, 0, themeImageDBController);
    }

    /**
     * Handle action Download Object Image in the background thread.
     */
    private void handleActionDownloadObjectImage() {
        objectDBController = new ObjectDBController(this);
        // Stays open until startDownloadObjectImage passes the last object, since the success
        // callback writes through it.
        objectDBController.openDBWrite();
        objectModelList = objectDBController.getAllObjects();
        TOTAL_OBJECT_IMAGE = objectModelList.size();
        // Reset because the static counter may hold a value from an earlier run.
        OBJECTS_IMAGE_COUNTER = 0;
        startDownloadObjectImage();
    }

    /**
     * One step of a walk with themes outer and letters inner. Either a request is enqueued whose
     * callbacks advance the indexes and re-enter here, or the step advances and calls itself
     * directly.
     */
    private void startDownloadThemeImage() {
        if (THEME_COUNTER < TOTAL_THEME) {
            Integer theme_id = themeModelList.get(THEME_COUNTER).getId();
            // Reread from the database so the enabled flag is current for this theme.
            themeModel = themeDBController.getThemeByID(theme_id);
            // Past the end only when the list is empty or the disabled-theme skip below has gone
            // beyond the last letter. The else branch then moves to the next theme.
            if (ALPHABET_INDEX < alphabetList.size()) {
                themeImageModel = themeImageDBController.
                        getThemeImage(alphabetList.get(ALPHABET_INDEX).getId(), theme_id);
                // A null image means this theme-letter pair is not stored yet.
                if (themeImageModel.getThemeImage() == null) {
                    if (themeModel.getThemeEnable()) {
                        String url = getString(R.string.themesImageInfoURI) + "/" + theme_id +
                                "/" + alphabetList.get(ALPHABET_INDEX).getId();
                        downloadThemeImageURL(url, themeImageModel);
                    } else {
                        // Disabled themes get only letters at indexes 0 to 3. With 5 letters,
                        // indexes 0 to 3 download if missing, and index 4 is skipped to 5, so the
                        // next call takes the else branch at the bottom and moves to the next
                        // theme.
                        if (ALPHABET_INDEX < 4) {
                            String url = getString(R.string.themesImageInfoURI) + "/" + theme_id +
                                    "/" + alphabetList.get(ALPHABET_INDEX).getId();
                            downloadThemeImageURL(url, themeImageModel);
                        } else {
                            ALPHABET_INDEX++;
                            startDownloadThemeImage();
                        }
                    }
                } else {
                    // When the image is already stored, the step goes to the next letter, or after
                    // the last letter it starts the next theme at letter 0.
                    if ((alphabetList.size() - 1) > ALPHABET_INDEX) {
                        ALPHABET_INDEX++;
                        startDownloadThemeImage();
                    } else {
                        if (THEME_COUNTER < TOTAL_THEME) {
                            ALPHABET_INDEX = 0;
                            THEME_COUNTER++;
                            startDownloadThemeImage();
                        }
                    }
                }
            } else {
                ALPHABET_INDEX = 0;
                THEME_COUNTER++;
                startDownloadThemeImage();
            }
        } else {
            // All themes Downloaded. Close DB Connection
            themeImageDBController.closeDB();
            // Reached once THEME_COUNTER equals TOTAL_THEME, which also happens at once when there
            // are no themes.
            themeDBController.closeDB();
        }
    }

    /**
     * Does the same per-letter walk as startDownloadThemeImage for one theme id, downloading every
     * missing letter image whether or not the theme is enabled, and ends after the last letter,
     * where it closes its controller.
     */
    private void startDownloadEnabledThemeImage(final Integer theme_id, final Integer alphabet_index,
                                                final ThemeImageDBController themeImageDBController) {
        if (alphabet_index < alphabetList.size()) {
            themeImageModel = themeImageDBController.
                    getThemeImage(alphabetList.get(alphabet_index).getId(), theme_id);
            if (themeImageModel.getThemeImage() == null) {
                String url = getString(R.string.themesImageInfoURI) + "/" + theme_id +
                        "/" + alphabetList.get(alphabet_index).getId();
                downloadEnabledThemeImageURL(url, themeImageModel, theme_id, alphabet_index, themeImageDBController);
            } else {
                // On the last letter the chain ends here and closes the controller it was given.
                if ((alphabetList.size() - 1)> alphabet_index) {
                    startDownloadEnabledThemeImage(theme_id, alphabet_index + 1, themeImageDBController);
                } else {
                    themeImageDBController.closeDB();
                }
            }
        } else {
            // Reached only when the letter list is empty.
            themeImageDBController.closeDB();
        }
    }

    /**
     * One step over the object list. It uses the image bytes loaded with each model, where null
     * means the image is missing.
     */
    private void startDownloadObjectImage() {
        if (OBJECTS_IMAGE_COUNTER < TOTAL_OBJECT_IMAGE) {
            byte[] objectImage = objectModelList.get(OBJECTS_IMAGE_COUNTER).getObjectImage();
            if (objectImage == null) {
                // Image Not Present. Download From Server.
                String url = objectModelList.get(OBJECTS_IMAGE_COUNTER).getObjectImageURL();
                // The object's own URL is used, and the model is passed so that the callback
                // writes the bytes back into that object's row.
                downloadObjectImageURL(url, objectModelList.get(OBJECTS_IMAGE_COUNTER));
            } else {
                // Objects that already have an image are skipped synchronously.
                OBJECTS_IMAGE_COUNTER++;
                startDownloadObjectImage();
            }
        } else {
            // All object images processed. Close DB Connection
            objectDBController.closeDB();
        }
    }

    // Download the image from the URL and store it in the database.
    private void downloadThemeImageURL(String url, final ThemeImageModel model) {
        // Passing 0 and 0 as the maximum width and height asks Volley to decode without scaling.
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // A null bitmap stores nothing, but the walk still advances past this letter.
                if (response != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored and the bytes keep the
                    // full image.
                    response.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                    model.setThemeImage(byteArrayOutputStream.toByteArray());
                    // Writes through the field controller, which stays open until the walk ends.
                    themeImageDBController.createThemeImage(model);
                }
                // Advances the same way as the already-stored case, so the walk continues only
                // through these callbacks.
                if ((alphabetList.size() - 1)> ALPHABET_INDEX) {
                    ALPHABET_INDEX++;
                    startDownloadThemeImage();
                } else {
                    if (THEME_COUNTER < TOTAL_THEME) {
                        ALPHABET_INDEX = 0;
                        THEME_COUNTER++;
                        startDownloadThemeImage();
                    }
                }
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request skips this letter without storing anything. The image stays
                // null, so a later run requests it again.
                if ((alphabetList.size() - 1)> ALPHABET_INDEX) {
                    ALPHABET_INDEX++;
                    startDownloadThemeImage();
                } else {
                    if (THEME_COUNTER < TOTAL_THEME) {
                        ALPHABET_INDEX = 0;
                        THEME_COUNTER++;
                        startDownloadThemeImage();
                    }
                }
            }
        });
        // Allows one retry after the first attempt times out.
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueuing returns at once, so the step ends here and the chain resumes in a callback.
        AppController.getInstance().addToRequestQueue(imgRequest);
    }

    // Download the image from the URL and store it in the database.
    private void downloadObjectImageURL(String url, final ObjectModel model) {
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (response != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    response.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                    model.setObjectImage(byteArrayOutputStream.toByteArray());
                    // Updates the existing object row with the new bytes.
                    objectDBController.updateObject(model);
                }
                // The counter advances even when the bitmap is null, so one bad response cannot
                // stall the walk.
                OBJECTS_IMAGE_COUNTER++;
                startDownloadObjectImage();
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed objects keep a null image and are tried again the next time this action
                // runs.
                OBJECTS_IMAGE_COUNTER++;
                startDownloadObjectImage();
            }
        });
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(imgRequest);
    }

    // Download the image from the URL and store it in the database.
    private void downloadEnabledThemeImageURL(String url, final ThemeImageModel model,
                                              final Integer theme_id, final Integer alphabet_index,
                                              final ThemeImageDBController themeImageDBController) {
        ImageRequest imgRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (response != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    response.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                    model.setThemeImage(byteArrayOutputStream.toByteArray());
                    // Writes through the controller passed along the chain, not the field.
                    themeImageDBController.createThemeImage(model);
                }
                // Next letter of the same theme. After the last letter the chain closes its
                // controller.
                if ((alphabetList.size() - 1)> alphabet_index) {
                    startDownloadEnabledThemeImage(theme_id, alphabet_index + 1, themeImageDBController);
                } else {
                    themeImageDBController.closeDB();
                }
            }
        }, 0, 0, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the letter is skipped, and the chain ends the same way as on success.
                if ((alphabetList.size() - 1)> alphabet_index) {
                    startDownloadEnabledThemeImage(theme_id, alphabet_index + 1, themeImageDBController);
                } else {
                    themeImageDBController.closeDB();
                }
            }
        });
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(imgRequest);
    }
}
