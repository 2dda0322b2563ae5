/*
 * Static helpers for an Android app. They split long strings into chunks for logcat, reuse one
 * Toast, load and save images, hash files with MD5, and format dates. They also launch a game,
 * fetch remote JSON config, order lists of video indexes, and keep play and online time counters
 * in MMKV. Process-wide state sits in static fields: startGame records the previous and current
 * game ids and per-game start and end timestamps before it opens WebActivity. The video-ordering
 * helpers all treat each Integer as a 1-based index into MainActivity.matrixConfigs and read the
 * recent-play list in WebActivity.gameListRecentPlay. getTotalTimeOnline adds the stored total to
 * the seconds since the time set by setLoginTime.
 */
package com.raldador.bjly.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldador.bjly.MyApplication;
import com.raldador.bjly.R;
import com.raldador.bjly.activity.MainActivity;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.view.GLLayout_Vertical_VideoList;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the mutable fields below act as process-wide state shared by all
 * callers.
 */
public class Util {
    private static final String TAG = "devlog";
    private static Toast toast;
    /**
     * Id of the game most recently passed to startGame; it stays 0 until the first launch.
     */
    public static Integer currentGameId = 0;
    /**
     * Holds the previous currentGameId, copied only when startGame switches to a different game.
     */
    public static Integer lastGameId = 0;
    /**
     * Set by startGame to true exactly when it is called with frid == -2.
     */
    public static Boolean isTaskOpenGame = true;
    public static Boolean isCheckPrivacyPolicy = false;
    public static Point screenSize = new Point();
    public static Point realScreenSize = new Point();
    public static Map<String, Integer> timerMap = new HashMap<String, Integer>();
    /**
     * Login time in milliseconds, set by setLoginTime; 0 means unset, and getTotalTimeOnline then
     * counts no elapsed session time.
     */
    public static Long timeLogin = 0L;
    /**
     * -1 is the "not chosen yet" marker for getRandomSeed; real seeds are in 0..99999, so the
     * marker cannot collide with one.
     */
    private static int randomSeed = -1;

    /**
     * 在logcat输出过长的字符
     */
    public static void d(Object obj, Object s1) {
        // Logcat truncates long entries, so the message is printed in pieces of at most 1995
        // characters, each prefixed with the caller's simple class name. For example, 4000
        // characters print as 1995, 1995 and 10.
        String s = s1.toString();
        // 剩余的字符串如果大于最大限制 直接打印
        while (s.length() > 1995) {
            Log.i("devlog", obj.getClass().getSimpleName() + " -->: " + s.substring(0, 1995));
            s = s.substring(1995);
        }
        // 打印剩下的字符串
        Log.i("devlog", obj.getClass().getSimpleName() + " -->: " + s);
    }

    /**
     * Variant with an explicit tag; s1 must be non-null because toString is called on it.
     */
    public static void d(String tag, Object s1) {
        String s = s1.toString();
        // The chunk size shrinks as the tag grows, so tag plus message stays near one limit: the
        // tag "devlog" (6 characters) gives 1995 per chunk.
        int MAXLENGTH = 2001 - tag.length();
        // 剩余的字符串如果大于最大限制 直接打印
        while (s.length() > MAXLENGTH) {
            Log.i(tag, " -->: " + s.substring(0, MAXLENGTH));
            s = s.substring(MAXLENGTH);
        }
        // 打印剩下的字符串
        Log.i(tag, " -->: " + s);

    }

    public static void toastLong(Context context, int msgResId) {
        showToast(context, msgResId, Toast.LENGTH_LONG);
    }

