/*
 * Shows the about screen: it colours the action bar, loads a banner ad and renders an HTML string
 * resource as formatted text. A menu item opens the app rating prompt.
 */
package com.fentatro.bedroomdecoratingideas;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.codechimp.apprater.AppRater;

public class AboutActivty extends Activity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19abc7")));
		getActionBar().setIcon(
					   new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        setTitle(R.string.about_page);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        displayBannerAds();

        // The string resource is parsed as HTML, so markup inside it is shown styled rather than
        // as raw tags.
        textView = findViewById(R.id.app_bacot);
        textView.setText(Html.fromHtml(getString(R.string.bacot)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.about_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The rate item opens the rating prompt and consumes the event; any other item goes to the
        // default handling.
        if (id == R.id.action_rate) {
            AppRater.rateNow(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up adView in the inflated layout, so it only works after setContentView has run.
     */
    public void displayBannerAds() {

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
}
