/*
 * Shows a closable three-column grid of recommended games, leaving out the game currently being
 * played. setData removes that game from the plate's list, stores the plate and current game in
 * fields, and tells the inner adapter to redraw. The adapter gets its count through getDataSize
 * and reads each cell straight from the stored plate. Tapping an icon reports the jump, finishes
 * the hosting Activity when the context is one, and starts the chosen game. Until setData succeeds
 * the grid has zero items, because the stored plate is still null.
 */
package com.raldador.bjly.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 中间方阵式推荐模块
 *
 */

public class GLLayout_RecMatrix_InScreen extends GLLayout_Baase {
    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;
    /**
     * Set only by setData, not from the constructor's plate argument; while it is null the adapter
     * reports no items.
     */
    Plate plate;
    Game currentPlayGame;

    public GLLayout_RecMatrix_InScreen(Context context, Plate plate) {
        super(context, plate);
    }


    @Override
    void createLayout(Context context, Plate plate) {
        View inflater = inflate(context, R.layout.layout_rec_matrix_inscreen, null);
        View divider = inflater.findViewById(R.id.closeInScreen);

        // The view with id closeInScreen hides this whole layout with GONE, so it takes no space;
        // no data is cleared by closing.
        divider.setOnClickListener(v -> setVisibility(View.GONE));


        recyclerView = inflater.findViewById(R.id.recyclerView);
        // The column count is fixed at three here, whatever the plate style.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(context, 3, true);
        recyclerView.setLayoutManager(layoutManager);
        provinceAdapter = new ProvinceAdapter(context);
        recyclerView.setAdapter(provinceAdapter);
        addView(inflater);
    }

    public int getDataSize() {
        // Guards both the stored plate and its game list, so the count is 0 before the first
        // successful setData.
        return plate != null && plate.getGames() != null ? plate.getGames().size() : 0;
    }


    public void setData(Plate pl, Game currentPlayGame) {
        // A null plate or list leaves the earlier data and display unchanged. currentPlayGame is
        // not checked, so it must be non-null whenever pl is valid.
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_InScreen", "setData: pl == null,return!");
            return;
        }
        // 去除插屏中当前已经在点击过的游戏
        List<Game> games = pl.getGames();
        // Removal goes through the iterator so the list can change while it is walked; every entry
        // whose id equals the current game's id is dropped, e.g. ids [7, 3, 7] with current id 7
        // leave [3].
        for (Iterator<Game> iterator = games.iterator(); iterator.hasNext(); ) {
            Game value = iterator.next();
            if (value.getGameId() == currentPlayGame.getGameId()) {
                iterator.remove();
            }
        }
        // The filtered list is written back into the plate before the plate is stored, so
        // getDataSize and onBindViewHolder both see the list without the current game.
        pl.setGames(games);
        this.plate = pl;
        this.currentPlayGame = currentPlayGame;
        provinceAdapter.notifyDataSetChanged();

    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        return null;
    }

    /**
     * Binds each cell from plate.getGames() by position, so that list must not change between the
     * count and a bind without another notify.
     */
    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        @Override
        public int getItemCount() {
            return getDataSize();
        }

        final Context context;

        public ProvinceAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint({"InflateParams", "ViewHolder"}) View view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_inscreen, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);

            // Labels 1, 2 and 3 show the new, creativity and hot badges and 0 hides the badge; any
            // other value leaves the badge as the recycled view last had it.
            int label = plate.getGames().get(position).getLabel();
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

            int highLight = plate.getGames().get(position).getHighLight();
            // The else branch clears the highlight background so a recycled cell does not keep an
            // earlier game's highlight.
            if (highLight == 1) {
                holder.foregroundLayout.setBackgroundResource(R.mipmap.liuguang_square);
            } else {
                holder.foregroundLayout.setBackground(null);
            }

            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appName.setSelected(true);


            // The lambda captures the bound position and reads the game at click time; the
            // Activity is finished before the game is started.
            holder.appIcon.setOnClickListener(v -> {
                GLLayout_RecMatrix_InScreen.jumpGameReport(context, "600000014000000", currentPlayGame.getGameId(), plate.getGames().get(position).getGameId());
                if (context instanceof Activity) ((Activity) context).finish();
                Util.startGame(context, currentPlayGame.getGameId(), plate.getGames().get(position));
            });

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            ImageView appLabel;
            TextView appName;
            FrameLayout foregroundLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);

                appLabel = itemView.findViewById(R.id.appLabel);
                appName = itemView.findViewById(R.id.appName);

                foregroundLayout = itemView.findViewById(R.id.foregroundLayout);
            }
        }
    }
}
