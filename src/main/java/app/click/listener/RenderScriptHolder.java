/*
 * Holds a RenderScript field and a static instance slot; nothing here assigns either one.
 */
package app.click.listener;

import android.renderscript.RenderScript;

public class RenderScriptHolder {
    public RenderScript renderScript;

    public static RenderScriptHolder instance;

}
