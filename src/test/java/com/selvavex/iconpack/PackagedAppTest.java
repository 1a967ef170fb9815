/*
 * Checks, by reflection over every nested class of R, that each constant and its resource agree in
 * both directions: looking up the name gives the constant's id, and the id gives back the name. It
 * also checks the installed package's name and version against BuildConfig.
 */
package com.selvavex.iconpack;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackagedAppTest {
    @Test
    public void everyConstantOfRNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Style names keep their dots while R fields use underscores, so a style A.B
                // appears as field A_B and is turned back into A.B for the lookup.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + name, id,
                        res.getIdentifier(name, type.getSimpleName(), BuildConfig.APPLICATION_ID));
                assertEquals(name, res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void packageMatchesBuildConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
        assertEquals(BuildConfig.APPLICATION_ID, context.getPackageName());
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
    }
}
