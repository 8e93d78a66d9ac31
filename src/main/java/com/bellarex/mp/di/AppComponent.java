/*
 * Singleton root graph built from AppModule. It exposes the preferences helper and DataManager and
 * creates the activity and fragment subcomponents.
 */
package com.bellarex.mp.di;

import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.prefs.PreferencesHelper;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    PreferencesHelper preferencesHelper();

    DataManager getDataManager();

    ActivityComponent activityComponent();

    FragmentComponent fragmentComponent();
}
