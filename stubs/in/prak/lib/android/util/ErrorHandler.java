/*
 * Replacement for the maker's utility library (in.prak.lib.android.util), which is not served:
 * only the calls the app makes, written from how it uses them.
 */
package in.prak.lib.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class ErrorHandler {

    /**
     * Logs the message under the class's simple name and shows it in an alert with an OK button.
     */
    public static void logAndAlert(Activity activity, Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), message);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * True for a name of Devanagari or Latin letters and spaces; false for an empty or blank one.
     */
    public static boolean isValidFullName(Class<?> cls, String name) {
        return name != null && name.trim().length() > 0
                && name.matches("[\\u0900-\\u097Fa-zA-Z ]+");
    }
}
