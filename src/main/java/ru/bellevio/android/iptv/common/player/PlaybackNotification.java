/*
 * Maintains the ongoing playback notification for the service. Work is routed through a Handler
 * bound to the constructing thread's looper. Message 1 starts an AsyncTask that downloads the
 * channel logo, and message 2 rebuilds the notification; requestUpdate never queues message 2
 * twice. updateNotification shows a status notification during Chromecast, a media notification
 * with playback actions when a stop was requested, and otherwise removes it. The fields icon and
 * iconUrl are read and written both on the handler thread and on the task's background thread.
 */
package ru.bellevio.android.iptv.common.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.secuoia.player.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.player.internal.PlaybackCommands;
import ui.widget.UiHelper;
import app.icons.IconMap;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;
import app.util.FileDownloader;

public final class PlaybackNotification {
   public static final int NONE = 0;
   private final PlaybackService service;
   /**
    * Latest logo task, kept so cancelIconLoad can cancel it.
    */
   private IconLoaderTask iconTask;
   private final Handler handler;
   private String iconUrl;
   private Bitmap icon;
   private Bitmap defaultIcon;


   PlaybackNotification(PlaybackService service) {
      this.handler = new Handler(new Handler.Callback() {
         @Override
         public final boolean handleMessage(Message message) {
            switch (message.what) {
            case 1:
               String url = (String) message.obj;
               PlaybackNotification.this.iconTask = PlaybackNotification.this.new IconLoaderTask();
               PlaybackNotification.this.iconTask.execute(new String[]{url});
               break;
            case 2:
               PlaybackNotification.updateNotification(PlaybackNotification.this);
            }

            return true;
         }
      });
      this.service = service;
   }

   /**
    * A null channel removes the notification, as does a non-Chromecast state with no stop
    * requested. Chromecast shows the status notification. A requested stop shows the media
    * notification with the cached icon, then queues a logo load if the logo changed.
    */
   static void updateNotification(PlaybackNotification notifier) {
      PlaybackTarget channel = notifier.service.getCurrentChannel();
      if (channel != null) {
         Notification notification;
         // The title shows the transcoding text when the player is playing and the idle text
         // otherwise.
         if (notifier.service.isChromecastActive()) {
            boolean error = notifier.service.getPlayer().isPlaying();
            NotificationCompat.Builder builder;
            if (UiHelper.isOreoOrLater) {
               PlaybackService service = notifier.service;
               notifier.createNotificationChannel();
               builder = new NotificationCompat.Builder(service, "iptv_playback");
            } else {
               PlaybackService service = notifier.service;
               builder = new NotificationCompat.Builder(service);
            }

            notification = notifier.buildIdleNotification(builder, error);
            notifier.service.showNotification(notification);
            return;
         }

         if (notifier.service.isStopRequested()) {
            notifier.showNotification();
            String logo = channel.getRequest().getLogo();
            // Without a logo, any queued load is dropped and the current icon stays.
            if (logo == null) {
               notifier.handler.removeMessages(1);
            } else {
               // The same logo is already loaded, so no download is needed.
               if (logo.equals(notifier.iconUrl) && notifier.icon != null) {
                  return;
               }

               // Resets the cached icon before queueing, so the next rebuild uses defaultIcon
               // until the load finishes.
               notifier.iconUrl = logo;
               notifier.icon = null;
               // Avoids queuing a second load for a logo that is already waiting.
               if (!notifier.handler.hasMessages(1, logo)) {
                  Handler handler = notifier.handler;
                  handler.sendMessage(handler.obtainMessage(1, logo));
                  return;
               }
            }

            return;
         }
      }

      notifier.service.removeNotification();
   }

   /**
    * Returns null when no channel is current. The large icon is the loaded logo, or the last
    * decoded one. The play/pause action sends command 2 while playing and 1 otherwise. Previous,
    * disconnect and next send commands 4, 3 and 5. Tapping opens AdsVideoActivity.
    */
   private Notification buildNotification(NotificationCompat.Builder builder) {
      PlaybackTarget channel = this.service.getCurrentChannel();
      Notification notification;
      if (channel == null) {
         notification = null;
      } else {
         Bitmap largeIcon;
         if (this.icon != null) {
            largeIcon = this.icon;
         } else {
            largeIcon = this.defaultIcon;
         }

         int iconRes;
         NotificationCompat.Action playPause;
         String label;
         if (this.service.getPlayer().isPlaying()) {
            iconRes = R.drawable.cast_ic_notification_pause;
            label = this.service.getString(R.string.cast_pause);
            playPause = this.createAction(iconRes, label, 2);
         } else {
            iconRes = R.drawable.cast_ic_notification_play;
            label = this.service.getString(R.string.cast_play);
            playPause = this.createAction(iconRes, label, 1);
         }

         NotificationCompat.Builder content = builder.setVisibility(1);
         String title = ChannelNumberFormatter.formatChannelName(this.service, channel.getRequest());
         content = content.setContentTitle(title);
         Service context = this.service;
         IptvApplication application = (IptvApplication) context.getApplication();
         application.initAnalytics();
         Intent intent = new Intent(context, AdsVideoActivity.class);
         intent.setFlags(603979776);
         intent.setAction("android.intent.action.VIEW");
         int flags;
         // Picks different PendingIntent flag values from API 23 on.
         if (Build.VERSION.SDK_INT >= 23) {
            flags = 201326592;
         } else {
            flags = 134217728;
         }

         PendingIntent contentIntent = PendingIntent.getActivity(this.service, 2, intent, flags);
         content = content.setContentIntent(contentIntent);
         content = content.setLargeIcon(largeIcon);
         content = content.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
         content = content.addAction(this.createAction(R.drawable.cast_ic_notification_skip_prev, this.service.getString(R.string.cast_skip_prev), 4));
         content = content.addAction(playPause);
         content = content.addAction(this.createAction(R.drawable.cast_ic_notification_disconnect, this.service.getString(R.string.cast_notification_disconnect), 3));
         content = content.addAction(this.createAction(R.drawable.cast_ic_notification_skip_next, this.service.getString(R.string.cast_skip_next), 5));
         content = content.setSmallIcon(R.drawable.ic_transcoding);
         content = content.setAutoCancel(false);
         content = content.setOnlyAlertOnce(true);
         content = content.setSound(null);
         content = content.setDefaults(0);
         content = content.setOngoing(true);
         notification = content.build();
         // Defaults are also zeroed on the built object, alongside setDefaults(0) above.
         notification.defaults = 0;
      }

      return notification;
   }

