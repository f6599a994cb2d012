/*
 * Paint subclass whose constructors mirror Paint's, optionally adding a PorterDuffXfermode so
 * drawing blends with the given mode; text locale changes are dropped.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import androidx.annotation.NonNull;

/**
 * 仿照Paint对象的创建方式，根据PorterDuff.Mode创建Paint对象
 */
public class XfermodePaint extends Paint {

    public XfermodePaint() {
        super();
    }

    public XfermodePaint(int flags) {
        super(flags);
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * The empty body keeps whatever text locale the paint already has.
     */
    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // 留空：忽略文本语言设置
    }
}
