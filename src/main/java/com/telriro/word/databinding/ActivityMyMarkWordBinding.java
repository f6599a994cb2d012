/*
 * Implements ViewBinding for one screen's layout; getRoot is its only member and returns null.
 */
package com.telriro.word.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMyMarkWordBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
