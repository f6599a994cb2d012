/*
 * Implements ViewBinding with nothing bound and no factory methods; getRoot returns null to
 * callers.
 */
package com.telriro.word.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentReadingComprehension2Binding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
