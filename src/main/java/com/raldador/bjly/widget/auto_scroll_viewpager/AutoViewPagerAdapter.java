package com.raldador.bjly.widget.auto_scroll_viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of images for AutoViewPager. Each item is what Glide loads (the callers hand full image
 * URLs). With more than one item the pager gets LOOPS copies of the list, so it can page on in
 * both directions; page p shows item p % size, and a tap hands that real index and item to the
 * listener.
 */
public class AutoViewPagerAdapter<T> extends PagerAdapter {
    static final int LOOPS = 1000;

    private final Context context;
    private final List<T> data;
    private final OnAutoViewPagerItemClickListener<T> listener;

    public AutoViewPagerAdapter(Context context, List<T> data, OnAutoViewPagerItemClickListener<T> listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public int getRealCount() {
        return data.size();
    }

    /**
     * The first page shown: item 0 in the middle copy of the list.
     */
    public int getStartPosition() {
        return getCount() > data.size() ? data.size() * (LOOPS / 2) : 0;
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? data.size() * LOOPS : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = position % data.size();
        T item = data.get(realPosition);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(item).into(imageView);
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(realPosition, item);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnAutoViewPagerItemClickListener<T> {
        void onItemClick(int position, T viewData);
    }
}
