/*
 * Shows a web page in a dialog-style screen whose header, back button and link handling depend on
 * which extras the starting Intent carries. onCreate runs a fixed order: it fetches the view
 * model, picks the theme from its dark-mode preference, lets setupState set the layout and title,
 * configures the WebView with a client chosen by setWebViewState, and then loads or restores the
 * page. Pages call back into the activity through MyJavaScriptInterface, exposed as
 * window.HTMLOUTPUT. The injected scripts use it to make the WebView visible and, on non-news
 * pages, to turn a location field into a link that opens MapsActivity for the parsed building. The
 * WebView history is saved in onSaveInstanceState and restored when the activity is recreated.
 */
package edu.elnotor.utdservices.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import edu.elnotor.utdservices.R;
import edu.elnotor.utdservices.logging.Local;
import edu.elnotor.utdservices.maps.MapsActivity;
import edu.elnotor.utdservices.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends AppCompatActivity
{
    /**
     * Used for logging
     */
    private final String TAG = getClass().getName();

    /**
     * The progress spinner
     */
    private ProgressBar spinner;

    /**
     * The title displayed on the top of the web view screen
     */
    private String title = null;

    /**
     * The current url of the web view
     */
    private String url;

    /**
     * The view model that stores user preference data
     */
    private AppViewModel viewModel;

    /**
     * The web view displayed
     */
    private WebView webView;

    /**
     * Debug flag for development
     */
    public static  boolean debug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model must exist before setupTheme reads the dark-mode preference from it.
        // setTheme must also run before setupInterface calls setContentView, because a theme set
        // after the views are inflated does not apply to them.
        this.setupViewModel();
        this.setupTheme();
        this.setupInterface();
        // Runs last because setupWebView fills url from the Intent. A non-null bundle means the
        // activity is being recreated, so the saved history is restored instead of reloading the
        // start page.
        this.loadUrl(savedInstanceState);
    }

    /**
     * Configures the view model
     */
    private void setupViewModel()
    {
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    /**
     * Configures the theme of the activity
     */
    private void setupTheme()
    {
        // With a null view model no theme is set and the activity keeps its default theme.
        if(this.viewModel != null)
        {
            if( this.viewModel.darkModeEnabled( getApplicationContext() ) )
            {
                setTheme( this.viewModel.getDarkModeStyle( getApplicationContext() ) );
            }
            else
            {
                setTheme( this.viewModel.getLightModeStyle( getApplicationContext() ) );
            }
        }
    }

    /**
     * Configures the interface
     */
    private void setupInterface()
    {
        // setupTitle comes first so setupDialogWebview can show the title. setupState must precede
        // setupWebView because it calls setContentView, which creates the WebView that
        // setupWebView looks up.
        this.setupTitle();
        this.setupState();
        this.setupWebView();
    }

    /**
     * Configures the title to be displayed
     */
    private void setupTitle()
    {
        if( this.getIntent().hasExtra( this.getResources().getString( R.string.KEY_TITLE )))
        {
            title = this.getIntent().getStringExtra( this.getResources().getString( R.string.KEY_TITLE ) );
        }
    }

    /**
     * Configures the state of the activity
     */
    private void setupState()
    {
        // The branches are tested in this order, so an Intent with the cruiser twitter extra gets
        // the transit header even if it also carries a news or email extra. Only the presence of
        // each key is checked here, not its value. Every branch inflates the same dialog_webview
        // layout.
        if( this.getIntent().hasExtra( getResources().getString( R.string.cruiser_twitter )))
        {
            this.setupCruiserTwitter();
        }
        else if( this.getIntent().hasExtra( getResources().getString( R.string.NewsURL )) || this.getIntent().hasExtra( getResources().getString( R.string.Boolean_Email )) )
        {
            this.setupNewsOrEmail();
        }
        else
        {
            this.setupDialogWebview();
        }
    }

    /**
     * Configures the interface when displaying cruiser twitter feed
     */
    private void setupCruiserTwitter()
    {
        boolean isCruiser = this.getIntent().getBooleanExtra(getResources().getString( R.string.cruiser_twitter ), false );
        boolean isMedical = this.getIntent().getBooleanExtra( getResources().getString( R.string.medical_twitter ), false );
        setContentView( R.layout.dialog_webview );

        LinearLayout backButton = findViewById( R.id.backButton );
        TextView titleText = findViewById( R.id.tv_title );
        backButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                finish();
            }
        });
        TextView backText = findViewById( R.id.backText );
        backText.setText( this.getString( R.string.transit_activity_header ) );
        // Example: with the cruiser_twitter extra present but false, and no medical_twitter extra,
        // both flags are false, so the header uses utd_comet_cab_activity_header.
        if( isCruiser || isMedical )
        {
            titleText.setText( this.getString( R.string.utd_comet_cruiser_activity_header ) );
        }
        else
        {
            titleText.setText( this.getString( R.string.utd_comet_cab_activity_header ) );
        }
    }

    /**
     * Configures the interface when displaying news page or an email form
     */
    private void setupNewsOrEmail()
    {
        setContentView( R.layout.dialog_webview );
        TextView mainText = findViewById(  R.id.tv_title );
        // The news header is chosen whenever the NewsURL key is present, whatever its value.
        // setWebViewState reads the value instead, so NewsURL set to false shows this header but
        // gets the email client.
        if( this.getIntent().hasExtra( this.getResources().getString(R.string.NewsURL)) )
        {
            mainText.setText(  this.getResources().getString( R.string.News_Center));
        }
        else
        {
            mainText.setText(  this.getResources().getString( R.string.email_activity_header));
        }
        TextView backText = this.findViewById(  R.id.backText );
        backText.setText( this.getResources().getString( R.string.Back ) );
        LinearLayout backButton = this.findViewById( R.id.backButton );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    /**
     * Configures the default state of the interface (when displaying a website in a dialog)
     */
    private void setupDialogWebview()
    {
        setContentView( R.layout.dialog_webview );
        LinearLayout backButton = findViewById( R.id.backButton );
        TextView mainText = findViewById(  R.id.tv_title );
        backButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // title is null unless the Intent had a KEY_TITLE extra, and a null text leaves the header
        // blank.
        mainText.setText( title );
    }

    /**
     * Sets the web view client for news page
     */
    private void setupWebViewClientForNews()
    {
        webView.setWebViewClient( new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load this removes the element with id 'header'. If the page has
                // no such element the script throws and stops, which is why the visibility call
                // below is a separate loadUrl.
                view.loadUrl("javascript:var con = document.getElementById('header');con.parentNode.removeChild(con);");
                view.loadUrl("javascript: window.HTMLOUTPUT.setVisible()");
            }
        });
    }

    /**
     * Sets the web view client for email forms
     */
    private void setupWebViewClientForEmail()
    {
        webView.setWebViewClient( new MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Android calls this String overload on older versions and the WebResourceRequest
                // overload below on newer ones. Both send mailto links to an email app, tel links
                // to the dialer, and everything else into this same WebView.
                if( url.startsWith( "mailto:" ) )
                {
                    Intent intent = new Intent( android.content.Intent.ACTION_SENDTO, Uri.parse( url ) );
                    WebViewActivity.this.startActivity( intent );
                }
                else if( url.startsWith( "tel:" ) )
                {
                    Intent intent = new Intent( android.content.Intent.ACTION_DIAL, Uri.parse( url ) );
                    WebViewActivity.this.startActivity( intent );
                }
                else
                {
                    view.loadUrl( url );
                }
                // Returning true tells the WebView the load was handled here, so it does not load
                // the URL a second time.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                Uri uri = request.getUrl();
                if( uri.toString().startsWith( "mailto:" ) )
                {
                    Intent intent = new Intent( android.content.Intent.ACTION_SENDTO, uri );
                    WebViewActivity.this.startActivity( intent );
                }
                else if( uri.toString().startsWith( "tel:" ) )
                {
                    Intent intent = new Intent( android.content.Intent.ACTION_DIAL, uri );
                    WebViewActivity.this.startActivity( intent );
                }
                else
                {
                    view.loadUrl( uri.toString() );
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                if( WebViewActivity.debug )
                {
                    Local.log( TAG, "Current url when web page loading started : " + url );
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                if( WebViewActivity.debug )
                {
                    Local.log( TAG , "Current url when web page loading finished : " + url );
                }
                // The injected script passes the whole page HTML to processHTML, which also stores
                // the building for a later showLocation click, and writes the returned text back
                // as a link. If the page has no element with class 'location', the script throws
                // on its second statement before changing anything.
                super.onPageFinished(view, url);

                // Replaces the location field with a link that opens the building on the map
                view.loadUrl("javascript:(function(){" +
                        "var source = /<br><strong>Location: <\\/strong><br>[\\s\\S]*/;" +
                        "var str = document.getElementsByClassName('location')[0].innerHTML;" +
                        "var list = window.HTMLOUTPUT.processHTML(window.document.getElementsByTagName('html')[0].innerHTML);" +
                        "document.getElementsByClassName('location')[0].innerHTML = \"<br><br><strong>Location: <\\/strong><br>" +
                        "<a onClick= 'window.HTMLOUTPUT.showLocation();'>\"+list+\"</a>\";" +
                        "})()");

                // A separate loadUrl, so the WebView still becomes visible when the location
                // script above fails.
                view.loadUrl( "javascript: window.HTMLOUTPUT.setVisible()" );
            }
        });
    }

    /**
     * Configures the web view initial state, its starting url and javascript engine
     */
    private void setupWebView()
    {
        // The WebView exists only after setupState has called setContentView.
        webView = findViewById( R.id.webView );
        final Intent intent = getIntent(); //The intent that was used to start the activity
        this.grabUrlFromIntent(intent);
        // Exposes MyJavaScriptInterface to page scripts as window.HTMLOUTPUT; the scripts both
        // clients inject depend on this name. They can only run because JavaScript is enabled on
        // the next line.
        this.webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUTPUT");
        this.webView.getSettings().setJavaScriptEnabled( true );
        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Back key presses step back through the WebView history. Returning false when
                // there is no history lets the key reach the activity, whose onBackPressed then
                // finishes it.
                if( ( event.getAction() == KeyEvent.ACTION_DOWN ) && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    WebView webView = (WebView) v;
                    if( webView.canGoBack() )
                    {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Every Intent whose NewsURL extra is not true, including plain dialog and transit pages,
        // gets the email client with its mailto, tel and location handling.
        this.setWebViewState(intent);
        this.webView.getSettings().setLoadsImagesAutomatically( true );
        this.webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop on, hence the version check.
            // Compatibility mode lets the WebView load some insecure http content inside https
            // pages.
            webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Imports url that was passed in along with the intent
     * @param intent the intent to be checked
     */
    private void grabUrlFromIntent( Intent intent )
    {
        String urlKey = this.getBaseContext().getResources().getString( R.string.KEY_URL );
        // Without the KEY_URL extra, url keeps its previous value, which is null on a fresh
        // activity.
        if( intent.hasExtra( urlKey ) )
        {
            this.url = intent.getExtras().getString( urlKey );
        }
    }

    /**
     * Load appropriate content to the web view
     * @param savedInstanceState the saved instance state bundle
     */
    private void loadUrl( Bundle savedInstanceState )
    {
        if( savedInstanceState == null )
        {
            webView.loadUrl( url );
        }
        else
        {
            // The bundle holds the history that onSaveInstanceState stored with webView.saveState.
            webView.restoreState( savedInstanceState );
        }
    }

    /**
     * Sets up web view configuration
     * @param intent the intent to check
     */
    private void setWebViewState(Intent intent )
    {
        // getBoolean falls back to false when the key is absent, so only an explicit true selects
        // the news client.
        if( intent.getExtras().getBoolean( getResources().getString( R.string.NewsURL ) ) )
        {
            this.setupWebViewClientForNews();
        }
        else
        {
            this.setupWebViewClientForEmail();
        }
    }

    /**
     * Custom back button behavior
     */
    @Override
    public void onBackPressed()
    {
        // Same order as the WebView key listener: go back in history first, otherwise use the
        // default behaviour, which finishes the activity.
        if( webView.canGoBack() )
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void getLocationField( WebView webView )
    {
        // evaluateJavascript hands the callback a JSON-encoded string, so the logged HTML is
        // quoted and escaped. Nothing is logged unless debug is set.
        webView.evaluateJavascript(
                "(function(){return window.document.body.outerHTML})();",
                new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String html)
                    {
                        if( WebViewActivity.debug )
                        {
                            Local.log( TAG,  "The html :" + html );
                        }
                    }
                });
    }

    public class MyJavaScriptInterface
    {
        private final String TAG = getClass().getName();

        String buildingName = null;
        String roomNumber = null;

        @JavascriptInterface
        public String processHTML(String html)
        {

            // When an element with id cc901 exists, only 'location' elements inside it are read;
            // otherwise any in the document are read. The texts of several matches are joined with
            // spaces.
            Document doc = Jsoup.parse(html);
            Element cc901 = doc.getElementById( "cc901" );
            Elements loc = ( cc901 != null ? cc901 : doc ).getElementsByClass( "location" );
            String tempLoc = loc.text();
            List<String> buildingAndRoom= checkValidBuildings(tempLoc);
            // A location that is not one building and room is shown as it reads, with no building
            String location = tempLoc.replaceFirst( "(?i)^Location:\\s*", "" );
            // Both fields are reset on every call, so a page without a parsable location never
            // opens the map for a building from an earlier page.
            buildingName = null;
            roomNumber = null;
            // Example: 'Location: ABC 1.234' gives building 'ABC' and room '1.234' and returns
            // 'ABC 1.234'. 'Location: Main Hall West' has four words, so the list is empty and
            // 'Main Hall West' is returned.
            if(buildingAndRoom != null && !buildingAndRoom.isEmpty()){
                buildingName = buildingAndRoom.get(0);
                roomNumber = buildingAndRoom.get(1);
                location = buildingName + " " + roomNumber;
            }

            if( WebViewActivity.debug )
            {
                Local.log( TAG, "buildingName : " + buildingName + " roomNumber :" + roomNumber );
            }
            return location;
        }

        @JavascriptInterface
        public void showLocation()
        {
            // buildingName is null when the last processHTML call found no building and room; it
            // is passed under the BUILDINGACRONYM key either way.
            Intent mapIntent = new Intent( WebViewActivity.this , MapsActivity.class );
            mapIntent.putExtra( WebViewActivity.this.getResources().getString( R.string.BUILDINGACRONYM ), buildingName );
            startActivity( mapIntent );
        }

        @JavascriptInterface
        public void setVisible()
        {
            // WebView methods must run on the UI thread, but this bridge method is called on a
            // background one, so the change is posted to the UI thread.
            runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    webView.setVisibility(View.VISIBLE);
                }
            });
        }

        public List<String> checkValidBuildings(String loc){
            List<String> buildingAndRoom =new ArrayList();
            if(loc != null){
                // Splitting on a single whitespace character turns a double space into an empty
                // word, so 'Location:  ABC 1.234' gives four entries and no building. Only exactly
                // three words beginning with 'Location:' in any case yield a building and a room.
                // Anything else returns an empty list, never null.
                String[] words = loc.split("\\s");
                if(words.length == 3) {
                    if(words[0].equalsIgnoreCase("Location:")) {
                        buildingAndRoom.add(words[1]);
                        buildingAndRoom.add(words[2]);
                    }
                }
            }
            return buildingAndRoom;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the WebView history in the bundle so loadUrl can restore it when the activity is
        // recreated, for example after a rotation.
        webView.saveState(outState);
    }

    /**
     * Base for both the news and email clients: returning true marks each link as handled after
     * loading it, so links open inside this same WebView.
     */
    class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
