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
 * 八宫格 小图标：4列 2行
 */
public class GLLayout_Gongge_8_Small extends GLLayout_Baase {
    public GLLayout_Gongge_8_Small(Context context, final Plate plate) {
        super(context, plate);
    }

    RecyclerView recyclerView;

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
                Intent intent = new Intent(context, MoreInfoActivity.class);
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        // Four columns, so the cap of 8 in getItemCount fills two rows.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 4, false);
        recyclerView.setLayoutManager(gridLayoutManager);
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
            int count = recyclerView.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.25f)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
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
            // The smallest of games size, indexNum and 8.
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            return Math.min(min, 8);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_plate_gongge_6_small, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    //版块曝光上报
                    operationReport(context, "expo", String.valueOf(plate.getId()), null);
                    //版块内游戏点击上报
                    operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
                }
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            TextView appName;

            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
            }
        }
    }
}
