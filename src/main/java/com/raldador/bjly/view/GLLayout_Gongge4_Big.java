/*
 * Shows a plate's games as a grid of icon cells below a title and a "more" button, and the button
 * opens MoreInfoActivity with the plate. createLayout builds the view and keeps the RecyclerView,
 * and exposureJudgeExtractData later walks it to collect the ids of games whose cells are on
 * screen, keyed by plate id. Subclasses override only columns() and itemLayout(). The adapter
 * reads both of them, so the cap on cells grows with the column count. Tapping a cell starts that
 * game and calls operationReport twice.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 四宫格 大图标：2列 2行. GLLayout_Gongge_6_Big and GLLayout_Gongge_8_Small are the same grid
 * with more columns.
 */
public class GLLayout_Gongge4_Big extends GLLayout_Baase {
    public GLLayout_Gongge4_Big(Context context, final Plate plate) {
        super(context, plate);
    }

    /**
     * Assigned in createLayout and read by exposureJudgeExtractData, which therefore needs the
     * layout to have been built first.
     */
    RecyclerView recyclerView;

    /** Columns of the grid; it shows two rows of them at most. */
    int columns() {
        return 2;
    }

    /**
     * The cell layout the adapter inflates; GLLayout_Gongge_8_Small swaps in a smaller one.
     */
    int itemLayout() {
        return R.layout.item_plate_gongge_6_big;
    }

    @Override
    void createLayout(Context context, final Plate plate) {
        // Shared plate layout with a title and a "more" button.
        View inflateView = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        TextView tvTitle = inflateView.findViewById(R.id.tvTitle);
        tvTitle.setText(plate.getName());
        View tvMore = inflateView.findViewById(R.id.btMore);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate rides along as an extra, which requires Plate to be Serializable or
                // Parcelable.
                Intent intent = new Intent(context, MoreInfoActivity.class);
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        // The cap of two rows in getItemCount.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, columns(), false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds the same plate, so the grid and the exposure report index the same
        // games list.
        recyclerView.setAdapter(new ProvinceAdapter(context, plate));
        addView(inflateView);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Reports only when at least 10% of the grid is visible, and each game when 25% of its
        // cell is visible. Returns null when the grid is not visible.
        if (isVisibleLocal(this, 0.1f)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> map = new HashMap<>();
            List<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The count comes from the adapter, so only cells allowed by the cap are checked, and
            // each index i is also valid in plate.getGames().
            int count = recyclerView.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.25f)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            // A plate with no visible cell gets no entry, so a visible grid can still return an
            // empty map rather than null.
            if (ids.size() > 0) {
                map.put(plate.getId(), ids);
            }
            return map;
        }
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        final Plate plate;
        final Context context;

        public ProvinceAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public int getItemCount() {
            // The smallest of games size, indexNum and two rows.
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            // Example: 10 games with indexNum 5 and 2 columns gives min(10, 5) = 5, then min(5, 4)
            // = 4 cells; with 3 columns the same plate shows 5.
            return Math.min(min, 2 * columns());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            // Labels 1, 2 and 3 show the new, creativity and hot badges, and 0 hides the badge (the
            // small cells have none).
            switch (holder.appLabel == null ? 0 : plate.getGames().get(position).getLabel()) {
                case 0:
                    if (holder.appLabel != null) {
                        holder.appLabel.setVisibility(View.GONE);
                    }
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
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, and the game is looked up in the
                    // plate again when the tap happens.
                    Util.startGame(context, -1, plate.getGames().get(position));
                    //版块曝光上报
                    operationReport(context, "expo", String.valueOf(plate.getId()), null);
                    //版块内游戏点击上报
                    operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }

        /**
         * Fields come from findViewById, so any of them is null when the inflated cell layout has
         * no view with that id, which the label check relies on.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon, appLabel;
            TextView appName;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appLabel = itemView.findViewById(R.id.appLabel);
                appName = itemView.findViewById(R.id.appName);
            }
        }
    }
}
