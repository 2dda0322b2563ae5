/*
 * Shows a horizontally scrolling strip of recommended games, leaving out the game being played,
 * next to a fixed logo image. It extends GLLayout_Baase and builds its views in the createLayout
 * override. It gets its games later through setData, which filters the plate's list and gives it
 * to the adapter by replacing the gameList field. Tapping a game reports the jump with the
 * inherited jumpGameReport, finishes the host Activity when the context is one, and starts the
 * game. Every remaining game is listed, with no paging or cap.
 */
package com.raldador.bjly.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GLLayout_RecMatrix_Banner extends GLLayout_Baase {

    List<Game> gameList = new ArrayList<>();
    Plate plate;
    Game currentPlayGame;
    Context context;
    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;

    public GLLayout_RecMatrix_Banner(@NonNull Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(Context context, Plate pl) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.shap_bg_rec_matrix_banner);
        // setPadding takes raw pixels, so these offsets do not scale with screen density.
        setPadding(50, 0, 10, 0);
        this.context = context;
        View inflate = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        inflate.setPadding(20, 0, 20, 0);
        inflate.findViewById(R.id.moduleTitleLayout).setVisibility(GONE);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        provinceAdapter = new ProvinceAdapter(context);
        recyclerView.setAdapter(provinceAdapter);

        // Added before the list, so in this horizontal layout the logo sits ahead of the games.
        ImageView logo = new ImageView(context);
        logo.setImageResource(R.mipmap.icon_guess_you_like);
        addView(logo);
        addView(inflate);
    }

    /**
     * Number of games after filtering. It is zero until setData succeeds.
     */
    public int getDataSize() {
        return gameList.size();
    }

    /**
     * pg must be non-null whenever the plate has games, because its id is compared to each game.
     */
    public void setData(Plate pl, Game pg) {
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_Banner", "setData: pl == null,return!");
            return;
        }
        plate = pl;
        currentPlayGame = pg;
        List<Game> gameList = plate.getGames();
        Iterator<Game> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            Game next = iterator.next();
            if (next.getGameId() == currentPlayGame.getGameId()) {
                iterator.remove();
            }
        }
        // The field now points at the plate's own filtered list, and the adapter reads it from
        // here.
        this.gameList = gameList;
        provinceAdapter.notifyDataSetChanged();
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Context context;

        public ProvinceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Not capped, unlike the grid variants: every filtered game gets a cell.
            return gameList.size();
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_banner, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Util.glideLoadImage(context, gameList.get(position).getGame().getRoundIcon(), holder.appIcon);
            // Label 0 hides the badge and labels 1 to 3 pick a badge image. Other values leave the
            // badge as it was.
            switch (gameList.get(position).getLabel()) {
                case 0:
                    holder.appLabel.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_new);
                    break;
                case 2:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_creativity);
                    break;
                case 3:
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_hot);
                    break;
            }
            // Sends only the jump report, with this layout's own code, and no separate exposure
            // report.
            holder.appIcon.setOnClickListener(view -> {
                jumpGameReport(context, "400000012000000", currentPlayGame.getGameId(), gameList.get(position).getGameId());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                Util.startGame(context, currentPlayGame.getGameId(), gameList.get(position));
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon, appLabel;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appLabel = itemView.findViewById(R.id.appLabel);
            }
        }
    }

}
