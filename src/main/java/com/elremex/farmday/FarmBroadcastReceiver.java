/*
 * Turns a broadcast into a status-bar notification that opens MainActivity when tapped. On Android
 * O and later, it makes sure the high-importance channel exists, then shows the title and content
 * from the intent extras with a large icon drawn from the launcher drawable. Earlier releases use
 * the app name as the title, and only Lollipop and later add a large icon and the accent color.
 * The "id" extra, defaulting to 0, becomes the notification id, so a later broadcast with the same
 * id replaces the earlier notification.
 */
package com.elremex.farmday;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class FarmBroadcastReceiver extends BroadcastReceiver {
    private final String channel_id = "farmday_channel_id";
    private final String channel_name = "farmday_channel_title";

    /**
     * Accent color for setColor, parsed again on every notification.
     */
    String ColorStr = "#53c95b";

    @Override
    public void onReceive(Context context, Intent intent) {

        int id=0;

        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 实例化NotificationCompat.Builde并设置相关属性
            createNotificationChannel(notifyManager);

            // Missing extras give id 0 and a null title or content.
            id = intent.getIntExtra("id",0);
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id);

            Intent activityIntent = new Intent(context,MainActivity.class);

            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of its task
            // instead of stacking a new copy.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE.
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent=PendingIntent.getActivity(context,0,activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntent=PendingIntent.getActivity(context,0,activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Turned into the large icon through getBitmapFromDrawable, whereas the older branch
            // decodes the resource directly.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);

            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(getBitmapFromDrawable(drawable))
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setColor(Color.parseColor(ColorStr));
            // 通过Builder获得Notification对象，并由NotificationManager对象通知消息
            notifyManager.notify(id, builder.build());
            Log.i("Notification", "onReceive" + content);
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            Intent activityIntent = new Intent(context,MainActivity.class);

            // Unlike the O-and-later branch, this path sets no activity flags on the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            id = intent.getIntExtra("id",0);

            String content = intent.getStringExtra("content");
            // Before O, the "title" extra is ignored and the app name is shown instead.
            String AppName = context.getResources().getString(R.string.app_name);


            // The large icon and accent color are set only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setContentTitle(AppName)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setColor(Color.parseColor(ColorStr));
                notifyManager.notify(id, builder.build());
            } else {
                builder.setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(AppName)
                        .setAutoCancel(true)
                        .setContentText(content);
                notifyManager.notify(id, builder.build());
            }

            Log.i("Notification", "id="+id+" ,onReceive" + content);
        }
    }

    /**
     * Builds the channel only when none with this id exists yet, so the name and importance here
     * apply only at first creation.
     */
    private void createNotificationChannel(NotificationManager notifyManager){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notifyManager.getNotificationChannel(channel_id);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                //第一个参数是与通道的 ID.应用程序可以在将通道提交到系统时设置为建立通道.
                //任何更改都将被忽略,以此 id 作为参考.
                notificationChannel = new NotificationChannel(channel_id, channel_name, importance);
                notifyManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap. createBitmap throws if
     * either intrinsic dimension is not positive, as with drawables that have no natural size,
     * such as a plain color.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
