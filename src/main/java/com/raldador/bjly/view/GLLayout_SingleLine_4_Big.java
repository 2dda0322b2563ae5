/*
 * Builds a feed row showing up to four recently played games in a four-column grid, with a button
 * that opens the full recent-play list and a pulsing hand hint. createLayout sets the background
 * and container visibility from whether the plate has games, attaches the adapter and registers a
 * receiver. A RefreshRecentPlay broadcast reloads the recent plate through
 * refreshRecentPlayGameData, which swaps the adapter data and reapplies the same rules. The hint
 * is controlled by the MMKV flag tip_click_recent_done, which is set when a game icon is tapped.
 */
package com.raldador.bjly.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.activity.MoreInfoActivity;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单行 4个 App，展示最近游玩
 */
public class GLLayout_SingleLine_4_Big extends GLLayout_Baase {
    public GLLayout_SingleLine_4_Big(Context context, final Plate plate) {
        super(context, plate);
    }

    /**
     * The receiver compares incoming actions with this exact string using equals.
     */
    public static final String RefreshRecentPlay = "com.raldador.yzly.action.RefreshRecentPlayGameData";
    /**
     * These are fields because refreshRecentPlayGameData and showOrHidePopTipClickHand use them
     * after createLayout returns; they stay null until createLayout has run.
     */
    RecyclerView recyclerView;
    ProvinceAdapter provinceAdapter;
    Context context;
    View inflateView;
    LinearLayout recentPlayCont;
    ImageView ivPopTipHand;

