// Stand-in for the Facebook Android SDK's LikeView: an empty view, as Facebook can't be reached here.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeView extends FrameLayout {
    public enum ObjectType { PAGE }

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    public void setForegroundColor(int color) {
    }
}
