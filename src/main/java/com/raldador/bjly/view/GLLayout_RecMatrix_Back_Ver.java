/*
 * Shows a recommendation block in one of two forms chosen by the plate's style. Styles 12 and 1003
 * get a grid of up to six games, style 1002 gets three fixed ranking rows, and any other style
 * builds nothing. setData removes the game being played, builds the view for the style and shows
 * the first page. reChange steps to the next page in the same form. Both forms read the shared
 * gameList field when they bind or are clicked, and they send every tap through clickGame.
 * initView and bingDataToUI serve only the ranking form, and both need inflateView to be inflated
 * first.
 */
package com.raldador.bjly.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldador.bjly.R;
import com.raldador.bjly.bean.Game;
import com.raldador.bjly.bean.Plate;
import com.raldador.bjly.util.Util;
import com.raldador.bjly.widget.ZoomButton;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 排行榜，竖向布局
 */
public class GLLayout_RecMatrix_Back_Ver extends LinearLayout {

    List<Game> gameList = new ArrayList<>();
    List<List<Game>> lists = new ArrayList<>();
    int listsPosition = 0;

    /**
     * Page sizes: three games for the ranking rows and six for the grid.
     */
    int maxNumBangdan = 3;
    int maxNumGongge = 6;

    Plate plate;
    Game currentPlayGame;

    Context context;
    RecyclerView recyclerView;
    /**
     * Only set in the style 1002 branch of setData. initView and bingDataToUI dereference it.
     */
    View inflateView;
    ImageView app1Icon;
    TextView app1Name, app1Class;
    ZoomButton app1PlayButton;
    ImageView app2Icon;
    TextView app2Name, app2Class;
    ZoomButton app2PlayButton;
    ImageView app3Icon;
    TextView app3Name, app3Class;
    ZoomButton app3PlayButton;
    BackAdapter backAdapter;

    public GLLayout_RecMatrix_Back_Ver(@NonNull Context context) {
        this(context, null);
    }

