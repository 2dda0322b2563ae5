/*
 * Builds a single-column, scrollable list of every game in a plate from the shared plate layout,
 * with its title row hidden. Each row shows icon, badge, name, description, subcategory and an
 * online count that is drawn at random each time the row is bound. The row body and its play
 * button share one listener, which starts the game and calls operationReport twice.
 * exposureJudgeExtractData walks the adapter's rows through the layout manager and returns the
 * visible game ids under the plate id, or null when the list is not shown or there is no plate.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every game of a plate in a vertical list, the rows of GLLayout_Vertical_List_Fixed without its
 * indexNum cap, its title and its "more" button (the screen that holds it shows the title). A
 * null plate, or one without games, shows an empty list.
 */
public class GLLayout_Vertical_List_Unfixed extends GLLayout_Baase {
    /**
     * Assigned in createLayout; exposureJudgeExtractData reads its adapter and layout manager.
     */
    RecyclerView recyclerView;
    public GLLayout_Vertical_List_Unfixed(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(Context context, Plate plate) {
        View inflate = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        // Hides the title and "more" row that the grid layouts fill in.
        inflate.findViewById(R.id.moduleTitleLayout).setVisibility(GONE);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        // The full list scrolls by itself.
        ScrollGridLayoutManager gridLayoutManager = new ScrollGridLayoutManager(context, 1, true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new ProvinceAdapter(context, plate));
        addView(inflate);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Same thresholds as the fixed list: 1% of the list, 30% of each row.
        if (plate != null && isVisibleLocal(this, 0.01f)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> map = new HashMap<>();
            List<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The count is 0 for a plate without games, so the loop is skipped and an empty map
            // comes back.
            int size = recyclerView.getAdapter().getItemCount();
            for (int i = 0; i < size; i++) {
                if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.3f)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            // An empty map, not null, means the list is visible but no row passed the 30% test.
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
            // Both null cases give zero rows, which is the only guard the bind code has.
            return plate == null || plate.getGames() == null ? 0 : plate.getGames().size();
        }

        @NonNull
        @Override
        public ProvinceAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_vertical_list, parent, false);
            return new ProvinceAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProvinceAdapter.MyViewHolder holder, final int position) {
            // Only reached for positions below getItemCount, so plate and its games list are
            // non-null here.
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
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
            holder.appIntro.setText(plate.getGames().get(position).getGame().getSimpleDesc());
            holder.appClass.setText(plate.getGames().get(position).getGame().getSubCategoryName());

            // 在线人数在getMinPlaying()和getMaxPlaying()之间随机
            int max_ = plate.getGames().get(position).getGame().getMaxPlaying();
            int min_ = plate.getGames().get(position).getGame().getMinPlaying();
            // Math.random() is below 1, so the result runs from min up to max minus one: min 100
            // and max 200 give 100 to 199, and equal bounds always give min.
            int displayNum_ = min_ + (int) (Math.random() * (max_ - min_));
            // The number fills the placeholder in the playing_num string resource.
            holder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), displayNum_));

            // One listener serves both tap targets, so tapping the row and tapping the play button
            // start the game and report the same way.
            OnClickListener startGame = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.startGame(context, -1, plate.getGames().get(position));
                    operationReport(context,"expo", String.valueOf(plate.getId()),null);                         // 点击游戏 操作上报
                    operationReport(context,"exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId())); // 点击游戏 操作上报
                }
            };
            holder.itemContentLayout.setOnClickListener(startGame);
            holder.appPlayButton.setOnClickListener(startGame);
        }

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
