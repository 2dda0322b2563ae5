package com.raldador.bjly.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.raldador.bjly.R;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.view.GLLayout_Baase;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Hor;
import com.raldador.bjly.view.GLLayout_RecMatrix_Back_Ver;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页呈现视窗
 *
 */
public class WebActivity extends AppCompatActivity {

    /**
     * 动画播放次数
     */
    public static int shake_num = 5;
    /**
     * 已经播放的次数
     *
     */
    public static int shake_count = 0;

    /**
     * Static, so it is shared by every WebActivity instance and read by the shake animation.
     */
    static ImageView shakeRedPoint;

    ImageView favorite1;
    Context context_;

    AnimatorSet shake_animatorSet;
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    private android.graphics.Bitmap x5bitmap;
    FrameLayout moregame_layout;
    GLLayout_RecMatrix_Back_Hor backRecHor;
    GLLayout_RecMatrix_Back_Ver backRecVer;
    WebView webView;

    int lastMoreGameBoxSkinId;
    boolean isHorizontal;
    String TAG = "WebActivity";
    boolean hasClickReChange;

    /**
     * Plays the red point up and down in 200 ms legs, alternating animator1 (-dp_6 to 0) and
     * animator2 (0 to -dp_6), each started from the other's end listener. Every finished leg adds
     * one to shake_count, and the chain stops once it reaches shake_num. With shake_num 5 and
     * shake_count 0 the legs are 1,2,1,2,1, so 1000 ms in all, ending at rest on translationY 0.
     * An even shake_num would leave the point raised.
     */
    public void doRedPointShakeAnimation(){
        try {
            float screen_floatHeight = getResources().getDimension(R.dimen.dp_6);
            getResources().getDimension(R.dimen.dp_12);

            animator1 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY", -screen_floatHeight,0);
            animator2 = ObjectAnimator.ofFloat(shakeRedPoint, "translationY",0, -screen_floatHeight);

            animator1.setDuration(200);
            animator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // shake_count is static and not reset here. Once it has reached shake_num, a
                    // later call plays only the first leg.
                    shake_count++;
                    if(shake_count < shake_num){
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator2);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator2.setDuration(200);
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shake_count++;
                    if(shake_count < shake_num){
                        shake_animatorSet = new AnimatorSet();
                        shake_animatorSet.playTogether(animator1);
                        shake_animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            shake_animatorSet = new AnimatorSet();
            shake_animatorSet.playTogether(animator1);
            shake_animatorSet.start();

        } catch (StackOverflowError e){
            e.printStackTrace();
        }
    }

    public void saveScreen() {
        runOnUiThread(() -> {
            // Without the X5 extension there is nothing to snapshot, so no bitmap is made and
            // nothing is saved.
            if(webView.getX5WebViewExtension() == null){
                System.out.println("getX5WebViewExtension is NULL!!!!");
                return;
            }
            int horizontal = webView.computeHorizontalScrollRange();
            int vertical = webView.computeVerticalScrollRange();

            // The bitmap is sized to the full scroll range, not the visible area, so it holds the
            // whole page.
            x5bitmap = Bitmap.createBitmap(
                    horizontal,
                    vertical, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(x5bitmap);
            // Maps page content coordinates onto bitmap pixels on each axis. For example, a
            // horizontal scroll range of 2160 over a content width of 1080 gives a scale of 2.0.
            float scale = (float) horizontal /
                    webView.getContentWidth();
            float scale2 = (float) vertical /
                    webView.getContentHeight();
            canvas.scale(scale, scale2);
            webView.getX5WebViewExtension().snapshotWholePage(canvas, false, false);
            // Below API 29 writing to the album needs WRITE_EXTERNAL_STORAGE at runtime. From API
            // 29 the save runs without that request.
            if(Build.VERSION.SDK_INT < 29){
                saveAlbumRequest();
            } else {
                saveAlbum();
            }
        });

    }

    /**
     * Saves whatever x5bitmap the last saveScreen produced. Failures are only printed, so the
     * caller is not told. PNG is lossless, so the quality value of 100 has no effect.
     */
    public void saveAlbum() {
        try {
            Util.saveAlbum(context_, x5bitmap, Bitmap.CompressFormat.PNG, 100, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAlbumRequest() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // Request code 1 must match the check in onRequestPermissionsResult. Otherwise the
            // save after a grant never happens.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            saveAlbum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted. A denial saves nothing and
        // does not ask again.
        if(requestCode == 1 && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            saveAlbum();
        }
    }

    public void vibrateDevice(int millisecond) {
        // Posted to the UI thread, so it can be called from any thread.
        runOnUiThread(() -> {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(millisecond);
        });
    }

    /**
     * direction 0 is the banner, 1 the float and 2 the in-screen matrix. Any other value does
     * nothing. The area bounds are used only by the float variant.
     */
    public void showHideRecMatrix(int direction, boolean show, int currentAreaStart, int currentAreaEnd) {
        runOnUiThread(() -> {
            switch (direction) {
                case 0:
                    showHideRecMatrix_Banner(show);
                    break;
                case 1:
                    showHideRecMatrix_Float(show, currentAreaStart, currentAreaEnd);
                    break;
                case 2:
                    showHideRecMatrix_InScreen(show);
                    break;
            }
        });
    }
    public void closeLoading(View view) {
        // The web view is torn down before finish so it is not left running while the activity
        // closes.
        destroyWebView();
        finish();
    }

    public void rechange(View view) {
        if (isHorizontal) {
            backRecHor.reChange();
        } else {
            backRecVer.reChange();
            // Only the vertical layout shows the pop tip after a change.
            showOrHidePopTipClickBackRec();
        }
        // The report is sent only on the first change per activity instance.
        if (!hasClickReChange) {
            GLLayout_Baase.operationReport(context_, "expo", "300000007000000", null);
            hasClickReChange = true;
        }

    }
    public void lookOther(View view) {
        // Reported before the web view is destroyed and the activity finishes.
        GLLayout_Baase.operationReport(context_, "expo", "200000004000000", null);
        destroyWebView();
        finish();
    }
    public void addDesktop(View view) {

        addShortcutForHighOS();

        // Persisted in MMKV so the done state outlives this screen. favorite1 is hidden right
        // away.
        MMKV.defaultMMKV().encode("tip_add_desktop_done", true);
        favorite1.setVisibility(View.GONE);
    }

    private void loadSkinMoreGameBox(){
        Log.d(TAG, String.format("loadSkinMoreGameBox->lastMoreGameBoxSkinId:%d currentSkin:%d", lastMoreGameBoxSkinId, Configs.currentSkinType));

        // A hidden box is not restyled and lastMoreGameBoxSkinId stays unchanged, so a later call
        // while it is visible still applies the skin.
        if (moregame_layout.getVisibility() != View.VISIBLE)
            return;

        // Skips the restyle when this skin is already applied. A value of -1 forces it to be
        // applied.
        if(lastMoreGameBoxSkinId != -1 && lastMoreGameBoxSkinId == Configs.currentSkinType)
            return;

        // Recorded before the type switch. For a more-game type matched by no case, nothing is
        // restyled, yet later calls with the same skin still return early.
        lastMoreGameBoxSkinId = Configs.currentSkinType;

        // Only the views belonging to the current more-game layout type are restyled.
        // getIdentifier returns 0 when a skinned resource name is missing.
        switch (Configs.currentMoreGameType){
            case "c":
                findViewById(R.id.moregame_bg).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_back"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("continue_game_bt_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.tv_continue_tip_moregame)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("popgametitle"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_horback)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("icon_horback"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.gamename_back)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("gamename_back"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("opengame_inweb"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_leftbtn).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_left"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_rightbtn).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_right"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));
                ((TextView) findViewById(R.id.gamename_text)).setTextColor(getResources().getColor( Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal()? R.color.colorWhite : (Configs.currentSkinType == Configs.SkinStyle.Purple.ordinal()? R.color.colorBlack: R.color.colorMoregameName)));
                ((TextView) findViewById(R.id.gamescore_text)).setTextColor(getResources().getColor( Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal()? R.color.colorWhite : (Configs.currentSkinType == Configs.SkinStyle.Purple.ordinal()? R.color.colorBlack: R.color.colorMoregameName)));
                break;
            case "a":
                findViewById(R.id.moregame_bg02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base02"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_start"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_change02).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_change"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));

                break;
            case "b":
                findViewById(R.id.moregame_bg03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base03"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_nameshadow)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_nameshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame01)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_01)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_02)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_player_frame04)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_players"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_kk03_04)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_entergame03).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_start"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_videoback03)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe"),"mipmap",getPackageName()));

                break;
            case "d":
                findViewById(R.id.moregame_bg04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_base04"), "mipmap", getPackageName()));
                findViewById(R.id.moregame_bt_close04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_close"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04_sidemask"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04_left));
                ((ImageView) findViewById(R.id.moregame_videoshadow_left)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.icon_box_left)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox03"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04_sidemask"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04_right));
                ((ImageView) findViewById(R.id.moregame_videoshadow_right)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                ((ImageView) findViewById(R.id.moregame_entergame_right)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_enter04"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_leftbtn04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_left04"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_rightbtn04).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_right04"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_videoframe04"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.moregame_videoback04));
                ((ImageView) findViewById(R.id.moregame_videoshadow)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoshadow"),"mipmap",getPackageName()));
                findViewById(R.id.moregame_middle_enter).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("moregame_enter04"),"mipmap",getPackageName()));
                Glide.with(context_).load(getResources().getIdentifier(Configs.formatResourceName("moregame_iconbox02"),"mipmap",getPackageName())).into((ImageView) findViewById(R.id.icon_kk04));
                break;
        }
    }
}
