/*
 * Part of the phone stand-in: on a phone, an app that targets SDK 28 gets text toasts with the platform's view
 * (a TextView android:id/message), which the app looks up and centres. Robolectric's toasts have no view; this
 * shadow gives them one, and keeps Robolectric's record of what was shown.
 */
package host;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        view.addView(message);
        toast.setView(view);
        toast.setText(text);
        return toast;
    }
}
