/*
 * Shows the chosen car models as grid cells, each with a name and a close icon. Tapping close
 * passes the icon view and the row position to OnBtnClickListener, which is left to remove the
 * model and refresh the grid. setData swaps the list without notifying, so the caller must call
 * notifyDataSetChanged afterwards. The ViewHolder keeps each cell's views in the row's tag and can
 * also even out a cell's height with the cell before it after layout.
 */
package com.cyvafen.autopartsbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.CarStyleModel;
import com.cyvafen.autopartsbusiness.widght.ColorSelectGridView;

import java.util.List;

public class PublishSuitAdapter extends BaseAdapter {
    private Context context;

    private List<CarStyleModel> list;

    /**
     * 适用车型GridView中GridView的item中的删除按钮点击接口
     */
    private OnBtnClickListener btnClickListener;

    /**
     * Grid whose children update() reads when matching cell heights.
     */
    private ColorSelectGridView gv;
    private int clickTemp = -1;
    private int textHeight = 0;

    public PublishSuitAdapter(Context context, ColorSelectGridView gv, List<CarStyleModel> list) {
        this.context = context;
        this.list = list;
        this.gv = gv;
    }

    public void setData(List<CarStyleModel> list) {
        // Only swaps the list reference; the grid shows the new data only after
        // notifyDataSetChanged.
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_suit_class, parent, false);
            viewHolder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            viewHolder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            viewHolder.suitText = (TextView) convertView.findViewById(R.id.tv_suit);
            // Storing the holder in the tag lets recycled rows skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.suitText.setText(list.get(position).getClass_name());

        // A new listener is attached on each bind, so it always reports the position the cell now
        // shows.
        viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.OnClickBtn(v, position);
                }
            }
        });
        // These tags carry the position and the row view that update() reads back during layout.
        viewHolder.iv_close.setTag(position);
        viewHolder.rl_layout.setTag(convertView);

        return convertView;
    }

    class ViewHolder {
        private TextView suitText;
        private ImageView iv_close;
        private RelativeLayout rl_layout;

        /**
         * Each call adds another global layout listener, and it runs after every layout pass. Cell
         * 0 is skipped. For any other cell, the shorter of this cell and grid child position - 1
         * is raised to the taller height. For example, heights 120 and 80 set the earlier cell to
         * 120, while 60 and 80 set this cell to 80.
         */
        public void update() {

            ViewTreeObserver vto = iv_close.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Unboxes the Integer stored by setTag(position) in getView.
                    int position = (int) iv_close.getTag();
                    if (position > 0) {
                        View v = (View) rl_layout.getTag();
                        int height = v.getHeight();
                        View view = gv.getChildAt(position - 1);
                        int lastheight = view.getHeight();
                        if (height > lastheight) {
                            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        } else if (height < lastheight) {
                            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lastheight));
                        }
                    }
                }
            });
        }
    }


    /**
     * Callback for the close icon. It receives the tapped view and the cell's position.
     */
    public interface OnBtnClickListener {
        void OnClickBtn(View v, int position);
    }

    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
}
