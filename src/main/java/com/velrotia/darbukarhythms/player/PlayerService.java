/*
 * Bound service that plays rhythms on background AsyncTasks and keeps the app in the foreground
 * with a notification while sound plays. A client binds, gets the service through MyBinder, then
 * calls play for one looping rhythm or playPlaylist for a sequence of presets. Both methods fetch
 * the shared Player singleton before they start a task, then post the notification. The tasks step
 * through note indexes from Data.FIRSTNOTE up to player.CountNotes, reading flags such as IsPlay,
 * IsCalc and the rhythm-change flags that other threads set on that same Player. stop cancels the
 * running tasks, releases the audio tracks and ends the service.
 */
package com.velrotia.darbukarhythms.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.ui.ConstructorSlideActivity;
import com.velrotia.darbukarhythms.ui.MainActivity;

import java.util.ArrayList;

public class PlayerService extends Service {
    /**
     * Shared playback singleton, assigned only in play and playPlaylist, so runAsForeground, stop
     * and finishPlayPlayList need one of those to have run first.
     */
    Player player;
    PlayerRhythm playerRhythm;
    PlayerPlayList playerPlayList;
    ShowCurrentNoteInIcon showCurrentNoteInIcon;
    MyBinder binder = new MyBinder();

    /**
     * Activity recorded for the current notification; changeNoificationActivity compares against
     * it to skip rebuilding when nothing changes.
     */
    private Class currentNotifyClass;
    Notification notification;

    public void onCreate(Class currentActivityClass) {
        super.onCreate();
        Log.d("!!!!","PlayerService onCreate");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.d("!!!!","onBind");
        // Every bind returns the same MyBinder, whose getService hands back this instance.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("!!!!","onUnbind");
        return super.onUnbind(intent);
    }

    //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Переход в режим Foreground, запуск уведомления
    private void runAsForeground() {
        // Builds the pre-Oreo notification and promotes the service to the foreground. The tap
        // opens player.currentActivityClass, while currentNotifyClass records
        // ConstructorSlideActivity when that is the target and MainActivity for any other class.
        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, player.currentActivityClass);
        if(player.currentActivityClass == ConstructorSlideActivity.class){
            currentNotifyClass = ConstructorSlideActivity.class;
        }else{
            currentNotifyClass = MainActivity.class;
        }

        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity forward instead of
        // stacking a new copy on top of it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap
        // carries the intent built here rather than an older one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context); // класс Notification.Builder позволит нам не делать это вручную, а только указать значения
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle( res.getString(R.string.app_name_long))
                .setContentText( res.getString(R.string.notification_content_text));