    public GLLayout_RecMatrix_Back_Ver(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLLayout_RecMatrix_Back_Ver(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor builds no content. Until setData runs with a supported style, this
        // layout has no children.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.context = context;
    }

    /**
     * Caches the twelve row views. It must run after inflateView is inflated and before
     * bingDataToUI uses these fields.
     */
    public void initView() {
        app1Icon = inflateView.findViewById(R.id.app1Icon);
        app1Name = inflateView.findViewById(R.id.app1Name);
        app1Class = inflateView.findViewById(R.id.app1Class);
        app1PlayButton = inflateView.findViewById(R.id.app1PlayButton);
        app2Icon = inflateView.findViewById(R.id.app2Icon);
        app2Name = inflateView.findViewById(R.id.app2Name);
        app2Class = inflateView.findViewById(R.id.app2Class);
        app2PlayButton = inflateView.findViewById(R.id.app2PlayButton);
        app3Icon = inflateView.findViewById(R.id.app3Icon);
        app3Name = inflateView.findViewById(R.id.app3Name);
        app3Class = inflateView.findViewById(R.id.app3Class);
        app3PlayButton = inflateView.findViewById(R.id.app3PlayButton);
    }

    /**
     * Unlike the horizontal variant, this does not reset listsPosition, so a later call starts
     * from the old page index. Each call with a supported style also adds another child view. g
     * must be non-null whenever the plate has games.
     */
    public void setData(Plate pl, Game g) {
        if (pl == null || pl.getGames() == null) {
            Util.d("GLLayout_RecMatrix_Back_Ver", "setData: pl == null,return!");
            return;
        }
        plate = pl;
        currentPlayGame = g;
        List<Game> gameList = plate.getGames();
        Iterator<Game> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            Game next = iterator.next();
            if (next.getGameId() == currentPlayGame.getGameId()) {
                iterator.remove();
            }
        }
        Util.d("plate.getPlateStyle", Integer.valueOf(plate.getPlateStyle()));
        // Style 12 or 1003 selects the six-cell grid, and 1002 selects the three ranking rows.
        if (plate.getPlateStyle() == 12 || plate.getPlateStyle() == 1003) {
            //六宫格
            View inflate = View.inflate(context, R.layout.layout_a_plate_base_view, null);
            inflate.findViewById(R.id.moduleTitleLayout).setVisibility(GONE);
            recyclerView = inflate.findViewById(R.id.recyclerView);
            // getDimension returns pixels as a float, and the int cast truncates them.
            recyclerView.setPadding((int) context.getResources().getDimension(R.dimen.dp_15), (int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            // Given a count of 3, with up to six games per page as set by maxNumGongge.
            ScrollGridLayoutManager linearLayoutManager = new ScrollGridLayoutManager(context, 3, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            lists = Util.splitList(gameList, maxNumGongge);
            Util.d("listsize", lists.size() + "");
            this.gameList = lists.get(listsPosition);
            // backAdapter exists only after a grid-style setData. reChange touches it only in the
            // matching branch.
            backAdapter = new BackAdapter(context);
            recyclerView.setAdapter(backAdapter);
            addView(inflate);
        } else if (plate.getPlateStyle() == 1002) {
            //三条排行榜
            inflateView = View.inflate(context, R.layout.layout_rec_matrix_back, null);
            initView();
            // The view is added before the size check. With fewer than three games, it stays on
            // screen showing only the layout's own content and has no click handlers.
            addView(inflateView);
            if (gameList.size() < maxNumBangdan) {
                return;
            }
            lists = Util.splitList(gameList, maxNumBangdan);
            this.gameList = lists.get(listsPosition);
            bingDataToUI();
        } else {
            Util.d("plate.getPlateStyle", "is other number");
        }
    }

    /**
     * Uses the same style branches as setData. Before any setData, plate is null and nothing
     * happens.
     */
    public void reChange() {
        if (plate == null) {
            Util.d("reChange", "null == plate");
            return;
        }
        if (plate.getPlateStyle() == 1002) {
            //三条排行榜
            if (lists.size() <= 0) return;
            listsPosition++;
            List<Game> list = lists.get(listsPosition % lists.size());
            // If the next page does not hold exactly three games, the old rows stay on screen.
            // listsPosition has still advanced, so the next call moves past that page. For
            // example, with pages of sizes 3, 3 and 2, the calls show pages 1 and 0, and the short
            // page is skipped each time.
            if (list.size() != maxNumBangdan) return;
            gameList = lists.get((listsPosition) % lists.size());
            bingDataToUI();
        } else if (plate.getPlateStyle() == 12 || plate.getPlateStyle() == 1003) {
            //六宫格
            if (lists.size() <= 0) return;
            listsPosition++;
            gameList = lists.get((listsPosition) % lists.size());
            // The adapter reads the swapped gameList field on rebind, so notifying it is enough.
            backAdapter.notifyDataSetChanged();
        } else {
            Util.d("plate.getPlateStyle", "is other number");
        }
    }


    /**
     * Fills the three rows from indexes 0 to 2 of gameList. Any exception, such as from a page
     * shorter than three, is caught and printed instead of propagating. Listeners are
     * re-registered on each call.
     */
    public void bingDataToUI() {
        try {
            inflateView.setVisibility(VISIBLE);
            Util.glideLoadImage(context, gameList.get(0).getGame().getRoundIcon(), app1Icon);
            app1Name.setText(gameList.get(0).getGame().getName());
            app1Class.setText(gameList.get(0).getGame().getSubCategoryName());

            // The lambdas read gameList when clicked, so a tap opens the game at that index of the
            // page current at that moment.
            app1Icon.setOnClickListener(view -> {
                clickGame(gameList.get(0));
            });
            app1PlayButton.setOnClickListener(view -> {
                clickGame(gameList.get(0));
            });

            Util.glideLoadImage(context, gameList.get(1).getGame().getRoundIcon(), app2Icon);
            app2Name.setText(gameList.get(1).getGame().getName());
            app2Class.setText(gameList.get(1).getGame().getSubCategoryName());
            app2Icon.setOnClickListener(view -> {
                clickGame(gameList.get(1));
            });
            app2PlayButton.setOnClickListener(view -> {
                clickGame(gameList.get(1));
            });

            Util.glideLoadImage(context, gameList.get(2).getGame().getRoundIcon(), app3Icon);
            app3Name.setText(gameList.get(2).getGame().getName());
            app3Class.setText(gameList.get(2).getGame().getSubCategoryName());
            app3Icon.setOnClickListener(view -> {
                clickGame(gameList.get(2));
            });
            app3PlayButton.setOnClickListener(view -> {
                clickGame(gameList.get(2));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the boolean key in the default MMKV store, sends an exposure report and then a jump
     * report that carries both game ids. It then finishes the host Activity if there is one and
     * starts g. finish() only schedules the close, so context is still usable for startGame.
     * currentPlayGame must already be set by setData.
     */
    public void clickGame(Game g) {
        MMKV.defaultMMKV().encode("tip_click_back_rec_done", true);
        GLLayout_Baase.operationReport(context, "expo", "300000009000000", null);
        GLLayout_Baase.jumpGameReport(context, "300000011000000", currentPlayGame.getGameId(), g.getGameId());
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Util.startGame(context, currentPlayGame.getGameId(), g);
    }

    class BackAdapter extends RecyclerView.Adapter<BackAdapter.MyViewHolder> {
        final Context context;

        public BackAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plate_gongge_6_small, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Util.glideLoadImage(context, gameList.get(position).getGame().getRoundIcon(), holder.appIcon);
            holder.appName.setText(gameList.get(position).getGame().getName());
            // Marks the name as selected, which a TextView needs for a marquee ellipsize (if the
            // item layout sets one) to scroll.
            holder.appName.setSelected(true);
            // position is fixed at bind time, while gameList is read when the click happens.
            holder.appIcon.setOnClickListener(view -> {
                clickGame(gameList.get(position));
            });
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout contentLayout;
            CardView appContentLayout;
            ImageView appIcon;
            TextView appName;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.contentLayout);
                appContentLayout = itemView.findViewById(R.id.appContentLayout);
                appName = itemView.findViewById(R.id.appName);
                appIcon = itemView.findViewById(R.id.appIcon);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the grid at six cells, whatever the page size.
            return Math.min(gameList.size(), maxNumGongge);
        }
    }
}
