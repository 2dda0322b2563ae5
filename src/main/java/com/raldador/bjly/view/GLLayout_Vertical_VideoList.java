/*
 * Shows a plate of videos as a two-column staggered grid that auto-plays one muted, looping clip
 * at a time and loads more items when the bottom is reached. createLayout puts a header item at
 * index 0 of the plate's video list, sets up scroll and fling listeners, and registers receivers
 * for stop-play and skin-change broadcasts. When scrolling stops, checkAndPlayVideo picks the
 * first item that is almost fully visible, and a delayed handler message later runs the exposure
 * report; a new drag cancels that message. The adapter reads the same video list, and playback
 * start and stop arrive as partial rebinds with a payload, keyed on playVideoPosition.
 */
package com.raldador.bjly.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.http.HttpMethods;
import com.raldador.bjly.http.subscribers.ProgressSubscriber;
import com.raldador.bjly.http.subscribers.SubscriberOnNextListener;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.video.MyVideoController;
import com.raldador.bjly.widget.ZoomButton;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 竖式大视频
 */
public class GLLayout_Vertical_VideoList extends GLLayout_Baase {
    /**
     * Header strip above the grid: createLayout adds the recent-play plate to it, and the fling
     * listener hides or shows it.
     */
    LinearLayout findHeadLayout;
    /**
     * Loading footer. Its visibility also blocks a second page request: a request starts only
     * while it is GONE, and every outcome of the request sets it back to GONE.
     */
    LinearLayout findBottomLayout;
    RelativeLayout findSwipeRefreshLayout;
    Context context;
    /**
     * Tracks whether the header is hidden, so that each fling direction toggles it only once.
     */
    boolean isHeadHide;
    ProvinceAdapter provinceAdapter;
    RecyclerView recyclerView;
    /**
     * Static, so every instance shares one page counter. createLayout resets it to 0, and
     * requestMoreFindPlateList pre-increments it before each request.
     */
    public static int pageNum = 0;
    public static int pageSize = 100;
    /**
     * Values returned by getItemViewType and read by onCreateViewHolder. A video entry whose style
     * type is null counts as ItemViewTypeVideo.
     */
    public static final int ItemViewTypeVideo=0;
    public static final int ItemViewTypeHead=1;
    public static final int ItemViewTypeNull=2;
    /**
     * Handler message codes for the exposure countdown. They differ from the Msg_ constants (1 to
     * 3), so handleMessage can tell them apart.
     */
    int eventCountDown = 5;
    int eventCountDownCancel = 6;
    /**
     * Every video holder bound so far. changeSkin walks this list so a skin broadcast can restyle
     * rows that are already on screen.
     */
    private ArrayList<ProvinceAdapter.VideoViewHolder> holders__ = new ArrayList<>();

    /**
     * Action strings the two receivers registered in createLayout filter on.
     */
    public static final String ChangeSkin = "com.raldador.yzly.action.ChangeSkin";
    public static final String StopVerticalVideoPlay = "com.raldador.yzly.action.StopVerticalVideoPlay";

    public GLLayout_Vertical_VideoList(Context context, PlateVideo plateVideo) {
        super(context, plateVideo);
    }

