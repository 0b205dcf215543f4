// Stand-in for LocalizationActivity's LocalizationActivity: an AppCompatActivity that applies the
// stored language to its resources before it is created; setLanguage stores a new language and
// recreates the activity so its texts follow. An activity that comes back to the front after the
// language changed elsewhere recreates itself too.
package com.akexorcist.localizationactivity.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private Locale appliedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appliedLanguage = getCurrentLanguage();
        applyLanguage(appliedLanguage);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!appliedLanguage.equals(getCurrentLanguage())) recreate();
    }

    public Locale getCurrentLanguage() {
        return LanguageSetting.getLanguage(this);
    }

    public void setLanguage(Locale locale) {
        if (!locale.equals(appliedLanguage)) {
            LanguageSetting.setLanguage(this, locale);
            recreate();
        }
    }

    private void applyLanguage(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
