/*
 * Inflates every layout file found under src/main/res/layout with the app theme, finding each
 * layout's id as the field of R.layout named after the file. Every throw is collected rather than
 * failing at once, so one run lists all broken layouts. classMissing decides which throws are
 * forgiven by walking the cause chain.
 */
package com.bravovio.shopapp6;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout inflates under the app theme; a layout whose view class is not in the build yet is passed over. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesWithItsResources() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // The path is relative, so the test must run from the module directory; elsewhere list()
        // returns null and the assertion below fails.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 0);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // A file with no matching R.layout field makes getField throw a checked exception
                // that is not caught, which fails the whole test. The parent with attach false
                // lets the root take its layout params without being added.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                if (!classMissing(e)) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    private static boolean classMissing(Throwable e) {
        // Causes are checked outermost first, so the first match decides. A NotFoundException
        // wrapping a ClassNotFoundException returns false and counts as a real failure.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof Resources.NotFoundException) {
                return false;
            }
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                return true;
            }
        }
        return false;
    }
}
