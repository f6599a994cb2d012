/*
 * Dialog button handler shared through two constants, CLOSE_SIMPLE for type 0 and
 * CLOSE_DOWNLOADING for type 1; every type ends by dismissing the dialog.
 */
package app.click.listener;

import android.content.DialogInterface;

import com.telriro.word.ui.course.activity.DownLoadingActivity;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    public final int type;
    public static final DialogCloseListener CLOSE_SIMPLE = new DialogCloseListener(0);
    public static final DialogCloseListener CLOSE_DOWNLOADING = new DialogCloseListener(1);

    public DialogCloseListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.type) {
            case 0:
                dialog.dismiss();
                return;
            // Any type other than 0, not only 1, lands here: it reads
            // DownLoadingActivity.DEFAULT_INDEX and then dismisses just like case 0.
            default:
                int defaultIndex = DownLoadingActivity.DEFAULT_INDEX;
                dialog.dismiss();
        }
    }
}
