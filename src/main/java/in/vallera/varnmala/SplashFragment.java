package in.vallera.varnmala;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Splash shown by MainActivity: the Facebook login button and a skip button. A login changes the
 * Facebook token, which MainActivity's tracker handles; skip calls the SkipLoginCallback.
 */
public class SplashFragment extends Fragment {

    private SkipLoginCallback skipLoginCallback;

    public interface SkipLoginCallback {
        void onSkipLoginPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        Button skipLoginButton = (Button) rootView.findViewById(R.id.buttonSkipLogin);
        skipLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipLoginCallback.onSkipLoginPressed();
            }
        });
        return rootView;
    }

    public void setSkipLoginCallback(SkipLoginCallback callback) {
        skipLoginCallback = callback;
    }
}
