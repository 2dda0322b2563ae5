/*
 * Shows a plate as a horizontal list of video cards with no title bar, autoplays a muted looping
 * clip in the first card that is at least 90% on screen, and reports visible cards as exposure. A
 * Handler ties the parts together: scroll idle plays a clip and schedules an exposure report 2
 * seconds later, dragging cancels that report, and the exposure check itself schedules playback or
 * sends a stop. The adapter and this view share playVideoPosition, and play and stop work by
 * changing it and then re-binding the affected card with a payload. A broadcast with the
 * StopHorizontalVideoPlay action also stops playback.
 */
package com.raldador.bjly.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Plate;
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

public class GLLayout_Horizontal_Video extends GLLayout_Baase {
    /**
     * Message codes for the handler; 1 also appears as a literal in exposureJudgeExtractData.
     */
    static final int Msg_CheckAndPlayVideo = 1;
    static final int Msg_StopVideoPlay = 2;
    /**
     * Action a sender broadcasts to make this view stop its playing clip.
     */
    public static final String StopHorizontalVideoPlay = "com.raldador.yzly.action.StopHorizontalVideoPlay";

    /**
     * Set in createLayout and used by the handler's exposure report.
     */
    Context context;
    ProvinceAdapter provinceAdapter;
    RecyclerView recyclerView;
    /**
     * Handler message code for the delayed exposure report; a second message code follows, which
     * removes any pending report.
     */
    int eventCountDown = 7;
    int eventCountDownCancel = 8;

    public GLLayout_Horizontal_Video(Context context, Plate plate) {
        super(context, plate);
    }

    /**
     * Adapter position whose card should be playing, or -1 when none; both this view and the
     * adapter read and write it.
     */
    int playVideoPosition = -1;

