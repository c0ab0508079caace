/*
 * Checks MIUIUtils.isMIUI against build-property text written to a temp file. BuildProperties.path
 * is static and shared, so each call first points it at a new file, and it is reset after every
 * test. Detection is true for each of three ro.miui keys, and false for other keys or a missing
 * file.
 */
package com.alritra.libs.tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MIUIUtilsTest {

    @After
    public void restore() {
        // Puts the shared static path back so that a temp file from this test doesn't leak into
        // other tests.
        BuildProperties.path = "/system/build.prop";
    }

    private static boolean isMIUIWith(String buildProp) throws Exception {
        File f = File.createTempFile("build", ".prop");
        f.deleteOnExit();
        Files.write(f.toPath(), buildProp.getBytes("UTF-8"));
        BuildProperties.path = f.getPath();
        return MIUIUtils.isMIUI();
    }

    @Test
    public void miuiWhenAnyOfTheThreeKeysIsInBuildProp() throws Exception {
        assertTrue(isMIUIWith("ro.product.model=X\nro.miui.ui.version.name=V14\n"));
        assertTrue(isMIUIWith("ro.miui.ui.version.code=14\n"));
        assertTrue(isMIUIWith("ro.miui.internal.storage=/sdcard/\n"));
        assertFalse(isMIUIWith("ro.product.model=X\nro.build.version.sdk=35\n"));
        // A path that doesn't exist must give false rather than an exception.
        BuildProperties.path = "/no/such/build.prop";
        assertFalse(MIUIUtils.isMIUI());
    }
}
