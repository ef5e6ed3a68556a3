/*
 * Drives the splash, info and activation screens under Robolectric against one StubServer that the
 * whole class shares, checking consent handling, navigation and what the donate and activation
 * replies do. The server is started once on a free port and stopped after the last test; setUp
 * points ServiceFactory at it before every test, because one test moves the base URL to a path the
 * server lacks. Replies arrive on background threads, so waitFor alternates real sleeps with
 * idling the main looper until a condition holds. Started activities are never really launched;
 * each test reads their intents from the activity's shadow queue.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.stub.server.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start-up from the launcher, the info page and the remove-ad page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The donate paths copy an account into this clipboard; its getText is expected to be null
     * until something has been copied, which the way-0 check relies on.
     */
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, which is why setUp reads the base URL back
        // from the server instead of building it.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Reset before every test because donateOtherWayOrFailedRequestCopiesAccount leaves
        // ServiceFactory pointing at a missing path.
        ServiceFactory.setBaseUrl(server.getBaseUrl());
    }

    /** Runs main-looper work until the condition holds, while io threads answer. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 seconds: the sleep gives the background threads
        // time to answer, and the idle runs whatever they posted back to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turns true in the last round
        // passes and a timeout fails here instead of at a later, less clear assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static SplashActivity launch() {
        // setup() takes the splash through create, start and resume; the idle after it runs work
        // posted during start-up, so dialogs and activity starts are in place before the caller
        // looks.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String startedAddress(android.app.Activity activity) {
        // getNextStartedActivity removes the intent from the queue and would give null if none
        // were queued, so callers first confirm one exists with peekNextStartedActivity.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void firstStartAsksConsent_linkOpensPolicy_declineStoresNothing() {
        SplashActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        // Calling onClick on the first ClickableSpan in the dialog message stands for tapping the
        // policy link; null is passed for the view.
        message.getSpans(0, message.length(), ClickableSpan.class)[0].onClick(null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/weather/public/app-privacy", web.getStringExtra("url"));

        // The web intent was already taken from the queue above, so the null check below proves
        // that declining started nothing else, in particular not MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppSettings.isPrivacyAgreed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentAndOpensMainAfterNoAd_nextStartAsksNothing() {
        SplashActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-looper work queued after agreeing; MainActivity is only expected in
        // the queue once that has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isPrivacyAgreed());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        SplashActivity again = launch();
        // The same dialog object is still the latest one, so the second launch showed no new
        // prompt and went straight to MainActivity on the stored consent.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoShowsVersion_removeAdRowHiddenWhenAdFree() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The expected text uses full-width parentheses and must match character for character.
        assertEquals("v1.0.0（build 1）", ((TextView) info.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.item_remove_ad).getVisibility());

        // A new InfoActivity is built so the page is set up with the ad-free flag already stored.
        AdManager.setAdFree(true);
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.item_remove_ad).getVisibility());
    }

    @Test
    public void donateWayZeroOpensQrWithToast_wayOneCopiesAndOpensAlipay() throws Exception {
        // With way 0 the app must open the QR address and show a thanks toast without copying
        // anything to the clipboard.
        server.setDonateWay(0);
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The click handler is called directly with a null view; the request finishes off the main
        // thread, so the test polls until an intent is queued.
        activation.onDonateClick(null);
        waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        // Only the prefix is compared, so the value after _t= is left unchecked.
        assertTrue(startedAddress(activation).startsWith("alipayqr://platformapi/startapp?saId=10000007"
                + "&clientVersion=3.7.0.0718&qrcode=HTTPS%3A%2F%2FQR.ALIPAY.COM%2FEXAMPLEQRCODE0000%3F_s%3Dweb-other&_t="));
        assertEquals("感谢您的支持！", ShadowToast.getTextOfLatestToast());
        assertNull(clipboard.getText());

        // Way 1 is tried from the info page's row on the same server: the account is copied and a
        // fixed scheme address is opened.
        server.setDonateWay(1);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.tvAlipay).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("alipayqr://platformapi/startapp?saId=20000116", startedAddress(info));
        assertEquals("donate@mail.example", clipboard.getText().toString());
    }

    @Test
    public void donateOtherWayOrFailedRequestCopiesAccount() throws Exception {
        // Way 2 leads to neither address: the account is copied, a toast shows and no activity is
        // started.
        server.setDonateWay(2);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.findViewById(R.id.tvAlipay).performClick();
        // The clipboard is polled because copying is the only lasting effect of this path.
        waitFor(() -> clipboard.getText() != null);
        assertEquals("支付宝账号已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // Cleared so the following wait only passes once the failed request has copied the account
        // again.
        clipboard.setText("");
        // Appending a path the server lacks makes the donate request fail; the account is still
        // expected in the clipboard afterwards.
        ServiceFactory.setBaseUrl(server.getBaseUrl() + "missing/");
        info.findViewById(R.id.tvAlipay).performClick();
        waitFor(() -> "donate@mail.example".equals(clipboard.getText().toString()));
    }

    @Test
    public void weiboFallsBackToBrowser() {
        // Only a browser is installed, so the Weibo app's address has no handler.
        shadowOf(app).checkActivities(true);
        // Only this browser, with an http ACTION_VIEW filter in the default category, is
        // registered; under checkActivities the page's first address finds no handler, and the
        // http address below is what gets started.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        info.onWeiboClick(null);
        assertEquals("http://www.weibo.com/sample_user", startedAddress(info));
    }

    @Test
    public void activationRefusesEmptyFieldAndRefusedCode() throws Exception {
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // With the field empty the page refuses at once with a toast, so no wait is needed.
        activation.onActivateClick(null);
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());

        ((EditText) activation.findViewById(R.id.et_code)).setText("ABCD-1234");
        // The filled-in code goes to the server, which refuses it; the toast is polled because the
        // reply arrives on another thread, and the ad-free flag must stay off.
        activation.onActivateClick(null);
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AdManager.isAdFree());
    }
}