    @Override
    void createLayout(Context context, final Plate plate) {
        this.context = context;
        inflateView = View.inflate(context, R.layout.layout_plate_singleline_4_big, null);
        inflateView.findViewById(R.id.btMyGame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreInfoActivity.class);
                // The recent plate is rebuilt on each click and renamed to the my_games string, so
                // the opened screen shows that title.
                Plate recentPlayPlat = Util.getRecentPlayPlat(context);
                recentPlayPlat.setName(context.getString(R.string.my_games));
                intent.putExtra("plate", recentPlayPlat);
                context.startActivity(intent);
            }
        });
        ivPopTipHand = inflateView.findViewById(R.id.ivPopTipHand);
        recentPlayCont = inflateView.findViewById(R.id.recentPlayCont);
        // An empty plate hides the game container and switches to the shorter background, leaving
        // only the header.
        if (plate.getGames().size() <= 0) {
            recentPlayCont.setVisibility(View.GONE);
            inflateView.setBackgroundResource(R.mipmap.bg_tittlebar_low);
        } else {
            inflateView.setBackgroundResource(R.mipmap.bg_tittlebar);
            recentPlayCont.setVisibility(View.VISIBLE);
        }
        recyclerView = inflateView.findViewById(R.id.recyclerView);
        // Four columns match the adapter's cap of four items, so every shown game fits on one
        // line.
        ScrollGridLayoutManager linearLayout = new ScrollGridLayoutManager(context, 4, false);
        recyclerView.setLayoutManager(linearLayout);
        provinceAdapter = new ProvinceAdapter(plate);
        recyclerView.setAdapter(provinceAdapter);
        // This must run after the adapter is set, since it reads provinceAdapter.getItemCount().
        showOrHidePopTipClickHand();
        addView(inflateView);
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RefreshRecentPlay);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(RefreshRecentPlay)) {
                    // The recent plate is read again from Util when the broadcast arrives, not
                    // taken from the plate given to createLayout.
                    refreshRecentPlayGameData(Util.getRecentPlayPlat(context));
                }
            }
        };
        // Refresh broadcasts reach this row while it is attached to a window.
        registerReceiverWhileAttached(receiver, intentFilter);
    }

    /**
     * super.refreshPlate runs first and the adapter then reads this.plate, so the grid shows the
     * plate the base holds after that call. The hint is re-evaluated only when games exist; with
     * an empty plate the hand's visibility is left as it was.
     */
    public void refreshRecentPlayGameData(Plate plate) {
        super.refreshPlate(plate);
        provinceAdapter.refreshData(this.plate);
        if (this.plate.getGames().size() <= 0) {
            recentPlayCont.setVisibility(View.GONE);
            inflateView.setBackgroundResource(R.mipmap.bg_tittlebar_low);
        } else {
            inflateView.setBackgroundResource(R.mipmap.bg_tittlebar);
            recentPlayCont.setVisibility(View.VISIBLE);
            showOrHidePopTipClickHand();
        }
    }

    @Override
    public HashMap<Long, List<Integer>> exposureJudgeExtractData() {
        // Any exception is printed and the method falls through to return null, the same result as
        // a row that is under 20% visible.
        try {
            // The row needs 20% visibility and each game view 30%. Example: with 6 games and
            // indexNum 3, positions 0 to 2 are checked; if only 0 and 2 pass, the result is
            // {plateId: [id0, id2]}.
            if (isVisibleLocal(this, 0.2f)) {
                Util.d("GLLayout_Baase", "exposureAndUpload plate name: " + plate.getName());
                HashMap<Long, List<Integer>> map = new HashMap<>();
                ArrayList<Integer> ids = new ArrayList<>();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int min = Math.min(plate.getGames().size(), plate.getIndexNum());
                for (int i = 0; i < min; i++) {
                    if (isVisibleLocal(layoutManager.findViewByPosition(i), 0.30f)) {
                        Util.d("GLLayout_Baase", "exposureAndUpload: " + i + " 可视");
                        ids.add(plate.getGames().get(i).getGameId());
                    }
                }
                // A visible row with no visible game returns an empty map rather than null.
                if (ids.size() > 0) {
                    map.put((long) plate.getId(), ids);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 展示/隐藏点击气泡动画
     */
    public void showOrHidePopTipClickHand() {
        // The hand shows only while there is at least one game and the flag is unset; once the
        // flag is stored, every later call hides it.
        if (provinceAdapter.getItemCount() > 0 && !MMKV.defaultMMKV().decodeBool("tip_click_recent_done", false)) {
            ivPopTipHand.setVisibility(View.VISIBLE);
            // Each axis scales 1.0, then 1.6, then 1.3, then back to 1.0 over 1.4 s, and repeats
            // 1000 more times (about 23 minutes in total).
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPopTipHand, "scaleX", 1.0f, 1.6f, 1.3f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPopTipHand, "scaleY", 1.0f, 1.6f, 1.3f, 1.0f);
            scaleX.setDuration(1400);
            scaleX.setRepeatCount(1000);
            scaleY.setDuration(1400);
            scaleY.setRepeatCount(1000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        } else {
            ivPopTipHand.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter reads the outer context field and calls the outer showOrHidePopTipClickHand.
     */
    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
        Plate plate;

        public void refreshData(Plate plate) {
            this.plate = plate;
            notifyDataSetChanged();
        }

        public ProvinceAdapter(Plate plate) {
            this.plate = plate;
        }

        @Override
        public int getItemCount() {
            // The count is capped by indexNum and by four: 7 games with indexNum 6 give 4, 2 games
            // give 2, and an indexNum of 0 gives an empty grid.
            int min = Math.min(plate.getGames().size(), plate.getIndexNum());
            return Math.min(min, 4);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_plate_singleline_4_big, parent, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            Util.glideLoadImage(context, plate.getGames().get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(plate.getGames().get(position).getGame().getName());
            holder.appIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before showOrHidePopTipClickHand is called, so that call
                    // sees it and hides the hand at once.
                    MMKV.defaultMMKV().encode("tip_click_recent_done", true);
                    showOrHidePopTipClickHand();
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

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.appIcon);
                appName = itemView.findViewById(R.id.appName);
            }
        }
    }
}
