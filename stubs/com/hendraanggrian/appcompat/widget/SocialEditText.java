// Stand-in for SocialView's SocialEditText (not served here): the app uses it only as an edit
// field (text, selection, text watcher, focus listener, tag), so it is a plain AppCompatEditText.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SocialEditText extends AppCompatEditText {

    public SocialEditText(Context context) {
        super(context);
    }

    public SocialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
