package com.cytetor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every layout in res/layout inflates in an activity: its view classes exist and take its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.R.style.Theme_Light_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<String>();
        Field[] layouts = R.layout.class.getFields();
        for (Field field : layouts) {
            // The layout of GoodDetailActivity_old, the second copy of the detail screen: it and
            // its MyGallery stay out of the build.
            if (field.getName().equals("activity_good_detail")) {
                continue;
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause + " at " + cause.getStackTrace()[0]);
            }
        }
        assertTrue(layouts.length > 100);
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