    /**
     * Adapter position of the clip that should be playing; -1 means none. The adapter's bind, play
     * and stop methods all key on it.
     */
    int playVideoPosition = -1;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    void createLayout(Context context, PlateVideo plateVideo) {
        // Restarts paging for this list. Because pageNum is static, this also resets the counter
        // for other instances.
        pageNum = 0;
        List<PlateVideo.Video> videos = this.plateVideo.getVideos();
        PlateVideo.Video video = new PlateVideo.Video();
        video.setStyleType(ItemViewTypeHead);
        // Inserts a placeholder at index 0 so the grid's first cell is the header. The play and
        // exposure loops therefore start at position 1.
        videos.add(0, video);
        this.plateVideo.setVideos(videos);
        refreshPlateVideo(this.plateVideo);


        this.context = context;
        @SuppressLint("InflateParams") View view = inflate(context, R.layout.layout_plate_vertical_video_list, null);

        findSwipeRefreshLayout = view.findViewById(R.id.findSwipeRefreshLayout);
        findBottomLayout = view.findViewById(R.id.findBottomLayout);
        findHeadLayout = view.findViewById(R.id.findHeadLayout);

        recyclerView = view.findViewById(R.id.recyclerView);
        Util.setMaxFlingVelocity(recyclerView, 4000);

        // When scrolling settles, play the visible clip, schedule the exposure report for 2000 ms
        // later, and handle the bottom-of-list case. Dragging or settling removes a pending
        // report, so only a view that stays still for 2 s is reported.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkAndPlayVideo();

                    Message msg = Message.obtain();
                    msg.what = eventCountDown;
                    handler.sendMessageDelayed(msg, 2000);

                    // At the bottom with lastPage set, only a toast is shown. Otherwise the
                    // footer's GONE state guards against firing a second request while one is
                    // still loading.
                    if (Util.isSlideToBottom(recyclerView) && GLLayout_Vertical_VideoList.this.plateVideo.getLastPage()) {
                        Util.toastShort(context, "已无更多数据");
                    } else if (Util.isSlideToBottom(recyclerView) && !GLLayout_Vertical_VideoList.this.plateVideo.getLastPage()) {
                        if (findBottomLayout.getVisibility() == View.GONE) {
                            findBottomLayout.setVisibility(View.VISIBLE);
                            requestMoreFindPlateList();
                        }

                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //滑动中取消曝光上报
                    handler.removeMessages(eventCountDown);
                }
            }
        });
        // Velocity of at least 4000 (scrolling down) hides the header; velocity of -4000 or less
        // shows it again. Returning false leaves the fling itself to RecyclerView.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                Util.d(this, "onFling: " + velocityY);
                if (velocityY >= 4000 && !isHeadHide) {
                    findHeadLayout.setVisibility(View.GONE);
                    isHeadHide = true;
                } else if (velocityY <= -4000 && isHeadHide) {
                    findHeadLayout.setVisibility(View.VISIBLE);
                    isHeadHide = false;
                }
                return false;
            }
        });

        // Two columns, so a row holds two items. The header and the padding items also occupy
        // cells in this grid.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        provinceAdapter = new ProvinceAdapter(context);
        recyclerView.setAdapter(provinceAdapter);

        addRecentPlayPlateView();
        addView(view);


        IntentFilter filter = new IntentFilter();
        filter.addAction(StopVerticalVideoPlay);
        // Stops the current clip when the StopVerticalVideoPlay broadcast arrives. Registration
        // goes through the base class helper.
        BroadcastReceiver br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StopVerticalVideoPlay)) {
                    provinceAdapter.stopVideoPlay();
                }
            }
        };
        registerReceiverWhileAttached(br, filter);

        IntentFilter filterSkin = new IntentFilter();
        filterSkin.addAction(ChangeSkin);
        BroadcastReceiver brSkin = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ChangeSkin)) {
                    changeSkin();
                }
            }
        };
        registerReceiverWhileAttached(brSkin, filterSkin);
        // Applied once at build time too, so holders already bound get the current skin without
        // waiting for a broadcast.
        changeSkin();
    }

    /**
     * Asks each remembered video holder to reload its skin images. Holders that were never bound
     * are not in the list and are not touched.
     */
    private void changeSkin() {
        if (holders__ == null) {
            return;
        }
        Util.d(this, "changeSkin->holders:" + holders__.size());
        for (ProvinceAdapter.VideoViewHolder holder : holders__) {
            holder.changeSkin();
        }
    }

    /**
     * Requests the next page (pageNum + 1) and appends its first plate's videos to the current
     * list. Three padding items follow them, then the list is refreshed. With pageNum 0, the first
     * call asks for page 1; an empty result or an error puts the counter back to 0, so the next
     * attempt asks for page 1 again.
     */
    public void requestMoreFindPlateList(){
        HttpMethods.getInstance(1).getFindPagePlateVideos(Configs.subChannel,++pageNum, pageSize, Util.getRandomSeed(), new ProgressSubscriber<>(context, new SubscriberOnNextListener<List<PlateVideo>>() {
            @Override
            public void onNext(List<PlateVideo> plates) {
                if (plates.size() <= 0) {
                    pageNum--;
                    findBottomLayout.setVisibility(View.GONE);
                    Util.d(this, "requestFindPlateList_发现 onNext: plate == null,return!");
                    return;
                }
                // Only the first returned plate is used; any further plates in the response are
                // ignored.
                PlateVideo plate = plates.get(0);
                // The current list is extended in place, so the adapter, which reads
                // plateVideo.getVideos(), sees the new items once the refresh happens.
                List<PlateVideo.Video> videos = plateVideo.getVideos();
                videos.addAll(plate.getVideos());

                // Read before the plate is passed on, so refreshPlateVideo gets the new page's
                // last-page flag together with the merged list.
                boolean isLastPage = plate.getLastPage();

                List<PlateVideo.Video> videoNullItem = new ArrayList<>();
                PlateVideo.Video video = new PlateVideo.Video();
                video.setStyleType(ItemViewTypeNull);
                videoNullItem.add(video);
                // The same Video object is added three times. All three are ItemViewTypeNull, so
                // they bind to NullViewHolder and only fill grid cells.
                videoNullItem.add(video);
                videoNullItem.add(video);
                videos.addAll(videoNullItem);
                // The returned plate now carries the whole merged list, not just the new page.
                plate.setVideos(videos);

                refreshPlateVideo(plate);
                //需要展示3个空的
                handler.sendEmptyMessageDelayed(Msg_HideBottomLayout, 500);
            }
            @Override
            public void onError(Throwable throwable) {
                pageNum--;
                findBottomLayout.setVisibility(View.GONE);
                Util.d(this, "requestFindPlateList onError: " + throwable);
            }
        }, false, true));
    }

    static final int Msg_CheckAndPlayVideo = 1;
    static final int Msg_StopVideoPlay = 2;
    static final int Msg_HideBottomLayout = 3;
    /**
     * Runs the delayed tasks on the thread the handler was created on: autoplay re-check, stop
     * playback, exposure report, cancel a pending report, and hide the footer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what== Msg_CheckAndPlayVideo){
                checkAndPlayVideo();
            }else if(msg.what==Msg_StopVideoPlay){
                provinceAdapter.stopVideoPlay();
            }else if(msg.what==eventCountDown){
                exposureCheckAndReport();
            }else if(msg.what==eventCountDownCancel){
                handler.removeMessages(eventCountDown);
            }else if(msg.what==Msg_HideBottomLayout){
                findBottomLayout.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Builds the recent-play plate from Util.getRecentPlayPlat and inserts it as the first child
     * of the header strip.
     */
    private void addRecentPlayPlateView() {
        Plate plateVideo;
        plateVideo = Util.getRecentPlayPlat(context);
        GLLayout_SingleLine_4_Big plateView = new GLLayout_SingleLine_4_Big(context, plateVideo);
        findHeadLayout.addView(plateView, 0);
    }

    /*
        检测Item是否可已经显示了，并自动开始播放
     */
    public void checkAndPlayVideo() {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Starts at 1 to skip the header. findViewByPosition only returns views that are laid
            // out, so items off screen are passed to isVisibleLocal as whatever it returns.
            for (int i = 1; i < plateVideo.getVideos().size(); i++) {
                View view = layoutManager.findViewByPosition(i);
                // 只有99%以上可见才播放
                if (isVisibleLocal(view, 0.99f)) {
                    //先关闭之前的视频,再播放当前
                    provinceAdapter.stopVideoPlay();
                    // Set after stopVideoPlay, because that call resets playVideoPosition to -1.
                    // Reversing the two lines would clear the new position.
                    playVideoPosition = i;
                    provinceAdapter.playVideoByPosition();
                    // Only the first qualifying item plays. For example, if positions 1 and 2 both
                    // pass the 0.99 check, position 1 wins.
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception leaves the current playback state as it was, and the error is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * 检测视频状况，并且上报
     */
    public void exposureCheckAndReport() {
        try {
            StringBuilder pids = new StringBuilder();
            StringBuilder vids = new StringBuilder();
            HashMap<Long, List<Integer>> map = exposureJudgeExtractData();

            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<Long, List<Integer>>> it = map.entrySet().iterator();
                // Uses if, not while, so only one entry is read. exposureJudgeExtractData puts at
                // most one entry into the map.
                if (it.hasNext()) {
                    Map.Entry<Long, List<Integer>> entry = it.next();
                    Long pid = entry.getKey();
                    List<Integer> videos = entry.getValue();

                    Util.d("exposureReport","onScrollStop2Sec: plateId= " + pid + ", exposure num = " + videos.size());
                    pids.append(pid).append(",");

                    for (Integer vid : videos) {
                        Util.d("exposureReport","onScrollStop2Sec: video id: " + vid);
                        vids.append(vid).append(",");
                    }
                }
            }
            // Both reports are sent even when the map is empty; in that case the strings have
            // nothing appended.
            exposureReport(context, "exp", pids.toString());
            exposureReport(context, "exv", vids.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        Util.d( "GLLayout_Baase", "exposureAndUpload plateVideo name: " + plateVideo.getName());
        handler.sendEmptyMessageDelayed(Msg_CheckAndPlayVideo, 50);

        HashMap<Long, List<Integer>> plateData = new HashMap<>();
        List<Integer> videoData = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 1; i < plateVideo.getVideos().size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            // 只有99%以上可见才上报
            if (isVisibleLocal(view, 0.99f)) {
                Util.d( "GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                videoData.add(plateVideo.getVideos().get(i).getVideoId());
            }
        }

        if (videoData.size() > 0) {
            // The id goes through intValue before being widened to long, so the key carries the
            // int value of getId().
            plateData.put((long) plateVideo.getId().intValue(), videoData);
        }
        return plateData;
    }



    /**
     * Adapter over plateVideo.getVideos(). Position 0 is the header, and the following entries are
     * videos or padding according to each entry's style type.
     */
    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Context context;

        public ProvinceAdapter(Context context) {
            this.context = context;
        }

        /**
         * Sends payload 1 for playVideoPosition, so only the partial bind runs and the player
         * starts without a full rebind.
         */
        public void playVideoByPosition() {
            notifyItemChanged(playVideoPosition, 1);
        }


        /**
         * Clears the position before notifying, so the partial bind for the old position sees a
         * mismatch and releases its player. If nothing is playing, nothing happens.
         */
        public void stopVideoPlay() {
            if(playVideoPosition!=-1) {
                int i = playVideoPosition;
                playVideoPosition = -1;
                notifyItemChanged(i, 1);
            }
        }

        @Override
        public int getItemCount() {
            return plateVideo.getVideos().size();
        }

        @Override
        public int getItemViewType(int position) {
            Integer type=plateVideo.getVideos().get(position).getStyleType();
            if(type==null) {
                type=ItemViewTypeVideo;
            }
            return type;
        }

        @NonNull
        @Override
        public ProvinceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            if (i == ItemViewTypeHead) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_head, viewGroup, false);
                return new HeadViewHolder(view);
            } else if (i == ItemViewTypeNull) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_null, viewGroup, false);
                return new NullViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list, viewGroup, false);
                return new VideoViewHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int i, @NonNull List<Object> payloads) {
            // With no payload (first bind, or a full refresh), this falls back to the full bind. A
            // payload means only the play or release state changes.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, i);
                return;
            }

            try {
                if(holder instanceof VideoViewHolder) {
                    VideoViewHolder viewHolder = (VideoViewHolder) holder;
                    if (!holders__.contains(viewHolder)) {
                        holders__.add(viewHolder);
                    }
                    // Starts only when this is the chosen position and the player is not already
                    // running. A repeated notify for a playing clip does not restart it.
                    if (i==playVideoPosition && !viewHolder.videoPlayer.isPlaying()) {

                        Util.d(this,"onBindViewHolder: " + plateVideo.getName()+"-- "+i +" video start play");
                        MyVideoController controller = new MyVideoController(context);
                        controller.setThumb(viewHolder.appVideoThum);
                        controller.setProgressBar(viewHolder.progressBar);
                        controller.setOnSingleTapListener(() -> clickVideo(plateVideo.getVideos().get(i)));

                        //把控制器添加到播放器中。
                        viewHolder.videoPlayer.setController(controller);
                        // The stream URL is passed through the video cache proxy, so the player
                        // reads through the local cache.
                        String proxyUrl = ProxyVideoCacheManager.getProxy(context).getProxyUrl("http://cdn.example/"+plateVideo.getVideos().get(i).getVideo().getVideoPath());
                        viewHolder.videoPlayer.setUrl(proxyUrl);

                        // The scale type is set on each start, along with looping and mute. Every
                        // autoplay clip therefore loops silently.
                        viewHolder.videoPlayer.setScreenScaleType(5);
                        viewHolder.videoPlayer.setLooping(true);
                        viewHolder.videoPlayer.start();

                        viewHolder.videoPlayer.setMute(true);

                    }else if(i!=playVideoPosition){
                        viewHolder.videoPlayer.release();
                        Util.d(this,"onBindViewHolder: " + plateVideo.getName()+"-- "+i +" video release");
                    }
                    viewHolder.appName.setSelected(true);
                    viewHolder.changeSkin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
            try {
                if(holder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    if (!holders__.contains(videoViewHolder)) {
                        holders__.add(videoViewHolder);
                    }

                    Util.glideLoadImage(context, plateVideo.getVideos().get(i).getVideo().getImagePath(), videoViewHolder.appVideoThum);
                    Util.glideLoadImage(context, plateVideo.getVideos().get(i).getVideo().getGame().getRoundIcon(), videoViewHolder.appIcon);
                    videoViewHolder.appName.setText(plateVideo.getVideos().get(i).getVideo().getGame().getName());
                    videoViewHolder.appName.setSelected(true);

                    int maxPlaying = plateVideo.getVideos().get(i).getVideo().getGame().getMaxPlaying();
                    int minPlaying = plateVideo.getVideos().get(i).getVideo().getGame().getMinPlaying();
                    // Picks a count from min up to but not including max. With min 100 and max 300
                    // it falls between 100 and 299; when the two are equal it is always min. A new
                    // value is drawn on every full bind.
                    int playNum = minPlaying + (int) (Math.random() * ((maxPlaying - minPlaying)));
                    videoViewHolder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), playNum));

                    // Each handler captures i, the position at bind time, and opens that entry's
                    // game.
                    videoViewHolder.appVideoThum.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.appPlayButton.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));

                    videoViewHolder.appVideoThum.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.videoPlayer.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.appIcon.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.appName.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.appPlayNum.setOnClickListener(view -> clickVideo(plateVideo.getVideos().get(i)));
                    videoViewHolder.changeSkin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Opens the game behind a video entry, stops playback, logs the game fields, and then
         * sends two operation reports. Entries without a video or game, such as the header and
         * padding items, return early.
         */
        public void clickVideo(PlateVideo.Video video) {
            if (video == null || video.getVideo() == null || video.getVideo().getGame()==null) {
                Util.d(this, "clickGame: null  == video, return！");
                return;
            }
            // The Game wrapper gets the id and a clone of the game data, so the object passed to
            // Util.startGame is separate from the list entry.
            Game game = new Game();
            game.setGameId(video.getVideo().getGame().getId());
            game.setGame(video.getVideo().getGame().Clone());

            // Stops the inline clip before the game launches, so the grid is not playing while the
            // game opens.
            stopVideoPlay();

            int id = game.getGame().getId();
            String appKey = game.getGame().getAppKey();
            String bannerIcon = game.getGame().getBannerIcon();
            String dtCreate = game.getGame().getDtCreate();
            String dtUpdate = game.getGame().getDtUpdate();
            String gameDesc = game.getGame().getGameDesc();
            int maxPlaying = game.getGame().getMaxPlaying();
            int minPlaying = game.getGame().getMinPlaying();
            String name = game.getGame().getName();
            String pkg = game.getGame().getPkg();
            String roundIcon = game.getGame().getRoundIcon();
            String simpleDesc = game.getGame().getSimpleDesc();
            String squareIcon = game.getGame().getSquareIcon();
            int categoryId = game.getGame().getCategoryId();
            int gameVersionId = game.getGame().getGameVersionId();
            int subCategoryId = game.getGame().getSubCategoryId();
            String categoryName = game.getGame().getCategoryName();
            String subCategoryName = game.getGame().getSubCategoryName();
            int downloadZip = game.getGame().getDownloadZip();
            int landScape = game.getGame().getLandScape();
            String microVideo = video.getVideo().getVideoPath();
            String videoImg = video.getVideo().getImagePath();



            Log.e("startgame", "id:     " + id+ "\n");
            Log.e("startgame", "appKey:     " + appKey+ "\n");
            Log.e("startgame", "bannerIcon:     " + bannerIcon+ "\n");
            Log.e("startgame", "dtCreate:     " + dtCreate+ "\n");
            Log.e("startgame", "dtUpdate:     " + dtUpdate+ "\n");
            Log.e("startgame", "gameDesc:     " + gameDesc+ "\n");
            Log.e("startgame", "maxPlaying:     " + maxPlaying+ "\n");
            Log.e("startgame", "minPlaying:     " + minPlaying+ "\n");
            Log.e("startgame", "name:     " + name+ "\n");
            Log.e("startgame", "pkg:     " + pkg+ "\n");
            Log.e("startgame", "roundIcon:     " + roundIcon+ "\n");
            Log.e("startgame", "simpleDesc:     " + simpleDesc+ "\n");
            Log.e("startgame", "squareIcon:     " + squareIcon+ "\n");
            Log.e("startgame", "categoryId:     " + categoryId+ "\n");
            Log.e("startgame", "gameVersionId:     " + gameVersionId+ "\n");
            Log.e("startgame", "subCategoryId:     " + subCategoryId+ "\n");
            Log.e("startgame", "categoryName:     " + categoryName+ "\n");
            Log.e("startgame", "subCategoryName:     " + subCategoryName+ "\n");
            Log.e("startgame", "downloadZip:     " + downloadZip+ "\n");
            Log.e("startgame", "landScape:     " + landScape+ "\n");
            Log.e("startgame", "microVideo:     " + microVideo+ "\n");
            Log.e("startgame", "videoImg:     " + videoImg+ "\n");
            Log.e("startgame", id+","+appKey+","+bannerIcon+","+dtCreate+","+dtUpdate+","
            +gameDesc+","+maxPlaying+","+minPlaying+","+name+","+pkg+","+roundIcon+","+simpleDesc+","
                    +squareIcon+","+categoryId+","+gameVersionId+","+subCategoryId+","+categoryName+","+subCategoryName+","
            +downloadZip+","+landScape+","+microVideo+","+videoImg);
            Util.startGame(context, -1, game);

            // Reports the click twice: "expo" with the plate id, and "exvo" with the plate id,
            // game id and video id.
            GLLayout_Baase.operationReport(context, "expo", String.valueOf(plateVideo.getId()),null);
            GLLayout_Baase.operationReport(context, "exvo", String.valueOf(plateVideo.getId()), String.valueOf(game.getGameId()),String.valueOf(video.getVideoId()));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Header cell. It loads a skin-dependent background and frame, found by resource name
         * under mipmap through Configs.formatResourceName. Each image is set only if its view
         * exists in the layout.
         */
        class HeadViewHolder extends MyViewHolder {
            ImageView headViewImage;

            public HeadViewHolder(View itemView) {
                super(itemView);
                if (itemView.findViewById(R.id.headViewImage) != null) {
                    Glide.with(context).load(getResources().getIdentifier(Configs.formatResourceName("bg_waterfall_header"), "mipmap", itemView.getContext().getPackageName())).into((ImageView) itemView.findViewById(R.id.headViewImage));
                }
                Util.d(this,"HeadViewHolder->back_frame ->"+String.valueOf(itemView.findViewById(R.id.back_frame)));
                if (itemView.findViewById(R.id.back_frame) != null) {
                    Glide.with(context).load(getResources().getIdentifier(Configs.formatResourceName("video_base_frame"), "mipmap", itemView.getContext().getPackageName())).into((ImageView) itemView.findViewById((R.id.back_frame)));
                }
            }
        }

        /**
         * Holds the views of one video cell. The adapter keeps these holders in holders__ so skin
         * changes can reach them.
         */
        class VideoViewHolder extends MyViewHolder {
            ImageView appVideoThum;
            VideoPlayer videoPlayer;
            ImageView appIcon;
            TextView appName;
            TextView appPlayNum;
            ZoomButton appPlayButton;
            ProgressBar progressBar;

            public VideoViewHolder(View itemView) {
                super(itemView);
                appVideoThum = itemView.findViewById(R.id.appVideoThum);
                videoPlayer = itemView.findViewById(R.id.videoPlayer);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);
                progressBar = itemView.findViewById(R.id.progressBarVideoLoad);
            }
            /**
             * Looks up the skin images again by resource name and applies them to the frame, icon
             * frame and header views, whichever of them the cell layout contains.
             */
            public void changeSkin() {
                if (itemView.findViewById((R.id.back_frame)) != null) {
                    Glide.with(context).load(getResources().getIdentifier(Configs.formatResourceName("video_base_frame"), "mipmap", itemView.getContext().getPackageName())).into((ImageView) itemView.findViewById((R.id.back_frame)));
                }
                if (itemView.findViewById((R.id.icon_frame)) != null) {
                    ((ImageView)itemView.findViewById((R.id.icon_frame))).setImageResource(getResources().getIdentifier(Configs.formatResourceName("icon_k"), "mipmap", itemView.getContext().getPackageName()));
                }
                if (itemView.findViewById(R.id.headViewImage) != null) {
                    Glide.with(context).load(getResources().getIdentifier(Configs.formatResourceName("bg_waterfall_header"), "mipmap", itemView.getContext().getPackageName())).into((ImageView) itemView.findViewById(R.id.headViewImage));
                }
            }
        }

        /**
         * Empty cell used for the three padding items appended after each loaded page. Binding
         * does nothing for it.
         */
        class NullViewHolder extends MyViewHolder {
            public NullViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