   @TargetApi(26)
   @NonNull
   private void createNotificationChannel() {
      NotificationManager manager = (NotificationManager) this.service.getSystemService("notification");
      if (manager != null && manager.getNotificationChannel("iptv_playback") == null) {
         NotificationChannel channel = new NotificationChannel("iptv_playback", "Playback channel", 2);
         manager.createNotificationChannel(channel);
      }

   }

   /**
    * Status notification with only a title and small icon, with no actions and no content intent.
    */
   private Notification buildIdleNotification(NotificationCompat.Builder builder, boolean transcoding) {
      int titleRes;
      if (transcoding) {
         titleRes = R.string.cast_transcoding;
      } else {
         titleRes = R.string.cast_transcoding_idle;
      }

      builder = builder.setVisibility(1);
      String title = this.service.getString(titleRes);
      builder = builder.setContentTitle(title);
      builder = builder.setSmallIcon(R.drawable.ic_transcoding);
      builder = builder.setAutoCancel(false);
      builder = builder.setOnlyAlertOnce(true);
      builder = builder.setSound(null);
      builder = builder.setDefaults(0);
      builder = builder.setOngoing(true);
      Notification notification = builder.build();
      notification.defaults = 0;
      return notification;
   }

   /**
    * Every action uses request code 1. The intents still stay distinct because each carries a
    * different action string from PlaybackCommands.nameOf.
    */
   private NotificationCompat.Action createAction(int iconRes, String title, int command) {
      Intent intent = new Intent(this.service, PlaybackService.class);
      intent.setAction(PlaybackCommands.nameOf(command));
      int flags;
      if (Build.VERSION.SDK_INT >= 23) {
         flags = 67108864;
      } else {
         flags = 0;
      }

      PendingIntent pendingIntent = PendingIntent.getService(this.service, 1, intent, flags);
      return new NotificationCompat.Action.Builder(iconRes, title, pendingIntent).build();
   }

   private void showNotification() {
      NotificationCompat.Builder builder;
      if (UiHelper.isOreoOrLater) {
         PlaybackService service = this.service;
         this.createNotificationChannel();
         builder = new NotificationCompat.Builder(service, "iptv_playback");
      } else {
         PlaybackService service = this.service;
         builder = new NotificationCompat.Builder(service);
      }

      Notification notification = this.buildNotification(builder);
      // Nothing is shown when the channel disappeared before the build.
      if (notification != null) {
         this.service.showNotification(notification);
      }

   }

   /**
    * Cancelling the AsyncTask means its onPostExecute does not run, so icon and the notification
    * stay unchanged.
    */
   public final void cancelIconLoad() {
      AsyncTask task = this.iconTask;
      if (task != null) {
         task.cancel(true);
         this.iconTask = null;
      }

   }

   final void requestUpdate() {
      if (!this.handler.hasMessages(2)) {
         this.handler.sendEmptyMessage(2);
      }

   }

   /**
    * Downloads the logo at the size-480 variant from IconMap and decodes it. Any exception is
    * logged and yields null, and the stream is closed in every case. If the same URL already has
    * an icon, it returns that icon without downloading.
    */
   private final class IconLoaderTask extends AsyncTask<String, String, Bitmap> {

      @Override
      protected final Bitmap doInBackground(String... urls) {
         String url = urls[0];
         if (!url.equals(PlaybackNotification.this.iconUrl) || PlaybackNotification.this.icon == null) {
            PlaybackNotification.this.iconUrl = url;
            PlaybackNotification.this.icon = null;
            InputStream stream = null;

            try {
               String sizedUrl = IconMap.getInstance(PlaybackNotification.this.service).getSizedIconUrl(url, 480);
               HttpURLConnection connection = (HttpURLConnection) new URL(sizedUrl).openConnection();
               connection.setDoInput(true);
               connection.connect();
               stream = connection.getInputStream();
               return BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
               Log.w("o", "Error loading icon", e);
               return null;
            } finally {
               FileDownloader.closeQuietly(stream);
            }
         }

         return PlaybackNotification.this.icon;
      }

      @Override
      protected final void onPostExecute(Bitmap bitmap) {
         super.onPostExecute(bitmap);
         // Both fields take the result, so a failed load (null) also clears defaultIcon.
         PlaybackNotification.this.icon = bitmap;
         PlaybackNotification.this.defaultIcon = bitmap;
         PlaybackNotification.this.showNotification();
      }
   }
}
