/*
 * Starts the about screen under Robolectric and checks that its text view holds styled text
 * beginning with the app's title and carrying exactly one StyleSpan. It then selects the rate menu
 * item and checks that the item is handled and leads to a view intent for the app's store page.
 */
package com.fentatro.gambardenahdesainrumah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivtyTest {

    @Test
    public void showsStyledAboutTextAndRatesInTheStore() {
        AboutActivty activity = Robolectric.setupActivity(AboutActivty.class);
        TextView text = activity.findViewById(R.id.app_bacot);
        Spanned about = (Spanned) text.getText();
        assertTrue(about.toString().startsWith("Gambar Desain Denah Rumah"));
        assertEquals(1, about.getSpans(0, about.length(), StyleSpan.class).length);

        // Robolectric records started activities instead of launching them, so the next recorded
        // intent is the one the rate item sent.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate)));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fentatro.gambardenahdesainrumah", rate.getDataString());
    }
}
