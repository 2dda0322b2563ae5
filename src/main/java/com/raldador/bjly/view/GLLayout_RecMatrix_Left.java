/*
 * Shows recommended games, minus the one being played, in a grid whose shape and item layout
 * follow the plate style: 2002 a one-column ranked list, 15 a two-column grid with a random
 * playing count, and 2003 a three-column grid. setData sets the layout manager for the style,
 * filters out the current game, keeps the result in gameList and refreshes the adapter. The
 * adapter then picks the item layout and the binding branch from the same style. Highlighted items
 * get a pulsing scale animation. Tapping an item, or the play button in styles 2002 and 15, stores
 * a flag in MMKV, sends two reports, finishes the hosting Activity if the context is one, and
 * starts the chosen game.
 */
package com.raldador.bjly.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 左侧方阵式推荐模块
 *
 */

@SuppressLint("ViewConstructor")
public class GLLayout_RecMatrix_Left extends GLLayout_Baase {
    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;
    Plate plate;
    Game currentPlayGame;
    /**
     * Starts empty so the adapter reports zero items before setData; setData replaces this
     * reference instead of copying into it.
     */
    List<Game> gameList = new ArrayList<>();
    /**
     * Captured in createLayout so that setData can build layout managers later.
     */
    Context context;

    public GLLayout_RecMatrix_Left(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(Context context, Plate plate) {
        this.context = context;
        View inflater = inflate(context, R.layout.layout_a_plate_base_view, null);
        View difLayout = inflater.findViewById(R.id.moduleTitleLayout);
        // Hides the title row of the shared base layout, so only the grid shows.
        difLayout.setVisibility(View.GONE);

        // No layout manager is set here; setData sets one from the plate style, and a RecyclerView
        // without one lays out no items.
        recyclerView = inflater.findViewById(R.id.recyclerView);
        provinceAdapter = new ProvinceAdapter(context);
        recyclerView.setAdapter(provinceAdapter);
        addView(inflater);
    }

    public int getDataSize() {
        return gameList.size();
    }

    public void setData(Plate pl, Game currentPlayGame) {
        // A null plate or list leaves the earlier data unchanged. currentPlayGame is used below
        // without a check, so it must be non-null whenever pl is valid.
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_Left", "setData: pl == null,return!");
            return;
        }
        this.plate = pl;
        this.currentPlayGame = currentPlayGame;

        // Style to column count: 2002 gives 1, 15 gives 2 and 2003 gives 3. Any other style sets
        // no manager here and keeps whichever one was set before, if any.
        if (plate.getPlateStyle() == 2002) {
            ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, true);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (plate.getPlateStyle() == 15) {
            ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 2, true);
            recyclerView.setLayoutManager(layoutManager);
        } else if (plate.getPlateStyle() == 2003) {
            ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 3, true);
            recyclerView.setLayoutManager(layoutManager);
        }
        // 去除方阵中当前已经在点击过的游戏
        List<Game> games1 = pl.getGames();
        // Removing through the iterator allows changing the list while walking it; every entry
        // with the current game's id is dropped, e.g. ids [4, 9, 4] with current id 4 leave [9].
        for (Iterator<Game> iterator = games1.iterator(); iterator.hasNext(); ) {
            Game value = iterator.next();
            if (value.getGameId() == this.currentPlayGame.getGameId()) {
                iterator.remove();
            }
        }
        // onBindViewHolder reads icons, names and click targets from gameList, but highlight and
        // playing counts from plate.getGames() at the same position.
        this.gameList = games1;
        provinceAdapter.notifyDataSetChanged();
    }


    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        @Override
        public int getItemCount() {
            return gameList.size();
        }

        final Context context;

        public ProvinceAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams")
            View view;
            // The item layout follows the same style rule as setData, and unknown styles fall back
            // to the ranking layout. viewType is ignored, so all items of one plate share a
            // layout. plate is non-null here because items exist only after setData.
            if (plate.getPlateStyle() == 2002) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_ranking, parent, false);
            } else if (plate.getPlateStyle() == 15) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_gongge4, parent, false);
            } else if (plate.getPlateStyle() == 2003) {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_gongge9, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_left_ranking, parent, false);
            }

            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Util.glideLoadImage(context, gameList.get(position).getGame().getRoundIcon(), holder.appIcon);

            // Labels 1, 2 and 3 show the new, creativity and hot badges and 0 hides it; any other
            // value leaves the badge as the recycled view last had it.
            int label = gameList.get(position).getLabel();
            switch (label) {
                case 3:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_hot);
                    break;
                case 1:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_new);
                    break;
                case 2:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_creativity);
                    break;
                case 0:
                    holder.appLabel.setVisibility(View.GONE);
                    break;
            }

            holder.appName.setText(gameList.get(position).getGame().getName());
            holder.appName.setSelected(true);

            // In the ranking style, positions 0, 1 and 2 show the num1 to num3 images with empty
            // text. From position 3 on, the background is cleared and the text is position + 1,
            // e.g. position 3 shows 4. Both branches set background and text, so a recycled row
            // never keeps the other kind.
            if (plate.getPlateStyle() == 2002) {
                if (position == 0) {
                    holder.appRankNum.setBackgroundResource(R.mipmap.num1);
                    holder.appRankNum.setText("");
                } else if (position == 1) {
                    holder.appRankNum.setBackgroundResource(R.mipmap.num2);
                    holder.appRankNum.setText("");
                } else if (position == 2) {
                    holder.appRankNum.setBackgroundResource(R.mipmap.num3);
                    holder.appRankNum.setText("");
                } else {
                    holder.appRankNum.setBackground(null);
                    holder.appRankNum.setText(String.valueOf(position + 1));
                }

                int highLight = plate.getGames().get(position).getHighLight();
                if (highLight == 1) {
                    holder.foregroundLayout.setBackgroundResource(R.mipmap.liuguang_rectangle);

                    // Grows to 107.5% around the centre over 400 ms and back again. REVERSE with
                    // 1000 repeats gives 1001 runs, about 400 seconds in all, and fillAfter keeps
                    // the last frame.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1, 1.075f
                            , 1, 1.075f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.foregroundLayout.startAnimation(scaleAnimation);
                } else {
                    holder.foregroundLayout.setBackground(null);
                    // clearAnimation stops a pulse that an earlier highlighted item left on this
                    // recycled view.
                    holder.foregroundLayout.clearAnimation();
                }
            } else if (plate.getPlateStyle() == 15) {
                int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
                int finalMaxPlaying = maxPlaying;
                int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
                int finalMinPlaying = minPlaying;
                // Gives a random playing count in [min, max): e.g. min 100, max 500 and
                // Math.random() 0.25 give 100 + 100 = 200. When max equals min the count is min. A
                // new number is drawn on every bind, so the shown count changes when the item is
                // bound again.
                int random = finalMinPlaying + (int) ((finalMaxPlaying - finalMinPlaying) * Math.random());// 产生随机数，可配置
                holder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), random));

                int highLight = plate.getGames().get(position).getHighLight();
                if (highLight == 1) {
                    holder.foregroundLayout.setBackgroundResource(R.mipmap.liuguang_square);

                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1, 1.075f
                            , 1, 1.075f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.foregroundLayout.startAnimation(scaleAnimation);
                } else {
                    holder.foregroundLayout.setBackground(null);
                    holder.foregroundLayout.clearAnimation();
                }
            } else if (plate.getPlateStyle() == 2003) {
                holder.appName.setText(gameList.get(position).getGame().getName());

                int highLight = plate.getGames().get(position).getHighLight();
                if (highLight == 1) {
                    holder.foregroundLayout.setBackgroundResource(R.mipmap.liuguang_square);

                    // Same pulse as in the other styles, but only up to 105%.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(
                            1, 1.05f
                            , 1, 1.05f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(400);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(1000);
                    scaleAnimation.setFillAfter(true);
                    holder.foregroundLayout.startAnimation(scaleAnimation);
                } else {
                    holder.foregroundLayout.setBackground(null);
                    holder.foregroundLayout.clearAnimation();
                }
            }


            // The MMKV flag tip_click_left_rec_done is written before either report is sent. The
            // lambda captures the position from bind time and reads the target game when clicked.
            holder.parentLayout.setOnClickListener(v -> {//item点击
                MMKV.defaultMMKV().encode("tip_click_left_rec_done", true);
                GLLayout_Baase.operationReport(context, "expo", "200000005000000", null);
                GLLayout_Baase.jumpGameReport(context, "200000010000000", currentPlayGame.getGameId(), gameList.get(position).getGameId());
                if (context instanceof Activity) ((Activity) context).finish();
                Util.startGame(context, currentPlayGame.getGameId(), gameList.get(position));
            });

            if (plate.getPlateStyle() == 2002 ||
                    plate.getPlateStyle() == 15) {
                // Only styles 2002 and 15 get a play-button listener, and the button runs the same
                // steps as an item tap.
                holder.appPlayButton.setOnClickListener(v -> {//开始游戏按钮
                    MMKV.defaultMMKV().encode("tip_click_left_rec_done", true);
                    GLLayout_Baase.operationReport(context, "expo", "200000005000000", null);

                    GLLayout_Baase.jumpGameReport(context, "200000010000000", currentPlayGame.getGameId(), gameList.get(position).getGameId());
                    if (context instanceof Activity) ((Activity) context).finish();
                    Util.startGame(context, currentPlayGame.getGameId(), gameList.get(position));
                });
            }
        }

        /**
         * Looks up every view that any of the three item layouts may hold. findViewById returns
         * null for an id that the inflated layout lacks, so only the fields used by the current
         * style's branch may be touched.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            ImageView appLabel;
            TextView appName, appPlayNum;
            TextView appRankNum;
            TextView appRankIntro;

            ZoomButton appPlayButton;
            ViewGroup parentLayout;
            ViewGroup foregroundLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);

                appLabel = itemView.findViewById(R.id.appLabel);
                appName = itemView.findViewById(R.id.appName);

                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                appRankNum = itemView.findViewById(R.id.appRankNum);
                appRankIntro = itemView.findViewById(R.id.appRankIntro);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);

                parentLayout = itemView.findViewById(R.id.parentLayout);
                foregroundLayout = itemView.findViewById(R.id.foregroundLayout);
            }
        }
    }
}
