/*
 * Shows a Plate as a titled vertical list of games with a More button, capped at getIndexNum rows.
 * createLayout inflates the base plate view, sets the title, makes More open MoreInfoActivity with
 * the plate, and installs ProvinceAdapter on a one-column ScrollGridLayoutManager. Each row shows
 * an icon, an optional corner label, the name, a short description, a subcategory and a random
 * online count. Tapping the row or its play button starts the game and sends two operation
 * reports. exposureJudgeExtractData lists rows that are at least 30% visible while the plate is at
 * least 1% visible.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLLayout_Vertical_List_Fixed extends GLLayout_Baase {
    /**
     * Held as a field so exposureJudgeExtractData can reach the layout manager to look up item
     * views.
     */
    RecyclerView recyclerView;
    public GLLayout_Vertical_List_Fixed(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(Context context, Plate plate) {
        View inflate = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        ((TextView)inflate.findViewById(R.id.tvTitle)).setText(plate.getName());
        inflate.findViewById(R.id.btMore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                // The whole Plate goes into the intent, so MoreInfoActivity receives its own
                // serialized copy rather than this instance.
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });
        recyclerView = inflate.findViewById(R.id.recyclerView);
        // One column makes the grid manager lay the rows out as a plain vertical list.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new ProvinceAdapter(context, plate));
        addView(inflate);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // The plate counts as visible at only 1%, a much lower bar than the 20% the single-line
        // row uses. Unlike that row, nothing here catches exceptions.
        if (isVisibleLocal(this, 0.01f)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> map = new HashMap<>();
            List<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // For example, with 5 games and indexNum 3, positions 0 to 2 are checked, which
            // matches the row count of the adapter.
            int size = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < size; i++) {
                if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.3f)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            // A visible plate with no qualifying row returns an empty map, while a plate that is
            // not visible returns null.
            if (ids.size() > 0) map.put(plate.getId(), ids);
            return map;
        }
        return null;
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {

        final Context context;
        final Plate plate;
        public ProvinceAdapter(Context context, Plate plate) {
            this.context = context;
            this.plate = plate;
        }

        @Override
        public int getItemCount() {
            // The row count uses the same cap as the exposure check, so the two always cover the
            // same positions.
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        @NonNull
        @Override
        public ProvinceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_list, parent, false);
            return new ProvinceAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProvinceAdapter.MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon); // 角标单独设置
            // Only labels 1, 2 and 3 show an image and 0 hides the view. Any other value leaves
            // the label as the previous bind left it.
            switch (plate.getGames().get(position).getLabel()){
                case 0:
                    holder.appLabel.setVisibility(GONE);
                    break;
                case 1:
                    holder.appLabel.setVisibility(VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_new);
                    break;
                case 2:
                    holder.appLabel.setVisibility(VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_creativity);
                    break;
                case 3:
                    holder.appLabel.setVisibility(VISIBLE);
                    holder.appLabel.setImageResource(R.mipmap.label_hot);
                    break;
            }
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appIntro.setText(plate.getGames().get(position).getGame().getSimpleDesc()); // 根据UI，这里是simpleDesc
            holder.appClass.setText(plate.getGames().get(position).getGame().getSubCategoryName());

            // 在线人数在getMinPlaying()和getMaxPlaying()之间随机
            int max_ = plate.getGames().get(position).getGame().getMaxPlaying();
            int min_ = plate.getGames().get(position).getGame().getMinPlaying();
            int amp_ = max_ - min_;
            // Math.random is below 1, so the shown count runs from min to max minus 1. For
            // example, min 100 and max 200 give amp 100 and a value from 100 to 199, while equal
            // min and max always show min. A new number is drawn on every bind, so scrolling a row
            // away and back can change it.
            int displayNum_= min_ + (int)(Math.random()*(amp_));
            holder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), displayNum_));

            // The row body and the play button run the same steps: start the game, then send
            // "expo" with the plate id and "exgo" with the plate and game ids.
            holder.itemContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    operationReport(context,"expo", String.valueOf(plate.getId()),null);                         // 点击游戏 操作上报
                    operationReport(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId())); // 点击游戏 操作上报
                }
            });
            holder.appPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    operationReport(context,"expo", String.valueOf(plate.getId()),null);                         // 点击游戏 操作上报
                    operationReport(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId())); // 点击游戏 操作上报
                }
            });
        }

        /**
         * Looks up all row views once, so binding only sets their contents.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            ImageView appLabel;
            TextView appName;
            TextView appIntro;
            TextView appClass;
            TextView appPlayNum;
            ZoomButton appPlayButton;
            RelativeLayout itemContentLayout;


            public MyViewHolder(View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appLabel = itemView.findViewById(R.id.appLabel);
                appName = itemView.findViewById(R.id.appName);
                appIntro = itemView.findViewById(R.id.appIntro);
                appClass = itemView.findViewById(R.id.appClass);
                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);
                itemContentLayout = itemView.findViewById(R.id.itemContentLayout);
            }
        }
    }

}
