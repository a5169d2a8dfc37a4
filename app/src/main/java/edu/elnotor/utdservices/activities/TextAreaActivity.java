/*
 * Shows a titled block of HTML-formatted text passed in through the launching intent. onCreate
 * picks the dark or light theme from the app view model before setting the layout. It then fills
 * the header from one intent extra and the text view from another, rendered through Html.fromHtml.
 * The back button just closes the activity.
 */
package edu.elnotor.utdservices.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

public class TextAreaActivity extends AppCompatActivity {


    private AppViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupViewModel();
        // The theme has to be applied before setContentView so the layout inflates with it.
        setupTheme();

        setContentView(R.layout.activity_textarea);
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
            }
            else {
                setTheme(viewModel.getLightModeStyle(getApplicationContext()));
            }
        }
    }

    //------------------------------------------
    //  Interface
    //------------------------------------------

    private void setupInterface() {

        setupBarBackButton();
        setupHeading();
        setupTextArea();

    }


    private void setupBarBackButton() {

        findViewById(R.id.tbBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to the activity that started it.
                finish();
            }
        });

    }

    private void setupHeading() {
        TextView tvHeading = findViewById(R.id.tvHeader);
        // getExtras() must be non-null, so this activity expects to be launched with extras; a
        // missing title leaves the header empty.
        tvHeading.setText(getIntent().getExtras().getString(getResources().getString(R.string.KEY_TITLE), null));
    }

    private void setupTextArea() {

        if (getIntent().hasExtra(getResources().getString(R.string.KEY_TEXT_AREA))) {
            String text = getIntent().getExtras().getString(getResources().getString(R.string.KEY_TEXT_AREA), null);

            if (text != null) {
                TextView tvText = findViewById(R.id.tvTextArea);
                // Html.fromHtml turns tags in the text into styled spans; without the extra, or
                // with a null value, the text view keeps what the layout gives it.
                tvText.setText(Html.fromHtml(text));
            }

        }

    }

}
