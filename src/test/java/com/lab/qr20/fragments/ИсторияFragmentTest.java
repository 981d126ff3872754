/*
 * Fills the history group with the given codes, opens the history screen from the drawer and works
 * its buttons. One test ticks all codes, unticks the middle one, and expects send to carry the
 * other two and delete to leave only the unticked code, also after the settings are reloaded from
 * storage. The other test checks that with nothing ticked, send and delete only show the
 * AlertToast dialog and the history stays as it was.
 */
package com.lab.qr20.fragments;

import static com.lab.qr20.Запуск.главная;
import static com.lab.qr20.Запуск.нажать;
import static com.lab.qr20.Запуск.пунктМеню;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lab.qr20.R;
import com.lab.qr20.activity.MainActivity;
import com.lab.qr20.models.QR;
import com.lab.qr20.models.ScannedCodesList;
import com.lab.qr20.settings.AppSettings;
import com.lab.qr20.settings.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ИсторияFragmentTest {

    /**
     * The codes are added before the screen opens, because onCreateView builds the list adapter
     * from the group.
     */
    private static MainActivity historyWith(String... codes) {
        MainActivity activity = главная();
        ScannedCodesList history = AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория();
        for (String code : codes) {
            history.add(1, new QR(code));
        }
        пунктМеню(activity, R.id.navИстория);
        return activity;
    }

    @Test
    public void tickedCodesAreSentAndDeleted() {
        MainActivity activity = historyWith("H-1", "H-2", "H-3");
        ListView list = activity.findViewById(R.id.listViewИстория);
        // All three rows are laid out, and the second one shows H-2, so the rows keep the order of
        // the codes.
        assertEquals(3, list.getChildCount());
        assertEquals("H-2", ((CheckBox) list.getChildAt(1)).getText().toString());

        нажать(activity, R.id.checkBoxВыделитьВсе);
        // After select-all, clicking the middle box unticks it, leaving H-1 and H-3 ticked.
        list.getChildAt(1).performClick();
        нажать(activity, R.id.buttonОтправить);

        // Send must start a chooser that wraps a send intent whose text holds the ticked codes,
        // one per line.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("H-1\nH-3", send.getStringExtra(Intent.EXTRA_TEXT));

        нажать(activity, R.id.buttonУдалить);
        assertEquals(1, list.getChildCount());
        assertEquals("H-2", ((CheckBox) list.getChildAt(0)).getText().toString());
        // Clearing the instance and loading again shows that the deletion was saved, not only
        // applied in memory.
        AppSettings.Companion.setInstance(null);
        new SettingsHelper(activity).загрузитьНастройки();
        assertEquals("H-2", AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория().получитьСтрокуСкодами());
    }

    @Test
    public void nothingTickedShowsAlertToastAndChangesNothing() {
        MainActivity activity = historyWith("H-1");

        нажать(activity, R.id.buttonОтправить);
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast.isShowing());
        assertEquals("Не выбран ни один код", ((TextView) toast.findViewById(R.id.dialogTextViewCaption)).getText().toString());
        // Every started activity is drained, and none may be a chooser, so nothing was sent.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
        }

        // With nothing ticked, delete must leave the history unchanged.
        нажать(activity, R.id.buttonУдалить);
        assertEquals("H-1", AppSettings.instance.getсписокОтсканированныхКодовГруппаИстория().получитьСтрокуСкодами());
    }
}
