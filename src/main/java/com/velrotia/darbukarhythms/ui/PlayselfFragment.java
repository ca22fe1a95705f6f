/*
 * Lets the user play drum sounds by touch: a tap on the drum picture is looked up in a
 * colour-coded copy of that picture, and twelve separate buttons each map straight to one
 * instrument sound. Every sound plays through the SoundPool held by the shared Player singleton. A
 * background task creates and fills that pool when it is absent, then shows the zone image,
 * captures it as a bitmap, hides the progress bar and fades the legend in and out. While the
 * fragment exists it hides the activity's toolbar and zeroes the content's top margin. onDestroy
 * puts both back, resets the player volume and releases the pool.
 */
package com.velrotia.darbukarhythms.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;

/**
 * Serves as the touch listener for the drum-area image and the twelve instrument buttons, and as
 * the click listener for three icon views; onTouch and onClick tell the sources apart by view ID.
 */
public class PlayselfFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {
    ImageView playselfDarbuka, playselfDarbukaLegend, playselfDarbukaAreas;
    ImageView imageViewShowLegend;
    TextView txtPlayselfRhythmName;
    SeekBar seekBarPlayselfVolume;
    ImageView imageViewPlayselfPlayPause, imageViewPlayselfPrev, imageViewPlayselfNext, imageViewPlayselfVolume;
    ProgressBar progressBar;
    TextView txtLoadSounds;
    /**
     * Snapshot of the zone image's drawing cache, so it has the view's pixel size and touch
     * coordinates relative to the view index it directly; stays null until onPostExecute or the
     * first touch can capture it.
     */
    Bitmap hotspots;
    Context context;
    Toolbar toolbar;
    RelativeLayout contentMain;
    /**
     * Activity's own top margin on content_main, saved before it is zeroed so that onDestroy can
     * restore it.
     */
    private int mTopMarginMainContent;

    AnimatorSet mAnimationSet;
    /**
     * ID returned by the latest SoundPool.play call from either the drum area or a button.
     */
    private int mStreamId;

    DrawerLayout drawer;

    // ID звуков в SoundPool, по порядку загрузки в LoadData
    private int mSoundDarbukaDum = 1;     //серая зона, цвет = 888888
    /**
     * These numbers must stay in step with the order of the load calls in doInBackground; moving
     * one call shifts which sound every later zone or button plays.
     */
    private int mSoundDarbukaTek = 2;     //синяя зона, цвет = 0000ff
    private int mSoundDarbukaKaBig = 3;   //зелёная зона, цвет = 00ff00
    private int mSoundDarbukaTe = 4;      //тёмно-серая зона, цвет = 444444
    private int mSoundDarbukaKaSmall = 5; //светло-серая зона, цвет = cccccc
    private int mSoundDarbukaBek = 6;     //розовая зона, цвет = ff00ff
    private int mSoundDarbukaSlap = 7;    //“Слэп” (голубая зона, цвет = 00ffff)
    private int mSoundDarbukaKvintol = 8; //квинтоль (жёлтая зона, цвет = ffff00)
    private int mSoundDarbukaP = 9;       //красная зона, цвет = ff0000
    private int mSoundDoholaDum = 10;     //Дохола дум
    private int mSoundDoholaTek = 11;     //Дохола тек
    private int mSoundBendirDum = 12;     //Бендир дум
    private int mSoundBendirTek = 13;     //Бендир тек
    private int mSoundRiqDum = 14;        //Риг дум
    private int mSoundRiqTek = 15;        //Риг тек
    private int mSoundCymbalsTek = 16;    //Тарелки тек
    private int mSoundCymbalsTekClose = 17;//Тарелки тек с прижатием
    private int mSoundClaps = 18;         //Хлопки в ладоши
    private int mSoundVoice = 19;         //Голос
    private int mSoundInstructor = 20;    //Инструктор
    private int mSoundCrash = 21;         //Крэш

    int fMaxVolumeCoeff = 100;

    /**
     * The singleton's mSoundPool is the pool this fragment creates in LoadData and releases in
     * onDestroy.
     */
    Player pl = Player.getInstance();

