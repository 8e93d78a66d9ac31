/*
 * Finds the home fragment's web view, title bar, organ row, arrow and organ name inside the given
 * root view, and stores them in the fragment's fields. Unbind clears all five and may run only
 * once. The caller must pass the fragment's inflated view, because only this two-argument
 * constructor exists.
 */
package com.bellarex.mp.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellarex.mp.R;
import com.bellarex.mp.widget.CommonTitleBar;
import com.bellarex.mp.widget.LdxBridgeWebView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks the id or holds a view of
    // another class.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", LdxBridgeWebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", CommonTitleBar.class);
    target.lay_organ_list = Utils.findRequiredViewAsType(source, R.id.lay_organ_list, "field 'lay_organ_list'", LinearLayout.class);
    target.iv_organ_arrow = Utils.findRequiredViewAsType(source, R.id.iv_organ_arrow, "field 'iv_organ_arrow'", ImageView.class);
    target.tv_organ_name = Utils.findRequiredViewAsType(source, R.id.tv_organ_name, "field 'tv_organ_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind fails at the null check instead of clearing the
    // fields twice.
    this.target = null;

    target.webView = null;
    target.titleBar = null;
    target.lay_organ_list = null;
    target.iv_organ_arrow = null;
    target.tv_organ_name = null;
  }
}
