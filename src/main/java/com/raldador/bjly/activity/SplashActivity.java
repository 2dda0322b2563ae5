/*
 * Acts as the launch gate: it checks connectivity and runtime permissions, then loads game
 * configuration either from remote files or from bundled CSV assets. Depending on an examine flag
 * from Util.processExamineChannel, it may show privacy-policy and identity dialogs before a short
 * countdown opens MainActivity. onCreate reaches initialize either directly or, after a permission
 * prompt, through onRequestPermissionsResult. initialize starts the examine check, the plate
 * request and config loading together. MainActivity is opened only from the startCountDown
 * callbacks, and network failures route to showNetworkErrorDialog, which relaunches this activity.
 */
package com.raldador.bjly.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.NetUtil;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.CountDownTimerButton;
import com.raldador.bjly.widget.MyAlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * The skip callback sets this, so the countdown's completion callback does not start
     * MainActivity a second time.
     */
    private boolean alreadyToMain = false;
    /**
     * Passed to MainActivity as the "preGame" extra. Only getChannelPreGame assigns it; otherwise
     * it stays null.
     */
    public Game.GameDTO gameDTO;
    public CountDownTimerButton countDownTimerButton;
    private boolean isServerVideoLoaded = false;
    String TAG = "SplashActivity";

    /**
     * Returns true below API 23, where there are no runtime permissions, or when all four
     * permissions are already granted. Otherwise it starts the request and returns false, which
     * leaves initialize to onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Util.d(this,"checkPermission：build version < M");
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            Util.d(this,"checkPermission：all permission allowed");
            return true;
        }
        Util.d(this,"checkPermission：not all permission allowed,start requestPermissions");
        requestPermission();
        return false;
    }

    private void requestPermission() {
        // Request code 9527 must match the check in onRequestPermissionsResult; with any other
        // code the result is ignored and initialize never runs.
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                9527);
        Util.d(this,"requestPermission");
    }

    /**
     * Keeps several failing callbacks (for example both CSV loads and the JSON load) from stacking
     * dialogs. It is never reset, because the dialog's button finishes this instance and starts a
     * new one.
     */
    boolean isAlertBoxShowing= false;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, String.format("onRequestPermissionsResult->requestCode:%d grantResults:%d", requestCode, grantResults.length));
        if (requestCode == 9527) {
            // ANDs every result together, so a single denial fails the whole set. An empty
            // grantResults array leaves it true and goes on to initialize.
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Util.d(this,permissions[i]+": "+grantResults[i]);
            }
            if (allGranted) {
                Util.d(this,"onRequestPermissionsResult:  allGranted");
                initialize();
            } else {
                Util.d(this,"onRequestPermissionsResult:  not allGranted,finish");
                Util.toastLong(this, R.string.permission_tip);
                // Any denial ends the splash after a long toast; permissions are not requested
                // again here.
                finish();
            }
        }
    }

    //connect server failed,alert dialog,check network
    private void showNetworkErrorDialog(){
        // Network callbacks call this, so the dialog is built inside runOnUiThread. The OK button
        // relaunches the same intent, with no transition animation around finish and start.
        try {
            GameEvent.dge(this, "show_network_error_dialog");
            runOnUiThread(()->{
                if (isAlertBoxShowing){return;}
                isAlertBoxShowing = true;
                AlertDialog show = new AlertDialog.Builder(SplashActivity.this).setPositiveButton("好的", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = getIntent();
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                }).setMessage("检测到网络异常，请检查网络再试").setTitle("提示").show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When this instance is not the task root, it closes immediately instead of running the
        // splash again on top of that task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        {
            Util.d(TAG, "channelTag:" + Configs.channelTag );
            // With no network, only the error dialog is shown. Permissions and initialization wait
            // until the relaunch from the dialog.
            if (NetUtil.getNetworkState(this).equals("none")) {
                showNetworkErrorDialog();
                return;
            }
            // When a permission prompt is needed, initialize runs later from
            // onRequestPermissionsResult instead of here.
            if (checkPermission()) {
                initialize();
            }
        }
    }

    /**
     * Starts the examine check (which leads to the countdown), the plate list request and
     * configuration loading one after another without waiting. Nothing in this method waits for
     * the config callbacks before the countdown can start.
     */
    private void initialize() {
        countDownTimerButton = findViewById(R.id.btJumpToMain);
        checkExamine();
        Util.requestFindPlateList(this,(success)->{
            Log.d(TAG, "on server data load result:"+success);
            // A false result from the plate request also shows the network error dialog.
            isServerVideoLoaded = success;
            if(!success){showNetworkErrorDialog();}
        });
        // In remote mode the game CSV loads first, and the matrix CSV is requested only inside its
        // callback, so a failed game CSV also skips the matrix CSV. A Math.random() value is
        // appended to each URL so that every request has a distinct query string.
        if (Configs.isSupportTransmit) {
            Util.loadRemoteConfigByUrl(Configs.CDN_Root_Url + "/platform/channel/" + Configs.channelTag + "/game_config.csv?v" + Math.random(), (res) -> {
                if (res==null){
                    showNetworkErrorDialog();return; }
                // These are static fields on MainActivity, filled here so they are set before it
                // reads them.
                MainActivity.gameConfigs = MainActivity.readGameConfigByInputStream(((ResponseBody)res).byteStream());
                Util.d(TAG, String.format("local csv gameConfigs size:%d", MainActivity.gameConfigs.size()));
                Util.loadRemoteConfigByUrl(Configs.CDN_Root_Url + "/platform/channel/" + Configs.channelTag + "/matrix_config.csv?v" + Math.random(), (res1) -> {
                    if (res1==null){
                        showNetworkErrorDialog();return;
                    }
                    MainActivity.matrixConfigs = MainActivity.readMatrixConfigByInputStream(((ResponseBody)res1).byteStream());
                    Util.d(TAG, String.format("local csv matrixConfigs size:%d", MainActivity.matrixConfigs.size()));
                });
            });
            // Fetched in parallel with the CSV chain. A missing key throws JSONException, which is
            // logged and shows the network dialog. Arrays assigned before the failing key keep their new values.
            Util.loadRemoteConfigByUrl(Configs.CDN_Root_Url + "/platform/channel/" + Configs.channelTag + "/parameter_config.json?v" + Math.random(), (res) -> {
                try {
                    if (res==null){
                        showNetworkErrorDialog();
                        return;
                    }
                    // string() reads the whole body. Each array is then replaced by a new one
                    // sized from the JSON; for example, gamePoolA [3,5,8] becomes an int[3]. A
                    // non-numeric pool entry also throws JSONException.
                    String r = ((ResponseBody)res).string();
                    Util.d(TAG, "parameter config->r:" + r);
                    JSONObject jsonObject = new JSONObject(r);
                    JSONArray gamePoolA = jsonObject.getJSONArray("gamePoolA");
                    Configs.gamePoolA = new int[gamePoolA.length()];
                    for (int i = 0; i < gamePoolA.length(); i++) Configs.gamePoolA[i] = gamePoolA.getInt(i);
                    JSONArray gamePoolB = jsonObject.getJSONArray("gamePoolB");
                    Configs.gamePoolB = new int[gamePoolB.length()];
                    for (int i = 0; i < gamePoolB.length(); i++) Configs.gamePoolB[i] = gamePoolB.getInt(i);
                    JSONArray gamePoolC = jsonObject.getJSONArray("gamePoolC");
                    Configs.gamePoolC = new int[gamePoolC.length()];
                    for (int i = 0; i < gamePoolC.length(); i++) Configs.gamePoolC[i] = gamePoolC.getInt(i);
                    JSONArray jsonArray = jsonObject.getJSONArray("videoUrl");
                    Configs.disk2videourl = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) Configs.disk2videourl[i] = jsonArray.getString(i);
                    Util.d(TAG, "gamePoolA:" + Arrays.toString(Configs.gamePoolA));
                    Util.d(TAG, "gamePoolB:" + Arrays.toString(Configs.gamePoolB));
                    Util.d(TAG, "gamePoolC:" + Arrays.toString(Configs.gamePoolC));
                    Util.d(TAG, "videoUrl:" + Arrays.toString(Configs.disk2videourl));
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showNetworkErrorDialog();
                }
            });
        }else {
            // Local mode reads the bundled CSVs synchronously. An empty game config throws
            // SecurityException, which is not caught here and propagates out of initialize to its
            // caller.
            MainActivity.gameConfigs = MainActivity.readCSV("/assets/config.csv",this);
            MainActivity.matrixConfigs = MainActivity.readCSV211("/assets/matrix_config.csv",this);
            if (MainActivity.gameConfigs.size()==0){
                throw new SecurityException("====local csv gameConfigs size=0=======");
            }
        }
        Util.reportEvent(this,"enter_splash_page","");
        GameEvent.dge(this,"dge_enter_splash_page");
    }

    /**
     * On the examine path, the privacy dialog comes first when needed and identity authentication
     * follows; that UI work is posted to the UI thread. On the other path the countdown starts
     * directly from the callback.
     */
    private  void checkExamine(){
        Util.processExamineChannel((isExamine)->{
            Util.d(TAG, "examine:"+isExamine);
            if (isExamine){
                runOnUiThread(()->{
                   if (!checkPrivacyPolicy()) {
                       checkShowIdentityAuthentication();
                   }
                });
            }else {
                getChannelGameOrCountDownTime();
            }
        });

    }
    /**
     * Applies only when examineTag contains "yyb". It sets Util.isCheckPrivacyPolicy and, if the
     * stored agreement flag is false, shows the dialog and returns true. The caller then waits for
     * the dialog's confirm button to continue to identity authentication.
     */
    private boolean checkPrivacyPolicy(){
        if (Configs.examineTag.contains("yyb")){
            Util.isCheckPrivacyPolicy=true;
            if(!MMKV.defaultMMKV().decodeBool("agreePrivacyPolicy", false)){
                showPrivacyPolicyDialog();
                return true;
            }
        }
        return false;
    }
    private void checkShowIdentityAuthentication(){
        // This flag is stored once the identity form succeeds, so later launches go straight to
        // the countdown.
        if(!MMKV.defaultMMKV().decodeBool("isIdentityAuthenticationFinished", false)){
            showIdentityAuthenticationDialog();
        }else {
            getChannelGameOrCountDownTime();
        }
    }

    /**
     * Only starts the countdown, so gameDTO stays null on this path; it is set only when
     * getChannelPreGame runs.
     */
    public void getChannelGameOrCountDownTime() {
        startCountDown();
    }

    public void getChannelPreGame() {
        Util.d(this,"start getChannelPreGame");
        // Both success and error continue to the countdown, so a failed request only means
        // MainActivity receives no preGame.
        HttpMethods.getInstance(1).getChannelPreGame(Configs.subChannel, new ProgressSubscriber<>(this, new SubscriberOnNextListener<Game.GameDTO>() {
            @Override
            public void onNext(Game.GameDTO gameDTO) {
                Util.d(this,"getChannelPreGame onNext: " + gameDTO.getName());
                SplashActivity.this.gameDTO = gameDTO;
                startCountDown();
            }

            @Override
            public void onError(Throwable e) {
                Util.d(this,"getChannelPreGame onError: " + e.getMessage());
                startCountDown();
            }
        }, false, false));
    }

    public void startCountDown() {
        Util.d(this,"CountDown--Start");
        // The first callback stops the timer and opens MainActivity at once after setting
        // alreadyToMain. The second opens it only if the first has not already done so.
        countDownTimerButton.startCountDownTime(1.8f, () -> {
            Util.d(this,"CountDown--Jump");
            alreadyToMain = true;
            countDownTimerButton.stopTimer();
            toMainActivity();
        }, () -> {
            Util.d(this,"CountDown--Done");
            if (!alreadyToMain) toMainActivity();
        });
    }

    public void toMainActivity() {
        // The splash finishes right after starting MainActivity, so it is no longer in the back
        // stack.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("preGame", gameDTO);
        startActivity(intent);
        finish();
    }
    /**
     * Puts clickable spans over fixed character ranges of privacy_policy_content. If that string
     * changes, the 90–95 and 97–102 offsets must move with it; otherwise setSpan throws when an
     * offset exceeds the text length.
     */
    public void showPrivacyPolicyDialog(){

        View view = View.inflate(this, R.layout.layout_privacy_policy, null);
        TextView tvPrivacyPolicy = view.findViewById(R.id.privacyPolicyTv);
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy_content));
        MyClickSpan myClickSpan_UserAgreement = new MyClickSpan(SplashActivity.this,Color.parseColor("#0000FF"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SplashActivity.this, WebComActivity.class);
                intent.putExtra("PageUrl", Util.getUserPolicyURL());
                intent.putExtra("PageTitle", getString(R.string.user_agreement));
                startActivity(intent);
            }
        };
        MyClickSpan myClickSpan_PrivacyPolicy = new MyClickSpan(SplashActivity.this,Color.parseColor("#0000FF"), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SplashActivity.this, WebComActivity.class);
                intent.putExtra("PageUrl", Util.getPrivacyPolicyURL());
                intent.putExtra("PageTitle", getString(R.string.privacy_policy));
                startActivity(intent);
            }
        };
        spannableString.setSpan(myClickSpan_UserAgreement, 90, 95, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(myClickSpan_PrivacyPolicy, 97, 102, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps on the TextView to the ClickableSpans.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setHintTextColor(Color.TRANSPARENT);
        tvPrivacyPolicy.setText(spannableString);
        MyAlertDialog alertDialog = new MyAlertDialog.Builder(SplashActivity.this).setCancelable(false).setCustomView(view).build();
        TextView hintTv = view.findViewById(R.id.privacyPolicyHintTv);
        // The agreement is saved before identity authentication starts, so this dialog is skipped
        // on later launches.
        view.findViewById(R.id.confirmBt).setOnClickListener((v)->{
            alertDialog.dismiss();
            MMKV.defaultMMKV().encode("agreePrivacyPolicy",true);
            checkShowIdentityAuthentication();
        });
        view.findViewById(R.id.disAgreePrivacyPolicyBt).setOnClickListener((v)->{
            // The first refusal only reveals the hint text; a second refusal closes the splash.
            if (firstDisAgree){
                firstDisAgree = false;
                hintTv.setVisibility(View.VISIBLE);
            }else {
                finish();
            }
        });
        alertDialog.show();
    }
    /**
     * Per instance, so the two-step refusal starts over with each new SplashActivity.
     */
    boolean firstDisAgree = true;

    /**
     * Uses matches(), so the whole input must fit the pattern, not just a substring of it.
     */
    private boolean mathchRegular(String input, String regular) {
        Pattern pattern = Pattern.compile(regular);
        // 创建匹配器对象
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public void showIdentityAuthenticationDialog(){
        GameEvent.dge(this, "show_identity_authentication_dialog");
        View view = View.inflate(this, R.layout.layout_identity_authentication, null);
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy_content));
        MyAlertDialog alertDialog = new MyAlertDialog.Builder(SplashActivity.this).setCancelable(false).setCustomView(view).build();
        view.findViewById(R.id.identityAuthConfirmBt).setOnClickListener((v)->{
            TextInputEditText etName = view.findViewById(R.id.identityAuthNameTiet);
            String name = etName.getText().toString();
            // Names must be 2 to 4 characters long, and every character must lie in the range
            // U+4E00–U+9FA5 given by the pattern.
            if (name.length()<2||name.length()>4||!mathchRegular(name,"[\\u4e00-\\u9fa5]+")){
                etName.setFocusable(true);
                etName.setFocusableInTouchMode(true);
                etName.requestFocus();
                etName.setError("名字不合法");
                return;
            }
            TextInputEditText etIdentity = view.findViewById(R.id.identityAuthIdentityTiet);
            String identity = etIdentity.getText().toString();
            // The pattern requires 6 digits, a year starting with 19 or 20, month 01–12, day
            // 01–31, three digits and an optional final digit or X. Because the length must also
            // be exactly 18, that last character is required in practice.
            if (identity.length()!=18||!mathchRegular(identity,"^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)?$")){
                etIdentity.setFocusable(true);
                etIdentity.setFocusableInTouchMode(true);
                etIdentity.requestFocus();
                etIdentity.setError("身份证号不合法");
                return;
            }
            // On success the countdown starts and the flag is stored, so
            // checkShowIdentityAuthentication skips this dialog next time.
            Util.toastShort(this,"认证成功");
            alertDialog.dismiss();//dismiss
            this.getChannelGameOrCountDownTime();
            MMKV.defaultMMKV().encode("isIdentityAuthenticationFinished", true);//set flag
        });
        view.findViewById(R.id.cadpaBt).setOnClickListener(v -> showCadpaDialog());
        view.findViewById(R.id.identityAuthDescBt).setOnClickListener((v)->{
            showIdentityAuthenticationDescDialog();
        });
        // Closing without authenticating still proceeds to the countdown but leaves the flag
        // false, so the dialog appears again on the next launch.
        view.findViewById(R.id.identityAuthCloseBt).setOnClickListener((v)->{
            alertDialog.dismiss();
            this.getChannelGameOrCountDownTime();
        });
        alertDialog.show();
    }
    /**
     * Non-cancelable, so only its close button dismisses it. It stacks above the identity dialog,
     * which stays open underneath.
     */
    public void showIdentityAuthenticationDescDialog(){
        View view = View.inflate(this, R.layout.layout_identity_authentication_desc, null);
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy_content));
        MyAlertDialog alertDialog = new MyAlertDialog.Builder(SplashActivity.this).setCancelable(false).setCustomView(view).build();
        view.findViewById(R.id.identityAuthDescCloseBt).setOnClickListener((v)->{
            alertDialog.dismiss();
        });
        alertDialog.show();
    }
    /**
     * Non-cancelable like the other dialogs; only the close button dismisses it, leaving the
     * identity dialog in place.
     */
    public void showCadpaDialog(){
        View view = View.inflate(this, R.layout.layout_cadpa_desc, null);
        MyAlertDialog alertDialog = new MyAlertDialog.Builder(SplashActivity.this).setCancelable(false).setCustomView(view).build();
        view.findViewById(R.id.cadpaDescCloseBt).setOnClickListener((v)->{
            alertDialog.dismiss();
        });
        alertDialog.show();
    }
    /**
     * ClickableSpan that draws in a fixed color with optional underline. Its own onClick does
     * nothing, so users override it, as showPrivacyPolicyDialog does. colorId holds a color value
     * such as Color.parseColor output, not a resource id.
     */
    static class MyClickSpan extends ClickableSpan {
        private Context context;
        private int colorId;
        private boolean isUnderline;
        public MyClickSpan(Context context,int colorId,boolean isUnderline) {
            this.context = context;
            this.colorId = colorId;
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(colorId);
            ds.setUnderlineText(isUnderline);
        }

        @Override
        public void onClick(@NonNull View widget) {
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
