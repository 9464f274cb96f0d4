/*
 * Shows an About screen: styles the action bar, renders an HTML string resource into a TextView
 * and loads a banner ad. Its menu has a rate item that opens the AppRater prompt, and other items
 * go to the default handling.
 */
package com.fentatro.gambardenahdesainrumah;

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
        // A transparent drawable as icon leaves no visible icon in the action bar.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        setTitle(R.string.about_page);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
        // displayBannerAds looks up adView, so it has to run after setContentView.
        displayBannerAds();
        textView = findViewById(R.id.app_bacot);
        // The string resource holds HTML; Html.fromHtml turns its tags into styled text.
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
		// true tells the framework the rate item was handled, so the event goes no further.
		boolean result;
		int id = item.getItemId();
		if (id == R.id.action_rate) {
			AppRater.rateNow(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

    public void displayBannerAds(){
        final AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
