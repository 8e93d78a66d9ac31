/*
 * Looks up SelectOrganActivity's search box, clear-word icon, cancel text and organ list in a view
 * tree, stores them in the activity's fields, and nulls them again on unbind. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. Unbind
 * may run only once; a second call throws.
 */
package com.bellarex.mp.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellarex.mp.R;

public class SelectOrganActivity_ViewBinding implements Unbinder {
  private SelectOrganActivity target;

  @UiThread
  public SelectOrganActivity_ViewBinding(SelectOrganActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOrganActivity_ViewBinding(SelectOrganActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the error message
    // names the field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSearchDeleteWord = Utils.findRequiredViewAsType(source, R.id.iv_search_delete_word, "field 'ivSearchDeleteWord'", ImageView.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    target.rvOrganList = Utils.findRequiredViewAsType(source, R.id.rv_organ_list, "field 'rvOrganList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOrganActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.etSearch = null;
    target.ivSearchDeleteWord = null;
    target.tvSearchCancel = null;
    target.rvOrganList = null;
  }
}