    public PlayselfFragment() {
        // Raised at construction and cleared in onDestroy, so the shared Player sees the flag for
        // the fragment's whole lifetime.
        pl.IsFromPlayself = true;

        // Это что бы в фрагменте могли работать кнопки меню
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playself,
                container, false);
        getActivity().setTitle(getResources().getString(R.string.playself));

        context = getActivity();
        toolbar = (Toolbar)(getActivity().findViewById(R.id.toolbar));
        toolbar.setVisibility(View.GONE);
        contentMain = (RelativeLayout)(getActivity().findViewById(R.id.content_main));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)contentMain.getLayoutParams();
        // The margin is read before it is zeroed; reversing the two lines would save 0 and
        // onDestroy could never restore the real gap under the toolbar.
        mTopMarginMainContent = layoutParams.topMargin;
        layoutParams.topMargin = 0;
        contentMain.requestLayout();

        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        playselfDarbukaLegend = (ImageView) rootView.findViewById(R.id.playselfDarbukaLegend);
        // Starts fully transparent; the legend only appears through the animation started after
        // sounds load, or through the legend button.
        playselfDarbukaLegend.setAlpha(0.0f);

        ObjectAnimator fadeOutLegend = ObjectAnimator.ofFloat(playselfDarbukaLegend, "alpha", 1.0f, 0.0f);
        fadeOutLegend.setDuration(4000);
        ObjectAnimator fadeInLegend = ObjectAnimator.ofFloat(playselfDarbukaLegend, "alpha", 0.0f, 1.0f);
        fadeInLegend.setDuration(1000);

        mAnimationSet = new AnimatorSet();
        // after() makes the 1 s fade-in run first and the 4 s fade-out second, so over about 5 s
        // the legend appears, then disappears and ends at alpha 0.
        mAnimationSet.play(fadeOutLegend).after(fadeInLegend);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        playselfDarbuka = (ImageView) rootView.findViewById(R.id.playselfDarbuka);
        playselfDarbukaAreas = (ImageView) rootView.findViewById(R.id.playselfDarbukaAreas);
        // Touches on the zone image are looked up by colour in onTouch; the image itself is only
        // set in onPostExecute.
        playselfDarbukaAreas.setOnTouchListener(this);


        Log.d("!!!", "Создали progressBar");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarPlayself);
        progressBar.setVisibility(View.VISIBLE);
        txtLoadSounds = (TextView) rootView.findViewById(R.id.txtLoadSounds);
        txtLoadSounds.setVisibility(View.VISIBLE);

        LoadData mLoadData = new LoadData();
        // The thread-pool executor lets loading run at once instead of queuing behind other
        // AsyncTasks on the default serial executor.
        mLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        rootView.findViewById(R.id.btnClaps).setOnTouchListener(this);
        rootView.findViewById(R.id.btnVoice).setOnTouchListener(this);
        rootView.findViewById(R.id.btnInstructor).setOnTouchListener(this);
        rootView.findViewById(R.id.btnCrash).setOnTouchListener(this);
        rootView.findViewById(R.id.btnDoholaDum).setOnTouchListener(this);
        rootView.findViewById(R.id.btnDoholaTek).setOnTouchListener(this);
        rootView.findViewById(R.id.btnBendirDum).setOnTouchListener(this);
        rootView.findViewById(R.id.btnBendirTek).setOnTouchListener(this);
        rootView.findViewById(R.id.btnRiqDum).setOnTouchListener(this);
        rootView.findViewById(R.id.btnRiqTek).setOnTouchListener(this);
        rootView.findViewById(R.id.btnCymbalsTekClose).setOnTouchListener(this);
        rootView.findViewById(R.id.btnCymbalsTek).setOnTouchListener(this);
        imageViewShowLegend = (ImageView) rootView.findViewById(R.id.imageViewShowLegend);
        imageViewShowLegend.setOnClickListener(this);
        rootView.findViewById(R.id.imageViewScreenOrientation).setOnClickListener(this);
        rootView.findViewById(R.id.imageViewDrawerMenu).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        pl.IsFromPlayself = false;
        // Puts the player back to full volume as the fragment leaves.
        pl.mPlayerVolume = Data.AUDIOTRACK_FULLSOUND;
        pl.changeVolumeFromPlayself();
        // Any stream still sounding stops when the pool is released; the loader may not have
        // created it yet.
        if (pl.mSoundPool != null) pl.mSoundPool.release();
        // Nulling the field makes the next LoadData build and fill a fresh pool, because
        // doInBackground only loads when the field is null.
        pl.mSoundPool = null;

        // Undoes the toolbar hiding and margin change made in onCreateView.
        toolbar.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)contentMain.getLayoutParams();
        layoutParams.topMargin = mTopMarginMainContent;
        contentMain.requestLayout();
        super.onDestroy();
    }

    /**
     * Compares each of red, green and blue on its own and ignores alpha. Example: 0xFF888888
     * against 0xFF9A8080 gives differences 18, 8 and 8, all within 25, so it returns true.
     */
    public boolean closeMatch(int color1, int color2, int tolerance)
    {
        if (Math.abs(Color.red(color1) - Color.red(color2)) > tolerance)
            return false;
        if (Math.abs(Color.green(color1) - Color.green(color2)) > tolerance)
            return false;
        if (Math.abs(Color.blue(color1) - Color.blue(color2)) > tolerance)
            return false;

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs hotspots already captured. Any point outside the bitmap gives 0; GetSoundIndex never
     * matches that, since every zone colour has a channel of at least 0x44, which is more than 25
     * away from 0.
     */
    public int getHotspotColor(int x,int y) {

        if (x < 0 || x > hotspots.getWidth()-1)
            return 0;

        if (y < 0 || y > hotspots.getHeight()-1)
            return 0;

        return hotspots.getPixel(x,y);
    }//getHotspotColor

    /**
     * Each pair of reference colours differs by more than 50 in some channel, so with a tolerance
     * of 25 at most one entry can match and the order of tests does not change the result.
     * Example: 0xFF1010F0 is within 16 of pure blue, giving the Tek sound. Pixels that match no
     * zone, such as blended edges, give -1 and stay silent.
     */
    public int GetSoundIndex(int hotspot) {
        if (closeMatch(0xFF888888, hotspot, 25)) // Серая
            return mSoundDarbukaDum;
        else if (closeMatch(0xFF0000FF, hotspot, 25)) // Синяя
            return mSoundDarbukaTek;
        else if (closeMatch(0xFF00FF00, hotspot, 25)) // Зеленая
            return mSoundDarbukaKaBig;
        else if (closeMatch(0xFF444444, hotspot, 25)) // Тёмно-серая
            return mSoundDarbukaTe;
        else if (closeMatch(0xFFCCCCCC, hotspot, 25)) // Светло-серая
            return mSoundDarbukaKaSmall;
        else if (closeMatch(0xFFFFFF00, hotspot, 25)) // Желтая
            return mSoundDarbukaKvintol;
        else if (closeMatch(0xFFFF0000, hotspot, 25)) // Красная
            return mSoundDarbukaP;
        else if (closeMatch(0xFFFF00FF, hotspot, 25)) // Розовая
            return mSoundDarbukaBek;
        else if (closeMatch(0xFF00FFFF, hotspot, 25)) // Голубая
            return mSoundDarbukaSlap;
        else
            return -1;
    }//GetSoundIndex

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays -1 for any view that is not a known button, which makes the method return false.
        int sIndex = -1;
        boolean handled = true;

        switch(v.getId()) {
            case R.id.playselfDarbukaAreas:
                Log.d("!!!", "Зашли в onTouch");
                // Fallback capture for the case where onPostExecute found no drawing cache yet.
                if (hotspots == null) {
                    playselfDarbukaAreas.setDrawingCacheEnabled(true);
                    hotspots = Bitmap.createBitmap(playselfDarbukaAreas.getDrawingCache());
                    playselfDarbukaAreas.setDrawingCacheEnabled(false);
                }

                final int action = event.getActionMasked();

                // For ACTION_POINTER_DOWN this is the finger that just went down, so each new
                // finger is looked up at its own position rather than at the first finger's.
                int pointerIndex = event.getActionIndex();

                int pointerCount = event.getPointerCount();

                switch (action) {
                    // Each finger going down starts one sound; lifting or moving never stops it,
                    // and with loop 0 it plays once to its end.
                    case MotionEvent.ACTION_DOWN: {
                        Log.d("!!!", "Зашли в ACTION_DOWN");
                        final int evX = (int) event.getX(pointerIndex);
                        final int evY = (int) event.getY(pointerIndex);
                        Log.d("!!!", "pointerIndex = " + String.valueOf(pointerIndex) + " evX = " + String.valueOf(evX) + " evY = " + String.valueOf(evY));

                        int hotspColor = getHotspotColor(evX, evY);
                        int soundIndex = GetSoundIndex(hotspColor);
                        // Touches before the loader has created the pool are ignored.
                        if (soundIndex != -1 && pl.mSoundPool != null) {
                            mStreamId = pl.mSoundPool.play(soundIndex, 1, 1, 1, 0, 1.0f);
                        }
                    }
                    break;

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        Log.d("!!!", "Зашли в ACTION_POINTER_DOWN");
                        final int evX = (int) event.getX(pointerIndex);
                        final int evY = (int) event.getY(pointerIndex);
                        int hotspColor = getHotspotColor(evX, evY);
                        int soundIndex = GetSoundIndex(hotspColor);
                        if (soundIndex != -1 && pl.mSoundPool != null) {
                            mStreamId = pl.mSoundPool.play(soundIndex, 1, 1, 1, 0, 1.0f);
                        }
                        handled = false;
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        Log.d("!!!", "Зашли в ACTION_UP");
                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        Log.d("!!!", "Зашли в ACTION_MOVE");
                    }
                    break;

                    // Other actions, such as cancel or a second finger lifting, are reported as
                    // not handled.
                    default:
                        handled = false;
                        break;
                }

                return handled;

            default:
                // стандартные звуки Play
                switch (v.getId()) {
                    case R.id.btnClaps: // Хлопки
                        sIndex = mSoundClaps;
                        break;
                    case R.id.btnVoice: // Голос
                        sIndex = mSoundVoice;
                        break;
                    case R.id.btnInstructor: // Инструктор
                        sIndex = mSoundInstructor;
                        break;
                    case R.id.btnCrash: // Крешь
                        sIndex = mSoundCrash;
                        break;
                    case R.id.btnDoholaDum: // Дохола дум
                        sIndex = mSoundDoholaDum;
                        break;
                    case R.id.btnDoholaTek: // Дохола тек
                        sIndex = mSoundDoholaTek;
                        break;
                    case R.id.btnBendirDum: // Бендир дум
                        sIndex = mSoundBendirDum;
                        break;
                    case R.id.btnBendirTek: // Бендир тек
                        sIndex = mSoundBendirTek;
                        break;
                    case R.id.btnRiqDum: // Риг дум
                        sIndex = mSoundRiqDum;
                        break;
                    case R.id.btnRiqTek: // Риг тек
                        sIndex = mSoundRiqTek;
                        break;
                    case R.id.btnCymbalsTek: // Тарелки тек
                        sIndex = mSoundCymbalsTek;
                        break;
                    case R.id.btnCymbalsTekClose: // Тарелки тек с прижатием
                        sIndex = mSoundCymbalsTekClose;
                        break;
                }

                // A button pressed before the pool exists, or an unknown view, falls through to
                // return false.
                if (sIndex != -1 && pl.mSoundPool != null) {

                    final int buttonAction = event.getActionMasked();

                    //действуем в зависимости от action (нажатие, отпускание и т.п.)
                    switch (buttonAction) {
                        case MotionEvent.ACTION_DOWN: {
                            // Same parameters as for the drum area: full volume on both channels,
                            // priority 1, no loop, normal rate.
                            mStreamId = pl.mSoundPool.play(sIndex, 1, 1, 1, 0, 1.0f);
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            mStreamId = pl.mSoundPool.play(sIndex, 1, 1, 1, 0, 1.0f);
                            handled = false;
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            break;
                        }
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }

                return false;
        }
    }//onTouch

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewShowLegend: {
                showUnShowLegend();
                break;
            }
            case R.id.imageViewScreenOrientation: {
                // Opens the full-screen activity on top; this fragment and its pool stay in place
                // underneath.
                Intent i = new Intent(getActivity(), PlayselfFullscreenActivity.class);
                startActivity(i);
                break;
            }
            case R.id.imageViewDrawerMenu: {
                openDrawerMenu();
                break;
            }
        }
    }

    //--- Загрузка изображений и звуков---------------------------------------------------------------------------------------------------------------------------
    class LoadData extends AsyncTask<Void, Void, Void> {
        /**
         * True only when this task loaded the sounds itself; if a pool already existed, the legend
         * animation is skipped.
         */
        boolean mIsShowLegend;


        @Override
        protected void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(new Void[]{values[0]});
        }//onProgressUpdate

        @Override
        protected void onPreExecute() {
            // Cleared here on the UI thread before doInBackground can set it.
            mIsShowLegend = false;
            super.onPreExecute();
        }//onPreExecute

        @Override
        protected Void doInBackground(Void... arg0) {

            if (pl.mSoundPool == null) {
                // At most 10 streams sound at once. load returns before decoding finishes, so a
                // sample played very soon after loading may not sound yet.
                pl.mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                pl.mSoundPool.load(context, R.raw.darbuka_dum, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_tek, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_kabig, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_te, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_ka, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_bek, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_slap, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_kvintol, 1);
                pl.mSoundPool.load(context, R.raw.darbuka_p, 1);
                pl.mSoundPool.load(context, R.raw.dohola_dum, 1);
                pl.mSoundPool.load(context, R.raw.dohola_bek, 1);
                pl.mSoundPool.load(context, R.raw.bendir_dum, 1);
                pl.mSoundPool.load(context, R.raw.bendir_bek, 1);
                pl.mSoundPool.load(context, R.raw.riq_dum, 1);
                pl.mSoundPool.load(context, R.raw.riq_bek, 1);
                pl.mSoundPool.load(context, R.raw.cymbals_tek, 1);
                pl.mSoundPool.load(context, R.raw.cymbals_tekclose, 1);
                pl.mSoundPool.load(context, R.raw.claps, 1);
                pl.mSoundPool.load(context, R.raw.voice_zaharit, 1);
                pl.mSoundPool.load(context, R.raw.instructor_ohyeah, 1);
                pl.mSoundPool.load(context, R.raw.crash, 1);
                mIsShowLegend = true;
            }
            return null;
        }//doInBackground

        /**
         * Runs on the UI thread after loading. It sets the zone image, tries to capture it, hides
         * the progress indicators and, when this task did the loading, starts the legend fade.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            playselfDarbukaAreas.setImageResource(R.drawable.playself_darbuka_areas);

            // A view not laid out yet has no drawing cache; the first touch captures it then.
            playselfDarbukaAreas.setDrawingCacheEnabled(true);
            if (playselfDarbukaAreas.getDrawingCache() != null)
                hotspots = Bitmap.createBitmap(playselfDarbukaAreas.getDrawingCache());
            playselfDarbukaAreas.setDrawingCacheEnabled(false);
            hideProgressBar();
            if (mIsShowLegend)
                mAnimationSet.start();
        }//onPostExecute
    } //end class LoadData

    /**
     * After the fade the alpha is 0, so the first block sets it to 1 and marks the view INVISIBLE,
     * and the second block then shows it. The first tap after the animation therefore always shows
     * the legend, and later taps toggle between shown and hidden with alpha kept at 1.
     */
    private void showUnShowLegend() {
        if (playselfDarbukaLegend.getAlpha() != 1.0f) {
            playselfDarbukaLegend.setAlpha(1.0f);
            playselfDarbukaLegend.setVisibility(View.INVISIBLE);
        }

        if(playselfDarbukaLegend.getVisibility() == View.INVISIBLE) {
            playselfDarbukaLegend.setVisibility(View.VISIBLE);
            // The icon follows the legend state: the "on" drawable while shown, the "off" drawable
            // while hidden.
            imageViewShowLegend.setImageResource(R.drawable.ic_playself_info_on_vector);
        }
        else {
            playselfDarbukaLegend.setVisibility(View.INVISIBLE);
            imageViewShowLegend.setImageResource(R.drawable.ic_playself_info_off_vector);
        }
    }

    private void openDrawerMenu() {
        // Открываем Нави Бар
        drawer.openDrawer(Gravity.START);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds this screen's own menu items; the toolbar that would normally host them is hidden
        // in onCreateView.
        inflater.inflate(R.menu.menu_playself, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void hideProgressBar() {
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        txtLoadSounds.setVisibility(View.INVISIBLE);
    }
}
