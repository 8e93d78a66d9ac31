/*
 * Binds WelcomeActivity's background image and author text to the views with those ids, taken from
 * the window's decor view or from a given root. Unbind nulls both fields and may run only once;
 * after that it throws.
 */
package com.bellarex.mp.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellarex.mp.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not of the stated class, so a
    // layout without these ids fails at bind time.
    target.ivWelcomeBg = Utils.findRequiredViewAsType(source, R.id.iv_welcome_bg, "field 'ivWelcomeBg'", ImageView.class);
    target.tvWelcomeAuthor = Utils.findRequiredViewAsType(source, R.id.tv_welcome_author, "field 'tvWelcomeAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the null check above.
    this.target = null;

    target.ivWelcomeBg = null;
    target.tvWelcomeAuthor = null;
  }
}
