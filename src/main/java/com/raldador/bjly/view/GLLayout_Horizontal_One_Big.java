/*
 * Builds one plate as a titled card with a "more" button and a horizontally scrolling list of
 * large game cards, and reports which of those cards are on screen. createLayout inflates the
 * shared plate view, wires the button to open MoreInfoActivity with the plate, and attaches a
 * horizontal list backed by ProvinceAdapter. exposureJudgeExtractData reads the same list's layout
 * manager, so it depends on createLayout having set recyclerView first. The adapter and the
 * exposure check cap the list at the same count.
 */
package com.raldador.bjly.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GLLayout_Horizontal_One_Big extends GLLayout_Baase {

    /**
     * Kept as a field so exposureJudgeExtractData can reach the list's layout manager after
     * createLayout returns.
     */
    RecyclerView recyclerView;

    public GLLayout_Horizontal_One_Big(Context context, Plate plate) {
        super(context, plate);
    }

    @Override
    void createLayout(final Context context, final Plate plate) {
        View rootView = View.inflate(context, R.layout.layout_a_plate_base_view, null);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(plate.getName());

        View btMore = rootView.findViewById(R.id.btMore);
        // The listener captures the context and plate given to createLayout, so later taps always
        // open the plate this view was built with.
        btMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                intent.putExtra("plate", plate);
                context.startActivity(intent);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so adapter position 0 is the leftmost card.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = new ProvinceAdapter(context, plate);
        recyclerView.setAdapter(adapter);

        addView(rootView);
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // The plate needs at least 10% of its area visible before any card is checked; each card
        // then needs 20%.
        if (isVisibleLocal(GLLayout_Horizontal_One_Big.this, 0.1F)) {
            Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
            HashMap<Long, List<Integer>> exposureData = new HashMap<>();
            List<Integer> ids = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Same cap as getItemCount, so the loop only asks for positions the adapter can hold:
            // 8 games with an index number of 5 checks positions 0 to 4.
            int num = Math.min(plate.getGames().size(), plate.getIndexNum());
            for (int i = 0; i < num; ++i) {
                View view = layoutManager.findViewByPosition(i);
                if (isVisibleLocal(view, 0.2F)) {
                    Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                    ids.add(plate.getGames().get(i).getGameId());
                }
            }
            // The plate id is only added when at least one card passed, so the caller can tell a
            // visible plate with no qualifying cards (empty map) from a hidden plate (null).
            if (ids.size() > 0) {
                exposureData.put(plate.getId(), ids);
            }
            return exposureData;
        } else {
            return null;
        }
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
            // Shows at most getIndexNum() games even when the plate holds more: 8 games with an
            // index number of 5 gives 5 cards, and 3 games with an index number of 5 gives 3.
            return Math.min(plate.getGames().size(), plate.getIndexNum());
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_horizontal_one_big, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getSquareIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());

            int maxPlaying = plate.getGames().get(position).getGame().getMaxPlaying();
            int minPlaying = plate.getGames().get(position).getGame().getMinPlaying();
            // A new count is drawn on every bind, so it changes when a card is re-bound: min 100,
            // max 200 and a random value of 0.5 give 100 + (int)(100 * 0.5) = 150, and equal min
            // and max always give min.
            int playNum = minPlaying + (int) ((maxPlaying - minPlaying) * Math.random());
            holder.appPlayNum.setText(String.format(context.getString(R.string.playing_num), playNum));

            // Icon and play button do the same thing: start the game, then send one plate-level
            // operation report with no game id and one carrying both the plate id and the game id.
            holder.appIcon.setOnClickListener(v -> {
                Util.startGame(context, -1, plate.getGames().get(position));
                operationReport(context, "expo", String.valueOf(plate.getId()), null);
                operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            });

            holder.appPlayButton.setOnClickListener(v -> {
                Util.startGame(context, -1, plate.getGames().get(position));
                operationReport(context, "expo", String.valueOf(plate.getId()), null);
                operationReport(context, "exgo", String.valueOf(plate.getId()), String.valueOf(plate.getGames().get(position).getGameId()));
            });
        }


        /**
         * Looks up the child views once per holder so binds do not search the item layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView appPlayNum;
            ZoomButton appPlayButton;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
                appPlayNum = itemView.findViewById(R.id.appPlayNum);
                appPlayButton = itemView.findViewById(R.id.appPlayButton);
            }
        }
    }
}
