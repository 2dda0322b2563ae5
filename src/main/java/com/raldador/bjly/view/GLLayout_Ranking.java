/*
 * Builds a ranking panel from a tab strip with one tab per plate and a single-column list of the
 * selected plate's games, where the first three rows get medal styling. Selecting a tab swaps the
 * adapter's plate and rank style, scrolls to the top and schedules an exposure report 500 ms
 * later. The scroll listener and the handler share two message codes. A scroll that comes to rest
 * queues a report 2 s later, and a new drag, a settle or a tab switch removes it. Each report
 * collects the ids of games at least 30% visible in the selected plate and sends a plate string
 * and a game string through exposureReport. Tapping a row or its play button starts that game and
 * sends two operation reports.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds its content in createLayout and supplies the visible-game map through
 * exposureJudgeExtractData, which exposureCheckAndReport turns into reports. The context,
 * recyclerView and tabLayout fields are set in createLayout and read later by the handler and
 * timer paths.
 */
public class GLLayout_Ranking extends GLLayout_Baase {

    Context context;
    RecyclerView recyclerView;
    TabLayout tabLayout;
    /**
     * Message code for a pending exposure report. It must stay different from
     * eventCountDownCancel, because handleMessage picks its action by comparing msg.what with each
     * of them.
     */
    int eventCountDown = 9;
    /**
     * Message code that reports nothing when handled; it only drops any queued eventCountDown
     * message.
     */
    int eventCountDownCancel = 16;

    public GLLayout_Ranking(Context context, List<Plate> plateList) {
        super(context, plateList);
    }