    public static void toastLong(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void toastShort(Context context, int msgResId) {
        showToast(context, msgResId, Toast.LENGTH_SHORT);
    }

    public static void toastShort(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int msgResId, int duration) {
        // One Toast is shared, so a new message replaces the one on screen instead of queuing. The
        // application Context from the first call is the one kept.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msgResId, duration);
        } else {
            toast.setText(msgResId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * Same single-Toast reuse as the resource-id overload, but with literal text.
     */
    public static void showToast(Context context, CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * The url argument is a path relative to the fixed CDN base prepended here, not a full
     * address.
     */
    public static void glideLoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load("http://cdn.appmaker.example/" + url)
                .into(imageView);
    }

    /**
     * A null or empty path is ignored. Missing parent directories are created first, because
     * createNewFile cannot create them. An existing file is left untouched, and any IOException is
     * only printed.
     */
    public static void createFile(String destFile) {
        if (!TextUtils.isEmpty(destFile)) {
            File file = new File(destFile);
            // 父级路径不存在时，创建父级路径
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //计算md5
    public static String getFileMD5(File file) {
        // Anything that is not a regular file, such as a directory or a missing path, yields null
        // instead of a hash.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is fed to the digest in 1 KB reads; only the len bytes actually read are
            // hashed, so a short last chunk does not add stale buffer data.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * 将字节流数组转换为十六进制字符串
     *
     * @return 转换后的十六进制字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        // Null or empty input returns null rather than an empty string.
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255: byte -1 becomes 255, written as
            // "ff".
            int v = bArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give one hex digit, so a leading 0 is added. Byte 10 becomes "0a",
            // every byte takes two characters, and a 16-byte MD5 digest yields 32 characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    //转换时间戳格式
    public static String getDateFromTimeMillis(long timeMillis) {
        Date date = new Date(timeMillis);
        // A new SimpleDateFormat is built per call, so no formatter is shared between threads.
        // Output uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    //转换时间戳格式
    public static String getDateFromTimeMillis1(long timeMillis) {
        Date date = new Date(timeMillis);
        // Date-only form, also used by the policy URL helpers to build a query value that changes
        // once per day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    //计算日期之间的差值
    public static int getBothDateDays(Date bigDate, Date smallDate) {

        // Both dates are cut to local midnight before subtracting, so only calendar days count,
        // whatever the times of day.
        Calendar one = Calendar.getInstance();
        one.setTime(bigDate);
        one.set(Calendar.HOUR_OF_DAY, 0);
        one.set(Calendar.MINUTE, 0);
        one.set(Calendar.SECOND, 0);
        one.set(Calendar.MILLISECOND, 0);
        long time1 = one.getTime().getTime();

        Calendar two = Calendar.getInstance();
        two.setTime(smallDate);
        two.set(Calendar.HOUR_OF_DAY, 0);
        two.set(Calendar.MINUTE, 0);
        two.set(Calendar.SECOND, 0);
        two.set(Calendar.MILLISECOND, 0);
        long time2 = two.getTime().getTime();

        // The difference runs from bigDate's midnight to smallDate's midnight, divided by the
        // 86,400,000 ms in a day. If smallDate is three calendar days after bigDate the result is
        // 3, and the sign follows that order.
        int days = (int) ((time2 - time1) / (1000 * 3600 * 24));

        return days;

    }


    //分隔数组
    public static <T> List<List<T>> splitList(List<T> list, int len) {
        // Chunks come from List.subList, so they are views backed by the input list, not copies.
        // Size 5 with len 2 gives [0,2), [2,4) and [4,5).
        List<List<T>> result = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i = i + len) {
            List<T> subList = list.subList(i, Math.min(i + len, size));
            result.add(subList);
        }
        return result;
    }

    /**
     * 将bitmap存到相册里
     *
     * @param context       上下文
     * @param bitmap        存储的图片
     * @param format        存到相册的图片类型
     * @param quality       存到相册的图片质量
     * @param isRecyclable  bitmap是否回收
     */
    public static void saveAlbum(
            Context context,
            Bitmap bitmap,
            Bitmap.CompressFormat format,
            int quality,
            boolean isRecyclable
    ) {
        // Builds the file name from the current milliseconds, the quality and the format. JPEG is
        // renamed "JPG" and others keep their enum name, so quality 90 as JPEG ends in "_90.JPG".
        String format1 = Bitmap.CompressFormat.JPEG == format ? "JPG" : format.name();
        String displayName = System.currentTimeMillis() + "_" + quality + "." + format1;
        // Below Android 10 the image is written straight into the public DCIM folder. From Android
        // 10 on it goes through MediaStore with a relative path instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // 29
            // 文件夹
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // 文件
            File file = new File(dcim, displayName);
            // 保存成功
            boolean isSuccess = save(bitmap, file, format, quality, isRecyclable);
            if (!isSuccess) {
                return;
            }
            if (file.exists()) {
                // The media-scanner broadcast makes the gallery index the new file. Without it the
                // image may not show until the next full scan.
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
            toastShort(context, "成功保存到相册");
        } else {
            // 路径
            Uri audioCollection;
            // 判断是否有SD卡,优先使用SD卡存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                audioCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                audioCollection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            // 内容
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            // IS_PENDING = 1 hides the new row from other apps while bytes are still being
            // written; it is cleared only after compression succeeds.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            // 添加Media记录
            Uri uri = context.getContentResolver().insert(audioCollection, values);
            if (uri == null) {
                return;
            }
            // 文件输出流
            OutputStream os = null;
            try {
                os = context.getContentResolver().openOutputStream(uri);
                // A false return from compress is turned into an exception, so the pending row is
                // deleted in the catch block rather than left as an empty entry.
                if (!bitmap.compress(format, quality, os)) {
                    throw new IOException("compress returned false");
                }
                if (isRecyclable && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // 更新数据库is_pending属性
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uri, values, null, null);
                toastShort(context, "成功保存到相册");
            } catch (Exception e) {
                e.printStackTrace();
                // 运行时异常，只能删除新添加的记录
                context.getContentResolver().delete(uri, null, null);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
    /**
     * 保存图片
     * @param bitmap        图片
     * @param file          保存文件
     * @param format        格式
     * @param quality       质量
     * @param isRecyclable  是否回收
     * @return              isSuccess  是否保存成功
     */
    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean isRecyclable) {
        OutputStream os = null;
        boolean isSuccess = false;
        if (isEmptyBitmap(bitmap)) {
            Log.e("ImageUtils", "bitmap is empty.");
            return false;
        }
        if (bitmap.isRecycled()) {
            Log.e("ImageUtils", "bitmap is recycled.");
            return false;
        }
        if (!createFile(file,true)) {
            Log.e("ImageUtils", "create or delete file <$file> failed.");
            return false;
        }
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            isSuccess = bitmap.compress(format, quality, os);
            // Recycling comes only after compress, because the pixels are needed for encoding.
            if (isRecyclable && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return isSuccess;
    }

    private static boolean isEmptyBitmap(Bitmap bitmap) {
        // A bitmap is empty if null, recycled, or zero in either dimension.
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * With isDelete false an existing path counts as success only if it is a regular file. With
     * true it is deleted first, and failing to delete it aborts the call. createNewFile returns
     * false if the file appears in the meantime.
     */
    private static boolean createFile(File file, boolean isDelete) {
        if (file == null) return false;
        if (file.exists()) {
            if (!isDelete) return file.isFile();
            if (!file.delete()) return false;
        }
        if (!createDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e1) {
            return false;
        }
    }

    /**
     * An existing path succeeds only if it is a directory. Otherwise mkdirs creates the whole
     * missing chain.
     */
    private static boolean createDir(File file) {
        if (file == null) return false;
        if (file.exists()) {
            return file.isDirectory();
        }
        return file.mkdirs();
    }

    /**
     * 判断RecyclerView是否滑动到了底部
     *
     * @param recyclerView recyclerView
     * @return true->在底部，false->不在底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // At the bottom, the visible extent plus the scroll offset reaches the total range. With
        // range 3000 and extent 1000, offset 2000 returns true and offset 1999 returns false.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // getDeclaredField looks only at the runtime class itself, so for a RecyclerView
            // subclass the lookup throws and the method just prints the stack trace without
            // changing the velocity.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isHideInGameView() {
        Log.d(TAG,"isHideInGameView->hideInGameViewGameIdList:"+(Arrays.toString(Configs.hideInGameViewGameIdList)));
        Log.d(TAG,"isHideInGameView->currentGameId:"+currentGameId);
        // True when currentGameId is in the configured id list. The two isHide checks and
        // isLocalAssets test membership the same way, each against its own list.
        return Arrays.asList(Configs.hideInGameViewGameIdList).contains(currentGameId);
    }

    public static boolean isHideCloseButton() {
        Log.d(TAG,"isHideCloseButton->hideButtonCloseGameIdList:"+(Arrays.toString(Configs.hideButtonCloseGameIdList)));
        Log.d(TAG,"isHideCloseButton->currentGameId:"+currentGameId);
        return Arrays.asList(Configs.hideButtonCloseGameIdList).contains(currentGameId);
    }

    public static boolean isLocalAssets() {
        Log.d(TAG,"isLocalAssets->localAssetsGameIdList:"+(Arrays.toString(Configs.localAssetsGameIdList)));
        Log.d(TAG,"isLocalAssets->currentGameId:"+currentGameId);
        return Arrays.asList(Configs.localAssetsGameIdList).contains(currentGameId);
    }

    public static void startGame(Context context, int frid, Game game) {
        if (game == null){
            Util.d(context,"startGame:  game == null");
            return;
        }
        // frid == -2 marks a launch that counts as a task-opened game, recorded in the static flag
        // before anything else changes.
        isTaskOpenGame = frid == -2;
        // When switching to a different game, the previous game's end time is stored, the
        // "is_matrix_other" flag is set, and the old id moves to lastGameId before currentGameId
        // is overwritten.
        if (currentGameId != null && game.getGame().getId() != currentGameId){
            MMKV.defaultMMKV().encode("is_matrix_other",true);
            setGameEndTimestamp(currentGameId);
            lastGameId = currentGameId;
        }
        currentGameId = game.getGame().getId();
        // The start timestamp is written on every launch, including a relaunch of the same game,
        // so getGamePlayTime then measures from this moment.
        setGameStartTimestamp(currentGameId);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file=new File(dir+"/aa.txt");
        try {
            FileWriter writer= new FileWriter(file);
            writer.flush();
            writer.write("hello world");writer.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(context, WebActivity.class);
        // The whole Game is sent to WebActivity as Gson JSON under "gameJson", along with frid.
        intent.putExtra("gameJson",new Gson().toJson(game));
        intent.putExtra("frid",frid);
        context.startActivity(intent);
    }

    /**
     * Copies each plate's games into its games0 slot and returns a new list of the same Plate
     * objects. The plates are changed in place and nothing is reordered. The two variants below do
     * the same for the games1 and games2 slots.
     */
    public static List<Plate> sortPlatesGames0(List<Plate> plates) {
        ArrayList<Plate> plateList = new ArrayList<>();
        plateList.clear();
        for (int i = 0; i < plates.size(); i++) {
            Plate plate = plates.get(i);
            List<Game> games = plate.getGames();
            plate.setGames0(games);
            plateList.add(plate);
        }
        return plateList;
    }
    public static List<Plate> sortPlatesGames1(List<Plate> plates) {
        ArrayList<Plate> plateList = new ArrayList<>();
        plateList.clear();
        for (int i = 0; i < plates.size(); i++) {
            Plate plate = plates.get(i);
            List<Game> games = plate.getGames();
            plate.setGames1(games);
            plateList.add(plate);
        }
        return plateList;
    }
    public static List<Plate> sortPlatesGames2(List<Plate> plates) {
        ArrayList<Plate> plateList = new ArrayList<>();
        plateList.clear();
        for (int i = 0; i < plates.size(); i++) {
            Plate plate = plates.get(i);
            List<Game> games = plate.getGames();
            plate.setGames2(games);
            plateList.add(plate);
        }
        return plateList;
    }
    /**
     * 获取最近游玩板块数据
     */
    public static Plate getRecentPlayPlat(Context context) {

        // The cast requires the application context to be MyApplication. The plate is built
        // locally with the fixed id 999999 and index 4, and holds the app's recent-play list.
        List<Game> gamelist = ((MyApplication) context.getApplicationContext()).getGameListRecentPlay();
        Plate plate = new Plate();
        String string = context.getString(R.string.recent_play);
        plate.setName(string);
        plate.setId(999999L);
        plate.setIndexNum(4);
        plate.setGames(gamelist);
        return plate;
    }

    public static String getUserPolicyURL() {
        String url = "http://cdn.program.appmaker.example/platform/policy/user.html";
        // Appends today's date as yyyy-MM-dd, so the URL changes once per day. getPrivacyPolicyURL
        // below builds its URL the same way.
        url += "?d=" + Util.getDateFromTimeMillis1(System.currentTimeMillis());
        return url;
    }

    public static String getPrivacyPolicyURL() {
        String url = "http://cdn.program.appmaker.example/platform/policy/privacy.html";
        url += "?d=" + Util.getDateFromTimeMillis1(System.currentTimeMillis());
        return url;
    }

    public static void reportEvent(Context context, String eventName, String eventParamsStr) {
        Log.d(TAG,"reportEvent name:"+eventName+" => "+eventParamsStr);
        // The event always goes to GameEvent.umengEvent first. TalkingData then gets either a
        // parameter map or the bare event name. eventParamsStr must be non-null because its length
        // is read.
        GameEvent.umengEvent(context, eventName, eventParamsStr);
        if (eventParamsStr.length() > 0) {
            try {
                Map<String, Object> eventParams = new HashMap<>();
                // Each top-level JSON key becomes a map entry with its raw value. Malformed JSON
                // prints the error and sends no TalkingData event at all.
                JSONObject jsonObject = new JSONObject(eventParamsStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    eventParams.put(key, value);
                }
                TalkingDataGA.onEvent(eventName, eventParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else{
            TalkingDataGA.onEvent(eventName);
        }
    }

    public static void throwCustomException(String tag) {
        // Always throws, with the tag after a "====>" prefix, so a call never returns normally.
        throw new IllegalArgumentException("====>" + tag);
    }

    public static void loadRemoteConfigByUrl(String url,OnLoadCallback callback) {
        Log.d("NetUtil","url:"+url);
        // A new client is built per call and the request runs asynchronously. The callback
        // therefore runs on OkHttp's background thread, not the caller's.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("NetUtil","onFailure->e:"+e);
                // Network failure is reported as a null argument. Any received response, whatever
                // its HTTP status, is passed on as its ResponseBody, which the callback must read.
                callback.onLoad(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                callback.onLoad(responseBody);
            }
        });
    }

    /**
     * The argument is typed Object, so receivers cast it, and null means the request failed.
     */
    public interface OnLoadCallback{
        void onLoad(Object responseBody);
    }

    public static void processExamineChannel(IsExamineChannelCallback callback) {
        // Math.random() in the query makes each request URL different, so a cached copy of the
        // config is not reused.
        loadRemoteConfigByUrl("http://cdn.program.appmaker.example/platform/configx.json"+"?v"+ Math.random(), responseBody -> {
            boolean isExamineChannelResult = false;
            try {
                // After a failed download the lambda returns before callback.handle, so the caller
                // is not notified in this case.
                if (responseBody == null) {
                    Log.e("NetUtil","processExamineChannel->load remote config failed");
                    return;
                }
                String r = ((ResponseBody) responseBody).string();
                Log.e("NetUtil","processExamineChannel->r:" + r);
                // True only if the body has an "examineTag" array containing Configs.examineTag
                // exactly. An empty body, a missing key or a parse error all give false.
                if (r.length() != 0) {
                    JSONObject jsonObject = new JSONObject(r);
                    if (jsonObject.has("examineTag")) {
                        JSONArray examineTag = jsonObject.getJSONArray("examineTag");
                        for (int i = 0; i < examineTag.length(); i++) {
                            if (Configs.examineTag.equals(examineTag.getString(i))) {
                                isExamineChannelResult = true;
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            callback.handle(isExamineChannelResult);
        });
    }
    public interface IsExamineChannelCallback{
        void handle(boolean isExamineChannelResult);
    }

    public static void requestFindPlateList(Context context, IsChannelGamesLoadedCallback callback) {
        // Requests the first page (offset 0) of find-page plate videos with the process-wide
        // random seed. The callback runs only through the subscriber below.
        HttpMethods.getInstance(1).getFindPagePlateVideos(Configs.subChannel, 0, GLLayout_Vertical_VideoList.pageSize, getRandomSeed(), new ProgressSubscriber(context, new SubscriberOnNextListener<List<PlateVideo>>() {
            @Override
            public void onNext(List<PlateVideo> list) {
                // An empty result logs and returns without calling the callback, so only non-empty
                // results and errors reach it.
                if(list.size() <= 0 ){
                    Log.e("Util","requestFindPlateList onNext: plate == null,return!");
                    return;
                }
                PlateVideo plateVideo = list.get(0);
                // Only the first PlateVideo is kept, stored globally in Configs.plateVideo before
                // success is reported.
                Configs.plateVideo = plateVideo;
                callback.handle(true);
            }
            @Override
            public void onError(Throwable e) {
                Log.d("Util","requestFindPlateList onError: " + e);
                callback.handle(false);
            }
        }, true, true));
    }
    public interface IsChannelGamesLoadedCallback{
        void handle(boolean isChannelGamesLoadResult);
    }

    public static int getRandomSeed() {
        // The seed is picked lazily once per process in 0..99999 and then reused, so repeated page
        // requests send the same value.
        if (Util.randomSeed == -1) {
            Util.randomSeed = new Random().nextInt(100000);
        }
        return Util.randomSeed;
    }
    /**
     * Formats a count of seconds as HH:MM:SS, or returns an empty string once hours exceed 99. For
     * 3725 seconds: 62 minutes, hour 1, minute 2, second 3725 - 3600 - 120 = 5, giving "01:02:05".
     */
    public static String GetMinutes(int num) {
        String temp = "";
        int intMinute = num/60;//分钟
        int newhour = intMinute / 60; //小時
        if (newhour>99){
            return "";
        }
        int newminute = intMinute % 60;
        int newsecond = num - (newhour * 60 * 60) - (newminute * 60);
        temp = unitFormat(newhour) + ":" + unitFormat(newminute) + ":" + unitFormat(newsecond);
        return temp;
    }
    private static String unitFormat(int i) {
        String retStr = null;
        // Pads 0..9 to two digits. Larger and negative values are printed as they are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }
    /**
     * An unparseable string prints the java.text.ParseException and returns null instead of
     * throwing.
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Sorts in place, highest maxScore first, and each value is a 1-based index, hence the -1 into
     * matrixConfigs. On equal scores a played entry is swapped behind an unplayed one. For
     * example, [1,2] with scores 5 and 8 becomes [2,1].
     */
    public static void bubbleSortScoreAndPlayed(List<Integer> videos){
        d(TAG,"bubbleSortScoreAndPlayed->list:"+videos.toString());
        for (int i = 0; i < videos.size() - 1; i++) {
            for (int j = 0; j < videos.size() - 1 - i; j++) {
                float scoreI = MainActivity.matrixConfigs.get(videos.get(j)-1).maxScore;
                float scoreII = MainActivity.matrixConfigs.get(videos.get(j + 1)-1).maxScore;
                if (scoreI < scoreII) {
                    Integer temp = videos.get(j);
                    videos.set(j, videos.get(j + 1));
                    videos.set(j + 1, temp);
                } else if (scoreI == scoreII){
                    d(TAG,"bubbleSortScoreAndPlayed->process same score");
                    if (isPlayed(videos.get(j)) && !isPlayed(videos.get(j+1))){
                        Integer temp = videos.get(j);
                        videos.set(j, videos.get(j + 1));
                        videos.set(j + 1, temp);
                    }
                }
            }
        }
    }

    /**
     * Same descending maxScore bubble sort without the played tie-break. Equal scores are never
     * swapped, so their original order stays.
     */
    public static void bubbleSortScore(ArrayList<Integer> videos){
        for (int i = 0; i < videos.size() - 1; i++) {
            for (int j = 0; j < videos.size() - 1 - i; j++) {
                float scoreI = MainActivity.matrixConfigs.get(videos.get(j)-1).maxScore;
                float scoreII = MainActivity.matrixConfigs.get(videos.get(j + 1)-1).maxScore;
                if (scoreI < scoreII) {
                    Integer temp = videos.get(j);
                    videos.set(j, videos.get(j + 1));
                    videos.set(j + 1, temp);
                }
            }
        }
    }

    /**
     * Sorts the array in place by ascending videoPlayTimes, fewest plays first, using the same
     * 1-based indexing.
     */
    public static void bubbleSortPlayTimes(Integer[] videos){
        for (int i = 0; i < videos.length - 1; i++) {
            for (int j = 0; j < videos.length - 1 - i; j++) {
                float scoreI = MainActivity.matrixConfigs.get(videos[j]-1).videoPlayTimes;
                float scoreII = MainActivity.matrixConfigs.get(videos[j + 1]-1).videoPlayTimes;
                if (scoreI > scoreII) {
                    Integer temp = videos[j];
                    videos[j] = videos[j + 1];
                    videos[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Moves the element at i to the end and shifts everything after it left by one; entries before
     * i are untouched. For [a,b,c,d] with i = 1 the result is [a,c,d,b].
     */
    public static void move(ArrayList<Integer> arrayList, int i) {
        int size = arrayList.size();
        Integer[] tempArr = new Integer[size];
        for (int j = i; j < size; j++) {
            if (j == size - 1){
                break;
            }
            // The last slot is skipped here because it receives the moved element just below.
            tempArr[j] = arrayList.get(j+1);
        }
        tempArr[size-1] = arrayList.get(i);
        for (int j = i; j < size; j++) {
            arrayList.set(j,tempArr[j]);
        }
    }

    /**
     * Pushes every played index to the end while keeping the relative order within the unplayed
     * group and within the played group.
     */
    public static void hasPlayedSort(ArrayList<Integer> videos){
        int end = videos.size();
        for (int i = 0; i < end; i++) {
            int index = videos.get(i);
            if (isPlayed(index)){
                move(videos,i);
                // After a move a new element sits at i, so i is stepped back to check it again.
                // end shrinks so moved items are not revisited. For [3,5,7] with 5 played:
                // [3,7,5], end 2, then 7 is checked.
                i--;
                end--;
            }
        }
    }

    public static boolean isPlayed(Integer videoIndex){
        String videoName = MainActivity.matrixConfigs.get(videoIndex-1).videoName;
        d(TAG,"isPlayed->videoName:"+videoName);
        boolean played = false;
        for (int i = 0; i < WebActivity.gameListRecentPlay.size(); i++) {
            // A match is a substring either way between the config's videoName and a recent game's
            // name, so partial or longer titles still count as played.
            if (WebActivity.gameListRecentPlay.get(i).getGame().getName().contains(videoName) ||
                    videoName.contains(WebActivity.gameListRecentPlay.get(i).getGame().getName())){
                played = true;
                d(TAG,"isPlayed->played");
                break;
            }
        }
        if (!played){
            d(TAG,"isPlayed->not played");
        }
        return played;
    }

    public static ArrayList<String> joinTwoChars(ArrayList<String> char1,ArrayList<String> char2){
        // Returns a new list with char1's items then char2's. Neither input list is modified.
        ArrayList<String> charAll = new ArrayList<>();
        charAll.addAll(char1);
        charAll.addAll(char2);
        return charAll;
    }

    public static Bitmap compress(Bitmap bmp){
        int bmpByteCount = bmp.getByteCount();
        // 超过700KB时循环缩小
        while (bmpByteCount > 716800){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // 图片大小缩小为原来的1/2
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            bmp = BitmapFactory.decodeStream(isBm, null, options);
            bmpByteCount = bmp.getByteCount();
            Log.d(TAG,"compress --- one time");
        }
        return bmp;
    }

    public static Bitmap SetViewBackground(Context context, View view, int resId) {
        Bitmap bitmap = null;
        Log.d(TAG,"SetViewBackground");
        try {
            bitmap = readBitMap(context,resId);
        } catch (OutOfMemoryError error){
            Log.d(TAG,"SetViewBackground->oom:"+error.toString());
            System.gc();
            System.runFinalization();
        }
        // The old background's callback is cleared before it is replaced, so that drawable no
        // longer holds a reference to the view. The view must already have a background, because
        // getBackground's result is used without a null check.
        Drawable aa = view.getBackground();
        aa.setCallback(null);

        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap = compress(bitmap);
            Resources resources = context.getResources();
            view.setBackground(new BitmapDrawable(resources, bitmap));
        }
        return bitmap;
    }
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean isSameDay(Date date, Date date2) {
        // Compares year, month and day of month in the default time zone. Either date being null
        // gives false.
        if (date != null && date2 != null) {
            Calendar aCalendar = Calendar.getInstance();
            aCalendar.setTime(date2);

            Calendar bCalendar = Calendar.getInstance();
            bCalendar.setTime(date);

            if (aCalendar.get(Calendar.YEAR) == bCalendar.get(Calendar.YEAR) &&
                    aCalendar.get(Calendar.MONTH) == bCalendar.get(Calendar.MONTH) &&
                    aCalendar.get(Calendar.DAY_OF_MONTH) == bCalendar.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        }
        return false;
    }

    private static void setTodayFirstLoginTime(Long theLoginTime) {
        long loginTimeSpTemp = MMKV.defaultMMKV().decodeLong("today_first_login_time");
        // decodeLong returns 0 for a missing key, so the first login ever is also treated as
        // today's first login.
        if (loginTimeSpTemp > 0 && isSameDay(new Date(loginTimeSpTemp), new Date(theLoginTime))){
            // 今天主动登录过了
        } else {
            // 今天第一次登录
            MMKV.defaultMMKV().encode("today_first_login_time",theLoginTime);
            // The daily flags are reset only when the first login of a new day is recorded.
            dailyReset();
        }
    }

    public static void dailyReset(){
        // Clears the once-per-day flag "is_today_cat_house_opened".
        MMKV.defaultMMKV().encode("is_today_cat_house_opened",false);
    }

    public static void setTodayTotalGameTime(long gameTime){
        long todayTotalGameTime = MMKV.defaultMMKV().decodeLong("today_total_game_time");
        // A day change is checked only when a positive total already exists. The stored
        // first-login day is then compared with now.
        if (todayTotalGameTime > 0) {
            long loginTimeSpTemp = MMKV.defaultMMKV().decodeLong("today_first_login_time");
            if (loginTimeSpTemp > 0) {
                long timeCurrent = System.currentTimeMillis();
                if (!isSameDay(new Date(loginTimeSpTemp), new Date(timeCurrent))) {
                    // 跨天
                    MMKV.defaultMMKV().encode("today_first_login_time",timeCurrent);
                    dailyReset();
                    // On a new day the stored first-login time moves to now and the daily flags
                    // reset. The running total restarts from zero, so stored 300 plus gameTime 60
                    // after a day change stores 60, not 360.
                    todayTotalGameTime = 0;
                    // 今天第一次登录
                }
            }
        }
        d(TAG,String.format("setTodayTotalGameTime->gameTime:%d todayTotalGameTime:%d",gameTime,todayTotalGameTime));
        MMKV.defaultMMKV().encode("today_total_game_time",todayTotalGameTime + gameTime);
    }

    public static void setLoginTime(Long time){
        // The in-memory timeLogin drives getTotalTimeOnline, while the persisted first-login time
        // drives the daily reset.
        timeLogin = time;
        setTodayFirstLoginTime(time);
    }

    public static void setTotalTimeOnline(Long time){
        // Seeds the counter with 0 on first use, then adds time to the stored total.
        if (!MMKV.defaultMMKV().contains("gameTotalTimeOnline")) {
            MMKV.defaultMMKV().encode("gameTotalTimeOnline",0);
        }
        long gameTotalTimeOnline = MMKV.defaultMMKV().decodeLong("gameTotalTimeOnline");
        MMKV.defaultMMKV().encode("gameTotalTimeOnline",gameTotalTimeOnline+time);
    }

    public static Long getTotalTimeOnline(){
        // With no login time set, loginTime equals now and the session part is 0, so only the
        // stored total is returned.
        long loginTime = timeLogin == 0 ? System.currentTimeMillis() : timeLogin;
        long timeCurrent = System.currentTimeMillis();
        // The elapsed milliseconds become whole seconds added to the stored total. A stored 120
        // with a login 30,000 ms ago gives 150.
        long totalOnlineTimeByClient = (timeCurrent - loginTime) / 1000;

        long storageTotalTimeOnline = MMKV.defaultMMKV().decodeLong("gameTotalTimeOnline",0);

        long result = storageTotalTimeOnline + totalOnlineTimeByClient;
        Log.d("本次在线时长",result+"");
        return result;
    }
    public static void setGameStartTimestamp(int gameId) {
        // Start and end times are stored in milliseconds under keys that include the game id, so
        // each game keeps its own pair.
        MMKV.defaultMMKV().encode("game_start_time_" + gameId,System.currentTimeMillis());
    }
    public static void setGameEndTimestamp(int gameId) {
        MMKV.defaultMMKV().encode("game_end_time_" + gameId,System.currentTimeMillis());
    }
    public static long getGamePlayTime(int gameId) {
        long gameStartTime = MMKV.defaultMMKV().decodeLong("game_start_time_" + gameId);
        // A game with no recorded start reports 0 play time.
        if (gameStartTime == 0) {
            return 0;
        }
        // Whole seconds since the stored start, so a game started 90,500 ms ago reports 90.
        long playTime = (System.currentTimeMillis() - gameStartTime) / 1000;
        d(TAG,String.format("getGamePlayTime->gameId:%d playTime:%d",gameId,playTime));
        return playTime;
    }
    public static void updateGameTotalPlayTime(int gameId) {
        // The counter goes up by exactly 1 per call, not by elapsed time. It starts from 0 because
        // a missing key reads as 0.
        long gameTotalPlayTime = MMKV.defaultMMKV().decodeLong("game_total_play_time_" + gameId);
        MMKV.defaultMMKV().encode("game_total_play_time_" + gameId,gameTotalPlayTime + 1);
    }
    public static long getGameTotalPlayTime(int gameId) {
        // Returns the per-game counter kept by updateGameTotalPlayTime, or 0 if it was never
        // updated.
        long gameTotalPlayTime = MMKV.defaultMMKV().decodeLong("game_total_play_time_" + gameId);
        d(TAG,String.format("getGameTotalPlayTime->gameId:%d playTime:%d",gameId,gameTotalPlayTime));
        return gameTotalPlayTime;
    }

}
