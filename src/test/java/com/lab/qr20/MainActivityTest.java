package com.lab.qr20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lab.FileUtils;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.fragments.СканированиеFragment;
import com.lab.qr20.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsScanningAndWritesDefaultSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container)
                instanceof СканированиеFragment);
        String json = new FileUtils(activity).readJsonToString("settingJson.txt");
        assertTrue(json, json.contains("\"адресСервера\":\"http://qqq\""));
        assertEquals("http://qqq", AppSettings.instance.getадресСервера());
    }
}
