/*
 * Declares a callback that receives a new phone value as a string.
 */
package in.vallera.inAppPurchaseUtils;

public interface OnPhoneChangedListener {
    void onPhoneChanged(String newPhone);
}