    @Override
    void createLayout(Context context, List<Plate> plateList){
        this.context = context;
        //填充layout_plate_ranking.xml为根视图
        View rootView = View.inflate(context, R.layout.layout_plate_ranking, null);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        // Tabs are added in list order, so a tab's position equals its plate's index in plateList;
        // onTabSelected and exposureJudgeExtractData both index plateList by tab position.
        for(Plate plate:plateList) {
            tabLayout.addTab(tabLayout.newTab().setText(plate.getName()));
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A span count of 1 gives a single column, so each game takes a full-width row.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spacing unit is the pixel size of R.dimen.dp_1; SpaceItemDecoration multiplies it
        // per row.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int)getResources().getDimension(R.dimen.dp_1)));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Coming to rest starts a 2-second countdown, and if nothing moves in that time
                // handleMessage runs exposureCheckAndReport. A drag or settle before then removes
                // the pending message, so a report is made only after the list has been still for
                // 2 s.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Message message = Message.obtain();
                    message.what = eventCountDown;
                    handler.sendMessageDelayed(message, 2000);
                } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handler.removeMessages(eventCountDown);
                }
            }
        });
        // The list starts on plate 0 with rank type 0, which matches the first tab because 0 % 3
        // is 0. An empty plateList throws here.
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(context, plateList.get(0), 0);
        recyclerView.setAdapter(provinceAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The rank style cycles with tab position: tabs 0, 1 and 2 map to types 0, 1 and 2
                // (the hot, new and jingpin branches of onBindViewHolder), and tab 3 wraps back to
                // 0, tab 4 to 1.
                int rankType = position % 3;
                Util.d(this, "onTabSelected: "+position + "  rankType: "+rankType);
                provinceAdapter.notifyPlateDataSetChange(plateList.get(position), rankType);
                // Scrolling back to the top can itself drive the scroll listener through settling
                // to idle, which would queue an eventCountDown message.
                recyclerView.smoothScrollToPosition(0);
                Message message = Message.obtain();
                message.what = eventCountDownCancel;
                // After 500 ms the cancel message removes any eventCountDown the scroll to the top
                // has queued by then. This way the report for the tab switch comes from the timer
                // below, not a second one 2 s later.
                handler.sendMessageDelayed(message, 500);
                // A new Timer is made on every selection. It fires once, 500 ms later, the same
                // delay as the cancel message above, and hands the report to the UI thread, which
                // owns the views it reads.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(GLLayout_Ranking.this::exposureCheckAndReport);
                    }
                }, 500);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //展示View
        this.addView(rootView);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this view. Both message codes and the runnable posted from the timer thread run
     * there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Fired 2 s after the list comes to rest, unless a later drag, settle or tab switch
            // removed it first.
            if(msg.what == eventCountDown) {
                GLLayout_Ranking.this.exposureCheckAndReport();
            } else if(msg.what == eventCountDownCancel) {
                handler.removeMessages(eventCountDown);
            }
        }
    };

    /**
     * Takes the map from exposureJudgeExtractData and turns it into two comma-joined strings. The
     * map is null when the view is hidden or the check threw, and empty when no row is visible
     * enough.
     */
    public void exposureCheckAndReport() {
        StringBuilder exposurePlateString = new StringBuilder();
        StringBuilder exposureGameString = new StringBuilder();
        HashMap<Long, List<Integer>> exposureResultCombine = exposureJudgeExtractData();
        if(exposureResultCombine != null && exposureResultCombine.size() > 0) {
            // only the first entry is reported
            for (Map.Entry<Long, List<Integer>> entry : exposureResultCombine.entrySet()) {
                Long key = entry.getKey();
                List<Integer> value = entry.getValue();
                Util.d("exposureReport", "onScrollStop2Sec: plateId= " + key + ", exposure num = " + value.size());
                exposurePlateString.append(key).append(",");
                for(Integer i:value) {
                    Util.d("exposureReport", "onScrollStop2Sec: game id: " + i);
                    exposureGameString.append(i).append(",");
                }
                break;
            }
        }
        // Both reports are sent on every call, with empty strings when nothing was collected. For
        // example, plate 7 with games 101 and 102 visible gives "7," and "101,102,", with a comma
        // after every id including the last.
        exposureReport(context, "exp", exposurePlateString.toString());
        exposureReport(context, "exg", exposureGameString.toString());
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData(){
        try {
            if(isVisibleLocal(this, 0.01F)) {
                // getSelectedTabPosition returns -1 when no tab is selected; plateList.get then
                // throws, and the catch below turns that into a null result.
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                Plate plate = plateList.get(selectedTabPosition);
                Util.d("GLLayout_Baase", "exposureAndUpload plate name: "+plate.getName());
                HashMap<Long, List<Integer>> exposureResult = new HashMap<>();
                List<Integer> gameIdList = new ArrayList<>();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Walks every game of the plate, not only the rows that are laid out.
                // findViewByPosition gives null for a position with no attached view, and that
                // null goes to isVisibleLocal.
                for (int i = 0; i < plate.getGames().size(); i++) {
                    boolean visibleLocal = isVisibleLocal(layoutManager.findViewByPosition(i), 0.3F);
                    if(visibleLocal) {
                        Util.d("GLLayout_Baase", "exposureAndUpload: "+i+" 可视");
                        gameIdList.add(plate.getGames().get(i).getGameId());
                    }
                }
                if(gameIdList.size() > 0) {
                    exposureResult.put(plate.getId(), gameIdList);
                }
                return exposureResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds one plate's games to rows. The plate and rank type can be swapped in place through
     * notifyPlateDataSetChange, which redraws every row because notifyDataSetChanged reports no
     * item-level changes.
     */
    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Context context;
        Plate plate;
        int rankType;
        public ProvinceAdapter(Context context, Plate plate, int rankType) {
            this.rankType = rankType;
            this.context = context;
            this.plate = plate;
        }

        public void notifyPlateDataSetChange(Plate plate, int rankType) {
            this.plate = plate;
            this.rankType = rankType;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount(){
            // The count follows the current plate, so switching to a plate with fewer games
            // shortens the list on the next layout.
            return plate.getGames().size();
        }

        @NonNull
        @Override
        public ProvinceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //创建ViewHolder
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_ranking,parent,false);
            return new ProvinceAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            // Label codes 1, 2 and 3 show an overlay image and 0 hides it.
            switch (plate.getGames().get(position).getLabel()) {
                case 1: //new
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_new);
                    break;
                case 2: //creativity
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_creativity);
                    break;
                case 3: //hot
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_hot);
                    break;
                case 0:
                    holder.appLabel.setVisibility(View.GONE);
                    break;
            }

            // Positions 0 to 2 get a medal icon, an accent-colored play button on a white shape
            // and a background chosen by rank type; later positions show their number instead, so
            // position 3 reads "4". Each branch sets the rank icon, rank text visibility, button
            // colors and row background, because recycled holders keep what their last binding
            // set. For example, a holder bound at position 0 and reused at position 5 must have
            // its gold background cleared to null.
            switch (rankType) {
                case 0: //hot
                    if(position == 0) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_lgold);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_hot_top1));
                    } else if(position == 1) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_silver);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_hot_top2));
                    } else if(position == 2) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_bronze);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_hot_top3));
                    } else {
                        holder.parentLayout.setBackground(null);
                        holder.appRankIcon.setVisibility(View.GONE);
                        holder.appRankTextView.setVisibility(View.VISIBLE);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shap_bg_play_button_orange));
                        holder.appRankTextView.setText(String.valueOf(position + 1));
                    }
                    break;
                case 1: //new
                    if(position == 0) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_lgold);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_new_top1));
                    } else if(position == 1) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_silver);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_new_top2));
                    } else if(position == 2) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_bronze);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_new_top3));
                    } else {
                        holder.parentLayout.setBackground(null);
                        holder.appRankIcon.setVisibility(View.GONE);
                        holder.appRankTextView.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setText(String.valueOf(position + 1));
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shap_bg_play_button_orange));
                    }
                    break;
                case 2: //jingpin
                    if(position == 0) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_lgold);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_jingpin_top1));
                    } else if(position == 1) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_silver);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_jingpin_top2));
                    } else if(position == 2) {
                        holder.appRankIcon.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setVisibility(View.GONE);
                        holder.appRankIcon.setImageResource(R.mipmap.icon_medal_bronze);
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorAccent));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shape_corner_color_white));
                        holder.parentLayout.setBackground(getResources().getDrawable(R.drawable.shap_ranking_jingpin_top3));
                    } else {
                        holder.parentLayout.setBackground(null);
                        holder.appRankIcon.setVisibility(View.GONE);
                        holder.appRankTextView.setVisibility(View.VISIBLE);
                        holder.appRankTextView.setText(String.valueOf(position + 1));
                        holder.appPlayButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        holder.appPlayButton.setBackground(getResources().getDrawable(R.drawable.shap_bg_play_button_orange));
                    }
                    break;
            }
            // These fields come from the game object inside the plate entry, while the id used in
            // reports comes from the entry itself.
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appIntro.setText(plate.getGames().get(position).getGame().getSimpleDesc());
            holder.appIntro.setSelected(true);//设置滚动状态
            holder.appClass.setText(plate.getGames().get(position).getGame().getSubCategoryName());
            // The row and its play button do the same thing: start the game, then send a
            // plate-level "expo" report with no game id and a game-level "exgo" report carrying
            // both the plate and game ids.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    GLLayout_Baase.operationReport(context, "expo", String.valueOf(plate.getId()), null);
                    GLLayout_Baase.operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
            holder.appPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    GLLayout_Baase.operationReport(context, "expo", String.valueOf(plate.getId()), null);
                    GLLayout_Baase.operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }


        //创建ViewHolder类
        class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView appIcon;
            TextView appName;
            ZoomButton appPlayButton;
            TextView appClass;
            TextView appIntro;
            ImageView appLabel;
            ImageView appRankIcon;
            RelativeLayout parentLayout;
            TextView appRankTextView;

            /**
             * Each child view is looked up once per holder, so onBindViewHolder makes no
             * findViewById calls when rows are recycled.
             */
            public MyViewHolder(View view)
            {
                super(view);
                appIcon = view.findViewById(R.id.appIcon);
                appLabel = view.findViewById(R.id.appLabel);
                appName = view.findViewById(R.id.appName);
                appClass = view.findViewById(R.id.appClass);
                appIntro = view.findViewById(R.id.appIntro);
                appRankIcon = view.findViewById(R.id.appRankIcon);
                parentLayout = view.findViewById(R.id.parentLayout);
                appPlayButton = view.findViewById(R.id.appPlayButton);
                appRankTextView = view.findViewById(R.id.appRankTextView);
            }
        }
    }

    /**
     * Sets vertical offsets per row in multiples of mSpace, the pixel size of R.dimen.dp_1, with
     * wider gaps around the three medal rows.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 添加space的高度
            outRect.top = mSpace;
            outRect.bottom = mSpace;

            // The chain below always overwrites the defaults just set. With mSpace of 3 px, row 0
            // gets 54 px above and 18 px below, and rows 1 and 2 each have a 36 px gap before them
            // (18 + 18). Row 2 has 0 below it and rows from 3 on have 0 on both sides, so they
            // touch. getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
            // position, which falls to the zero case.
            if (parent.getChildAdapterPosition(view) == 0) {
                // 如果是数据中第一条数据添加一个padding值
                outRect.top = mSpace * 18;
                outRect.bottom = mSpace * 6;
            } else if(parent.getChildAdapterPosition(view) == 1) {
                outRect.top = mSpace * 6;
                outRect.bottom = mSpace * 6;
            } else if(parent.getChildAdapterPosition(view) == 2) {
                outRect.top = mSpace * 6;
                outRect.bottom = 0;
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }
}
