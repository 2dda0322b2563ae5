/*
 * Shows a scrolling feed of game preview videos with a header row, and starts one muted, looping
 * video at a time. Clicking a video opens its game. The outer layout builds the list, tracks
 * scroll and fling gestures, and picks which position plays. The inner adapter starts or releases
 * a player when it sees the payload from playVideoByPosition or stopVideoPlay. Which layouts are
 * inflated, how playback moves and how items are skinned all depend on the global
 * Configs.currentMoreGamePageType letter, which is read on every decision. A delayed handler
 * message sends exposure reports two seconds after scrolling stops.
 */
package com.raldador.bjly.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.raldador.bjly.R;
import com.raldador.bjly.activity.MainActivity;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.PlateVideo;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.video.MyVideoController;
import com.raldador.bjly.widget.ZoomButton;
import com.tencent.mmkv.MMKV;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plateVideo video list is shared with ProvinceAdapter: index 0 holds a header item, and all
 * playback positions count from that index. playVideoPosition is the single position that should
 * be playing, or -1 when none is.
 */
public class GLLayout_Vertical_VideoList_InWeb extends GLLayout_Baase
{
    /**
     * These three values match the styleType stored on each list item. getItemViewType returns the
     * styleType as the view type, so 1 picks the header layout, 2 picks the filler layout, and
     * anything else, including a missing value, is treated as a video.
     */
    public static final int ItemViewTypeVideo = 0;
    public static final int ItemViewTypeHead = 1;
    public static final int ItemViewTypeNull = 2;
    /**
     * Counts how many times the list came to rest at the bottom on the last page, so the
     * end-of-list toast is skipped the first time.
     */
    public int count__ = 0;
    /**
     * What values for handler messages: a pending eventCountDown message runs the exposure report,
     * and eventCountDownCancel removes that pending message. They must not clash with the Msg_
     * constants (1 to 3).
     */
    int eventCountDown = 5;
    int eventCountDownCancel = 6;

    LinearLayout findBottomLayout;
    LinearLayout findHeadLayout;
    RelativeLayout findSwipeRefreshLayout;

    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;
    /**
     * What codes that handleMessage dispatches on; exposureJudgeExtractData posts code 1 to run
     * checkAndPlayVideo again after 50 ms.
     */
    static final int Msg_CheckAndPlayVideo = 1;
    static final int Msg_StopVideoPlay = 2;
    static final int Msg_HideBottomLayout = 3;
    /**
     * Flipped by the fling listener: set after a fast forward fling of at least 4000 and cleared
     * after a backward fling of at least 4000.
     */
    boolean isHeadHide;
    Context context;

    public GLLayout_Vertical_VideoList_InWeb(@NonNull Context context, PlateVideo data)
    {
        super(context,data);

        Log.d(TAG,"videos:"+data.getVideos().size());
    }


