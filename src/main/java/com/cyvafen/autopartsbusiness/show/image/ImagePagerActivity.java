/*
 * Full-screen image viewer: initViews reads a list of image addresses from the launching Intent,
 * gives them to a ViewPager through an inner adapter and jumps to the requested page. The adapter
 * builds one ImageView per page, loads it through BitmapUtils and makes the activity its click
 * listener.
 */
package com.cyvafen.autopartsbusiness.show.image;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.ui.CommonSuperActivity;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.List;

/**
 * 图片浏览: swipes through the "image_urls" list, starting at "image_index". A tap closes it.
 */
public class ImagePagerActivity extends CommonSuperActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<String> urls;

    @Override
    protected int getLayoutId() {
        return R.layout.h7_activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        hideTitleView();
        // Unchecked cast: the extra is expected to be a List of strings placed there by whoever
        // started this screen.
        urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        viewPager = (ViewPager) findViewById(R.id.h7_image_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // An index past the end (e.g. 1 for a single image) shows the last image.
        int index = Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(ImagePagerActivity.this);
            // Loading runs on a background thread; BitmapUtils drops a late result if this view
            // has since been given another URL.
            BitmapUtils.getInstance().loadImage(context, imageView, urls.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pager calls this for pages that move out of range, and calls instantiateItem
            // again if they come back, which reloads the image.
            container.removeView((View) object);
        }
    }
}
