/*
 * Implements the shared-preference change callback with a fragment reference. The callback body
 * does nothing with the preferences or key it receives.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener{
		private final BlankFragment fragment;

		PreferenceChangeListener(BlankFragment blankFragment) {
			fragment = blankFragment;
		}

		@Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
        }
    }
