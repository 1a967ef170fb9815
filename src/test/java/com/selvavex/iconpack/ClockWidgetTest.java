/*
 * Walks the path a home screen takes to show the clock widget: find the package's one receiver for
 * the widget update broadcast, read its provider XML from meta-data, take the layout it names, and
 * inflate it. Each step feeds the next, so a failure points at the first broken link.
 */
package com.selvavex.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextClock;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Finds and shows the clock widget as a home screen does. */
@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {
    @Test
    public void homeScreenFindsAndInflatesTheClock() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(BuildConfig.APPLICATION_ID);
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        // Exactly one receiver is required, so get(0) below is the widget provider; a second
        // receiver answering the update broadcast fails here.
        assertEquals(1, receivers.size());

        XmlResourceParser provider = receivers.get(0).activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (provider.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("appwidget-provider", provider.getName());
        // The attribute is read in the android namespace; when it is missing the default 0 comes
        // back and the next assertion fails.
        int layout = provider.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertEquals(R.layout.widget_clock, layout);

        View widget = LayoutInflater.from(context).inflate(layout, null);
        assertTrue(widget.findViewById(R.id.clockWidget) instanceof TextClock);
    }
}
