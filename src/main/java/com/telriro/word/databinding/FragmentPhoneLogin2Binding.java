/*
 * Binds the fragment_phone_login2 layout. inflate creates the view tree without attaching it, adds
 * it to the parent when attachToParent is set, and passes the root to bind. bind looks up the
 * child views by id and hands them to the constructor, which stores the root LinearLayout, two
 * EditTexts and three RTextViews in final fields. getRoot returns that stored LinearLayout.
 */
package com.telriro.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telriro.commonlib.view.customView.RTextView;
import com.telriro.word.R;

public final class FragmentPhoneLogin2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final RTextView firstTextView;

  @NonNull
  public final RTextView secondTextView;

  @NonNull
  public final RTextView thirdTextView;

  public FragmentPhoneLogin2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText edtPhone, @NonNull EditText secondEditText,
      @NonNull RTextView firstTextView, @NonNull RTextView secondTextView,
      @NonNull TextView textView, @NonNull RTextView thirdTextView) {
    this.rootView = rootView;
    this.edtPhone = edtPhone;
    this.secondEditText = secondEditText;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to inflate makes it return the layout's own root instead of the parent; when
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_phone_login2, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLogin2Binding bind(@NonNull View root) {
    // The cast requires the layout's root to be a LinearLayout; each findViewById searches under
    // root, and no result is checked, so an id missing from the layout becomes a null argument.
    // The arguments follow the constructor's parameter order.
    return new FragmentPhoneLogin2Binding((LinearLayout) root, root.findViewById(R.id.edt_phone),
        root.findViewById(R.id.secondEditText), root.findViewById(R.id.firstTextView),
        root.findViewById(R.id.secondTextView), root.findViewById(R.id.textView),
        root.findViewById(R.id.thirdTextView));
  }
}
