/*
 * Builds a horizontally scrolling row of game entries for WebActivity's exit screen, with one icon
 * and one name per game of a Plate. createLayout inflates the layout, wires the exit button and
 * installs ProvinceAdapter. Each bind loads the icon, may replace the name with a name from
 * MainActivity.matrixConfigs, and records the holder so changeSkin can restyle rows already on
 * screen. Tapping an icon or a name starts the game, stores the matching video id in WebActivity
 * and in the "firstplay" preferences, closes the exit screen and sends two operation reports.
 * exposureJudgeExtractData lists games that are at least 30% visible while the row itself is at
 * least 20% visible.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.activity.MainActivity;
import com.raldador.bjly.activity.WebActivity;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Configs;
import com.raldador.bjly.util.GameEvent;
import com.raldador.bjly.util.Util;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLLayout_SingleLine_In_Web extends GLLayout_Baase {
    /**
     * Static, so every instance writes to the same field and the most recent positive height from
     * any instance wins.
     */
    public static int topBarHeight;
    View inflateView;
    RecyclerView recyclerView;
    RelativeLayout recentPlayCont;

    Context context;

    /**
     * Every bind appends its holder here so changeSkin can restyle rows that are already on
     * screen. A holder is listed once and leaves the list when it is recycled.
     */
    private ArrayList<ProvinceAdapter.MyViewHolder> holders__ =new ArrayList<>();
    ProvinceAdapter provinceAdapter;

    ImageView ivDaily_exitgame_background;
    public GLLayout_SingleLine_In_Web(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(Context _context, Plate plate) {
        // Kept for the adapter and the click handlers, which cast it to WebActivity, so this
        // layout must be hosted by a WebActivity or those casts throw ClassCastException.
        context = _context;

    inflateView = inflate(context, R.layout.layout_plate_singleline_inweb, null);

    inflateView.findViewById(R.id.btMyGame_exitgame).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((WebActivity)context).closeNewExitUI();
            ((WebActivity)context).returnfromfindpage=1;
        }
    });

    recentPlayCont = inflateView.findViewById(R.id.recentPlayCont_exitgame22);
    ivDaily_exitgame_background = inflateView.findViewById(R.id.ivDaily_exitgame_background);


    // Both views are forced visible here and again in refreshRecentPlay, whatever the layout XML
    // declares.
    recentPlayCont.setVisibility(VISIBLE);
    ivDaily_exitgame_background.setVisibility(VISIBLE);

    recyclerView = inflateView.findViewById(R.id.recyclerView_exitgame);
    ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 10,false);

    // A horizontal LinearLayoutManager gives a single scrolling row, and exposureJudgeExtractData
    // looks item views up by adapter position through it.
    LinearLayoutManager graidLayoutManager = new LinearLayoutManager(context);
    graidLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(graidLayoutManager);

    provinceAdapter = new GLLayout_SingleLine_In_Web.ProvinceAdapter(plate);
    recyclerView.setAdapter(provinceAdapter);

    addView(inflateView);

    // Runs after addView, so the findViewById call in changeSkin searches a tree that already
    // contains inflateView.
    changeSkin();

    }

    public void refreshView(){
        // Setting the same adapter again makes RecyclerView drop its current item views and bind
        // them again from provinceAdapter.
        recyclerView.setAdapter(provinceAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight reports the size from the last layout pass, so it is 0 on the first measure
        // and topBarHeight keeps its earlier value until a later measure.
        if (this.getHeight() > 0) {
            topBarHeight = this.getHeight();
        }
    }

    public void refreshRecentPlay() {
        recentPlayCont.setVisibility(VISIBLE);
        ivDaily_exitgame_background.setVisibility(VISIBLE);
    }


    public void changeSkin(){
        // This covers a call made before this class's field initializers have run, such as one
        // made from the superclass constructor. In that case the skin button is not restyled
        // either.
        if (holders__ == null) return;
        Log.d("--------holders:", ""+holders__.size());
        // The mipmap is looked up by name at run time, so Configs.formatResourceName decides which
        // drawable the current skin uses. getIdentifier returns 0 when no resource has that name.
        int buttonBg = context.getResources().getIdentifier(Configs.formatResourceName("change_skin_icon"), "mipmap", context.getPackageName());
        this.findViewById(R.id.buttonChangeSkin).setBackgroundResource(buttonBg);

        // Only bound, non-recycled holders are here, so rows bound later get their skin from the
        // changeSkin call at the end of onBindViewHolder instead.
        for (ProvinceAdapter.MyViewHolder holder : holders__) {
            holder.changeSkin();
        }
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        try {
            // Returns null when less than 20% of this layout is visible or when anything inside
            // throws. It returns an empty map when the layout is visible but no game qualifies.
            if (isVisibleLocal(this, 0.2f)) {
                Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
                HashMap<Long, List<Integer>> map = new HashMap<>();
                List<Integer> ids = new ArrayList<>();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only the first min(games, indexNum) positions count. For example, with 12 games
                // and indexNum 8, only positions 0 to 7 are checked, even though the adapter shows
                // all 12.
                int size = Math.min(plate.getGames().size(), plate.getIndexNum());
                for (int i = 0; i < size; i++) {
                    if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.3f)) {
                        Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                        ids.add(plate.getGames().get(i).getGameId());
                    }
                }
                if (ids.size() > 0) map.put(plate.getId(), ids);
                return map;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<GLLayout_SingleLine_In_Web.ProvinceAdapter.MyViewHolder> {

        Plate plate;

        /**
         * Replaces the whole plate and rebinds every row. Holders already in holders__ stay listed
         * until they are recycled.
         */
        public void refreshData(Plate plate) {
            this.plate = plate;
            notifyDataSetChanged();
        }

        public ProvinceAdapter(Plate plate) {
            this.plate = plate;
        }

        @Override
        public void onViewRecycled(@NonNull GLLayout_SingleLine_In_Web.ProvinceAdapter.MyViewHolder holder) {
            super.onViewRecycled(holder);
            GLLayout_SingleLine_In_Web.this.holders__.remove(holder);
        }

        @Override
        public int getItemCount() {
            // Shows every game, unlike the vertical list, which caps its rows at getIndexNum.
            return plate.getGames().size();
        }


        @NonNull
        @Override
        public GLLayout_SingleLine_In_Web.ProvinceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(context).inflate(R.layout.item_plate_singleline_4_big_inweb, parent, false);
                return new GLLayout_SingleLine_In_Web.ProvinceAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GLLayout_SingleLine_In_Web.ProvinceAdapter.MyViewHolder holder, int position) {
            // contains compares by identity, since the holder does not override equals, so a
            // holder rebound to a new position is not added a second time.
            if (!GLLayout_SingleLine_In_Web.this.holders__.contains(holder)) GLLayout_SingleLine_In_Web.this.holders__.add(holder);

                Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
                holder.appName.setText(plate.getGames().get(position).getGame().getName());

            // 按矩阵配置替换显示名称
            for (int i=0;i<MainActivity.matrixConfigs.size();i++){
                // A match is a substring test in either direction. For example, the game "Snake"
                // matches a config gameName of "Snake Pro", and the reverse also matches. The loop
                // does not break, so the last matching config sets the shown name; if none match,
                // the name set above stays.
                if (MainActivity.matrixConfigs.get(i).gameName.contains(plate.getGames().get(position).getGame().getName()) || plate.getGames().get(position).getGame().getName().contains(MainActivity.matrixConfigs.get(i).gameName) ){
                    Log.e("MainActivity.beanlists211.get(i).gameShowName",MainActivity.matrixConfigs.get(i).gameShowName);
                    holder.appName.setText(MainActivity.matrixConfigs.get(i).gameShowName);
                }
            }

                holder.appIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Persists a flag in the default MMKV store that the recent-play tip has
                        // been acted on.
                        MMKV.defaultMMKV().encode("tip_click_recent_done",true);

                        // dge事件
                        GameEvent.dge(context,"dge_click_recently_play" );

                        // The game is started before the exit screen is closed and the video state
                        // is reset below.
                        Util.startGame( context, -1, plate.getGames().get(position));

                        // 设置播放游戏
                        String  playGameName=plate.getGames().get(position).getGame().getName();

                        for (int i=0;i<MainActivity.matrixConfigs.size();i++){
                            // Matching here uses videoName rather than gameName, in the same
                            // two-way substring test. If several configs match, the last one
                            // leaves its id in playIndex and in the preferences.
                            if ( MainActivity.matrixConfigs.get(i).videoName.contains(playGameName) || playGameName.contains(MainActivity.matrixConfigs.get(i).videoName)  ){
                                ((WebActivity) context).playIndex= MainActivity.matrixConfigs.get(i).id;
                                SharedPreferences firstPlay_ = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = firstPlay_.edit();
                                editor.putInt("playgameid", ((WebActivity) context).playIndex);
                                // commit writes synchronously on the UI thread, so the stored id
                                // is on disk before setVideo runs below.
                                editor.commit();
                            }
                        }
                        ((WebActivity) context).closeNewExitUI();
                        ((WebActivity) context).startAnimatormoregameBtn(0,1);
                        ((WebActivity) context).setVideo();
                        ((WebActivity) context).hideVideoUI();
                        ((WebActivity) context).resetPlayTime();
                        ((WebActivity) context).isfirst__=0;

                        // Each tap sends two reports: "expo" with only the plate id, then "exgo"
                        // with the plate id and the tapped game's id.
                        operationReport(context,"expo", String.valueOf(plate.getId()),null);                         // 点击游戏 操作上报
                        operationReport(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId())); // 点击游戏 操作上报
                    }
                });
                // 点击名字事件
                holder.appName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name tap repeats the icon tap, except that it sends no GameEvent.dge
                        // event.
                        MMKV.defaultMMKV().encode("tip_click_recent_done", true);
                        Util.startGame(context, -1, plate.getGames().get(position));


                        // 设置播放游戏
                        String  playGameName=plate.getGames().get(position).getGame().getName();

                        for (int i=0;i<MainActivity.matrixConfigs.size();i++){
                            if ( MainActivity.matrixConfigs.get(i).videoName.contains(playGameName) || playGameName.contains(MainActivity.matrixConfigs.get(i).videoName)  ){
                                ((WebActivity) context).playIndex= MainActivity.matrixConfigs.get(i).id;

                                SharedPreferences firstPlay_ = context.getSharedPreferences("firstplay", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = firstPlay_.edit();
                                editor.putInt("playgameid", ((WebActivity) context).playIndex);
                                editor.commit();
                            }
                        }

                        ((WebActivity) context).closeNewExitUI();
                        ((WebActivity) context).startAnimatormoregameBtn(0,1);
                        ((WebActivity) context).setVideo();
                        ((WebActivity) context).hideVideoUI();
                        ((WebActivity) context).resetPlayTime();
                        ((WebActivity) context).isfirst__=0;

                        operationReport(context,"expo", String.valueOf(plate.getId()),null);                         // 点击游戏 操作上报
                        operationReport(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId())); // 点击游戏 操作上报

                    }
                });
            // Restyles each row as it is bound, so rows bound after a skin change still match the
            // current skin.
            holder.changeSkin();

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            TextView appName;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
            }

            public void changeSkin() {
                // The background view is optional in the item layout, so rows without it only get
                // their text color changed.
                ImageView iv = itemView.findViewById(R.id.icon_background_inweb);
                if (iv !=null){
                    int icon_background_id = GLLayout_SingleLine_In_Web.this.getResources().getIdentifier(Configs.formatResourceName("icon_background_inweb"), "mipmap", itemView.getContext().getPackageName());
                    iv.setImageResource(icon_background_id);
                }
                // 设置文字颜色
                if (Configs.currentSkinType == Configs.SkinStyle.Pink.ordinal()) {
                    appName.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (Configs.currentSkinType == Configs.SkinStyle.Candy.ordinal()) {
                    appName.setTextColor(Color.parseColor("#feefb1"));
                } else if (Configs.currentSkinType == Configs.SkinStyle.Purple.ordinal()) {
                    appName.setTextColor(Color.parseColor("#FFFFFF"));
                } else  if (Configs.currentSkinType == Configs.SkinStyle.Blue.ordinal()) {
                    appName.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }


    }
