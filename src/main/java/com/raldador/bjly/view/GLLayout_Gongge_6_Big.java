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
 * 六宫格 大图标：3列 2行
 */
public class GLLayout_Gongge_6_Big extends GLLayout_Baase {
    public GLLayout_Gongge_6_Big(Context context, final Plate plate) {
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
        // Three columns, so the cap of 6 in getItemCount fills two rows.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 3, false);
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
            // The smallest of games size, indexNum and 6.
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            return Math.min(min, 6);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_plate_gongge_6_big, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            // Labels 1, 2 and 3 show the new, creativity and hot badges, and 0 hides the badge.
            switch (plate.getGames().get(position).getLabel()) {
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
            holder.itemView.setOnClickListener(new OnClickListener() {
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
