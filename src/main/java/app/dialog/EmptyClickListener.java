package app.dialog;

import android.view.View;

/**
 * Takes a click so it goes no further: set on a dialog's content, a tap there does not reach the background behind
 * it, whose click dismisses the dialog.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {
    }

    @Override
    public void onClick(View v) {
        // Taking the click is all it does.
    }
}
