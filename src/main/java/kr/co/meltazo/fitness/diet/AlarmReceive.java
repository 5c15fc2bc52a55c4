package kr.co.meltazo.fitness.diet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Posts a notification whenever the alarm broadcast arrives; tapping it opens FitMAX_main. The
 * fixed id 1 makes each new alarm replace the previous notification rather than add another.
 */
public class AlarmReceive extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {

    	Toast.makeText(context, "Alarm Received!", Toast.LENGTH_LONG).show(); // <- 확인하기 위해서 실행 될때 동작
    	
    	NotificationManager notifier = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
            // Notification 객체 생성 
        Notification notify = new Notification(R.drawable.fitmax_icon200, "text",System.currentTimeMillis()); 
             // Intent 객체 생성 ,noti_intent:클릭시 이동 액티비티
        Intent noti_intent = new Intent(context, FitMAX_main.class); 
         // Pending Intent 객체 생성  , pender:이벤트의 실행 Pending Intent로 감싸서 
        PendingIntent pender = PendingIntent.getActivity(context, 0, noti_intent, 0); 
             // Notification 객채의 필드값셋팅(context, 제목, 내용, Pending Intent 
        notify.setLatestEventInfo(context, "FIT MAX", context.getString(R.string.alram_m), pender); 
             // 해당 옵션 적용을 위하여 "FLAG_AUTO_CANCEL" 셋팅 
        notify.flags |= Notification.FLAG_AUTO_CANCEL; 
        // Values alternate between off and on in milliseconds: wait 200, vibrate 200, pause 500,
        // vibrate 300.
        notify.vibrate = new long[]{200,200,500,300}; //긴급 알림처럼 진동알림 
        notify.number++; //알림 개수 증가 
            // Notification 객체 실행  
       notifier.notify(1, notify);

    }
}
