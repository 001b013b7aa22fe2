package com.bravovio.shopapp6.view;

import android.app.Activity;

import com.bravovio.shopapp6.adapter.wheelWidget.NumericWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelWidgetTest {

    @Test
    public void numbersAreFormattedAndTheCurrentItemStaysWithinNewItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        NumericWheelAdapter days = new NumericWheelAdapter(activity, 1, 31, "%02d");
        wheel.setViewAdapter(days);
        assertEquals(31, days.getItemsCount());
        assertEquals("07", days.getItemText(6));

        wheel.setCurrentItem(40);
        assertEquals(30, wheel.getCurrentItem());
        // A 30-day month leaves day 31 for day 30.
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 30, "%02d"));
        assertEquals(29, wheel.getCurrentItem());
    }
}
