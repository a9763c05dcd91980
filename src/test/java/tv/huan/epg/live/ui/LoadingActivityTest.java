/*
 * Checks the loading screen's two ways of starting. With no stored registration it shows a QR code
 * encoding the register address and waits for a push broadcast. With a stored uuId it forwards at
 * once to the live player. Each test begins from emptied loadinfo preferences, and decode turns
 * the QR bitmap back into text with ZXing so the address can be compared.
 */
package tv.huan.epg.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import tv.huan.epg.live.App;
import tv.wan8.weisp.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class LoadingActivityTest {
    private SharedPreferences prefs;

    @Before
    public void clearRegistration() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("loadinfo", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    /**
     * Copies the bitmap row by row (stride w) into ARGB ints, binarizes them and decodes a QR
     * code; ZXing throws if it finds none.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void unregisteredShowsTheRegisterQrCodeThenThePushMessageCompletesIt() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ImageView qr = (ImageView) activity.findViewById(R.id.erweima_img);
        String address = decode(((BitmapDrawable) qr.getBackground()).getBitmap());
        // Only the prefix up to the mac parameter is fixed; the mac value itself is not compared.
        assertTrue(address.startsWith("http://203.0.113.81/epglive/web/app.php/push/register?uuid=" + App.getUUID() + "&mac="));

        // another push message changes nothing
        activity.sendBroadcast(new Intent(LoadingActivity.Action_Loading).putExtra(JPushInterface.EXTRA_MESSAGE, "ad"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A registerOK message with a JSON extra completes registration. The stored uuId is the
        // app's own UUID, while userId and email come from the JSON.
        activity.sendBroadcast(new Intent(LoadingActivity.Action_Loading)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "registerOK")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"email\":\"a@example.com\",\"userId\":\"42\",\"password\":\"pw\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(App.getUUID(), prefs.getString("uuId", null));
        assertEquals("42", prefs.getString("userId", null));
        assertEquals("a@example.com", prefs.getString("email", null));
        // Completion opens the live player by its class and finishes the loading screen.
        assertEquals(HuanPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredGoesStraightToThePlayer() {
        // Any stored uuId counts as registered; "ABC" need not match App.getUUID().
        prefs.edit().putString("uuId", "ABC").commit();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("tv.huan.epg.live.ui.HuanPlayerActivity", started.getAction());
        assertTrue(activity.isFinishing());
        // Passes only when the image has no bitmap background, that is, when no QR code was drawn.
        assertNull(((ImageView) activity.findViewById(R.id.erweima_img)).getBackground() instanceof BitmapDrawable ? "qr" : null);
    }
}
