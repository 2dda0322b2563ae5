/*
 * Builds a titled feed row showing up to five games from a plate in one five-column grid, each
 * with an optional corner badge. The More button opens MoreInfoActivity with the whole plate.
 * Tapping an icon launches the game and sends two operation reports. exposureJudgeExtractData
 * returns the ids of on-screen games, keyed by plate id.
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
 * 单行 5个 APP
 */
public class GLLayout_SingleLine_5_Small extends GLLayout_Baase {
    public GLLayout_SingleLine_5_Small(Context context, final Plate plate) {
        super(context, plate);
    }

    /**
     * This is a field so exposureJudgeExtractData can reach its layout manager; it is null until
     * createLayout has run.
     */
    RecyclerView recyclerView;

    @Override
    void createLayout(Context context, final Plate plate) {
        View inflateView = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        TextView tvTitle = inflateView.findViewById(R.id.tvTitle);
        tvTitle.setText(plate.getName());
        View tvMore = inflateView.findViewById(R.id.btMore);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                // The plate is passed unchanged, so the opened screen uses this row's own name and
                // games.
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        // Five columns match the adapter's cap of five items.
        ScrollGridLayoutManager linearLayout = new ScrollGridLayoutManager(context, 5, false);
        recyclerView.setLayoutManager(linearLayout);
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(context, plate);
        recyclerView.setAdapter(provinceAdapter);
        addView(inflateView);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Thresholds here are looser than in the four-game row: 10% for the row and 25% for each
        // game. Below the row threshold the result is null, and a visible row with no visible game
        // gives an empty map. Otherwise the map lists the passing games; for example, if games 1
        // and 3 pass, it is {plateId: [id1, id3]}.
        if (isVisibleLocal(this, 0.1f)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> map = new HashMap<>();
            ArrayList<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < min; i++) {
                if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.25f)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            if (ids.size() > 0) {
                map.put((long) plate.getId(), ids);
            }
            return map;
        }
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        /**
         * Both fields are final: this adapter shows one fixed plate and has no refresh method.
         */
        final Plate plate;
        final Context context;

        public ProvinceAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public int getItemCount() {
            // The count is capped by indexNum and by five: 8 games with indexNum 10 give 5, and 3
            // games give 3.
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            return Math.min(min, 5);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_plate_singleline_5_small, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            int label = plate.getGames().get(position).getLabel();
            // Label 0 hides the badge, and labels 1, 2 and 3 show the new, creativity and hot
            // images; any other value leaves the badge view unchanged.
            switch (label) {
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
            holder.appIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the four-game row, a tap here sets no hint flag; it only launches the
                    // game and reports.
                    Util.startGame(context, -1, plate.getGames().get(position));
                    //版块曝光上报
                    operationReport(context, "expo", String.valueOf(plate.getId()), null);
                    //版块内游戏点击上报
                    operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }

        /**
         * The icon and badge views are looked up once for each inflated item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon, appLabel;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appLabel = itemView.findViewById(R.id.appLabel);
            }
        }
    }
}
