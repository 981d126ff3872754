/*
 * Checks that FileUtils.doChecksumCRC returns -1, rather than throwing, for a path in the app's
 * files directory where no file exists.
 */
package com.lab;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void checksumOfAMissingFileIsAnErrorValue() {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.txt");

        assertEquals(-1, FileUtils.doChecksumCRC(missing.getPath()));
    }
}