    @Override
    void createLayout(Context context, PlateVideo data)
    {
        // The static page counter is shared by every instance, so building any list resets it.
        pageNum = 0;

        // The header item is inserted at index 0 of the data's own list before refreshPlateVideo
        // runs. At this point provinceAdapter is still null, so the override below does not insert
        // a second header.
        List videos = plateVideo.getVideos();
        PlateVideo.Video bb = new PlateVideo.Video();
        bb.setStyleType(1);
        videos.add(0, bb);

        // Type A lays out two columns; three copies of one filler item (styleType 2) are appended
        // at the end of the list.
        if(Configs.currentMoreGamePageType.equals("A")) {
            ArrayList<PlateVideo.Video> videos_add= new ArrayList<PlateVideo.Video>();
            PlateVideo.Video dd =new PlateVideo.Video();dd.setStyleType(2);
            videos_add.add(dd);videos_add.add(dd);videos_add.add(dd);
            videos.addAll(videos_add);
        }

        plateVideo.setVideos(videos);
        refreshPlateVideo(plateVideo);

        this.context=context;
        View view = View.inflate(context, R.layout.layout_plate_vertical_video_list_inweb, null);


        findSwipeRefreshLayout = view.findViewById(R.id.findSwipeRefreshLayout);
        findBottomLayout = view.findViewById(R.id.findBottomLayout);
        findHeadLayout = view.findViewById(R.id.findHeadLayout);


        recyclerView = view.findViewById(R.id.recyclerView);

        // The reflective setMaxFlingVelocity call further down runs later and writes 200 into the
        // same RecyclerView field.
        Util.setMaxFlingVelocity(recyclerView, 4000);

        // Set through the deprecated single-listener setter, so it stays active next to the
        // listener added with addOnScrollListener below. It works with scrolltotalY,
        // istouchdownscrolling and playVideoPositionkk to decide playback when scrolling stops.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Makes sure the tutorial-hand callback fires at most once for each list.
            public boolean checkTutorHand=false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {

                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {

                    // The drag has ended, so later onScrolled deltas (from a fling or a
                    // programmatic scroll) stop adding to scrolltotalY.
                    istouchdownscrolling=0;
                    // Types B, C and D move playback by one item per gesture, based on how far the
                    // finger dragged, rather than on what is visible.
                    if(Configs.currentMoreGamePageType.equals("C")|| Configs.currentMoreGamePageType.equals("B")|| Configs.currentMoreGamePageType.equals("D")){
                        // Moves forward when the drag passed 100 px, up to a cap of
                        // (matrixConfigs.size() - 1) * 2. Example: 4 configs give a cap of 6, so
                        // from position 2 a 150 px drag stops the current video and plays position
                        // 3.
                        if(scrolltotalY>100&&playVideoPositionkk<(MainActivity.matrixConfigs.size()-1)*2)
                        {
                            // Stops the current video before the index changes. stopVideoPlay
                            // reads playVideoPosition to release the old item.
                            provinceAdapter.stopVideoPlay();
                            playVideoPositionkk++;
                            playVideoPosition=playVideoPositionkk;
                            Log.e("velocityY4000","velocityY"+playVideoPositionkk);
                            provinceAdapter.playVideoByPosition();
                        }
                        else if ( scrolltotalY < -100&&playVideoPositionkk>1)
                        {
                            provinceAdapter.stopVideoPlay();
                            playVideoPositionkk--;
                            playVideoPosition=playVideoPositionkk;
                            Log.e("velocityY4000","velocityY"+playVideoPositionkk);
                            provinceAdapter.playVideoByPosition();
                        }else    if(playVideoPositionkk<(MainActivity.matrixConfigs.size()-1)*2)
                        {
                            // For a short drag, or at the cap, the current position is played
                            // again and scrolled back into place. This branch is skipped when
                            // playVideoPositionkk is already at the cap.
                            playVideoPosition=playVideoPositionkk;
                            Log.e("velocityY4000","velocityY"+playVideoPositionkk);
                            provinceAdapter.playVideoByPosition();
                        }

                        // Cleared so that the next drag measures from zero.
                        scrolltotalY=0;
                    }
                    else  {
                        if (scrolltotalY < 0)
                            isgodown = 0;


                        // Other page types pick the first item in the list that is visible enough.
                        checkAndPlayVideo();
                    }

                    // Exposure is reported only after the list rests for 2 seconds. Dragging or
                    // settling removes this pending message.
                    Message message = Message.obtain();
                    message.what = eventCountDown;
                    handler.sendMessageDelayed(message, 2000);

                    // isSlideToBottom is checked together with the last-page flag: at the end of
                    // the last page a toast is shown, otherwise the loading footer appears and
                    // more data is requested.
                    if (Util.isSlideToBottom(recyclerView) && plateVideo.getLastPage())
                    {
                        count__++;
                        // The first bottom hit on the last page is counted but no toast is shown.
                        if (count__ > 1)
                            Util.toastShort(context, "已经到底啦！");
                    } else if (Util.isSlideToBottom(recyclerView) && !plateVideo.getLastPage()
                            && findBottomLayout.getVisibility() == View.GONE)
                    {
                        // Checking that the footer is GONE keeps repeated idle events from firing
                        // duplicate requests. The footer is hidden again by a Msg_HideBottomLayout
                        // message.
                        findBottomLayout.setVisibility(View.VISIBLE);
                        requestMoreFindPlateList();
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {

                    // A new touch cancels the pending exposure report and starts adding drag
                    // distance.
                    handler.removeMessages(eventCountDown);
                    istouchdownscrolling=1;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                {
                    handler.removeMessages(eventCountDown);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                if(dy>0) {
                    // Only deltas from a finger drag count. For example, three moves of 40 px sum
                    // to 120, which passes the 100 px threshold.
                    if(istouchdownscrolling==1) {
                        Log.e("velocityY4000", "velocityY" + scrolltotalY);
                        scrolltotalY += dy;

                        if(checkTutorHand)return;

                        // After 10 px of forward drag, the hosting WebActivity is asked to handle
                        // its tutorial hand. This assumes the context is a WebActivity; any other
                        // context would throw ClassCastException.
                        if(scrolltotalY>=10){
                            checkTutorHand=true;
                            WebActivity webActivity = (WebActivity) context;
                            webActivity.checkTutorHand(true);
                        }
                    }
                }else
                {if(istouchdownscrolling==1) {
                    Log.e("velocityY4000", "velocityY" + scrolltotalY);
                    scrolltotalY += dy;
                }
                }
            }
        });

        // Flings are never consumed (it returns false), so RecyclerView still runs its normal
        // fling. Flings of 4000 or more in either direction only switch isHeadHide and set the
        // header's visibility.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener()
        {
            @Override
            public boolean onFling(int velocityX, int velocityY)
            {
                Util.d(this, "onFling: " + velocityY);
                if (velocityY >= 4000 && !isHeadHide)
                {
                    findHeadLayout.setVisibility(View.VISIBLE);
                    isHeadHide = true;
                } else if (velocityY <= -4000 && isHeadHide)
                {
                    findHeadLayout.setVisibility(View.VISIBLE);
                    isHeadHide = false;
                }
                return false;
            }
        });

        // Two staggered columns for type A; one column for every other type.
        int SpanCount = 1;
        if(Configs.currentMoreGamePageType.equals("A"))
            SpanCount = 2;
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(SpanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        provinceAdapter = new ProvinceAdapter(context);
        recyclerView.setAdapter(provinceAdapter);

        // Finishes a jump started by smoothMoveToPosition's third case. Once that scroll stops,
        // the call is repeated so the target item lines up with the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    // Type Z skips the second alignment pass.
                    if(!Configs.currentMoreGamePageType.equals("Z"))
                        smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
        // Changes RecyclerView's private fling cap by reflection; a failure is only printed.
        setMaxFlingVelocity(recyclerView, 200);
        addView(view);

        // Any sender of this action stops the current video.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StopVerticalVideoPlay);
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if(intent.getAction().equals(StopVerticalVideoPlay))
                {
                    provinceAdapter.stopVideoPlay();
                }
            }
        };
        // Registering through the base class method ties the receiver's lifetime to the view being
        // attached.
        registerReceiverWhileAttached(receiver, filter);
        Log.d(TAG, String.format("createLayout->mTopPosion:%d scrolltotalY:%f mShouldScroll:%b isgodown:%b", mToPosition,scrolltotalY,mShouldScroll,isgodown));
    }

    /**
     * When data is replaced after the layout exists, the new list gets its header item, then the
     * list is rebound and playback is reset to position 1.
     */
    @Override
    public void refreshPlateVideo(PlateVideo data)
    {
        super.refreshPlateVideo(data);

        // Before createLayout finishes the adapter is null, and only the base refresh runs.
        if(provinceAdapter != null)
        {
            List videos = data.getVideos();
            PlateVideo.Video bb = new PlateVideo.Video();
            bb.setStyleType(1);
            videos.add(0, bb);
            // Setting the same adapter again throws away the old holders and binds every row again
            // from the new list.
            recyclerView.setAdapter(provinceAdapter);

            watchpos1video();
        }
    }

