// Stands in for Google Play services' open-source licences screen (play-services-oss-licenses),
// which no public registry this build uses serves. Like the library, it lists the licences of the
// libraries in the app: here the text of the app's raw resource "third_party_licenses" (or
// "licenses"), under the title given to setActivityTitle.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.InputStream;

public class OssLicensesMenuActivity extends Activity {
    private static String activityTitle;

    /** The title the screen shows; set before it is started. */
    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) setTitle(activityTitle);
        TextView text = new TextView(this);
        text.setId(android.R.id.text1);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(Html.fromHtml(readLicences(), Html.FROM_HTML_MODE_LEGACY));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    private String readLicences() {
        for (String name : new String[] {"third_party_licenses", "licenses"}) {
            int id = getResources().getIdentifier(name, "raw", getPackageName());
            if (id == 0) continue;
            try (InputStream in = getResources().openRawResource(id)) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                return "";
            }
        }
        return "";
    }
}
