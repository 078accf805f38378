/*
 * A plain EditText subclass whose three constructors only pass through to the platform ones. The
 * lint suppression allows it to extend EditText rather than the AppCompat variant.
 */
package ykf.cc.agent.ui.im.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class KfChatInputEditText extends EditText {
    public KfChatInputEditText(@NonNull Context context) {
        super(context);
    }

    public KfChatInputEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KfChatInputEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