        notification = builder.build();
        // Data.NOTIFY_ID is the id that changeNoificationActivity later passes to notify, so that
        // call replaces this notification in place.
        startForeground(Data.NOTIFY_ID, notification);
    }
    //----------------------------------------------------- Запуск уведомления
    //<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< для сервисов "по новому"
    @TargetApi(Build.VERSION_CODES.O)
    private void runAsForegroundOreo() {
        // Same notification as runAsForeground, but on API 26 and above a channel has to be
        // registered before anything can be posted.
        Context context = getApplicationContext();
        Intent notificationIntent = new Intent(context, player.currentActivityClass);
        if(player.currentActivityClass == ConstructorSlideActivity.class){
            currentNotifyClass = ConstructorSlideActivity.class;
        }else{
            currentNotifyClass = MainActivity.class;
        }

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = context.getResources();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // IMPORTANCE_LOW posts without a sound. Registering an existing channel id again is
        // allowed, which is why this can run on every play.
        NotificationChannel notificationChannel = new NotificationChannel("my_channel_01","my_channel",NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(true);

        notificationManager.createNotificationChannel(notificationChannel);

        // The builder has to name the channel id registered just above; changeNoificationActivity
        // uses the same literal.
        Notification.Builder builder = new Notification.Builder(context, "my_channel_01"); // класс Notification.Builder позволит нам не делать это вручную, а только указать значения
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle( res.getString(R.string.app_name_long))
                .setContentText( res.getString(R.string.notification_content_text));

        notification = builder.build();
        startForeground(Data.NOTIFY_ID, notification);
    }


    /**
     * Rebuilds the foreground notification so a tap opens ActivityClass; nothing happens when it
     * already points there. The builder uses the first notification's channel.
     */
    public void changeNoificationActivity(Class ActivityClass){
        Log.d("!!!!!","changeNoificationActivity. currentNotifyClass =  "+currentNotifyClass+" ActivityClass = "+ActivityClass );
        // Compares Class references, so the rebuild is skipped only when the exact same class is
        // already the target.
        if(currentNotifyClass != ActivityClass) {
            Context context = getApplicationContext();

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Intent intent = new Intent(context, ActivityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);

            Resources res = context.getResources();
            // Uses the channel constructor on API 26 and above, matching runAsForegroundOreo.
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "my_channel_01") : new Notification.Builder(context); // класс Notification.Builder позволит нам не делать это вручную, а только указать значения
            builder.setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentTitle( res.getString(R.string.app_name_long))
                    .setContentText(res.getString(R.string.notification_content_text));

            notification = builder.build();
            // Posting under the foreground id swaps the content and tap target, and the service
            // stays in the foreground.
            notificationManager.notify(Data.NOTIFY_ID, notification);

            currentNotifyClass = ActivityClass;
        }
    }
    //----------------------------------------------------- Запуск уведомления

    void stopThisService(){
        // Called from stop and from the playlist task's onPostExecute.
        stopSelf();
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Проигрываем Один Ритм
    public void play() {
        // PlayerRhythm uses execute, which runs on AsyncTask's serial executor. The icon task
        // therefore goes on THREAD_POOL_EXECUTOR so that it runs alongside the endless playback
        // loop instead of queueing behind it.
        player = Player.getInstance();

        playerRhythm = new PlayerRhythm();
        playerRhythm.execute();

        // The icon task is created only when note display is on; PlayerRhythm checks it for null
        // before resyncing it.
        if(player.getIsShowCurrentNote()){
            showCurrentNoteInIcon = new ShowCurrentNoteInIcon();
            showCurrentNoteInIcon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runAsForegroundOreo();
        }else{
            runAsForeground();
        }
    }

    /**
     * Background loop that plays the current rhythm step by step until stop cancels it.
     */
    class PlayerRhythm extends AsyncTask<Void,Integer,Void> {
        boolean mIsFirst = true;
        /**
         * Index of the next step to play. It wraps to Data.FIRSTNOTE at player.CountNotes and can
         * also be reset from the caller's thread through startNewRhythm.
         */
        int CurrentNote=Data.FIRSTNOTE;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            player.setIsPlayingForNoteInIconView(true);
            Log.d("!!!","Начинаем onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Counts full passes through the rhythm since the icon task was last resynced.
            int Cycles = 0;

            player.IsPlay = true;
            player.mIsChangingRhythmForIconDraw = false;

            // false selects single-rhythm mode; the playlist task passes true.
            player.startPlayTracks(false);
            while (!isCancelled()) {
                // Another thread raises this flag when the rhythm changes during testing. One
                // silent step is played, playback restarts at the first step, and the icon-draw
                // flag requests an immediate resync.
                if(player.mIsChangingRhythmFromTesting){
                    player.playSilenceOneStep();

                    CurrentNote = Data.FIRSTNOTE;
                    player.mIsChangingRhythmFromTesting = false;
                    player.mIsChangingRhythmForIconDraw = true;
                    Log.d("!!!!!","CurrentNote = Data.FIRSTNOTE");
                }

                // While player.IsCalc is set, no step is played and CurrentNote does not advance;
                // the loop just spins.
                if(!player.IsCalc){
                    if(player.getCurrentRhythm().inConstructor){
                        player.playMomentNew(CurrentNote);
                    }else{
                        player.playMoment(CurrentNote);
                    }

                    // периодически (и после смены ритма) синхронизируем ноту на иконке
                    if((Cycles > 3 || player.mIsChangingRhythmForIconDraw && CurrentNote < player.CountNotes) && showCurrentNoteInIcon != null) {
                        showCurrentNoteInIcon.setCurrentNote(CurrentNote);
                        player.mIsChangingRhythmForIconDraw = false;
                        Cycles = 0;
                    }

                    CurrentNote++;

                    // Uses >= rather than == so that a switch to a rhythm with fewer notes cannot
                    // leave CurrentNote stuck past the end.
                    if ( CurrentNote >= player.CountNotes) {
                        CurrentNote = Data.FIRSTNOTE;

                        Cycles++;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            player.setIsPlayingForNoteInIconView(false);
            Log.d("!!!", "Заканчиваем onPostExecute");
        }

        @Override
        protected void onCancelled() {
            // Runs on the UI thread once stop has cancelled the task, and clears the flag that
            // onPreExecute set.
            super.onCancelled();

            player.setIsPlayingForNoteInIconView(false);
            Log.d("!!!", "Заканчиваем onCancelled");
        }

        /**
         * Reached through PlayerService.startNewRhythm; the loop plays from the first step on its
         * next pass.
         */
        public void startNewRhythm() {
            CurrentNote = Data.FIRSTNOTE;
        }
    }

    /**
     * Cancels only tasks that are RUNNING, leaving a null or finished task alone. After that the
     * audio tracks are released, the notification is removed and the service stops, so play must
     * be called again to restart.
     */
    public void stop(){
        if(playerRhythm != null) {
            AsyncTask.Status status = playerRhythm.getStatus();
            if (status == AsyncTask.Status.RUNNING) {
                playerRhythm.cancel(true);
            }
        }
        if(showCurrentNoteInIcon != null) {
            AsyncTask.Status status = showCurrentNoteInIcon.getStatus();
            if (status == AsyncTask.Status.RUNNING) {
                showCurrentNoteInIcon.cancel(true);
            }
        }

        player.releaseAudioTracks();

        stopForeground(true);
        stopThisService();
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Проигрываем PlayList

    public void finishPlayPlayList(){
        // Hands the end of the playlist to player.stop(); the playlist task calls it when the
        // sequence runs out.
        player.stop();
    }

    /**
     * Plays the presets in player.playPlaylistArrayPresets in order, each for its own
     * CountBeatsForPlaylist passes, and wraps back to the start when RepeatPlaylist is set.
     */
    class PlayerPlayList extends AsyncTask<Void,Integer,Void> {
        int CurrentNote=Data.FIRSTNOTE;
        int CurrentOrderNumberRhythm=0;
        /**
         * Built in onPreExecute with one Rhythm per preset at the same index, so the loop only
         * swaps in a prebuilt object.
         */
        ArrayList<Rhythm> rhythmsArray = new ArrayList<>();

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values[0]);
            // Runs on the UI thread, so the playlist selection is updated here with the index that
            // publishProgress sends.
            player.updatePlaylistSelectedItem(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Загружаем все ритмы
            for (int i = 0; i < player.playPlaylistArrayPresets.size(); i++) {
                Rhythm rhythm = player.createRhythmFromPreset(player.playPlaylistArrayPresets.get(i));
                rhythmsArray.add(rhythm);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            player.IsPlay = true;

            player.startPlayTracks(true);

            // Starts from the item the caller chose rather than always from 0.
            CurrentOrderNumberRhythm = player.playPlaylistCurrentRhythm;

            // Ends when the index passes the last item, or when another thread clears
            // player.IsPlay.
            while ((CurrentOrderNumberRhythm < player.playPlaylistArrayPresets.size()) && (player.IsPlay)) {
                Log.d("!playlist!", "before Rhythm " + player.getCurrentRhythm().Name);
                player.setCurrentRhythm(rhythmsArray.get(CurrentOrderNumberRhythm));
                Log.d("!playlist!","after change ");
                // Each item restarts its beat counter at 1 and takes its beat count from its own
                // preset; publishProgress then highlights the item.
                player.playPlaylistCurrentBeat = 1;
                player.playPlaylistCountBeats = player.playPlaylistArrayPresets.get(CurrentOrderNumberRhythm).CountBeatsForPlaylist;
                publishProgress(CurrentOrderNumberRhythm);

                // A beat here is one full pass through CountNotes steps. With
                // CountBeatsForPlaylist 4, the item plays four passes while
                // playPlaylistCurrentBeat goes from 1 to 4.
                while ((player.IsPlay) && (player.playPlaylistCurrentBeat <= player.playPlaylistCountBeats) ) {

                    if (!player.IsCalc) {
                        if (player.getCurrentRhythm().inConstructor) {
                            player.playMomentNew(CurrentNote);
                        } else {
                            player.playMoment(CurrentNote);
                        }

                        CurrentNote++;

                        // The inner loop only ends normally right after this wrap, so each
                        // following item starts at Data.FIRSTNOTE.
                        if (CurrentNote >= player.CountNotes) {
                            CurrentNote = Data.FIRSTNOTE;
                            player.playPlaylistCurrentBeat++;
                        }
                    }
                }

                // With repeat on, the last index becomes -1 so that the increment below returns to
                // 0. With 3 items, index 2 becomes -1 and then 0.
                if (player.RepeatPlaylist) {
                    if( CurrentOrderNumberRhythm == (player.playPlaylistArrayPresets.size()-1)) {
                        CurrentOrderNumberRhythm = -1;
                    }
                }
                CurrentOrderNumberRhythm++;

            }

            // Reached only when the sequence ran out while still playing, not when IsPlay was
            // cleared. It waits getMillisForSleepForCurrentRhythm milliseconds before ending the
            // playlist.
            if(player.IsPlay) {
                try {
                    int millisForSleep = player.getMillisForSleepForCurrentRhythm();
                    if (millisForSleep > 0) {
                        Thread.sleep(millisForSleep);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                finishPlayPlayList();
                // Index 0 moves the UI selection back to the first item.
                publishProgress(0);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This task finishes on its own, unlike PlayerRhythm, so it ends through onPostExecute
            // and stops the service from here.
            player.IsPlay = false;
            player.updatePlaylistUI();
            stopThisService();
        }

        /**
         * Jumps to another item, which the caller has already made the player's current rhythm:
         * it plays from its first step and its first beat, for its own count of beats, and the
         * outer loop then goes on with the item after it.
         */
        public void setCurrentOrderNumberRhythm(int CurrentOrderNumberRhythm) {
            this.CurrentOrderNumberRhythm = CurrentOrderNumberRhythm;
            CurrentNote = Data.FIRSTNOTE;
            player.playPlaylistCountBeats = player.playPlaylistArrayPresets.get(CurrentOrderNumberRhythm).CountBeatsForPlaylist;
            player.playPlaylistCurrentBeat = 1;
        }
    }

    public void playPlaylist() {
        // Unlike play, this starts no icon task, and the playlist task runs on the serial
        // executor.
        player = Player.getInstance();
        Log.d("!!!", "playPlaylist из сервиса ");
        playerPlayList = new PlayerPlayList();
        playerPlayList.execute();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runAsForegroundOreo();
        }else{
            runAsForeground();
        }
    }

    public void startNewRhythm() {
        // Does nothing until play has created the rhythm task.
        if (playerRhythm != null) {
            playerRhythm.startNewRhythm();
        }
    }

    public void setPlaylistCurrentRhythm(int playPlaylistCurrentRhythm){
        // playerPlayList is assigned only in playPlaylist, so that method must have run first.
        playerPlayList.setCurrentOrderNumberRhythm(playPlaylistCurrentRhythm);
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Отображение текущей ноты на иконке
    class ShowCurrentNoteInIcon extends AsyncTask<Void,Integer,Void>{
        boolean mIsFirst = true;
        int CurrentNote=Data.FIRSTNOTE;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values[0]);
            player.updateCurrentNoteInIconView(values[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // TimeToAwait is the deadline of the current step, and WorkTime is when the last
            // step's work began.
            long TimeToAwait = System.currentTimeMillis() + player.getMillisInOneStepForCurrentBPM();
            long WorkTime = System.currentTimeMillis();
            long SleepTime;

            while (!isCancelled()) {

                try {

                    // поправка на пересып предыдущего шага
                    long mOverSleep =  Math.abs(System.currentTimeMillis()-TimeToAwait);
                    TimeToAwait = System.currentTimeMillis() + player.getMillisInOneStepForCurrentBPM() - mOverSleep;


                    // WorkTime becomes the time spent since the last publish. SleepTime then takes
                    // both that and the overshoot off a step: 125 - 10 - 2 = 113 ms.
                    WorkTime = Math.abs(System.currentTimeMillis()-WorkTime);
                    SleepTime = player.getMillisInOneStepForCurrentBPM() - mOverSleep - WorkTime;

                    // When overshoot plus work already exceed a step, the sleep is skipped and the
                    // note advances at once.
                    if(SleepTime > 0) {
                        Thread.sleep(SleepTime);
                    }

                    // Delivers CurrentNote to onProgressUpdate on the UI thread.
                    publishProgress(CurrentNote);

                    WorkTime = System.currentTimeMillis();

                    CurrentNote++;

                    if (CurrentNote >= player.CountNotes) {
                        CurrentNote = Data.FIRSTNOTE;
                    }

                } catch (InterruptedException e) {
                    // cancel(true) interrupts the sleep; the loop then sees isCancelled and exits.
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Maps the step PlayerRhythm just played to the icon's index by subtracting
         * player.getCountSkipForDrawIcon and wrapping values below zero. With CountNotes 16 and a
         * skip of 2, note 1 becomes 15.
         */
        public void setCurrentNote(int CurrentNote) {

            Log.d("!!!!!","setCurrentNote пришло:"+CurrentNote);

            CurrentNote = CurrentNote - player.getCountSkipForDrawIcon();

            if(CurrentNote<0){
                CurrentNote = CurrentNote + player.CountNotes;
            }

            this.CurrentNote = CurrentNote;

            Log.d("!!!!!","setCurrentNote рисуем:"+this.CurrentNote);
        }
    }

    //<<<<<<<<<<<<<<<<<<<<<<<<<< Класс для биндера
    public class MyBinder extends Binder {
        /**
         * Lets a bound client in the same process call this service's methods directly.
         */
        public PlayerService getService() {
            return PlayerService.this;
        }
    }
}
