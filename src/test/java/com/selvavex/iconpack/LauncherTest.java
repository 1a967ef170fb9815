/*
 * Checks that a launcher can use the icon pack when it reaches the pack only through the package
 * manager and resource names. Resources are fetched by package name. Names are gathered from
 * string arrays and from the xml resources appfilter, drawable, appmap and theme_resources, and
 * each one is matched by reflection against the drawable constants of R. The second test also
 * checks the reverse direction, so R holds no drawable that is missing from the all array.
 */
package com.selvavex.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Applies the pack as a launcher does: knowing only its package name, by resource names. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final String PACKAGE = BuildConfig.APPLICATION_ID;

    private static Resources resources() throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager().getResourcesForApplication(PACKAGE);
    }

    /** The values of one attribute of every element of one tag in xml/NAME. */
    private static List<String> attributes(Resources res, String xml, String tag, String attribute) throws Exception {
        List<String> values = new ArrayList<>();
        XmlResourceParser parser = res.getXml(res.getIdentifier(xml, "xml", PACKAGE));
        // Starting from getEventType covers the first event, and the loop reads on to
        // END_DOCUMENT, so matching tags at any depth are collected.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                values.add(parser.getAttributeValue(null, attribute));
            }
        }
        // An empty result fails instead of letting the callers' loops pass vacuously, for example
        // when the tag is renamed in the xml.
        assertTrue(xml + " names no icon", !values.isEmpty());
        return values;
    }

    private static int drawableOfR(String name) throws Exception {
        // Reflection throws NoSuchFieldException when R has no drawable of that name; the field is
        // static, so no instance is passed.
        return R.drawable.class.getField(name).getInt(null);
    }

    @Test
    public void appfilterIconsLoadUnderTheirIdsOfR() throws Exception {
        Resources res = resources();
        for (String name : attributes(res, "appfilter", "item", "drawable")) {
            int id = res.getIdentifier(name, "drawable", PACKAGE);
            assertEquals(name, drawableOfR(name), id);
            assertNotNull(name, res.getDrawable(id, null));
        }
    }

    @Test
    public void everyListedIconIsADrawableOfR() throws Exception {
        Resources res = resources();
        List<String> names = new ArrayList<>();
        for (String array : new String[] {"all", "latest", "games", "google", "system", "icons_preview"}) {
            names.addAll(Arrays.asList(res.getStringArray(res.getIdentifier(array, "array", PACKAGE))));
        }
        names.addAll(attributes(res, "drawable", "item", "drawable"));
        names.addAll(attributes(res, "appmap", "item", "name"));
        names.addAll(attributes(res, "theme_resources", "AppIcon", "image"));
        for (String name : names) {
            // The returned id is unused; the call only fails when a listed name has no drawable
            // constant.
            drawableOfR(name);
        }
        List<String> all = Arrays.asList(res.getStringArray(R.array.all));
        for (Field field : R.drawable.class.getDeclaredFields()) {
            assertTrue(field.getName(), all.contains(field.getName()));
        }
        for (String filter : res.getStringArray(res.getIdentifier("icon_filters", "array", PACKAGE))) {
            // getIdentifier returns 0 when no array has that name, so each filter must name an
            // array of its own.
            assertNotEquals(filter, 0, res.getIdentifier(filter, "array", PACKAGE));
        }
    }
}
