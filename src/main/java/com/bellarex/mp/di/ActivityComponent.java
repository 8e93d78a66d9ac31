/*
 * Dagger subcomponent from AppComponent that fills the @Inject fields, such as mPresenter, of
 * these four activities; each new activity needs its own inject method.
 */
package com.bellarex.mp.di;

import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.ui.main.activity.MainActivity;
import com.bellarex.mp.ui.main.activity.SelectOrganActivity;
import com.bellarex.mp.ui.main.activity.WelcomeActivity;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {

    void inject(WelcomeActivity welcomeActivity);

    void inject(LoginActivity loginActivity);

    void inject(MainActivity mainActivity);

    void inject(SelectOrganActivity selectOrganActivity);
}