    /**
     * Binds list positions to header, filler or video holders. Playback changes are sent as
     * partial rebinds with a payload of 1, so only the player state is updated and the whole row
     * is not redrawn.
     */
    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder>
    {

        final Context context;



        public ProvinceAdapter(Context context)
        {
            this.context = context;
        }

        /**
         * playVideoPosition must be set before this call. For types other than A and E the target
         * row is scrolled to the top first; then the payload rebind starts its player.
         */
        public void playVideoByPosition()
        {
            if (!Configs.currentMoreGamePageType.equals("A")&&!Configs.currentMoreGamePageType.equals("E")) {
                GLLayout_Vertical_VideoList_InWeb.this.smoothMoveToPosition(recyclerView, playVideoPosition);

            }
            notifyItemChanged(playVideoPosition, 1);
        }


        /**
         * The field is set to -1 before the notify so that the payload rebind of the old position
         * sees a mismatch and releases its player. Calling it with nothing playing does nothing.
         */
        public void stopVideoPlay()
        {
            if (playVideoPosition != -1)
            {
                int oldPosition = playVideoPosition;
                playVideoPosition = -1;
                notifyItemChanged(oldPosition, 1);
            }
        }

        /**
         * The count includes the header and any filler items.
         */
        @Override
        public int getItemCount()
        {
            return plateVideo.getVideos().size();
        }

        @Override
        public int getItemViewType(int position)
        {
            // A null item or a missing styleType counts as a video; otherwise the stored styleType
            // is returned directly as the view type.
            if(plateVideo.getVideos().get(position) == null)
                return ItemViewTypeVideo;
            Integer styleType = plateVideo.getVideos().get(position).getStyleType();
            if (styleType == null)
                return ItemViewTypeVideo;
            return styleType;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            MyViewHolder videoViewHolder;

            // Headers and video rows have their own layout for type A, and the other page types
            // use different layouts. Type E uses the same video layout as the final default.
            if (viewType == ItemViewTypeHead) {
                View view;
                if(Configs.currentMoreGamePageType.equals("A")){
                 view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_head, parent, false);}
                else
                     view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_head_inweb, parent, false);
                videoViewHolder = new HeadViewHolder(view);
            }else if(viewType == ItemViewTypeNull) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_null, parent, false);
                videoViewHolder = new NullViewHolder(view);
            }else{
                View view;
                if(Configs.currentMoreGamePageType.equals("A")){
                    view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list, parent, false);
                }else if(Configs.currentMoreGamePageType.equals("D")) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_inweb02, parent, false);
                }else {
                    if(Configs.currentMoreGamePageType.equals("B")){
                        view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_inweb03, parent, false);
                    }
                    else if(Configs.currentMoreGamePageType.equals("C")){
                        view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_inweb04, parent, false);
                    }
                    else {
                        if(Configs.currentMoreGamePageType.equals("E")){
                            view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_inweb, parent, false);
                        }else {
                            view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_video_list_inweb, parent, false);
                        }
                    }
                }
                videoViewHolder = new VideoViewHolder(view);

            }

            return videoViewHolder;
        }

        /**
         * An empty payload means a full bind. Any payload takes the partial path, which only
         * starts or releases the player and reapplies the skin.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myHolder, int position, @NonNull List<Object> payloads)
        {

            if (payloads.isEmpty())
            {
                onBindViewHolder(myHolder, position);
                return;
            }

            try
            {
                if (myHolder instanceof VideoViewHolder)
                {
                    VideoViewHolder holder = (VideoViewHolder) myHolder;

                    // Records the holder once so that changeSkin can reskin it.
                    if (!holders__.contains(holder))
                        holders__.add(holder);

                    // Starts only when this row is the chosen position and its player is idle, so
                    // a repeated notify does not restart a running video.
                    if(position == playVideoPosition && !holder.videoPlayer.isPlaying())
                    {
                        // A new controller is built for each start. It shows the thumbnail and
                        // progress bar, and a single tap opens the game just like a click.
                        MyVideoController controller = new MyVideoController(context);
                        controller.setThumb(holder.appVideoThum);
                        controller.setProgressBar(holder.progressBar);
                        controller.setOnSingleTapListener(()->{
                            clickVideo(plateVideo.getVideos().get(position));
                        });
                        holder.videoPlayer.setController(controller);

                        // The video URL is passed through the video cache proxy so the stream can
                        // be cached locally.
                        HttpProxyCacheServer proxy = ProxyVideoCacheManager.getProxy(context);
                        String proxyUrl = proxy.getProxyUrl("http://cdn.media.example/"+plateVideo.getVideos().get(position).getVideo().getVideoPath());
                        Util.d(this, "onBindViewHolder: " + plateVideo.getVideos().get(position).getVideo().getGame().getName() + "-- " + position + " video start play");

                        // Positions past the config count use entries from Configs.disk2videourl,
                        // which stores pairs: index id*2 holds the video path and id*2 + 1 holds
                        // the thumbnail. For example, game id 3 uses entries 6 and 7.
                        if(position>MainActivity.matrixConfigs.size()-1){
                            int configindex=MainActivity.getGameId(plateVideo.getVideos().get(position).getVideo().name);
                            proxyUrl = proxy.getProxyUrl("http://cdn.media.example/"+Configs.disk2videourl[configindex*2]);
                        }
                        Util.d(this, "onBindViewHolder->proxyUrl:"+proxyUrl);
                        holder.videoPlayer.setUrl(proxyUrl);
                        // Scale type 5 is a constant of the player library.
                        holder.videoPlayer.setScreenScaleType(5);
                        holder.videoPlayer.setLooping(true);
                        holder.videoPlayer.start();
                        holder.videoPlayer.setMute(true);

                    }
                    // 释放该页面播放器
                    else if(position != playVideoPosition)
                    {
                        // Every row that is not the chosen position has its player released on a
                        // payload bind, so at most one player stays active.
                        holder.videoPlayer.release();
                        Util.d(this, "onBindViewHolder: " + plateVideo.getVideos().get(position).getVideo().getGame().getName() + "-- " + position + " video release");
                    }

                    // Marking the name selected allows the TextView to run its marquee, if its
                    // layout enables one.
                    holder.appName.setSelected(true);

                    holder.changeSkin();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myHolder, int position)
        {
            try
            {
                if (myHolder instanceof VideoViewHolder)
                {
                    VideoViewHolder holder = (VideoViewHolder) myHolder;
                    if (!holders__.contains(holder))
                        holders__.add(holder);
                    Log.d("ProvinceAdapter","onBindViewHolder->position:"+position);
                    // Positions past the config count load the thumbnail from the odd slot of the
                    // disk2videourl pair; other positions load it from the item's own image path.
                    if(position>MainActivity.matrixConfigs.size()-1){
                        int configindex=MainActivity.getGameId(plateVideo.getVideos().get(position).getVideo().name);
                        Util.glideLoadImage(context,Configs.disk2videourl[configindex*2+1],holder.appVideoThum);
                    }
                    else  Util.glideLoadImage(context, plateVideo.getVideos().get(position).getVideo().getImagePath(), holder.appVideoThum);

                    Util.glideLoadImage(context, plateVideo.getVideos().get(position).getVideo().getGame().getRoundIcon(), holder.appIcon);
                    if(Configs.currentMoreGamePageType.equals("C"))
                        Util.glideLoadImage(context, plateVideo.getVideos().get(position).getVideo().getGame().getRoundIcon(), holder.imageViewicon);

                    holder.appName.setText(plateVideo.getVideos().get(position).getVideo().getGame().getName());

                    // Matches configs to the game by name in both directions with contains. Every
                    // match writes the display name, so with several matches the last one wins.
                    for(int i=0;i<MainActivity.matrixConfigs.size();i++){
                        if(MainActivity.matrixConfigs.get(i).gameName.contains(plateVideo.getVideos().get(position).getVideo().getGame().getName())||
                            plateVideo.getVideos().get(position).getVideo().getGame().getName().contains(MainActivity.matrixConfigs.get(i).gameName))
                        {if(holder.appName!=null)
                            holder.appName.setText(MainActivity.matrixConfigs.get(i).gameShowName);
                            if(holder.itemView.findViewById(R.id.gameName)!=null)
                                ((TextView)holder.itemView.findViewById(R.id.gameName)).setText("@"+MainActivity.matrixConfigs.get(i).gameShowName);
                            // c is an int from rm to rn inclusive: the random value is below 1, so
                            // the cast drops the fraction. For example, rm=100 and rn=200 give a
                            // value from 100 to 200.
                            int c=0;
                            if(Configs.currentMoreGamePageType.equals("B")) {
                                int rm=MainActivity.matrixConfigs.get(i).minplaynum;
                                int rn=MainActivity.matrixConfigs.get(i).maxplaynum;
                                c=(int) (rm + (Math.random() * (rn - rm + 1)));
                                holder.appName2.setText(c+"人在玩");
                            }

                            if(Configs.currentMoreGamePageType.equals("A")) {
                                int rm=MainActivity.matrixConfigs.get(i).minplaynum;
                                int rn=MainActivity.matrixConfigs.get(i).maxplaynum;
                                c=(int) (rm + (Math.random() * (rn - rm + 1)));
                                holder.appPlayNum.setText(c+"人在玩");
                            }
                            if(Configs.currentMoreGamePageType.equals("C")) {
                                holder.appName3.setText(MainActivity.matrixConfigs.get(i).gamedesc);
                                // The heart count is stored in MMKV per config id. A stored 0,
                                // which is also what a missing key returns, is treated as unset
                                // and replaced by 500. Each bind then adds 1 to 5 and saves the
                                // result, so a first bind might show 503.
                                int cn=MMKV.defaultMMKV().decodeInt("heartNums"+MainActivity.matrixConfigs.get(i).id);
                                if(cn==0)cn=500;
                                cn+=(int) (1 + (Math.random() * (5 - 1 + 1)));
                                holder.heartNum.setText(""+cn);
                                int finalI=i;
                                MMKV.defaultMMKV().encode("heartNums"+MainActivity.matrixConfigs.get(i).id,cn);
                                // The tag caches the liked flag (0 or 1) from MMKV, and the click
                                // handler compares against it.
                                holder.imageView5.setTag(MMKV.defaultMMKV().decodeInt("heart"+MainActivity.matrixConfigs.get(i).id));
                                if(MMKV.defaultMMKV().decodeInt("heart"+MainActivity.matrixConfigs.get(i).id)==1) {
                                    holder.imageView5.setBackgroundResource(R.mipmap.heart_anim08);
                                }
                                else{
                                    holder.imageView5.setBackgroundResource(R.mipmap.heart_anim00);
                                }

                                // Clicking toggles the liked state. Liking plays the heart
                                // animation and adds 1; unliking resets the image and subtracts 1.
                                // Both the flag and the count are written back to MMKV.
                                holder.imageView5.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        int cn=MMKV.defaultMMKV().decodeInt("heartNums"+MainActivity.matrixConfigs.get(finalI).id);
                                        // The tag holds a boxed Integer, so equals(0) compares
                                        // numeric values.
                                        if(holder.imageView5.getTag().equals(0)) {
                                            showHeartAnim(view);
                                            holder.imageView5.setTag(1);


                                            MMKV.defaultMMKV().encode("heart"+MainActivity.matrixConfigs.get(finalI).id,1);

                                            cn+=1;
                                        }
                                        else {
                                            holder.imageView5.setBackgroundResource(R.mipmap.heart_anim00);
                                            holder.imageView5.setTag(0);

                                            MMKV.defaultMMKV().encode("heart"+MainActivity.matrixConfigs.get(finalI).id,0);
                                            cn-=1;
                                        }
                                        holder.heartNum.setText(""+cn);
                                        MMKV.defaultMMKV().encode("heartNums"+MainActivity.matrixConfigs.get(finalI).id,cn);
                                    }

                                });
                            }
                        }

                    }

                    holder.appName.setSelected(true);

                    plateVideo.getVideos().get(position).getVideo().getGame().getMaxPlaying();
                    plateVideo.getVideos().get(position).getVideo().getGame().getMinPlaying();
                    Math.random();

                    // The thumbnail, play button and card (when the layout has one) all start the
                    // same game for this position.
                    holder.appVideoThum.setOnClickListener((v) ->
                    {
                        clickVideo(plateVideo.getVideos().get(position));
                    });

                    holder.appPlayButton.setOnClickListener((v) ->
                    {
                        clickVideo(plateVideo.getVideos().get(position));
                    });

                    if(holder.cardView != null)
                        holder.cardView.setOnClickListener((v) ->
                        {
                            clickVideo(plateVideo.getVideos().get(position));
                        });

                    // Defaults to 9.9, which gives five full stars, unless a config's videoName
                    // matches the displayed name. That name may already have been replaced by a
                    // config display name above.
                    float maxScore=9.9f;
                    String videoname = holder.appName.getText().toString();
                    for(int i = 0; i< MainActivity.matrixConfigs.size(); i++)
                    {
                        if(MainActivity.matrixConfigs.get(i).videoName.contains(videoname) || videoname.contains(MainActivity.matrixConfigs.get(i).videoName))
                        {
                            maxScore = MainActivity.matrixConfigs.get(i).maxScore;
                        }
                    }
                    if(holder.starnum!=null)
                        holder.starnum.setText(""+maxScore);
                    // getstars returns one code per star. The code is not 2 only when a star needs
                    // a change: 1 asks for the gray image and 0 hides the star.
                    int[] datastar= getstars(maxScore);
                    holder.star1.setVisibility(VISIBLE);
                    holder.star2.setVisibility(VISIBLE);
                    holder.star3.setVisibility(VISIBLE);
                    holder.star4.setVisibility(VISIBLE);
                    if(holder.star5!=null)
                        holder.star5.setVisibility(VISIBLE);
                    // Every star was made visible just above, so a recycled row does not keep
                    // stars hidden by an earlier bind.
                    if(datastar[0]==1)
                        holder.star1.setImageResource(R.mipmap.videostar_goldgray);
                    else if(datastar[0]==0)
                        holder.star1.setVisibility(GONE);

                    if(datastar[1]==1)
                        holder.star2.setImageResource(R.mipmap.videostar_goldgray);
                    else if(datastar[1]==0)
                        holder.star2.setVisibility(GONE);

                    if(datastar[2]==1)
                        holder.star3.setImageResource(R.mipmap.videostar_goldgray);
                    else if(datastar[2]==0)
                        holder.star3.setVisibility(GONE);

                    if(datastar[3]==1)
                        holder.star4.setImageResource(R.mipmap.videostar_goldgray);
                    else if(datastar[3]==0)
                        holder.star4.setVisibility(GONE);

                    if(datastar[4]==1) {
                        if(holder.star5!=null)
                            holder.star5.setImageResource(R.mipmap.videostar_goldgray);
                    }
                    else if(datastar[4]==0) {
                        if(holder.star5!=null)
                            holder.star5.setVisibility(GONE);
                    }
                    // Reapplies skin images, including all star images, using the current Configs
                    // skin.
                    holder.changeSkin();
                }
            } catch (Exception e)
            {
                Log.e("holder.appName.setText",e.getMessage());
                e.printStackTrace();
            }
        }
        /**
         * Uses the clicked view's own imageView5. Its background is replaced with the heart
         * animation drawable, which must be an AnimationDrawable for the cast to work.
         */
        public void showHeartAnim(View view)
        {
            ImageView imageView5=view.findViewById(R.id.imageView5);
            imageView5.setBackgroundResource(R.drawable.moregamec_heart);
            AnimationDrawable vedioplayAnimationDrawable = (AnimationDrawable)imageView5.getBackground();
            vedioplayAnimationDrawable.start();
        }

        /**
         * Turns a score into five star codes, where 2 is full, 1 is gray and 0 is hidden. For
         * example, 7.5 passes the 7.0 test and gives {2,2,2,1,0}; anything below 2.0 gives a
         * single gray star.
         */
        int[] getstars(float num){
            if(num>=9.5f) return new int[]{2,2,2,2,2};
            else if(num>=9.0f)   return new int[]{2,2,2,2,1};
            else if(num>=8.0f)   return new int[]{2,2,2,2,0};
            else if(num>=7.0f)   return new int[]{2,2,2,1,0};
            else if(num>=6.0f)   return new int[]{2,2,2,0,0};
            else if(num>=5.0f)   return new int[]{2,2,1,0,0};
            else if(num>=4.0f)   return new int[]{2,2,0,0,0};
            else if(num>=3.0f)   return new int[]{2,1,0,0,0};
            else if(num>=2.0f)   return new int[]{2,0,0,0,0};
            else return new int[]{1,0,0,0,0};
        }

        /**
         * Opens the game for a clicked video. It stops playback first, records the matching config
         * id as the last-played game, then updates the WebActivity UI and sends reports. Items
         * without a video or game, such as header and filler items, return early.
         */
        public void clickVideo(PlateVideo.Video video)
        {
            if(video == null || video.getVideo() == null || video.getVideo().getGame() == null)
            {
                Util.d(this, "clickGame: null  == video, return！");
                return;
            }

            Game game = new Game();
            game.setGameId(video.getVideo().getGame().getId());
            // Works on a clone of the game, so the Game passed to startGame is separate from the
            // list item.
            game.setGame(video.getVideo().getGame().Clone());
            stopVideoPlay();
            Util.startGame(context, -1, game);

            String data=game.getGame().getName();
            // Each config whose videoName matches saves its id in the "firstplay" preferences
            // under "playgameid". commit writes synchronously, and the last match wins.
            for(int i=0;i<MainActivity.matrixConfigs.size();i++){
                if(MainActivity.matrixConfigs.get(i).videoName.contains(data)||data.contains(MainActivity.matrixConfigs.get(i).videoName)) {
                    WebActivity.playIndex= MainActivity.matrixConfigs.get(i).id;
                    SharedPreferences mSettingsPreferences = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
                    SharedPreferences.Editor mSettingsEditor = mSettingsPreferences.edit();
                    mSettingsEditor.putInt("playgameid", WebActivity.playIndex);
                    mSettingsEditor.commit();
                }
            }

            // The report is sent before playIndex changes take effect in the UI calls below, and
            // it pairs the current game with the clicked game.
            jumpGameReport(context, "120000002000000", WebActivity.getCurGame().getGameId(), game.getGameId());
            // This assumes the context is a WebActivity.
            WebActivity webActivity = (WebActivity) context;

            webActivity.closeNewExitUI();
            webActivity.startAnimatormoregameBtn(0,1.0f);
            webActivity.setVideo();
            webActivity.hideVideoUI();
            webActivity.resetPlayTime();
            WebActivity.isfirst__=0;
            operationReport(context,"expo", String.valueOf(plateVideo.getId()),null);
            operationReport(context,"exvo", String.valueOf(plateVideo.getId()), String.valueOf(game.getGameId()), String.valueOf(video.getVideoId()));

        }


        /**
         * Holds the views of a video row. imageViewicon, appName3 and imageView5 are looked up
         * only for type C, and appName2 only for type B, so they stay null for other types. The
         * bind code reads them only under the same type checks.
         */
        class VideoViewHolder extends MyViewHolder
        {
            ImageView appVideoThum;
            VideoPlayer videoPlayer;
            ImageView appIcon;
            TextView appName;
            TextView appName3;
            TextView appPlayNum;
            TextView heartNum;
            ZoomButton appPlayButton;
            ProgressBar progressBar;
            CardView cardView;
            public VideoViewHolder(@NonNull View itemView)
            {
                super(itemView);


                appVideoThum = itemView.findViewById(R.id.appVideoThum);
                videoPlayer = itemView.findViewById(R.id.videoPlayer);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                heartNum=itemView.findViewById(R.id.heartNum);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);
                progressBar = itemView.findViewById(R.id.progressBarVideoLoad);
                cardView = itemView.findViewById(R.id.cardView);
                if(Configs.currentMoreGamePageType.equals("C")) {
                    imageViewicon = itemView.findViewById(R.id.imageViewicon);
                    appName3 = itemView.findViewById(R.id.appName3);
                    imageView5 = itemView.findViewById(R.id.imageView5);
                }
                else if(Configs.currentMoreGamePageType.equals("B")) {
                    appName2 = itemView.findViewById(R.id.appName2);
                }
                star1=itemView.findViewById(R.id.videolist_star1);
                star2=itemView.findViewById(R.id.videolist_star2);
                star3=itemView.findViewById(R.id.videolist_star3);
                star4=itemView.findViewById(R.id.videolist_star4);
                star5=itemView.findViewById(R.id.videolist_star5);
                starnum=itemView.findViewById(R.id.appStarNum);



                Log.d(TAG,String.format("VideoViewHolder->height:%s", itemView.getHeight()));
                // Skin is applied as soon as the holder is built. At this point itemView has no
                // height yet, so the base height fit in MyViewHolder waits for a later changeSkin
                // call.
                changeSkin();


            }
            /**
             * The star views and starnum can be missing from some layouts. star5 and starnum are
             * null-checked before use, but the first four stars are used without a check.
             */
            ImageView imageViewicon,imageView5;
            TextView appName2;
            TextView starnum;
            ImageView star1,star2,star3,star4,star5;
            @Override
            public void changeSkin()
            {super.changeSkin();
                // Skin images are looked up by name through Configs.formatResourceName at runtime,
                // so a missing resource gives id 0 rather than a compile error.
                itemView.findViewById(R.id.appPlayButton).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("button_start_game"), "mipmap", itemView.getContext().getPackageName()));

                if(!Configs.currentMoreGamePageType.equals("C")) {
                    if (itemView.findViewById(R.id.imageView) != null) {
                        ((ImageView) itemView.findViewById(R.id.imageView)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("game_info_bar"), "mipmap", itemView.getContext().getPackageName()));
                    }
                }
                // This assumes every video layout has an icon_frame view. Type C also expects
                // imageView4.
                Glide.with(ProvinceAdapter.this.context).load(getResources().getIdentifier(Configs.formatResourceName("icon_k"), "mipmap", itemView.getContext().getPackageName())).into(((ImageView) itemView.findViewById(R.id.icon_frame)));
                if(Configs.currentMoreGamePageType.equals("C")) {
                    Glide.with(ProvinceAdapter.this.context).load(getResources().getIdentifier(Configs.formatResourceName("icon_frame_right"), "mipmap", itemView.getContext().getPackageName())).into(((ImageView) itemView.findViewById(R.id.imageView4)));
                }

                if(itemView.findViewById(R.id.backgroundimg)!=null)
                    Glide.with(ProvinceAdapter.this.context).load(getResources().getIdentifier(Configs.formatResourceName("plate_video_right_back_inweb"), "mipmap", itemView.getContext().getPackageName())).into(((ImageView) itemView.findViewById(R.id.backgroundimg)));

                if (itemView.findViewById(R.id.name_frame) != null) {
                    ((ImageView) itemView.findViewById(R.id.name_frame)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("game_info_bar_name_frame"), "mipmap", itemView.getContext().getPackageName()));
                }
                // Large frame bitmaps are set in a try that catches OutOfMemoryError, so a failed
                // decode leaves the old background in place.
                if(itemView.findViewById(R.id.frame_top) != null) {
                    try {
                        itemView.findViewById(R.id.frame_top).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("video_frame_top"), "mipmap", itemView.getContext().getPackageName()));
                    }catch (OutOfMemoryError e) {e.printStackTrace();}

                }
                if(itemView.findViewById(R.id.frame_bottom) != null) {
                    try {
                        itemView.findViewById(R.id.frame_bottom).setBackgroundResource(getResources().getIdentifier(Configs.formatResourceName("video_frame_bottom"), "mipmap", itemView.getContext().getPackageName()));
                    }catch (OutOfMemoryError e) {e.printStackTrace();}
                }
                if(itemView.findViewById(R.id.back_frame)!=null){
                    Glide.with(ProvinceAdapter.this.context).load(getResources().getIdentifier(Configs.formatResourceName("video_base_frame"), "mipmap", itemView.getContext().getPackageName())).into(((ImageView) itemView.findViewById(R.id.back_frame)));
                }
                // Every existing star gets the gold image again, which replaces any image set
                // earlier.
                if(star1!=null){
                    star1.setImageResource(getResources().getIdentifier(Configs.formatResourceName("videostar_gold"), "mipmap", itemView.getContext().getPackageName()));
                }
                if(star2!=null){
                    star2.setImageResource(getResources().getIdentifier(Configs.formatResourceName("videostar_gold"), "mipmap", itemView.getContext().getPackageName()));
                }
                if(star3!=null){
                    star3.setImageResource(getResources().getIdentifier(Configs.formatResourceName("videostar_gold"), "mipmap", itemView.getContext().getPackageName()));
                }
                if(star4!=null){
                    star4.setImageResource(getResources().getIdentifier(Configs.formatResourceName("videostar_gold"), "mipmap", itemView.getContext().getPackageName()));
                }
                if(star5!=null){
                    star5.setImageResource(getResources().getIdentifier(Configs.formatResourceName("videostar_gold"), "mipmap", itemView.getContext().getPackageName()));
                }

                // Text colours depend on both the skin and the page type. The Candy skin and the
                // default skin only recolour the star score text, and only for type E.
                if(Configs.currentSkinType==Configs.SkinStyle.Purple.ordinal())
                {
                    if(Configs.currentMoreGamePageType.equals("E")){                    if(itemView.findViewById(R.id.appName) != null)
                        ((TextView) itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#000000"));

                        if(itemView.findViewById(R.id.appStarNum) != null)
                            ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#FFFFFF"));}
                    else if(Configs.currentMoreGamePageType.equals("B")){
                        if(itemView.findViewById(R.id.appName) != null)
                            ((TextView) itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.scoretitle) != null)
                            ((TextView) itemView.findViewById(R.id.scoretitle)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.appStarNum) != null)
                            ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.appName2) != null)
                            ((TextView) itemView.findViewById(R.id.appName2)).setTextColor(Color.parseColor("#FFFFFF"));
                    }                    else if(Configs.currentMoreGamePageType.equals("D")){
                        if(itemView.findViewById(R.id.appName) != null)
                            ((TextView) itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#000000"));
                        if(itemView.findViewById(R.id.scoretitle) != null)
                            ((TextView) itemView.findViewById(R.id.scoretitle)).setTextColor(Color.parseColor("#000000"));
                        if(itemView.findViewById(R.id.appStarNum) != null)
                            ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#000000"));
                        if(itemView.findViewById(R.id.appName2) != null)
                            ((TextView) itemView.findViewById(R.id.appName2)).setTextColor(Color.parseColor("#000000"));
                    }else{
                        if(itemView.findViewById(R.id.appName) != null)
                            ((TextView) itemView.findViewById(R.id.appName)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.scoretitle) != null)
                            ((TextView) itemView.findViewById(R.id.scoretitle)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.appStarNum) != null)
                            ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#FFFFFF"));
                        if(itemView.findViewById(R.id.appName2) != null)
                            ((TextView) itemView.findViewById(R.id.appName2)).setTextColor(Color.parseColor("#FFFFFF"));

                    }

                }
                else if(Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal())
                {

                    if(Configs.currentMoreGamePageType.equals("E")){ if(itemView.findViewById(R.id.appStarNum) != null)
                        ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#fd913c"));
                    }
                }
                else{
                    if(Configs.currentMoreGamePageType.equals("E")){ if(itemView.findViewById(R.id.appStarNum) != null)
                        ((TextView) itemView.findViewById(R.id.appStarNum)).setTextColor(Color.parseColor("#f15b6c"));
                    }
                }






            }
        }

        /**
         * The header layout depends on the page type. Its background image is reloaded whenever
         * the skin changes.
         */
        class HeadViewHolder extends MyViewHolder
        {
            ImageView headViewImage;
            public HeadViewHolder(@NonNull View itemView)
            {
                super(itemView);

                changeSkin();
            }

            @Override
            public void changeSkin()
            {
                super.changeSkin();

                if(itemView.findViewById(R.id.headViewImage) != null)
                    Glide.with(ProvinceAdapter.this.context).load(getResources().getIdentifier(Configs.formatResourceName("bg_waterfall_header"), "mipmap", itemView.getContext().getPackageName())).into(((ImageView) itemView.findViewById(R.id.headViewImage)));

            }

        }

        /**
         * Used for the filler items appended for type A. It has no views to bind.
         */
        class NullViewHolder extends MyViewHolder
        {
            public NullViewHolder(@NonNull View itemView)
            {
                super(itemView);
            }

        }

        /**
         * Base holder. Its changeSkin also stretches a base view once to the screen height minus
         * the top bar, so each video fills the viewport below it.
         */
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            public MyViewHolder(@NonNull View itemView)
            {
                super(itemView);
            }

            /**
             * Stays false until the row has been measured. Once the fit has been applied it is
             * never redone, even after a rebind.
             */
            private boolean isAutoFit = false;
            public void changeSkin()
            {
                if(itemView.findViewById(R.id.video_back) != null){
                    ((ImageView) itemView.findViewById(R.id.video_back)).setImageResource(getResources().getIdentifier(Configs.formatResourceName("moregame_videoback"), "mipmap", itemView.getContext().getPackageName()));
                }

                if(itemView.findViewById(R.id.base) != null && isAutoFit == false)
                {
                    Log.d(TAG, String.format("MyViewHolder->height:%s topHeight:%s", itemView.getHeight(), GLLayout_SingleLine_In_Web.topBarHeight));
                    // Both values must be positive: in the constructor the row has no height yet,
                    // and the top bar height is a static set elsewhere. Until both are known, the
                    // fit is tried again on each later changeSkin.
                    if(itemView.getHeight() > 0 && GLLayout_SingleLine_In_Web.topBarHeight > 0)
                    {
                        try
                        {
                            // New LinearLayout params replace the existing ones, which assumes the
                            // base view's parent is a LinearLayout. For example, a screen height
                            // of 2340 and a top bar of 200 give 2140.
                            itemView.findViewById(R.id.base).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Util.realScreenSize.y - GLLayout_SingleLine_In_Web.topBarHeight)));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        isAutoFit = true;
                    }
                }

            }
        }
    }

    // 通过反射修改 RecyclerView 的最大惯性滑动速度
    private void setMaxFlingVelocity(RecyclerView recyclerView, int maxFlingVelocity)
    {
        // Reads the private mMaxFlingVelocity field of the runtime class. getDeclaredField does
        // not search superclasses, so a RecyclerView subclass would hit the catch.
        try
        {
            Class<? extends RecyclerView> recyclerViewClass = recyclerView.getClass();
            Field field = recyclerViewClass.getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, maxFlingVelocity);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the first video, position 1 just after the header, into place and then picks a
     * visible item to play.
     */
    public void watchpos1video(){
        Log.d(TAG, String.format("watchpos1video->mTopPosion:%d scrolltotalY:%f mShouldScroll:%b isgodown:%b", mToPosition,scrolltotalY,mShouldScroll,isgodown));
        this.smoothMoveToPosition(recyclerView, 1);
        checkAndPlayVideo();
    }

    /**
     * Called when the list rests at the bottom and more pages remain, just after the loading
     * footer is shown.
     */
    public void requestMoreFindPlateList(){

    }

    /**
     * Creates the recent-games strip once, puts it first in the header layout, and only refreshes
     * it on later calls.
     */
    public void addRecentPlayPlateView()
    {
        if(plateView != null)
        {
            plateView.refreshView();
        }
        else
        {
            GLLayout_SingleLine_In_Web view = new GLLayout_SingleLine_In_Web(context,Util.getRecentPlayPlat(context));
            plateView = view;
            findHeadLayout.addView(view, 0);
        }
        // Skin is applied afterwards, but changeSkin does nothing when the skin id has not changed
        // since its last run.
        changeSkin();
    }

    /**
     * Null until addRecentPlayPlateView first runs. changeSkin checks it before use.
     */
    public GLLayout_SingleLine_In_Web plateView = null;

    /**
     * Set by the third case of smoothMoveToPosition. The idle listener in createLayout reads both
     * fields to repeat the scroll on mToPosition.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    //使前item滑到指定位置

    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // The first and last visible layout positions come from the attached children, which
        // follow RecyclerView's child order.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1));

        Log.d(TAG, String.format("smoothMoveToPosition->position:%d first:%d last:%d", position,firstItem,lastItem));
        // A target before the first visible item only needs smoothScrollToPosition, because that
        // scroll already stops with the target at the top.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollBy 带有滚动动画效果
            int movePosition = position - firstItem;
            // For a visible target, the distance is the child's top offset. For example, if
            // first=3 and the target is 4, child 1's top is scrolled to zero.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
                Log.d(TAG, String.format("smoothMoveToPosition->top:%d", top));
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // A target below the visible rows ends up at the bottom edge, so the target is saved
            // and the idle listener calls this method again to move it to the top.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * scrolltotalY holds the drag distance summed during the current touch; it is positive when
     * dragging forward and reset to 0 after a B/C/D decision. isgodown is set to 0 after a
     * backward drag for other types.
     */
    float scrolltotalY =0;
    int isgodown=1;

    /**
     * Set to 1 while a finger drags the list and 0 once scrolling goes idle. onScrolled adds to
     * scrolltotalY only when it is 1.
     */
    int istouchdownscrolling=0;
    /**
     * Scans from position 1, skipping the header, and plays the first item that passes
     * isVisibleLocal. findViewByPosition returns null for rows that are not laid out. If nothing
     * passes, the current video keeps playing.
     */
    public void checkAndPlayVideo(){
        try
        {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int videoSize = plateVideo.getVideos().size();


            Configs.currentMoreGamePageType.equals("C");
            Configs.currentMoreGamePageType.equals("C");

            for (int i = 1; i < videoSize; i++) {
                View view = layoutManager.findViewByPosition(i);
                boolean flag=false;
                // Types A, E and D use a threshold of 0.99 and the other types use 0.5.
                float flagnumc=0.5f;
                if (Configs.currentMoreGamePageType.equals("A")||Configs.currentMoreGamePageType.equals("E")||Configs.currentMoreGamePageType.equals("D"))
                    flagnumc=0.99f;
                if (Configs.currentMoreGamePageType.equals("C"))
                    flagnumc=0.5f;
                flag=   isVisibleLocal(view, flagnumc);

                // Stopping before switching releases the old player. The loop then stops, so only
                // one position is started.
                if (flag) {
                    this.provinceAdapter.stopVideoPlay();
                    this.playVideoPosition = i;
                    this.provinceAdapter.playVideoByPosition();
                    break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds comma-separated id strings, each ending with a trailing comma, from the visible
     * items. For example, video ids 12 and 34 give "12,34,". Both reports are sent even when the
     * strings are empty.
     */
    public void exposureCheckAndReport()
    {
        try
        {
            StringBuilder plateIdString = new StringBuilder();
            StringBuilder exposureNumString = new StringBuilder();
            HashMap<Long, List<Integer>> exposureCountHashMap = exposureJudgeExtractData();
            if(exposureCountHashMap != null && exposureCountHashMap.size() > 0)
            {
                for(Map.Entry<Long, List<Integer>> item : exposureCountHashMap.entrySet())
                {
                    Long plateId = item.getKey();
                    List<Integer> videoIdList = item.getValue();
                    Util.d("exposureReport", "onScrollStop2Sec: plateId= " + plateId + ", exposure num = " + videoIdList.size());
                    plateIdString.append(plateId).append(",");
                    for(Integer integer : videoIdList)
                    {
                        Util.d("exposureReport", "onScrollStop2Sec: video id: " + integer);
                        exposureNumString.append(integer).append(",");
                    }
                    // Only the first map entry is used. exposureJudgeExtractData puts at most one
                    // entry, keyed by this plate's id.
                    break;
                }
            }
            // The plate string and the video id string are sent as two separate reports.
            exposureReport(context, "exp", plateIdString.toString());
            exposureReport(context, "exv", exposureNumString.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects the video ids of items past a 0.99 visibility threshold, under this plate's id.
     * When no item qualifies, an empty map is returned.
     */
    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData()
    {
        Util.d("GLLayout_Baase", "exposureAndUpload plateVideo name: " + this.plateVideo.getName());
        // As a side effect, checkAndPlayVideo runs 50 ms later (message code 1), so each exposure
        // check also picks a video to play.
        handler.sendEmptyMessageDelayed(1, 50);

        HashMap<Long, List<Integer>> resultMap = new HashMap<>();
        List<Integer> gameIdList = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int videoSize = plateVideo.getVideos().size();

        for (int i = 1; i < videoSize; i++)
        {
            View view = layoutManager.findViewByPosition(i);
            if(isVisibleLocal(view, 0.99f))
            {
                Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");

                if(this.plateVideo.getVideos().get(i) != null)
                {
                    gameIdList.add(this.plateVideo.getVideos().get(i).getVideoId());
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + this.plateVideo.getVideos().get(i).video.name + " 可视");
                }
                else Util.d("GLLayout_Baase", "video null");
            }
        }

        // Plates with no visible video add no entry, so the caller sees an empty map.
        if(gameIdList.size() > 0)
            resultMap.put((long)this.plateVideo.getId(), gameIdList);

        return resultMap;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * layout. All messages for this list, including the delayed exposure report, run there.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == Msg_CheckAndPlayVideo)
            {
                checkAndPlayVideo();
            }else if(msg.what == Msg_StopVideoPlay)
            {
                provinceAdapter.stopVideoPlay();
            }else  if(msg.what == eventCountDown){
                exposureCheckAndReport();
            }
            else  if(msg.what == eventCountDownCancel){
                handler.removeMessages(eventCountDown);
            }else if(msg.what == Msg_HideBottomLayout)
            {
                findBottomLayout.setVisibility(GONE);
            }

        }
    };

    /**
     * playVideoPosition is -1 when no video plays. playVideoPositionkk is the stepping index used
     * by types B, C and D; it starts at 1 because index 0 is the header.
     */
    int playVideoPosition = -1;
    int playVideoPositionkk=1;
    String TAG = "GLLayout_Vertical_VideoList_InWeb";

    /**
     * Static, so it is shared by every list instance; createLayout resets it to 0.
     */
    public static int pageNum;

    /**
     * Action matched by the receiver registered in createLayout to stop playback.
     */
    public static final String StopVerticalVideoPlay = "com.raldador.yzly.action.StopVerticalVideoPlay";

    /**
     * Filled by both bind methods, with each holder added only once. changeSkin uses it to reskin
     * rows that are already on screen without rebinding them.
     */
    private ArrayList<ProvinceAdapter.VideoViewHolder> holders__ = new ArrayList<>();

    /**
     * Applies the current skin to the recent-games strip and to every recorded video holder, then
     * remembers the skin id so a repeated call does nothing.
     */
    public void changeSkin(){

        Log.d(TAG, String.format("changeSkin->lastSkinId:%d currentSkin:%d", lastSkinId, Configs.currentSkinType));
        // A lastSkinId of -1 means no skin has been applied yet, so the first call always goes
        // through.
        if(lastSkinId != -1 && lastSkinId == Configs.currentSkinType)
            return;
        lastSkinId = Configs.currentSkinType;

        // The strip's own changeSkin runs first. Then two of its views get images chosen by the
        // skin name.
        if(plateView != null){
            plateView.changeSkin();
            setViewResource(plateView,R.id.ivDaily_exitgame_background,getResources().getIdentifier(Configs.formatResourceName("recent_game"), "mipmap", context.getPackageName()));
            setViewResource(plateView,R.id.btMyGame_exitgame,getResources().getIdentifier(Configs.formatResourceName("new_exit_back"), "mipmap", context.getPackageName()));
        }



        if(holders__ == null)
            return;

        Log.d("--------holders:",holders__.size()+"");
        for (ProvinceAdapter.VideoViewHolder holder : holders__) {
            holder.changeSkin();
        }
    }
    /**
     * Does nothing if the view is missing. ImageViews get the image as their source; any other
     * view gets it as its background. An OutOfMemoryError from decoding is caught and printed.
     */
    private void setViewResource(View viewRoot, int viewId, int resId)
    {
        View view = viewRoot.findViewById(viewId);
        if(view == null)
        {
            return;
        }

        try
        {
            if(view instanceof ImageView)
                ((ImageView)view).setImageResource(resId);
            else view.setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {e.printStackTrace();}
    }
    /**
     * Starts at -1 so the first changeSkin call runs in full.
     */
    int lastSkinId = -1;
}
