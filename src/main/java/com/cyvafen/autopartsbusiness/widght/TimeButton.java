/*
 * A button that starts a countdown when tapped, disables itself and shows the seconds left, then
 * re-enables itself with its idle text when time runs out. Clicks always reach this class first;
 * any other click listener is stored and called before the countdown starts. A java.util.Timer
 * ticks every second on a background thread and only posts a message to the Handler, which updates
 * the text on the thread that created the button. onDestroy and onCreate carry the remaining time
 * to a recreated button through a map on BasicApplication.
 */
package com.cyvafen.autopartsbusiness.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.cyvafen.autopartsbusiness.BasicApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间按钮
 */
public class TimeButton extends Button implements View.OnClickListener
{
   /**
    * Changed by setLenght; the new value is used when the next countdown starts in initTimer.
    */
   private long lenght = 60 * 1000;// 默认时长为60S
   private String textafter = "秒";
   private String textbefore = "获取验证码";
   /**
    * Keys in BasicApplication.countdownState: TIME holds the milliseconds left and CTIME the
    * moment they were saved.
    */
   private final String TIME = "time";
   private final String CTIME = "ctime";
   /**
    * The caller's listener. The real listener on the view is always this button itself.
    */
   private OnClickListener mOnclickListener;
   private Timer t;
   private TimerTask tt;
   private long time;
   Map<String, Long> map;
   /**
    * A value of -1 or any value not above 0 leaves the background as it is.
    */
   private int drawIdafter = -1;
   private int drawIdbefore = -1;

   @SuppressWarnings("deprecation")
   public TimeButton(Context context)
   {
      super(context);
      map = new HashMap<String, Long>();
      setOnClickListener(this);
   }

   /*
    * 根据xml文件初始化
    */
   @SuppressWarnings("deprecation")
   public TimeButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      map = new HashMap<String, Long>();
      setOnClickListener(this);
   }

   @SuppressLint("HandlerLeak")
   Handler han = new Handler()
   {

      @Override
      public void handleMessage(Message msg)
      {
         // Shows the time, then counts down by one second. With the default 60000 the first tick,
         // fired at once, shows 60. The tick that shows 0 drops time to -1000 and at once restores
         // the idle text, so the button re-enables 60 seconds after the click and 0 is never seen
         // for long.
         TimeButton.this.setText(time / 1000 + textafter);
         time -= 1000;
         if (time < 0)
         {
            if (drawIdbefore > 0)
               TimeButton.this.setBackgroundResource(drawIdbefore);
            TimeButton.this.setEnabled(true);
            TimeButton.this.setText(textbefore);
            clearTimer();
         }
         else
         {
            if (drawIdafter > 0)
               TimeButton.this.setBackgroundResource(drawIdafter);
         }
      }

   };

   /**
    * Each countdown needs a new Timer and TimerTask, because a cancelled one cannot be scheduled
    * again.
    */
   private void initTimer()
   {
      time = lenght;
      t = new Timer();
      tt = new TimerTask()
      {

         @Override
         public void run()
         {
            han.sendEmptyMessage(1);
         }
      };
   }

   /**
    * The null checks mean calling this twice, or before any countdown, does nothing.
    */
   private void clearTimer()
   {
      if (tt != null)
      {
         tt.cancel();
         tt = null;
      }
      if (t != null)
         t.cancel();
      t = null;
   }

   @SuppressWarnings("deprecation")
   @Override
   public void setOnClickListener(OnClickListener l)
   {
      // The constructors pass this button, which goes to the view; any other listener is only
      // stored, so onClick can run it before starting the timer.
      if (l instanceof TimeButton)
         super.setOnClickListener(l);
      else
         mOnclickListener = l;
   }

   @Override
   public void onClick(View v)
   {
      if (mOnclickListener != null)
         mOnclickListener.onClick(v);
      initTimer();
      this.setText(time / 1000 + textafter);
      this.setEnabled(false);
      // A zero delay makes the first tick come at once; every tick after it comes one second
      // later.
      t.schedule(tt, 0, 1000);
   }

   @SuppressWarnings("deprecation")
   public void onDestroy()
   {
      // Stores the remaining milliseconds and the current time, then stops ticking, so onCreate
      // can work out how much time passed.
      if (BasicApplication.countdownState == null)
         BasicApplication.countdownState = new HashMap<String, Long>();
      BasicApplication.countdownState.put(TIME, time);
      BasicApplication.countdownState.put(CTIME, System.currentTimeMillis());
      clearTimer();
   }

   public void onCreate()
   {
      if (BasicApplication.countdownState != null && BasicApplication.countdownState.size() > 0)
      {
         // The elapsed time since saving, minus the remaining time. For example, with 30000 ms
         // saved and 10000 ms passed, 10000 - 30000 = -20000, so the countdown resumes at 20
         // seconds. A positive result means the countdown would already have ended, and the button
         // is left alone.
         long time = System.currentTimeMillis() - BasicApplication.countdownState.get(CTIME) - BasicApplication.countdownState.get(TIME);
         // Clearing the map means the saved state is restored only once.
         BasicApplication.countdownState.clear();
         if (time <= 0)
         {
            initTimer();
            // Set after initTimer, which would otherwise reset the time to the full length.
            this.time = Math.abs(time);
            t.schedule(tt, 0, 1000);

            this.setText(this.time / 1000 + textafter);
            this.setEnabled(false);
         }
      }

   }

   /***********************************************
    * 计时过程中按钮上显示在秒数后的文本
    * 
    * @param text1
    * @return
    */
   public TimeButton setTextAfter(String text1)
   {
      this.textafter = text1;
      return this;
   }

   /***********************************************
    * 默认计时完毕后按钮上显示的文本
    * 
    * @param text0
    * @return
    */
   public TimeButton setTextBefore(String text0)
   {
      this.textbefore = text0;
      // Unlike setTextAfter, this changes the button's text at once.
      this.setText(textbefore);
      return this;
   }

   /***********************************************
    * 设置计时时长，默认为60*1000，单位毫秒
    * 
    * @param lenght
    * @return
    */
   public TimeButton setLenght(long lenght)
   {
      this.lenght = lenght;
      return this;
   }

   /***********************************************
    * 计时过程中显示的背景
    * @param drawId
    * @return
    */
   public TimeButton setBackgroundAfter(int drawId){
      this.drawIdafter = drawId;
      return this;
   }

   /*****************************************************
    * 计时完毕后显示的背景
    * @param drawId
    * @return
    */
   public TimeButton setBackgroundBefore(int drawId) {
      this.drawIdbefore = drawId;
      return this;
   }
}
