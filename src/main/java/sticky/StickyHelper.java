package sticky;

import android.view.View;

/**
 * Tells which list rows stick to the top: the adapters tag a sticky row's view with Boolean.TRUE. The header copy is
 * created with {@link #viewType}, the view type of those rows.
 */
public final class StickyHelper {
    public final int viewType;
    public StickyHelper(int viewType, int tagValueKind) {
        this.viewType = viewType;
    }

    public boolean isSticky(View view) {
        return view != null && Boolean.TRUE.equals(view.getTag());
    }
}