    /**
     * Runs on the thread whose Looper it picks up, which is where scroll callbacks post their
     * delayed messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == Msg_CheckAndPlayVideo) {
                checkAndPlayVideo();
            } else if (msg.what == Msg_StopVideoPlay) {
                provinceAdapter.stopVideoPlay();
            } else if (msg.what == eventCountDown) {
                exposureCheckAndReport();
            } else if (msg.what == eventCountDownCancel) {
                handler.removeMessages(eventCountDown);
            }
        }
    };


    @Override
    void createLayout(Context context1, Plate plate1) {
        this.context = context1;
        View rootView = inflate(context, R.layout.layout_a_plate_base_view, null);
        View layoutTitle = rootView.findViewById(R.id.moduleTitleLayout);
        // The shared plate layout's title row is hidden here, so no title or "more" button shows
        // for this plate.
        layoutTitle.setVisibility(GONE);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Adds right padding after the last card only.
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //SCROLL_STATE_IDLE是当屏幕停止滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the clip is chosen at once, while the exposure report
                    // waits 2000 ms so a brief pause does not count.
                    checkAndPlayVideo();
                    handler.sendEmptyMessageDelayed(eventCountDown, 2000);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // A new drag or fling removes the pending report, so exposure is only reported
                    // after 2 seconds without scrolling.
                    handler.removeMessages(eventCountDown);
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        provinceAdapter = new ProvinceAdapter(context, plate1);
        recyclerView.setAdapter(provinceAdapter);

        addView(rootView);


        //状态监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(StopHorizontalVideoPlay);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter holds only one action, and this check repeats it before stopping
                // playback.
                if (intent.getAction().equals(StopHorizontalVideoPlay)) {
                    provinceAdapter.stopVideoPlay();
                }
            }
        };
        // Handed to the base class together with the filter instead of being registered on the
        // context here.
        registerReceiverWhileAttached(broadcastReceiver, filter);
    }

    /**
     * Plays the clip of the lowest-positioned card that is at least 90% visible, and only when
     * this whole view is at least 90% visible; any exception is printed and leaves playback as it
     * was.
     */
    public void checkAndPlayVideo() {
        try {
            if (isVisibleLocal(GLLayout_Horizontal_Video.this, 0.9F)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int num = Math.min(plate.getGames().size(), plate.getIndexNum());
                for (int i = 0; i < num; ++i) {
                    View view = layoutManager.findViewByPosition(i);
                    if (isVisibleLocal(view, 0.9F)) {
                        // Order matters: stopping first re-binds the old card while
                        // playVideoPosition still points to it, then the new index is set and its
                        // card re-bound so it starts.
                        provinceAdapter.stopVideoPlay();
                        playVideoPosition = i;
                        provinceAdapter.playVideoByPosition();
                        // Stops at the first qualifying card, so at most one clip plays at a time.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the exposure data into two comma-terminated strings and sends both: plate 12 with
     * visible games 3 and 5 gives "12," and "3,5,". With null or empty data, both reports are
     * still sent with empty strings.
     */
    public void exposureCheckAndReport() {
        try {
            StringBuilder plateIdStringBuilder = new StringBuilder();
            StringBuilder appStringBuilder = new StringBuilder();
            HashMap<Long, List<Integer>> exposureData = exposureJudgeExtractData();
            if (exposureData != null && exposureData.size() > 0) {
                Iterator iterator = exposureData.entrySet().iterator();
                // The map holds at most one entry, this plate's id, so one if is enough.
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Long key = (Long) entry.getKey();
                    List<Integer> value = (List<Integer>) entry.getValue();
                    Util.d("exposureReport", "onScrollStop2Sec: plateId= " + key + ", exposure num = " + value.size());
                    plateIdStringBuilder.append(key);
                    plateIdStringBuilder.append(",");
                    for (Integer id : value) {
                        Util.d("exposureReport", "onScrollStop2Sec: game id: " + id);
                        appStringBuilder.append(id);
                        appStringBuilder.append(",");
                    }
                }
            }
            exposureReport(context, "exp", plateIdStringBuilder.toString());
            exposureReport(context, "exg", appStringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        if (isVisibleLocal(GLLayout_Horizontal_Video.this, 0.9F)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            // Checking exposure also schedules a playback check 50 ms later (message 1 is
            // Msg_CheckAndPlayVideo), so the clip follows the visibility the caller just checked.
            handler.sendEmptyMessageDelayed(1, 50);
            HashMap<Long, List<Integer>> exposureData = new HashMap<>();
            List<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int num = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < num; ++i) {
                View view = layoutManager.findViewByPosition(i);
                if (isVisibleLocal(view, 0.9F)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            if (ids.size() > 0) {
                exposureData.put(plate.getId(), ids);
            }
            // An empty map means the plate is visible but no card reaches 90%.
            return exposureData;
        } else {
            // When the plate drops below 90% visibility, the playing clip is stopped and null is
            // returned.
            handler.sendEmptyMessage(Msg_StopVideoPlay);
            return null;
        }
    }


    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Context context;
        final Plate plate;

        public ProvinceAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        public void playVideoByPosition() {
            // The payload 1 makes RecyclerView call the three-argument onBindViewHolder with a
            // non-empty payload list, so only playback state is updated and images are not
            // reloaded.
            notifyItemChanged(playVideoPosition, 1);
        }

        /**
         * Clears playVideoPosition before notifying, so the re-bind sees a position mismatch and
         * releases the player; does nothing when no card is playing.
         */
        public void stopVideoPlay() {
            if (playVideoPosition != -1) {
                int position = playVideoPosition;
                playVideoPosition = -1;
                notifyItemChanged(position, 1);
            }
        }

        /**
         * Capped at getIndexNum() games; the exposure and autoplay loops use the same cap.
         */
        @Override
        public int getItemCount() {
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_horizontal_video_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!payloads.isEmpty()) {
                // The isPlaying check keeps a second notify for the same card from building a new
                // controller and restarting a clip that is already running.
                if (position == playVideoPosition && !holder.videoPlayer.isPlaying()) {
                    // A new controller per start links this card's thumbnail and load progress bar
                    // to the player, and a tap on the video stops playback before launching the
                    // game.
                    MyVideoController controller = new MyVideoController(context);
                    controller.setThumb(holder.appVideoThum);
                    controller.setProgressBar(holder.progressBar);
                    controller.setOnSingleTapListener(() -> {
                        stopVideoPlay();
                        Util.startGame(context, -1, plate.getGames().get(position));
                        operationReport(context, "expo", String.valueOf(plate.getId()), null);
                        operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                    });
                    holder.videoPlayer.setController(controller);

                    // The clip URL goes through the video cache proxy so repeated plays can be
                    // served from the cache.
                    String proxyUrl = ProxyVideoCacheManager.getProxy(context)
                            .getProxyUrl("http://cdn.example/" + plate.getGames().get(position).getGame().getMicroVideo());
                    holder.videoPlayer.setUrl(proxyUrl);
                    holder.videoPlayer.setScreenScaleType(5);
                    holder.videoPlayer.setLooping(true);
                    // The player is started and then muted; clips loop until released.
                    holder.videoPlayer.start();
                    holder.videoPlayer.setMute(true);
                } else if (position != playVideoPosition) {
                    holder.videoPlayer.release();
                }

                holder.appName.setSelected(true);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // A reused holder may still play the clip of the card it showed before.
            if (position != playVideoPosition) {
                holder.videoPlayer.release();
            }
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getVideoImg(), holder.appVideoThum);
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appName.setSelected(true);
            int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
            // A new value is drawn in [min, max) on each full bind: min 10 and max 30 with a
            // random value of 0.25 give 15.
            int playNum = minPlaying + (int) ((maxPlaying - minPlaying) * Math.random());
            holder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), playNum));

            // Tapping the thumbnail or the play button stops playback first, then starts the game
            // and sends the same two operation reports as a tap on the video.
            holder.appVideoThum.setOnClickListener(v -> {
                stopVideoPlay();
                Util.startGame(context, -1, plate.getGames().get(position));
                operationReport(context, "expo", String.valueOf(plate.getId()), null);
                operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            });
            holder.appPlayButton.setOnClickListener(v -> {
                stopVideoPlay();
                Util.startGame(context, -1, plate.getGames().get(position));
                operationReport(context, "expo", String.valueOf(plate.getId()), null);
                operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            });
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appVideoThum;
            VideoPlayer videoPlayer;
            ImageView appIcon;
            TextView appName;
            TextView appPlayNum;
            ZoomButton appPlayButton;
            ProgressBar progressBar;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                appVideoThum = itemView.findViewById(R.id.appVideoThum);
                videoPlayer = itemView.findViewById(R.id.videoPlayer);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);
                progressBar = itemView.findViewById(R.id.progressBarVideoLoad);
            }
        }
    }

    /**
     * Only the last card gets extra space on the right, 200 pixels, so the list can scroll it
     * clear of the edge; other cards keep the default offsets.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            //判断是否是最后一个
            if (parent.getChildAdapterPosition(view) == provinceAdapter.getItemCount() - 1) {
                outRect.right = 200;
            }
        }
    }
}
