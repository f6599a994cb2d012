/*
 * Holds final references to the views of the fragment_number_login2 layout: a LinearLayout root,
 * two EditTexts, an ImageView and two RTextViews. inflate builds the layout and attaches it to the
 * parent only when asked, then passes the new root to bind. bind finds each child by id and hands
 * them to the constructor in the same order as the fields. getRoot returns the LinearLayout given
 * to the constructor.
 */
package com.telriro.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telriro.commonlib.view.customView.RTextView;
import com.telriro.word.R;

public final class FragmentNumberLogin2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final ImageView ivShowPassword;

  @NonNull
  public final RTextView rtvLogin;

  @NonNull
  public final RTextView secondTextView;

  public FragmentNumberLogin2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText edtPhone, @NonNull EditText edtPassword,
      @NonNull ImageView ivShowPassword, @NonNull RTextView rtvLogin,
      @NonNull RTextView secondTextView) {
    this.rootView = rootView;
    this.edtPhone = edtPhone;
    this.edtPassword = edtPassword;
    this.ivShowPassword = ivShowPassword;
    this.rtvLogin = rtvLogin;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNumberLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the inflater's return value equal to the layout's
    // own root rather than the parent, which bind needs; parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_number_login2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentNumberLogin2Binding bind(@NonNull View root) {
    // The root must be a LinearLayout or the cast throws ClassCastException; each lookup searches
    // only under root, and bind does no null check, so an id absent from the layout reaches the
    // constructor as null.
    return new FragmentNumberLogin2Binding((LinearLayout) root, root.findViewById(R.id.edt_phone),
        root.findViewById(R.id.edt_password), root.findViewById(R.id.iv_show_password),
        root.findViewById(R.id.rtv_login), root.findViewById(R.id.secondTextView));
  }
}
