/*
 * Drives the app screen by screen on Robolectric. Each step runs the main looper for a while and
 * takes the Intent the current screen started. It then builds that activity with the same Intent
 * and prints every visible text. Dialog clicks use Robolectric's record of the latest dialog, so
 * each click acts on whatever dialog was shown last. Each call to next must follow the action that
 * started that screen.
 */
package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvidor.app.pureweather.api.ServiceFactory;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.stub.server.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, on Robolectric with the stand-in server, and walks a new
 * user's first start: consent, the main screen, the city list, the search for a city (the system
 * property "city", default 杭州) and the main screen with that city. Each screen's texts are printed.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        // The base URL comes from the running StubServer and is set before the splash screen is
        // built, so the app's requests reach it.
        ServiceFactory.setBaseUrl(server.getBaseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher Intent gives the splash screen the same action and category as a start from
        // the home screen. setup takes it through create, start and resume.
        Activity splash = show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        // Accepts the dialog over the splash screen, after which the splash screen starts the main
        // screen.
        click(AlertDialog.BUTTON_POSITIVE);
        Activity main = next(splash);
        // No click comes before this step: the main screen starts the city list by itself.
        Activity cityList = next(main);
        // Declining the city list's dialog starts the search screen.
        click(AlertDialog.BUTTON_NEGATIVE);
        Activity search = next(cityList);
        ((EditText) search.findViewById(R.id.et_keyword)).setText(System.getProperty("city", "杭州"));
        show(search);
        ((RecyclerView) search.findViewById(R.id.rv_cities)).findViewHolderForAdapterPosition(0).itemView.performClick();
        show(main);
        server.stop();
    }

    /** Runs two seconds of the main looper while the server answers. */
    private static void settle() throws InterruptedException {
        // The real sleeps give server threads time to answer. Each idleFor advances the looper
        // clock by 100 ms, so posts delayed up to 2 s in total also run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the screen settle, then prints it and any dialog over it. */
    private static Activity show(Activity activity) throws InterruptedException {
        settle();
        StringBuilder text = new StringBuilder();
        // The walk starts at the decor view, so texts from the whole window are gathered.
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== 屏幕: " + activity.getClass().getSimpleName() + text);
        // The latest dialog may be one already dismissed on an earlier screen, which is why
        // isShowing is checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The buffer is reused, and clearing it keeps the screen's texts out of the dialog's
            // output.
            text.setLength(0);
            collect(dialog.getWindow().getDecorView(), text);
            System.out.println("== 对话框:" + text);
        }
        return activity;
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed as a leaf. EditText and Button are TextViews as well, so
        // typed text and button labels appear. An empty TextView is not a ViewGroup, so it prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void click(int button) {
        // Throws ClassCastException if the latest dialog is not an AlertDialog, and
        // NullPointerException if no dialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("-> " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
    }

    /** Starts the screen that the given one started, as Android would. */
    private static Activity next(Activity from) throws Exception {
        settle();
        // getNextStartedActivity consumes the Intent. If nothing was started during settle it
        // returns null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("-> " + intent.getComponent().getShortClassName());
        // The class is resolved from the Intent's component and built with that same Intent, so
        // its extras reach the new screen.
        return show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }
}
