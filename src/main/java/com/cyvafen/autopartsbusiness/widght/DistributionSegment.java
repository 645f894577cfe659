package com.cyvafen.autopartsbusiness.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.DisplayUtil;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

/**
 * 经营类别阶梯
 */
public class DistributionSegment extends LinearLayout
{
   /**
    * Two-segment toggle: textView1 is "B级" and reports pos 0, textView3 is "C级" and reports pos 1.
    */
   private TextView textView1;
   private TextView textView3;
   private onSegmentViewClickListener listener;
   private Context context;

   public DistributionSegment(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      this.context = context;
      init();
   }

   public DistributionSegment(Context context)
   {
      super(context);
      this.context = context;
      init();
   }

   private void init()
   {
      textView1 = new TextView(getContext());
      textView3 = new TextView(getContext());
      DisplayMetrics dm = new DisplayMetrics();
      int screenWidth = getResources().getDisplayMetrics().heightPixels;
      int height;
      int textSize;
      // Above 800 pixels, segments are 35dp tall with text size 15; otherwise they are 25dp tall
      // with size 12.
      if(screenWidth > 800) {
         height = DisplayUtil.dip2px(context, 35);
         textSize = 15;
      }else {
         height = DisplayUtil.dip2px(context, 25);
         textSize = 12;
      }
      // Width 0 with weight 1 gives each segment half of the row.
      textView1.setLayoutParams(new LayoutParams(0, height,1.0f));
      textView3.setLayoutParams(new LayoutParams(0, height,1.0f));
      textView1.setText("B级");
      textView3.setText("C级");
      textView1.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      textView3.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      textView1.setGravity(Gravity.CENTER);
      textView3.setGravity(Gravity.CENTER);
      textView1.setPadding(3,6,3,6);
      textView3.setPadding(3,6,3,6);
      // setTextSize(int) is in sp.
      setSegmentTextSize(textSize);
      textView1.setBackgroundResource(R.drawable.seg_left);
      textView3.setBackgroundResource(R.drawable.seg_right);
      // B starts selected without calling the listener, so callers must treat pos 0 as the initial
      // value.
      textView1.setSelected(true);
      textView1.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      textView3.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
      // Clearing first keeps exactly these two children if init runs again.
      removeAllViews();
      addView(textView1);
      addView(textView3);
      invalidate();

      textView1.setOnClickListener(new OnClickListener()
      {


         @Override
         public void onClick(View v)
         {
            // Tapping the segment that is already selected does nothing and sends no callback.
            if (!textView1.isSelected())
            {
               textView1.setSelected(true);
               textView3.setSelected(false);
               textView1.setTextColor(Color.WHITE);
               textView3.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
               if (listener != null)
                  listener.onSegmentViewClick(textView1, 0);
            }
         }
      });
      textView3.setOnClickListener(new OnClickListener()
      {


         @Override
         public void onClick(View v)
         {
            if (!textView3.isSelected())
            {
               textView3.setSelected(true);
               textView1.setSelected(false);
               textView1.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
               textView3.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
               if (listener != null)
                  listener.onSegmentViewClick(textView3, 1);
            }
         }
      });
   }

   public void setSegmentTextSize(int size)
   {
      textView1.setTextSize(size);
      textView3.setTextSize(size);
   }

   /**
    * Replaces the parameters of both segments; passing (0, h, 1f) keeps the even split.
    */
   public void setSegmentLayout(int width, int height, float weight)
   {
      textView1.setLayoutParams(new LayoutParams(width, height, weight));
      textView3.setLayoutParams(new LayoutParams(width, height, weight));
   }

   public void setOnSegmentViewClickListener(onSegmentViewClickListener listener)
   {
      this.listener = listener;
   }

   /**
    * flag 0 sets B's text and 1 sets C's; any other value is ignored.
    */
   public void setSegmentText(CharSequence text, int flag)
   {
      if (0 == flag)
      {
         textView1.setText(text);
      }
      if (1 == flag)
      {
         textView3.setText(text);
      }
   }

   public interface onSegmentViewClickListener
   {
      void onSegmentViewClick(View v, int pos);
   }
}
