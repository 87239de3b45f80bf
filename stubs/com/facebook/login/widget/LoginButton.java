// Stand-in for the Facebook Android SDK's LoginButton: a click only says that sign-in is not possible here.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Toast;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(v -> Toast.makeText(getContext(),
                "Facebook sign-in is not possible here", Toast.LENGTH_LONG).show());
    }
}
