/*
 * Collects a feedback type, name, email and message, checks that a type is chosen and that the
 * message isn't empty, and posts them as a URL-encoded form through a one-off Volley queue. The
 * address is the base_url string plus a path read from default shared preferences. When no path is
 * cached, the send fails before any request is made. A server answer shows a success toast and
 * closes the screen. An error shows a failure toast and leaves the form filled for another try.
 */
package edu.elnotor.utdservices.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.adapters.FeedbackTypeAdapter;
import edu.elnotor.utdservices.http.Downloader;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feedback form: a type, name, email and the message, posted as a form to the feedback URL
 * that config.php names (DataGetter caches it under "feedback", relative to base_url).
 */
public class FeedbackActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * When true, failed() writes the reason to the local log; otherwise a failure only shows a
     * toast.
     */
    public static boolean debug;

    private static final String FEEDBACK_URL_KEY = "feedback";
    private static final String AUTH_TOKEN = "authtoken";
    /**
     * Sent as the authtoken form field with every feedback post.
     */
    private static final String AUTH_TOKEN_VALUE = "YOUR_AUTH_TOKEN";

    private AppViewModel viewModel;
    private Spinner spType;
    private FeedbackTypeAdapter typeAdapter;
    /**
     * Kept so that send() can turn the spinner's selected position back into the type's text.
     */
    private List<String> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes first because setupTheme reads it, and the theme must be set before
        // setContentView inflates the layout, or the views keep the default theme.
        setupViewModel();
        setupTheme();
        setContentView(R.layout.activity_feedback);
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
        ((TextView) findViewById(R.id.header)).setText(R.string.feedback_activity_header);
        setupTypeSpinner();
        setupSendButton();
    }

    private void setupBarBackButton() {
        findViewById(R.id.backButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupTypeSpinner() {
        // The last type is the prompt: shown while nothing is chosen, left out of the drop-down.
        types = Arrays.asList(getResources().getStringArray(R.array.feedback_types));
        typeAdapter = new FeedbackTypeAdapter(this, R.layout.spinner, types);
        spType = findViewById(R.id.spFeedbackType);
        spType.setAdapter(typeAdapter);
        // Selecting position getCount() puts the spinner on the prompt entry, which is the
        // position send() treats as no type chosen.
        spType.setSelection(typeAdapter.getCount());
    }

    private void setupSendButton() {
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    //------------------------------------------
    //  Send
    //------------------------------------------

    private void send() {
        int type = spType.getSelectedItemPosition();
        String message = text(R.id.etFeedback);
        // Rejects the prompt position and a message that is empty after trimming; name and email
        // may stay empty.
        if (type >= typeAdapter.getCount() || message.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Null until a download has cached the feedback path; then failed() shows a toast and
        // nothing is posted.
        String path = PreferenceManager.getDefaultSharedPreferences(this).getString(FEEDBACK_URL_KEY, null);
        if (path == null) {
            failed("no feedback URL cached");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(AUTH_TOKEN, AUTH_TOKEN_VALUE);
        // The server gets the type's own text from the string array, not its position.
        params.put("type", types.get(type));
        params.put("name", text(R.id.etName));
        params.put("email", text(R.id.etEmail));
        params.put("message", message);
        Map<String, String> headers = new HashMap<>();
        // Declares the form encoding in the headers that the request returns from getHeaders.
        headers.put(Downloader.CONTENT_TYPE, Downloader.APP_X_WWW_FORM_URLENCODED);

        // One queue for this send, stopped once it has answered (as DiningFetcher does).
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(Downloader.newStringPostRequest(getString(R.string.base_url) + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue is stopped in both listeners, because it was created for this
                        // single send and has nothing more to do once the server answers.
                        queue.stop();
                        Toast.makeText(FeedbackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server has answered; on an error the
                        // typed text stays for another try.
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        failed(String.valueOf(error));
                    }
                },
                params, headers));
    }

    private void failed(String why) {
        if (debug) {
            Local.log(TAG, "Feedback not sent: " + why);
        }
        Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
    }

    private String text(int id) {
        // Trimmed, so a field that holds only spaces counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
