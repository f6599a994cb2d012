/*
 * Keeps one MediaRecorder and a static slot for a shared instance; stopRecording tears the
 * recorder down and nulls the field, so repeat calls do nothing.
 */
package app.click.listener;

import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder {
    public MediaRecorder recorder;
    public static AudioRecorder instance;

    static {
        AudioRecord.getMinBufferSize(8000, 1, 2);
    }

    public void stopRecording() {
        if (recorder != null){
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
