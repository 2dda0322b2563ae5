/*
 * Launches SplashActivity under Robolectric and checks the gates that stop it, the configuration
 * it loads into static fields of MainActivity and Configs, and the consent and identity dialogs an
 * examine channel shows. Most tests grant the four runtime permissions through launch so the
 * splash goes straight on. The offline and refusal cases build the splash themselves. Static
 * fields the tests read or change are cleared first or restored in finally, so waits see freshly
 * loaded values and other tests keep the defaults.
 */
package com.raldador.bjly.activity;

import static com.raldador.bjly.Host.idleUntil;
import static com.raldador.bjly.Host.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.raldador.bjly.R;
import com.raldador.bjly.util.Configs;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The launcher's splash on the stand-in server: its gates, the config it loads, the examine dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application shared by every activity the tests build, used for system services,
     * permissions and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The splash as the launcher opens it, the permissions already allowed. */
    private SplashActivity launch() {
        // Granting these up front keeps the splash from stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRefusedPermissionsEndTheSplash() {
        // The current network info is kept so the second half can restore it. Setting null makes
        // the splash see no active network.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The network dialog is posted, so the main looper is idled before the latest alert dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到网络异常，请检查网络再试", shadowOf(dialog).getMessage().toString());
        // OK starts the splash again
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the OK click is processed, the splash finishes and its next start is
        // SplashActivity itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Built without launch, so no permissions are granted and a request is recorded.
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // One denial per requested permission, four in all, leads to the permission toast and a
        // finished splash.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast(app.getString(R.string.permission_tip)));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void configComesFromTheChannelOnTheServer() {
        // The lists and the video array are emptied so the wait below only passes on the values
        // this launch loads.
        MainActivity.gameConfigs = new ArrayList<>();
        MainActivity.matrixConfigs = new ArrayList<>();
        Configs.disk2videourl = new String[]{};
        launch();
        // Ten matrix entries and twenty video URLs mark the load as done. The game list is then
        // checked for ten entries, the first named as shown, the last with id 310, and pool B
        // equal to 6 and 7.
        idleUntil(() -> MainActivity.matrixConfigs.size() == 10 && Configs.disk2videourl.length == 20);
        assertEquals(10, MainActivity.gameConfigs.size());
        assertEquals("梦幻衣橱", MainActivity.gameConfigs.get(0).name);
        assertEquals(310, MainActivity.gameConfigs.get(9).id);
        assertEquals("消消乐园·消除", MainActivity.matrixConfigs.get(1).gameShowName);
        assertArrayEquals(new int[]{6, 7}, Configs.gamePoolB);
        // plateVideo is set separately from the lists, so it gets its own wait.
        idleUntil(() -> Configs.plateVideo != null);
    }

    @Test
    public void examineChannelAsksForConsentAndIdentityBeforeTheCountdown() {
        // The examine tag is static, so the old value is restored in finally.
        String tag = Configs.examineTag;
        // a build of the store channel the server's configx.json lists
        Configs.examineTag = "yyb_211_77_77";
        try {
            launch();
            // the discover list's progress dialog may come before or after it
            Dialog[] shown = new Dialog[1];
            // A one-element array lets the lambda hand back the dialog it found. All shown dialogs
            // are searched because a progress dialog may be the latest one.
            idleUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.privacyPolicyTv) != null).findFirst().orElse(null)) != null);
            Dialog privacy = shown[0];
            TextView content = privacy.findViewById(R.id.privacyPolicyTv);
            Spanned text = (Spanned) content.getText();
            // The two links sit at characters 90–95 and 97–102 of the policy text. Clicking each
            // one starts WebComActivity with that page's title and URL.
            ClickableSpan[] user = text.getSpans(90, 95, ClickableSpan.class);
            ClickableSpan[] policy = text.getSpans(97, 102, ClickableSpan.class);
            user[0].onClick(content);
            Intent userPage = started(WebComActivity.class);
            assertEquals(app.getString(R.string.user_agreement), userPage.getStringExtra("PageTitle"));
            assertTrue(userPage.getStringExtra("PageUrl").contains("/platform/policy/user.html"));
            policy[0].onClick(content);
            Intent policyPage = started(WebComActivity.class);
            assertEquals(app.getString(R.string.privacy_policy), policyPage.getStringExtra("PageTitle"));
            assertTrue(policyPage.getStringExtra("PageUrl").contains("/platform/policy/privacy.html"));

            // Confirming stores the consent flag and shows the identity dialog as the latest
            // dialog.
            privacy.findViewById(R.id.confirmBt).performClick();
            assertTrue(MMKV.defaultMMKV().decodeBool("agreePrivacyPolicy", false));
            Dialog identity = ShadowDialog.getLatestDialog();
            TextView name = identity.findViewById(R.id.identityAuthNameTiet);
            TextView id = identity.findViewById(R.id.identityAuthIdentityTiet);
            // A Latin-letter name and an ID one character short are each rejected with a field
            // error. The full 18-character form ending in X passes, shows the success toast and
            // stores the finished flag.
            name.setText("Tom");
            identity.findViewById(R.id.identityAuthConfirmBt).performClick();
            assertEquals("名字不合法", name.getError().toString());
            name.setText("张三");
            id.setText("11010119900307457");
            identity.findViewById(R.id.identityAuthConfirmBt).performClick();
            assertEquals("身份证号不合法", id.getError().toString());
            id.setText("11010119900307457X");
            identity.findViewById(R.id.identityAuthConfirmBt).performClick();
            assertTrue(ShadowToast.showedToast("认证成功"));
            assertTrue(MMKV.defaultMMKV().decodeBool("isIdentityAuthenticationFinished", false));
            // the countdown then opens the home screen
            started(MainActivity.class);
        } finally {
            Configs.examineTag = tag;
        }
    }
}
