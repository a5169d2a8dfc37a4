/*
 * Sets two switches from the view model's stored theme settings and writes each change back
 * through the view model before recreating the activity. Because onCreate runs again, setupTheme
 * applies the new style before the layout is inflated. The dark-mode switch is on when the saved
 * theme style equals the dark style. The second switch works only on Android 10 and above and is
 * removed from the layout otherwise.
 */
package edu.elnotor.utdservices.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

/**
 * The app menu's "preferences" screen: dark mode, and on Android 10 and above whether that choice
 * overrides the system's dark mode. A change is saved through the view model, which marks the
 * springboard and the app menu to be recreated; this screen recreates itself at once.
 */
public class PreferencesActivity extends AppCompatActivity {

    private AppViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before setupTheme reads it, and the theme must be set before
        // setContentView inflates the switches.
        setupViewModel();
        setupTheme();
        setContentView(R.layout.activity_preferences);
        setupInterface();
    }

    //------------------------------------------
    //  SetupViewModel
    //------------------------------------------

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    //------------------------------------------
    //  SetupTheme
    //------------------------------------------

    private void setupTheme() {
        if (viewModel != null) {
            if (viewModel.darkModeEnabled(getApplicationContext())) {
                setTheme(viewModel.getDarkModeStyle(getApplicationContext()));
            } else {
                setTheme(viewModel.getLightModeStyle(getApplicationContext()));
            }
        }
    }

    //------------------------------------------
    //  Interface
    //------------------------------------------

    private void setupInterface() {
        setupBarBackButton();
        ((TextView) findViewById(R.id.header)).setText(R.string.preferences_activity_header);
        setupDarkModeSwitch();
        setupForcedManualThemeSwitch();
    }

    private void setupBarBackButton() {
        findViewById(R.id.backButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupDarkModeSwitch() {
        SwitchCompat darkMode = findViewById(R.id.swDarkMode);
        // Compares style resource IDs, so the switch is on exactly when the stored style is the
        // dark one.
        darkMode.setChecked(viewModel.getThemeStyle(getApplicationContext())
                == viewModel.getDarkModeStyle(getApplicationContext()));
        // The listener is attached after setChecked, so setting the initial state neither saves a
        // setting nor recreates the screen.
        darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                viewModel.setDarkModeEnabled(getApplicationContext(), checked);
                // recreate() runs onCreate again, where setupTheme picks the style that was just
                // saved.
                recreate();
            }
        });
    }

    private void setupForcedManualThemeSwitch() {
        SwitchCompat forced = findViewById(R.id.swForcedManualTheme);
        if (viewModel.isAndroidTenOrAbove()) {
            // Reflects the stored override setting; its change is saved and applied the same way
            // as dark mode.
            forced.setChecked(viewModel.forcedManualThemeEnabled(getApplicationContext()));
            forced.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    viewModel.setForcedManualThemeSetting(getApplicationContext(), checked);
                    recreate();
                }
            });
        } else {
            // Below Android 10 no listener is attached, and GONE also removes the switch's space
            // from the layout.
            forced.setVisibility(View.GONE);
        }
    }
}
