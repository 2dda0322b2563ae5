/*
 * Abstract base for vertical plate layouts. Each builds its content from one Plate, a list of
 * plates or a PlateVideo through the matching createLayout hook, which its constructor calls.
 * Subclasses implement exposureJudgeExtractData, using isVisibleLocal to decide which items count
 * as seen, and return a map from plate id to item ids. The static report methods fill a
 * JsonObjectLog and upload it through HttpMethods; the game reports read, and may set, the
 * per-game first-run time kept by MyApplication. Receivers registered through the helper are kept
 * in a map, unregistered on detach and registered again on reattach.
 */
package com.raldador.bjly.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldador.bjly.MyApplication;
import com.raldador.bjly.bean.JsonObjectLog;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public abstract class GLLayout_Baase extends LinearLayout {

    Plate plate;
    List<Plate> plateList;
    PlateVideo plateVideo;

    /**
     * Only replaces the stored reference; the views already built by createLayout are not rebuilt.
     */
    public void refreshPlate(Plate plate) {
        this.plate = plate;
    }

    public void refreshPlateList(List<Plate> plateList) {
        this.plateList = plateList;
    }

    public void refreshPlateVideo(PlateVideo plateVideo) {
        this.plateVideo = plateVideo;
    }

    /** Receivers registered through registerReceiverWhileAttached, with their filters. */
    private final HashMap<BroadcastReceiver, IntentFilter> receivers = new HashMap<>();
    /**
     * False from the start because registration happens at once. It flips on each detach and
     * reattach so receivers are unregistered and registered again exactly once per transition.
     */
    private boolean receiversDetached;

    /**
     * Registers the receiver now. It is unregistered when the plate leaves the window and
     * registered again when the plate comes back, so a plate whose screen is gone holds no
     * receiver.
     */
    void registerReceiverWhileAttached(BroadcastReceiver receiver, IntentFilter filter) {
        getContext().registerReceiver(receiver, filter);
        // The receiver is the map key, so registering the same receiver again keeps only its
        // latest filter for later re-registration.
        receivers.put(receiver, filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiversDetached) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> receiver : receivers.entrySet()) {
                // Each receiver is registered again with the filter stored for it.
                getContext().registerReceiver(receiver.getKey(), receiver.getValue());
            }
            receiversDetached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!receiversDetached) {
            for (BroadcastReceiver receiver : receivers.keySet()) {
                // The map is kept after unregistering so the next attach can restore the same
                // receivers.
                getContext().unregisterReceiver(receiver);
            }
            receiversDetached = true;
        }
    }

    /**
     * The one- and two-argument constructors set no orientation or layout params and call no
     * createLayout; only the three-argument and data-taking forms build content.
     */
    public GLLayout_Baase(Context context) {
        super(context);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        try {
            this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // createLayout runs inside the superclass constructor, before the subclass's own field
        // initializers. A subclass field with an initializer would overwrite anything createLayout
        // stored in it.
        createLayout(context);
    }

    void createLayout(Context context){

    }

    /*-------------------- 构造函数 ---------------------*/

    public GLLayout_Baase(Context context, Plate plate) {
        this(context, null, plate);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, Plate plate) {
        this(context, attrs, 0, plate);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, Plate plate) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        try {
            this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plate is stored before createLayout runs, so a subclass hook can read either its
        // argument or this.plate.
        this.plate = plate;
        createLayout(context, plate);
    }

    void createLayout(Context context, Plate plate) {

    }

    public GLLayout_Baase(Context context, List<Plate> plateList) {
        this(context, null, plateList);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, List<Plate> plateList) {
        this(context, attrs, 0, plateList);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, List<Plate> plateList) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        try {
            this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.plateList = plateList;
        createLayout(context, plateList);
    }

    void createLayout(Context context, List<Plate> plateList) {

    }

    public GLLayout_Baase(Context context, PlateVideo plateVideo) {
        this(context, null, plateVideo);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, PlateVideo plateVideo) {
        this(context, attrs, 0, plateVideo);
    }

    public GLLayout_Baase(Context context, AttributeSet attrs, int defStyleAttr, PlateVideo plateVideo) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        try {
            this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.plateVideo = plateVideo;
        createLayout(context, plateVideo);
    }

    void createLayout(Context context, PlateVideo plateVideo) {

    }

    /*-----------------------------------------------------------------------------------*/


    /**
     * 曝光提取数据
     * 曝光判断
     */
    public abstract HashMap<Long, List<Integer>> exposureJudgeExtractData();

    /**
     * 判断view是否可见
     *
     * @param view 被判定的view
     * @param imgViewShowRangeRatio 各边需露出的比例，0 表示只要部分可见即可
     * @return true：可见，false：不可见
     */
    public static boolean isVisibleLocal(View view, float imgViewShowRangeRatio) {
        boolean isVisibleLocal = false;
        // 控件在当前的位置矩形区域
        Rect rect = new Rect();
        if (view == null) {
            return false;
        }
        // Fills rect with the visible part in the view's own coordinates; for a non-zero ratio
        // only this rect is used, not the returned boolean.
        view.getLocalVisibleRect(rect);
        if (imgViewShowRangeRatio == 0) {
            return view.getLocalVisibleRect(rect);
            // 加上高度
        } else if (rect.top < view.getHeight() * (1 - imgViewShowRangeRatio) && rect.bottom > view.getHeight() * imgViewShowRangeRatio &&
                // 加上宽度
                rect.left < view.getWidth() * (1 - imgViewShowRangeRatio) && rect.right > view.getWidth() * imgViewShowRangeRatio
                ) {
            // Each visible edge must pass the ratio on both axes. For a 200px-high view at ratio
            // 0.3, top must be below 140 and bottom above 60, so a view showing only rows 0 to 50
            // fails.
            isVisibleLocal = true;
        } else if (imgViewShowRangeRatio > 0) {
            isVisibleLocal = false;
        }
        return isVisibleLocal;
    }

    /**
     * 上报曝光例程
     */
    public static void exposureReport(Context context, String ev, String ids) {
        Util.d("exposureReport", "上报：exposureReport: " + ev + "   ids: " + ids);
        // Only the empty string stops the report; a null ids passes this check and is uploaded.
        if ("" .equals(ids)) {
            Util.d("exposureReport", "上报：exposureReport: ids equals null , return!");
            return;
        }
        JsonObjectLog jolog = new JsonObjectLog(context);
        try {
            jolog.put("ev", ev);
            jolog.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jolog);
    }

    /**
     * 上报：点击block
     * 上报：点击banner
     * 上报：点击游戏
     */
    public static void operationReport(Context context, String ev, String pid, String gid) {
        Util.d("exposureReport", "上报：exposureReport: " + ev + "   pid: " + pid + "   gid: " + gid);
        // "expo" needs a pid and "exgo" needs a gid. Any other ev skips both checks and the record
        // carries only ev.
        if ("expo".equals(ev) && ("".equals(pid)||pid == null)) {
            Util.d("exposureReport", "expo上报: pid equals null , return!");
            return;
        }else if ("exgo".equals(ev) && ("".equals(gid)||gid == null)) {
            Util.d("exposureReport", "exgo上报: gid equals null , return!");
            return;
        }
        JsonObjectLog jso = new JsonObjectLog(context);
        try {
            jso.put("ev", ev);
            if ("expo".equals(ev)) {
                jso.put("pid", pid);
            } else if ("exgo".equals(ev)) {
                jso.put("pid", pid);
                jso.put("gid", gid);

                // 如果当前game首次启动为空，则赋值当前时间
                long firstRunTime = MyApplication.getGameFirstRunTime(Integer.parseInt(gid));
                // Zero means no first-run time is stored. The first report stores the current
                // time, so later reports for the same game send the same fl.
                if (firstRunTime != 0) {
                    jso.put("fl", Util.getDateFromTimeMillis(firstRunTime));
                } else {
                    long firstRunTimeMillis = System.currentTimeMillis();
                    MyApplication.setGameFirstRunTime(Integer.parseInt(gid), firstRunTimeMillis);
                    jso.put("fl", Util.getDateFromTimeMillis(firstRunTimeMillis));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jso);
    }

    /**
     * 上报：点击video-item
     */
    public static void operationReport(Context context, String ev, String pid, String gid, String vid) {
        // This overload parses gid for every ev. A null, empty or non-numeric gid throws
        // NumberFormatException, and the report is then uploaded without a first-run time.
        Util.d("exposureReport", "上报：exposureReport: " + ev + "   pid: " + pid + "   gid: " + gid + "   vid: " + vid);
        // Each ev is checked only for the id it needs; the record below still gets all four ids
        // for every ev.
        if ("expo".equals(ev) && ("".equals(pid)||pid == null)) {
            Util.d("exposureReport", "expo上报: pid equals null , return!");
            return;
        }else if ("exgo".equals(ev) && ("".equals(gid)||gid == null)) {
            Util.d("exposureReport", "exgo上报: gid equals null , return!");
            return;
        } else if ("exvo".equals(ev) && ("".equals(vid)||vid == null)) {
            Util.d("exposureReport", "exgo上报: vid equals null , return!");
            return;
        }
        JsonObjectLog jso = new JsonObjectLog(context);
        try {
            jso.put("ev", ev);
            jso.put("pid", pid);
            jso.put("gid", gid);
            jso.put("vid", vid);

            // 如果当前game首次启动为空，则赋值当前时间
            long firstRunTime = MyApplication.getGameFirstRunTime(Integer.parseInt(gid));
            if (firstRunTime != 0) {
                jso.put("fl", Util.getDateFromTimeMillis(firstRunTime));
            } else {
                long firstRunTimeMillis = System.currentTimeMillis();
                MyApplication.setGameFirstRunTime(Integer.parseInt(gid), firstRunTimeMillis);
                jso.put("fl", Util.getDateFromTimeMillis(firstRunTimeMillis));
            }
            jso.put("fl", Util.getDateFromTimeMillis(MyApplication.getGameFirstRunTime(Integer.parseInt(gid))));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jso);
    }

    /**
     * 跳出：跳转游戏
     */
    public static void jumpGameReport(Context context, String pid, int gid, int pos) {
        // This report sends the stored first-run time as is and, unlike operationReport, never
        // stores one when none exists; tid carries the position passed in.
        JsonObjectLog jso = new JsonObjectLog(context);
        try {
            jso.put("ev", "jump");
            jso.put("pid", pid);
            jso.put("gid", String.valueOf(gid));
            jso.put("tid", String.valueOf(pos));

            long firstRunTimeCurrentGame = MyApplication.getGameFirstRunTime(gid);
            jso.put("fl", Util.getDateFromTimeMillis(firstRunTimeCurrentGame));

            int randomFrId = MyApplication.getGameFrid(gid);
            jso.put("frid", String.valueOf(randomFrId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpMethods.getInstance(2).uploadLog(jso);
    }


}
