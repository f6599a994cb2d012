/*
 * Implements ViewBinding with no bound views or helpers; getRoot returns null to every caller.
 */
package com.telriro.word.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeVocabularyTextQuestionBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
