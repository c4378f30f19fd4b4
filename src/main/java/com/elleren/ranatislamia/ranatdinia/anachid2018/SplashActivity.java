/*
 * Shows a splash layout, then opens Main after three one-second ticks, or at once on the first
 * touch. A Runnable counts seconds down on the Handler and reposts itself while ticks remain. The
 * touch path removes pending ticks before opening Main, and onDestroy does the same.
 */
package com.elleren.ranatislamia.ranatdinia.anachid2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

public class SplashActivity  extends Activity{
    protected  int seconds=3;
    Handler  handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashpage);
        // Clears any pending tick, then schedules the first one a second later.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000);
    }
    private Runnable runnable=new Runnable(){
        public void run(){
            // With seconds at 3, the ticks at about 1s and 2s leave 2 and 1 and post again, and
            // the tick at about 3s reaches 0 and opens Main.
            seconds--;
            if(seconds>0){
                handler.postAtTime(this,  System.currentTimeMillis());
                handler.postDelayed(runnable,1000);

            }
            else {
                Intent it=new Intent(SplashActivity.this,Main.class);
                SplashActivity.this .startActivity(it);
                handler.removeCallbacks(runnable);
                SplashActivity.this.finish();
            }
        }


    };

    public boolean onTouchEvent(MotionEvent event) {


        // Only the press-down opens Main, so later events of the same touch do nothing; returning
        // true consumes every touch event.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            handler.removeCallbacks(runnable);
            Intent it=new Intent(this,Main.class);
            startActivity(it);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops a queued run from opening Main after this screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
