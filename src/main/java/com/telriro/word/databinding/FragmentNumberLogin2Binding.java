package com.telriro.word.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.telriro.commonlib.view.customView.RTextView;

/**
 * Holds the views of this layout. Every field is final and set once in the constructor, so a
 * binding never points at different views later.
 */
public final class FragmentNumberLogin2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText firstEditText;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RTextView firstTextView;

  @NonNull
  public final RTextView secondTextView;

  /**
   * Arguments are matched by position and several share a type. Swapping the two EditTexts or the
   * two RTextViews still compiles but wires the wrong views.
   */
  public FragmentNumberLogin2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText firstEditText, @NonNull EditText secondEditText,
      @NonNull ImageView imageView, @NonNull RTextView firstTextView,
      @NonNull RTextView secondTextView) {
    this.rootView = rootView;
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  /**
   * The root is the LinearLayout handed to the constructor, not any of the child views.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
