/*
 * Dagger subcomponent that injects HomeFragment, the only fragment listed.
 */
package com.bellarex.mp.di;

import com.bellarex.mp.ui.main.fragment.HomeFragment;

import dagger.Subcomponent;

@Subcomponent
public interface FragmentComponent {

    void inject(HomeFragment homeFragment);
}
