/*
 * Shows an About screen with a header, a back control and the installed app's version name and
 * code. onCreate gets the view model first so the theme can be chosen before setContentView
 * inflates the layout, then finds the views and fills them. Each filler catches a
 * NullPointerException from a missing view and logs it only when the static debug flag is set.
 */
package edu.elnotor.utdservices.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

public class AboutActivity extends AppCompatActivity {

  /**
   * Log tag taken from the runtime class name.
   */
  private final String TAG = this.getClass().getSimpleName();
  private final String VERSION = "Version ";
  public static boolean debug;

  private LinearLayout backLayout;
  private TextView tvHeader, tvVersion;

  private AppViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViewModel();
    // The theme must be set before setContentView, or the inflated views keep the default theme.
    setupTheme();
    setContentView(R.layout.activity_about);

    setupComponents();

    setHeaderText(getString(R.string.about_activity_header));

    setBackLayoutListener();

    setVersionStringText();
  }

  private void setupViewModel(){
    viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
  }

  private void setupTheme(){
    // With no view model, no theme is set and the manifest theme stays.
    if(viewModel!=null){
      if(viewModel.darkModeEnabled(getApplicationContext())){
        setTheme(viewModel.getDarkModeStyle(getApplicationContext()));
      } else {
        setTheme(viewModel.getLightModeStyle(getApplicationContext()));
      }
    }
  }

  private void setupComponents() {
    backLayout = findViewById(R.id.backButtonLayout);
    tvHeader = findViewById(R.id.header);
    tvVersion = findViewById(R.id.version_textview);
  }

  private void setHeaderText(String headerText) {
    try{
      tvHeader.setText(headerText);
    } catch(NullPointerException npe){
      if(debug){
        Local.log(TAG, npe.getMessage());
      }
    }
  }

  /***
   * This method will set an OnClickListener to the about activity
   * bar back button
   *
   * On click it will trigger the onBackPressed method
   */
  private void setBackLayoutListener() {
    try{
      backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The back control behaves like the system back key.
          onBackPressed();
        }
      });
    } catch(NullPointerException npe){
      if(debug){
        Local.log(TAG, npe.getMessage());
      }
    }
  }

  private void setVersionStringText(){
    try {
      // Builds text such as "Version 1.2 (12)" from versionName and versionCode; the package info
      // is looked up once for each field.
      String versionText = VERSION + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " " + "(" +
              Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) + ")";
      tvVersion.setText(versionText);
    } catch(PackageManager.NameNotFoundException nnfe) {
      if(debug){
        Local.log(TAG, nnfe.getMessage());
      }
    } catch(NullPointerException npe){
      if(debug){
        Local.log(TAG, npe.getMessage());
      }
    }
  }
}
