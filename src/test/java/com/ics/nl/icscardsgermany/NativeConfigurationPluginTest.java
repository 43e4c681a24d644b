/*
 * Drives the NativeConfigurationPlugin through an AppHost around the app's activity under
 * Robolectric. It checks that setNativeLanguage answers OK and moves both the JVM default locale
 * and the activity's resource configuration to the requested language, and that getNativeLanguage
 * is answered with INVALID_ACTION.
 */
package com.ics.nl.icscardsgermany;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** setNativeLanguage through MainActivity's PluginManager. */
@RunWith(RobolectricTestRunner.class)
public class NativeConfigurationPluginTest {

    /**
     * Captured when the test instance is built, so the locale the plugin switches is put back
     * after the test and does not leak into other tests.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void setNativeLanguageSwitchesLocaleAndUnknownActionIsInvalid() {
        AppHost host = new AppHost();

        // The argument is upper case, yet the language read back is "tr".
        List<AppHost.Sent> sent = host.exec("NativeConfigurationPlugin", "setNativeLanguage", "[\"TR\"]");
        assertEquals(1, sent.size());
        assertEquals("OK", sent.get(0).status());
        assertEquals("tr", Locale.getDefault().getLanguage());
        assertEquals("tr", host.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        host.exec("NativeConfigurationPlugin", "setNativeLanguage", "[\"nl\"]");
        assertEquals("nl", Locale.getDefault().getLanguage());
        assertEquals("nl", host.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        sent = host.exec("NativeConfigurationPlugin", "getNativeLanguage", "[]");
        assertEquals("INVALID_ACTION", sent.get(0).status());
    }
}
