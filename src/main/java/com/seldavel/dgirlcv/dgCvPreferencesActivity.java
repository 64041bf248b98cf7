/*
 * Shows the wallpaper settings from the prefs XML resource, points the "more" entry at a store
 * search and attaches a change listener to the "listPref" screen-size entry.
 */
package com.seldavel.dgirlcv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class dgCvPreferencesActivity extends PreferenceActivity  {
	
	dGirlCV.dGirlCv engine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	    Preference screenSize = getPreferenceScreen().findPreference("listPref");
	    Preference moreApp = findPreference("more");
	    // A preference that carries an Intent launches it when tapped, so this entry opens the
	    // store search view.
	    moreApp.setIntent(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example Publisher")));
	    
	    screenSize.setOnPreferenceChangeListener(listCheckListener);
	}

	Preference.OnPreferenceChangeListener listCheckListener = new Preference.OnPreferenceChangeListener() {

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    // Returning true always lets the chosen screen size be stored.
	    return true;
	}
	};
}
