/*
 * Feeds a looping banner pager with one full-size, center-cropped ImageView per picture model.
 * Each page loads the model's remote address when one is set and otherwise shows its local file.
 * The most recently built position is recorded for the caller through getIndex.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.PublishImageModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;

import java.util.ArrayList;

public class PublishBinnerAdapter extends LoopPagerAdapter {
    private ArrayList<PublishImageModel> bannerArray;
    /**
     * The last position passed to getView. When pages are built ahead of the one on screen, this
     * may not be the page being shown.
     */
    private int index;

    public PublishBinnerAdapter(RollPagerView viewPager, ArrayList<PublishImageModel> bannerArray) {
        super(viewPager);
        this.bannerArray = bannerArray;

    }

    public void setBannerArray(ArrayList<PublishImageModel> bannerArray) {
        this.bannerArray = bannerArray;
        // Notifying makes the pager rebuild its pages from the new list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        index = position;
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null remote address means the picture is local, so getFile_url must then return a
        // non-null File for Uri.fromFile.
        if (bannerArray.get(position).getImage_url() == null ) {
            view.setImageURI(Uri.fromFile(bannerArray.get(position).getFile_url()));
        } else {
            // The carousel icon is passed for both trailing image arguments of loadImage.
            BitmapUtils.getInstance().loadImage(container.getContext(),view,bannerArray.get(position).getImage_url(), R.mipmap.icon_carousel_picture, R.mipmap.icon_carousel_picture);
        }

        return view;
    }

    public int getIndex(){
        return index;
    }
    @Override
    public int getRealCount() {
        // Only the real page count is reported here. A null list counts as no pages.
        return bannerArray == null ? 0 : bannerArray.size();
    }
}
