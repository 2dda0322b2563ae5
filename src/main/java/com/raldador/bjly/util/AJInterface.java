/*
 * Bridge object whose @JavascriptInterface methods a WebView page calls to reach its hosting
 * WebActivity. These calls arrive on a WebView background thread, not the UI thread. For that
 * reason, most methods post a Message with one of the activity's handlerWhat codes to its handler,
 * or wrap UI work in runOnUiThread; a few call activity methods directly. Flags, play time and the
 * page's own saveData/loadData storage go through the default MMKV instance. Several methods read
 * or write public fields of the activity, so their effect depends on how WebActivity uses them.
 */
package com.raldador.bjly.util;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.raldador.bjly.activity.WebActivity;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AJInterface {
    WebActivity activity;
    String TAG = "AJInterface";
    public AJInterface(WebActivity activity) {
        this.activity = activity;
    }
    @JavascriptInterface
    public void hello(String msg){
        System.out.println(msg);
    }

    @JavascriptInterface
    public void openMatrixEntrance(int index){
        System.out.println("JavascriptInterface->openMatrixEntrance->type:" + index);
        // The index travels in arg1, and the activity's handler does the work on its own thread
        // instead of the bridge thread.
        Message m = Message.obtain();
        m.what = activity.handlerWhat_openMatrixEntrance;
        m.arg1 = index;
        activity.handler.sendMessage(m);
    }

    @JavascriptInterface
    public boolean isMatrixOther(){
        // MMKV's decodeBool returns false when the key was never written.
        System.out.println("JavascriptInterface->isMatrixOther:" + MMKV.defaultMMKV().decodeBool("is_matrix_other"));
        return MMKV.defaultMMKV().decodeBool("is_matrix_other");
    }

    @JavascriptInterface
    public int getMatrixGamePlayTime(int index){
        long played = Util.getGamePlayTime(index);
        System.out.printf("JavascriptInterface->getMatrixGamePlayTime:%d playTime:%d%n",index, played );
        // Util returns a long, which is narrowed to int for the page; values beyond int range
        // wrap.
        return (int)played;
    }

    @JavascriptInterface
    public int getMatrixGameTotalPlayTime(int index){
        long played = Util.getGameTotalPlayTime(index);
        System.out.printf("JavascriptInterface->getMatrixGameTotalPlayTime:%d playTime:%d%n",index, played );
        return (int)played;
    }

    @JavascriptInterface
    public long getTodayTotalGameTime(){
        // Returned as a long; it is 0 when the key is absent.
        return MMKV.defaultMMKV().decodeLong("today_total_game_time");
    }

    @JavascriptInterface
    public void openMatrixGame(int gameId){
        System.out.println("JavascriptInterface->openMatrixGame:" + gameId);

        // Same pattern as openMatrixEntrance, with the game id in arg1.
        Message m = Message.obtain();
        m.what = activity.handlerWhat_openMatrixGame;
        m.arg1 = gameId;
        activity.handler.sendMessage(m);
    }

    @JavascriptInterface
    public void backToMatrixMainGame(){
        System.out.println("JavascriptInterface->backToMatrixMainGame");

        Message m = Message.obtain();
        m.what = activity.handlerWhat_backToMatrixMainGame;
        activity.handler.sendMessage(m);
    }

    @JavascriptInterface
    public boolean isUpgradeMainGame() {
        System.out.println("JavascriptInterface->isUpgradeMainGame:" + MMKV.defaultMMKV().decodeBool("is_upgrade_version"));
        return MMKV.defaultMMKV().decodeBool("is_upgrade_version");
    }

    @JavascriptInterface
    public void insert_ad(){
    }

    @JavascriptInterface
    public void all_screen_ad(){
        System.out.println("JS调用了Android的all_screen_ad");
    }

    @JavascriptInterface
    public void reward_ad(){
        System.out.println("JS调用了Android的reward_ad");
        // Calls straight into the activity on the bridge thread, without going through the
        // handler.
        activity.playad1();
    }

    @JavascriptInterface
    public void reward_ad(String aid){
        System.out.println("JS调用了Android的reward_ad->aid:" + aid);
        // Passes the page's ad id on to playad1 unchanged.
        activity.playad1(aid);
    }

    @JavascriptInterface
    public void reward_ad2(String aid){
        System.out.println("JS调用了Android的reward_ad2->aid:" + aid);
        activity.playad2(aid);
    }

    @JavascriptInterface
    public void show_banner_ad(){
        activity.show_banner_ad1();
    }

    @JavascriptInterface
    public void hide_banner_ad(){
        activity.hide_banner_ad1();
    }

    @JavascriptInterface
    public void hideloading(){
        System.out.println("JS调用了Android的hideloading");
        activity.hideloading1();
        // Two one-shot timers: after 1000 ms the loading tips are hidden, and after 16000 ms the
        // back-to-previous button is shown. Each timer cancels itself from inside its task, so its
        // thread ends after firing once.
        final Timer timer2 = new Timer();
        final TimerTask timerTask2 = new TimerTask() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = activity.handlerWhat_hideLoadingTips;
                activity.handler.sendMessage(m);
                timer2.cancel();

            }
        };
        timer2.schedule(timerTask2, 1000); // 定时1000毫秒

        final Timer timer3 = new Timer();
        final TimerTask timerTask3 = new TimerTask() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = activity.handlerWhat_showBackToPreviousButton;
                activity.handler.sendMessage(m);
                timer3.cancel();

            }
        };
        timer3.schedule(timerTask3, 16000); // 定时16000毫秒
    }

    @JavascriptInterface
    public String getSystemDeviceInfo(){
        // Builds JSON such as {"screenWidth":1080,"screenHeight":1920}. If a put fails, the object
        // is still returned with whatever was added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("screenWidth", activity.getScreenWidth());
            json.put("screenHeight", activity.getScreenHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public void show_Hide_Rec_Matrix(int whichMatrix, boolean showOrHide, int x, int y){
        System.out.println("JS调用了Android的shwoHideRecMatrix方法ssdsd, whichMatrix= " +
                whichMatrix + " showOrHide= " + showOrHide + " x= " + x + " y= " + y
        );
        activity.showHideRecMatrix(whichMatrix, showOrHide, x, y);
    }

    @JavascriptInterface
    public void saveScreenToPhotosAlbum(){
        System.out.println("JS调用了Android的saveScreenToPhotosAlbum");
        activity.saveScreen();
    }

    @JavascriptInterface
    public void vibrate(int duration){
        System.out.println("JS调用了Android的vibrate");
        activity.vibrateDevice(duration);
    }

    @JavascriptInterface
    public void showToast(String msg){
        System.out.println("JS调用了Android的showToast->" + msg);

        Message m = Message.obtain();
        m.what = activity.handlerWhat_showToast;
        // The text goes in obj for the handler to show.
        m.obj = msg;

        activity.handler.sendMessage(m);
    }

    @JavascriptInterface
    public void has_bridge(int i){
    }


    @JavascriptInterface
    public void is_in_game_view(int i){
        Log.e("is_in_game_view",i+"");
        // 0 and 1 pick the two park UI messages; any other value does nothing.
        if (i == 0){
            Message message = Message.obtain();
            message.what = activity.handlerWhat_showParkUI02;
            activity.handler.sendMessage(message);

        }else if(i == 1){
            Message message = Message.obtain();
            message.what = activity.handlerWhat_showParkUI03;
            activity.handler.sendMessage(message);

        }
    }

    @JavascriptInterface
    public void in_free_time(int i){
        // Only 1 sets the flag; any other value clears it.
        activity.isInFreeTime = i == 1 ? true:false;
    }

    @JavascriptInterface
    public void show_main_ui(int i){
        Log.e(TAG,"show_main_ui"+"->type:"+i);
        activity.type__ = i;

        // type__ modulo 3 picks the branch. For example, 4 % 3 = 1 shows park UI 1 only if total
        // play time exceeds firstThreePark[1] and park_play_state is 1. 5 % 3 = 2 needs only the
        // time check. Multiples of 3, and negative values whose remainder is negative, do nothing.
        if (activity.type__ % 3 == 1){
            if (activity.playtotalgametime > activity.firstThreePark[1] && activity.park_play_state == 1){
                activity.runOnUiThread(() -> activity.showParkUI(1));
            }

        }else if (activity.type__ % 3 == 2){
            if (activity.playtotalgametime > activity.firstThreePark[1]){
                activity.runOnUiThread(() -> activity.showParkUI(2));

            }
        }
    }

    @JavascriptInterface
    public void hide_main_ui(){
        Log.e(TAG,"hide_main_ui");
        activity.runOnUiThread(() -> {
            // Sets park_arrow's x to 3200 on the UI thread, then runs the park animation only
            // while park_play_state is above 1.
            activity.park_arrow.setX(3200);

            if (activity.park_play_state > 1) {
                activity.startAnimatorParkAnim(0,1.0F);
            }
        });
    }


    @JavascriptInterface
    public void hide_video_ui(){
    }

    @JavascriptInterface
    public void show_video_ui(){
    }

    @JavascriptInterface
    public void show_result_ui(int i){
        // Returns early when either config flag is off or Util reports the in-game view as hidden.
        if (!Configs.isSupportTransmit){
            return;
        }
        if (!Configs.isShowResultUI){
            return;
        }

        if (Util.isHideInGameView()){
            return;
        }
        Util.d(this,"show_result_ui"+"->playtotalgametime:"+activity.playtotalgametime);
        Util.d(this,"show_result_ui"+"->firstDayTime:"+WebActivity.firstDayResultPopupTime);
        Util.d(this,"show_result_ui"+"->notFirstDayTime:"+WebActivity.laterDayResultPopupTime);
        // The play-time threshold is firstDayResultPopupTime when isfirstday_ is 1 and
        // laterDayResultPopupTime otherwise; the rest of both branches is the same.
        if(WebActivity.isfirstday_ == 1){
            if (activity.playtotalgametime > WebActivity.firstDayResultPopupTime){
                Calendar now1 = Calendar.getInstance();
                // The counter key joins year, month plus one (Calendar months start at 0), day of
                // month and playIndex with no separators, giving one count per day and index.
                String key = "" + now1.get(Calendar.YEAR) + (now1.get(Calendar.MONTH)+1) + now1.get(Calendar.DAY_OF_MONTH)+WebActivity.playIndex;
                int openNum = activity.getIntData(key,0);//当天弹出次数
                // Limits popups to two per key: counts 0 and 1 pass and bump the stored count, and
                // at 2 no more popups appear for that day and index.
                if(openNum < 2) {
                    activity.saveIntData(key, openNum + 1);
                    activity.runOnUiThread(() -> activity.startAnimatormoregameBtn(1, 1.0F));
                }
            }

        }else{
            if (activity.playtotalgametime > WebActivity.laterDayResultPopupTime){
                Calendar now1 = Calendar.getInstance();
                String key = "" + now1.get(Calendar.YEAR) + (now1.get(Calendar.MONTH)+1) + now1.get(Calendar.DAY_OF_MONTH)+WebActivity.playIndex;
                int openNum = activity.getIntData(key,0);//当天弹出次数
                if(openNum < 2) {
                    activity.saveIntData(key,openNum + 1);
                    activity.runOnUiThread(() -> activity.startAnimatormoregameBtn(1,1.0F));
                }
            }
        }

    }

    @JavascriptInterface
    public void hide_result_ui() {
        Log.e(TAG,"hide_result_ui");
        activity.runOnUiThread(() -> activity.startAnimatormoregameBtn(0,1.0F));
    }

    @JavascriptInterface
    public void ge(String key, String value) {
        // Waits 100 ms on the handler before sending. The key and value travel in the message's
        // Bundle under "key" and "value".
        activity.handler.postDelayed(() -> {
            Message m = Message.obtain();
            m.what = activity.handlerWhat_ge;

            Bundle b = new Bundle();
            b.putString("key", key);
            b.putString("value", value);

            m.setData(b);

            activity.handler.sendMessage(m);
        }, 100);
    }

    @JavascriptInterface
    public void dge(String adId) {
        // Same 100 ms delay; the ad id goes in obj.
        activity.handler.postDelayed(() -> {
            Message m = Message.obtain();
            m.what = activity.handlerWhat_dge;
            m.obj = adId;
            activity.handler.sendMessage(m);
        }, 100);
    }

    @JavascriptInterface
    public String commonInterface(String key,String data){
        String result = "";

        switch (key){
            case "is_upgrade_version":{
                break;
            }
        }

        return result;
    }

    @JavascriptInterface
    public Boolean saveData(String key,String data){
        Util.d(TAG, String.format("saveData->key:%s data:%s", key, data));

        // key is dereferenced here, so a null key throws. Saving under catTravelDataKey sets the
        // static changed flag before the write.
        if(key.equals(WebActivity.catTravelDataKey)) {
            WebActivity.isCatTravelDataChanged = true;
        }
        // Returns false only when MMKV reports the write failed; the flag above stays set even
        // then.
        if(!MMKV.defaultMMKV().encode(key, data))
        {
            Log.e(TAG,"JavascriptInterface->save data failed");

            return false;
        }

        return true;
    }

    @JavascriptInterface
    public String loadData(String key){
        // Returns null when no string is stored under the key.
        String data = MMKV.defaultMMKV().decodeString(key);
        Util.d(TAG, String.format("loadData->key:%s data:%s", key, data));

        return data;
    }

    @JavascriptInterface
    public void throwCustomException(String logInfo) {
        Util.throwCustomException(logInfo);
    }

}
