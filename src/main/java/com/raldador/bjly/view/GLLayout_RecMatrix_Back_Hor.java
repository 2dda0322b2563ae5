/*
 * Shows up to six recommended games in a grid, leaving out the game being played, and lets a
 * caller step through pages of them. setData filters the plate's games, keeps the pages returned
 * by Util.splitList for a size of 6 and shows the first one. reChange moves to the next page and
 * wraps around. The inner adapter reads the outer gameList field on every bind and click, so a
 * page change only needs to swap that field and notify the adapter. Tapping an icon reports the
 * jump, finishes the host Activity when the context is one, and starts the chosen game.
 */
package com.raldador.bjly.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 6格横向
 */
public class GLLayout_RecMatrix_Back_Hor extends LinearLayout {

    /**
     * The page on screen. The adapter reads this field directly, so after setData it always points
     * at one of the entries of lists.
     */
    List<Game> gameList = new ArrayList<>();
    /**
     * Pages built by setData. reChange cycles through them.
     */
    List<List<Game>> lists = new ArrayList<>();
    /**
     * Counts page changes since the last setData. It is only used modulo lists.size(), so it never
     * needs to be wrapped back to zero.
     */
    int listsPosition = 0;

    Plate plate;
    Game currentPlayGame;

    Context context;
    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;

    public GLLayout_RecMatrix_Back_Hor(@NonNull Context context) {
        this(context, null);
    }

    public GLLayout_RecMatrix_Back_Hor(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLLayout_RecMatrix_Back_Hor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        try {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses a shared plate template with its title row hidden, so only its RecyclerView is
        // shown.
        View inflate = View.inflate(this.context, R.layout.layout_a_plate_base_view, null);
        inflate.findViewById(R.id.moduleTitleLayout).setVisibility(GONE);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        // The count of 6 matches the six-item cap in getItemCount, so one page fills the grid.
        ScrollGridLayoutManager linearLayoutManager = new ScrollGridLayoutManager(this.context, 6, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        provinceAdapter = new ProvinceAdapter(this.context);
        recyclerView.setAdapter(provinceAdapter);
        addView(inflate);
    }


    /**
     * g must be non-null whenever the plate has games, because each game's id is compared against
     * it.
     */
    public void setData(Plate pl, Game g) {
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_Back_Hor", "setData: pl == null,return!");
            return;
        }
        this.plate = pl;
        this.currentPlayGame = g;
        List<Game> gameList = plate.getGames();
        // Removing through the iterator avoids a ConcurrentModificationException. Every game with
        // the current id is dropped, duplicates included. The removal edits the list that
        // plate.getGames() returned.
        Iterator<Game> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            Game next = iterator.next();
            if (next.getGameId() == currentPlayGame.getGameId()) {
                iterator.remove();
            }
        }
        // Starts each new data set from its first page.
        listsPosition = 0;
        lists = Util.splitList(gameList, 6);
        this.gameList = lists.get(listsPosition);
        provinceAdapter.notifyDataSetChanged();
    }

    /**
     * Advances one page and wraps. With three pages, successive calls show pages 1, 2, 0, 1 and so
     * on. It does nothing before any pages exist.
     */
    public void reChange() {
        if (lists.size() <= 0) return;
        listsPosition++;
        gameList = lists.get((listsPosition) % lists.size());
        provinceAdapter.notifyDataSetChanged();
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Context context;

        public ProvinceAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rec_matrix_back_hor, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each bind reads the outer gameList, so the rows follow whichever page reChange last
            // selected.
            Util.glideLoadImage(context, gameList.get(position).getGame().getRoundIcon(), holder.appIcon);
            // Label 0 hides the badge and labels 1 to 3 each show a different badge image. Any
            // other value leaves the badge untouched.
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
            holder.appName.setText(gameList.get(position).getGame().getName());
            // position is fixed when the row is bound, but gameList is read at click time, so the
            // tap resolves against the page shown at that moment.
            holder.appIcon.setOnClickListener(view -> {
                GLLayout_Baase.operationReport(context, "expo", "300000009000000", null);
                GLLayout_Baase.jumpGameReport(context, "300000011000000", currentPlayGame.getGameId(), gameList.get(position).getGameId());
                // finish() only asks the Activity to close, so the context can still be used by
                // the startGame call that follows.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                Util.startGame(context, currentPlayGame.getGameId(), gameList.get(position));
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon, appLabel;
            TextView appName;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appLabel = itemView.findViewById(R.id.appLabel);
                appName = itemView.findViewById(R.id.appName);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the row count at six even if a page holds more games.
            int max = 6;
            return Math.min(gameList.size(), max);
        }

    }
}
