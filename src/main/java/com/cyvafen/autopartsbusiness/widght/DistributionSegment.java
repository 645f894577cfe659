/*
 * Builds a two-option segmented control in code. Two TextViews of equal width, sized by screen
 * height, are added to this LinearLayout, and the left one starts selected. Tapping the unselected
 * option swaps the selected flags and text colors, then reports the tapped view and its position
 * to the single registered listener. Tapping the option already selected does nothing. Setters
 * change both options' text size or layout params together, or one option's text by position.
 */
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
    * Two-segment toggle: leftSegment is "B级" and reports pos 0, rightSegment is "C级" and reports pos 1.
    */
   private TextView leftSegment;
   private TextView rightSegment;
   /**
    * Holds one listener; a later call to setOnSegmentViewClickListener replaces it, and a null one
    * makes clicks only change the selection.
    */
   private onSegmentViewClickListener listener;
   private Context context;

   public DistributionSegment(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      // init reads this field through DisplayUtil and ViewUtil, so it must be set before init
      // runs.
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
      leftSegment = new TextView(getContext());
      rightSegment = new TextView(getContext());
      DisplayMetrics dm = new DisplayMetrics();
      // Screens taller than 800 pixels get a 35dp bar with size-15 text; shorter ones get 25dp and
      // size 12.
      int screenHeight = getResources().getDisplayMetrics().heightPixels;
      int height;
      int textSize;
      if(screenHeight > 800) {
         height = DisplayUtil.dip2px(context, 35);
         textSize = 15;
      }else {
         height = DisplayUtil.dip2px(context, 25);
         textSize = 12;
      }
      // Width 0 with weight 1.0 on both makes the two options split the layout's width evenly.
      leftSegment.setLayoutParams(new LayoutParams(0, height,1.0f));
      rightSegment.setLayoutParams(new LayoutParams(0, height,1.0f));
      leftSegment.setText("B级");
      rightSegment.setText("C级");
      leftSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      rightSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      leftSegment.setGravity(Gravity.CENTER);
      rightSegment.setGravity(Gravity.CENTER);
      leftSegment.setPadding(3,6,3,6);
      rightSegment.setPadding(3,6,3,6);
      setSegmentTextSize(textSize);
      leftSegment.setBackgroundResource(R.drawable.seg_left);
      rightSegment.setBackgroundResource(R.drawable.seg_right);
      // Only the selected flag changes here, so the listener is not told of this starting
      // selection. The colors below replace the ones set a few lines above and mark the left
      // option as selected.
      leftSegment.setSelected(true);
      leftSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
      rightSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
      // Clearing first keeps exactly these two children.
      removeAllViews();
      addView(leftSegment);
      addView(rightSegment);
      invalidate();

      leftSegment.setOnClickListener(new OnClickListener()
      {


         @Override
         public void onClick(View v)
         {
            // The check stops a repeated tap from firing the listener again.
            if (!leftSegment.isSelected())
            {
               leftSegment.setSelected(true);
               rightSegment.setSelected(false);
               leftSegment.setTextColor(Color.WHITE);
               rightSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
               if (listener != null)
                  listener.onSegmentViewClick(leftSegment, 0);
            }
         }
      });
      rightSegment.setOnClickListener(new OnClickListener()
      {


         @Override
         public void onClick(View v)
         {
            if (!rightSegment.isSelected())
            {
               rightSegment.setSelected(true);
               leftSegment.setSelected(false);
               leftSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.tabbar_background));
               rightSegment.setTextColor(ViewUtil.getInstent().getColor(context, R.color.white));
               if (listener != null)
                  listener.onSegmentViewClick(rightSegment, 1);
            }
         }
      });
   }

   public void setSegmentTextSize(int size)
   {
      leftSegment.setTextSize(size);
      rightSegment.setTextSize(size);
   }

   /**
    * Both options get the same params, so a zero width with equal weights keeps the even split.
    */
   public void setSegmentLayout(int width, int height, float weight)
   {
      leftSegment.setLayoutParams(new LayoutParams(width, height, weight));
      rightSegment.setLayoutParams(new LayoutParams(width, height, weight));
   }

   public void setOnSegmentViewClickListener(onSegmentViewClickListener listener)
   {
      this.listener = listener;
   }

   /**
    * Flag 0 sets the left text and 1 the right; any other flag changes nothing.
    */
   public void setSegmentText(CharSequence text, int flag)
   {
      if (0 == flag)
      {
         leftSegment.setText(text);
      }
      if (1 == flag)
      {
         rightSegment.setText(text);
      }
   }

   public interface onSegmentViewClickListener
   {
      void onSegmentViewClick(View v, int pos);
   }
}
