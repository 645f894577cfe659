/*
 * Supplies the looping image pager with one full-size, center-cropped picture per
 * ProductDetailImageUrlModel. setBannerArray swaps the list and refreshes the pager, and
 * getRealCount tells the loop how many distinct pages there are.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.ProductDetailImageUrlModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.List;

/**
 * 商品详情轮播图，每页显示一张商品图片
 */
public class ShopBannerAdapter extends LoopPagerAdapter {
    private List<ProductDetailImageUrlModel> bannerArray;

    public ShopBannerAdapter(RollPagerView viewPager, List<ProductDetailImageUrlModel> bannerArray) {
        super(viewPager);
        this.bannerArray = bannerArray;
    }

    public void setBannerArray(List<ProductDetailImageUrlModel> bannerArray) {
        this.bannerArray = bannerArray;
        // Notifies the pager so that it asks getRealCount and getView again for the new list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView is made on each call and no view is reused. The image is loaded through
        // BitmapUtils, with the carousel icon passed as both of its resource arguments.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BitmapUtils.getInstance().loadImage(container.getContext(), view, bannerArray.get(position).getImages_url(), R.mipmap.icon_carousel_picture, R.mipmap.icon_carousel_picture);
        return view;
    }

    @Override
    public int getRealCount() {
        // A null list gives zero pages.
        return bannerArray == null ? 0 : bannerArray.size();
    }
}
