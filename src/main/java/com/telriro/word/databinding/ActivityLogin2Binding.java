/*
 * Gives typed, final references to the views of the login layout, so the screen reaches each view
 * through a field instead of a fresh lookup. Every field is set once in the constructor and never
 * reassigned, and getRoot returns the outer FrameLayout as ViewBinding requires.
 */
package com.telriro.word.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.androidkun.xtablayout.XTabLayout;
import com.telriro.commonlib.view.customView.AutoFitHeightViewPager;

/**
 * The views of activity_login2, bound by hand in LoginActivity2; the arguments come in the order of their ids.
 */
public final class ActivityLogin2Binding implements ViewBinding {
  /**
   * The layout's outermost view, and the one getRoot returns.
   */
  @NonNull public final FrameLayout rootView;
  @NonNull public final CheckBox cbReceiveTextMessages;
  @NonNull public final CheckBox cbAgreement;
  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivHw;
  @NonNull public final ImageView ivLoginBg;
  @NonNull public final ImageView ivWechat;
  @NonNull public final XTabLayout tabLayout;
  @NonNull public final TextView tvFastLogin;
  @NonNull public final TextView tvRetrievePassword;
  @NonNull public final TextView tvSubtitle;
  @NonNull public final TextView tvMessageDesc;
  /**
   * Typed as a plain View, so callers reach only View's methods through it.
   */
  @NonNull public final View vState;
  @NonNull public final AutoFitHeightViewPager viewPager;

  public ActivityLogin2Binding(@NonNull FrameLayout rootView, @NonNull CheckBox cbReceiveTextMessages,
      @NonNull CheckBox cbAgreement, @NonNull ImageView ivBack, @NonNull ImageView ivHw,
      @NonNull ImageView ivLoginBg, @NonNull ImageView ivWechat, @NonNull XTabLayout tabLayout,
      @NonNull TextView tvFastLogin, @NonNull TextView tvRetrievePassword, @NonNull TextView tvSubtitle,
      @NonNull TextView tvMessageDesc, @NonNull View vState, @NonNull AutoFitHeightViewPager viewPager) {
    this.rootView = rootView;
    this.cbReceiveTextMessages = cbReceiveTextMessages;
    this.cbAgreement = cbAgreement;
    this.ivBack = ivBack;
    this.ivHw = ivHw;
    this.ivLoginBg = ivLoginBg;
    this.ivWechat = ivWechat;
    this.tabLayout = tabLayout;
    this.tvFastLogin = tvFastLogin;
    this.tvRetrievePassword = tvRetrievePassword;
    this.tvSubtitle = tvSubtitle;
    this.tvMessageDesc = tvMessageDesc;
    this.vState = vState;
    this.viewPager = viewPager;
  }

  /**
   * The ViewBinding entry point: the view a screen passes to setContentView or a fragment returns
   * as its view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
