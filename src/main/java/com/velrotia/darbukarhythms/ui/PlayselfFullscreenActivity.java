/*
 * Fullscreen screen for playing drums by touch. A colour-coded overlay above the drum picture is
 * sampled where each finger lands, the pixel's colour picks a sound ID, and that ID is played
 * through the SoundPool held by the shared Player singleton. Separate instrument buttons go
 * through the same onTouch handler but map their view IDs straight to fixed sound IDs. The
 * play/pause, previous, next and mute controls change the same Player, then call updateUI so the
 * rhythm name and icons follow the Player's state. onCreate must run first, because it fetches the
 * Player, wires every listener and starts the legend fade.
 */
package com.velrotia.darbukarhythms.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.player.Player;

/**
 * The activity is both the touch listener for every sound surface and the click listener for every
 * control, and it dispatches on the view ID.
 */
public class PlayselfFullscreenActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    Context context;
    ImageView playselfDarbuka;
    ImageView playselfDarbukaAreas;
    ImageView playselfDarbukaLegend;
    ImageView imageViewShowLegend;
    ImageView imageViewPlayselfPlayPause;
    ImageView imageViewPlayselfPrev;
    ImageView imageViewPlayselfNext;
    ImageView imageViewPlayselfVolume;
    TextView txtPlayselfRhythmName;
    TextView txtLoadSounds;
    /**Коэффициент максимальной громкости*/
    int fMaxVolumeCoeff = 100;
    /**
     * Built lazily on the first touch of the areas overlay and null until then. It is taken from
     * that view's own drawing, so view-relative touch coordinates index its pixels directly.
     */
    Bitmap hotspots;
    ProgressBar progressBar;



    /**
     * Shared Player singleton whose SoundPool, IsPlay flag and mPlayerVolume this screen reads and
     * changes.
     */
    Player pl;

    /**
     * Runs once, started at the end of onCreate.
     */
    AnimatorSet mAnimationSet;

    /**Идентификаторы загружаемых звуков в SoundPool*/
    private int mSoundDarbukaDum = 1;
    /**
     * Darbuka IDs 1–9 are chosen by hotspot colour in GetSoundIndex. IDs 10–21 below belong to the
     * instrument buttons handled in onTouch.
     */
    private int mSoundDarbukaTek = 2;
    private int mSoundDarbukaKaBig = 3;
    private int mSoundDarbukaTe = 4;
    private int mSoundDarbukaKaSmall = 5;
    private int mSoundDarbukaBek = 6;
    private int mSoundDarbukaSlap = 7;
    private int mSoundDarbukaKvintol = 8;
    private int mSoundDarbukaP = 9;
    /**
     * Each value is passed unchanged as the soundID argument of SoundPool.play, so it must match
     * the ID under which that sound was loaded.
     */
    private int mSoundDoholaDum = 10;
    private int mSoundDoholaTek = 11;
    private int mSoundBendirDum = 12;
    private int mSoundBendirTek = 13;
    private int mSoundRiqDum = 14;
    private int mSoundRiqTek = 15;
    private int mSoundCymbalsTek = 16;
    private int mSoundCymbalsTekClose = 17;
    private int mSoundClaps = 18;
    private int mSoundVoice = 19;
    private int mSoundInstructor = 20;
    private int mSoundCrash = 21;



    /**id потока SoundPool*/
    private int mStreamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature and the fullscreen flag are set before setContentView, because
        // requestWindowFeature cannot be called once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_playself_fullscreen);

        // Fetched before the views are bound, because the rhythm name and the play and volume
        // icons are read from it.
        pl = Player.getInstance();



        //Кнопка показа пояснения, карта барабана
        playselfDarbukaLegend = (ImageView) findViewById(R.id.playselfDarbukaLegend);
        // Starting at alpha 0 keeps the legend unseen until the animation set starts at the end of
        // onCreate.
        playselfDarbukaLegend.setAlpha(0f);
        // Fade-out of the legend over 4 s; it is set to run after fadeInLegend, so the legend first
        // fades in over 1 s, then fades out.
        ObjectAnimator fadeOutLegend = ObjectAnimator.ofFloat(playselfDarbukaLegend, "alpha", 1f, 0f);
        fadeOutLegend.setDuration(4000);
        ObjectAnimator fadeInLegend = ObjectAnimator.ofFloat(playselfDarbukaLegend, "alpha", 0f, 1f);
        fadeInLegend.setDuration(1000);
        mAnimationSet = new AnimatorSet();
        // The set plays fadeInLegend then fadeOutLegend, so the legend ends at alpha 0 while
        // staying VISIBLE; showUnShowLegend relies on that alpha to detect this state.
        mAnimationSet.play(fadeOutLegend).after(fadeInLegend);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        playselfDarbuka = (ImageView) findViewById(R.id.playselfDarbuka);
        playselfDarbukaAreas = (ImageView) findViewById(R.id.playselfDarbukaAreas);
        // Only the colour-map overlay gets the touch listener, since its pixels decide the sound.
        // The drum image underneath has no listener.
        playselfDarbukaAreas.setOnTouchListener(this);

        Log.d("!!!", "Создали progressBar");
        progressBar = (ProgressBar)findViewById(R.id.progressBarPlayself);
        // The progress bar and loading text are made visible here and hidden again by
        // hideProgressBar before onCreate returns.
        progressBar.setVisibility(View.VISIBLE);
        txtLoadSounds = (TextView) findViewById(R.id.txtLoadSounds);
        txtLoadSounds.setVisibility(View.VISIBLE);

        // All instrument buttons share onTouch, which maps each view ID to its own sound ID.
        findViewById(R.id.btnClaps).setOnTouchListener(this);
        findViewById(R.id.btnVoice).setOnTouchListener(this);
        findViewById(R.id.btnInstructor).setOnTouchListener(this);
        findViewById(R.id.btnCrash).setOnTouchListener(this);
        findViewById(R.id.btnDoholaDum).setOnTouchListener(this);
        findViewById(R.id.btnDoholaTek).setOnTouchListener(this);
        findViewById(R.id.btnBendirDum).setOnTouchListener(this);
        findViewById(R.id.btnBendirTek).setOnTouchListener(this);
        findViewById(R.id.btnRiqDum).setOnTouchListener(this);
        findViewById(R.id.btnRiqTek).setOnTouchListener(this);
        findViewById(R.id.btnCymbalsTekClose).setOnTouchListener(this);
        findViewById(R.id.btnCymbalsTek).setOnTouchListener(this);

        txtPlayselfRhythmName = (TextView)findViewById(R.id.txtPlayselfRhythmName);
        txtPlayselfRhythmName.setText(pl.getCurrentRhythm().getName());

        ImageView imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(this);
        imageViewShowLegend = (ImageView)findViewById(R.id.imageViewShowLegend);
        imageViewShowLegend.setOnClickListener(this);
        imageViewPlayselfPlayPause = (ImageView) findViewById(R.id.imageViewPlayselfPlayPause);
        imageViewPlayselfPlayPause.setOnClickListener(this);
        imageViewPlayselfPrev = (ImageView) findViewById(R.id.imageViewPlayselfPrev);
        imageViewPlayselfPrev.setOnClickListener(this);
        imageViewPlayselfNext = (ImageView) findViewById(R.id.imageViewPlayselfNext);
        imageViewPlayselfNext.setOnClickListener(this);
        imageViewPlayselfVolume = (ImageView) findViewById(R.id.imageViewPlayselfVolume);
        imageViewPlayselfVolume.setOnClickListener(this);


        //Скрываем прогрессбар
        hideProgressBar();

        // Started only after all views are bound. updateUI then makes the play/pause and volume
        // icons match the Player.
        mAnimationSet.start();
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageViewBack:
                onBackPressed();
                break;
            case R.id.imageViewShowLegend:
                showUnShowLegend();
                break;
            case R.id.imageViewPlayselfPlayPause:
                playPause();
                break;
            case R.id.imageViewPlayselfPrev:
                prevRhythm();
                break;
            case R.id.imageViewPlayselfNext:
                nextRhythm();
                break;
            case R.id.imageViewPlayselfVolume:
                // Mute toggles between exactly 0 and 1, and any positive volume counts as on. A
                // volume of 0.4 becomes 0, and the next tap sets 1, not 0.4.
                if(pl.mPlayerVolume>0f)
                {
                    pl.mPlayerVolume=0f;
                    imageViewPlayselfVolume.setImageResource(R.drawable.ic_playself_volumeoff_vector);
                }
                else
                {
                    pl.mPlayerVolume=1f;
                    imageViewPlayselfVolume.setImageResource(R.drawable.ic_playself_volumeon_vector);
                }
                // The new volume is passed to the Player only while a rhythm is playing. Otherwise
                // only the field changes.
                if(pl.IsPlay) pl.changeVolumeFromPlayself();
                break;
        }
    }

    /**
     * After the fade animation the legend sits at alpha 0 but stays VISIBLE. The first branch
     * therefore resets it to alpha 1 and INVISIBLE, and the second branch then shows it, so a tap
     * made while alpha is not 1 always reveals the legend. Later taps see alpha 1 and just flip
     * the visibility and the info icon.
     */
    private void showUnShowLegend() {
        if (playselfDarbukaLegend.getAlpha() != 1f) {
            playselfDarbukaLegend.setAlpha(1f);
            playselfDarbukaLegend.setVisibility(View.INVISIBLE);
        }
        if (playselfDarbukaLegend.getVisibility() == View.INVISIBLE) {
            playselfDarbukaLegend.setVisibility(View.VISIBLE);
            imageViewShowLegend.setImageResource(R.drawable.ic_playself_info_on_vector);
        } else {
            playselfDarbukaLegend.setVisibility(View.INVISIBLE);
            imageViewShowLegend.setImageResource(R.drawable.ic_playself_info_off_vector);
        }
    }

    /**
     * Re-reads the current rhythm, play flag and volume from the Player and sets the name and both
     * icons to match. It is called after each transport action.
     */
    public void updateUI() {
        txtPlayselfRhythmName.setText(pl.getCurrentRhythm().getName());
        if (pl.IsPlay) imageViewPlayselfPlayPause.setImageResource(R.drawable.ic_playself_pause_vector);
        else imageViewPlayselfPlayPause.setImageResource(R.drawable.ic_playself_play_vector);
        if(pl.mPlayerVolume>0f)
        {
            imageViewPlayselfVolume.setImageResource(R.drawable.ic_playself_volumeon_vector);
        }
        else
        {
            imageViewPlayselfVolume.setImageResource(R.drawable.ic_playself_volumeoff_vector);
        }
    }

    //Цвет пикселя карты зон в точке нажатия
    public int getHotspotColor(int x, int y) {
        // Coordinates outside the bitmap, such as a drag past the view edge, return 0. That colour
        // differs by more than 25 in some channel from every reference colour, so GetSoundIndex
        // yields -1 and no sound plays. hotspots must already be built.
        if (x >= 0 && x < hotspots.getWidth() && y >= 0 && y < hotspots.getHeight()) {
            return hotspots.getPixel(x, y);
        } else {
            return 0; // Transparent
        }
    }

    //Вычисляем сходство цветов с указанным tolerance
    public boolean closeMatch(int color1, int color2, int tolerance) {
        // Checks red, green and blue separately and ignores alpha, and every channel must be
        // within tolerance. Example: pixel (130,140,120) against GRAY (136,136,136) differs by 6,
        // 4 and 16, so with tolerance 25 it matches.
        if (Math.abs(Color.red(color1) - Color.red(color2)) > tolerance)
            return false;
        if (Math.abs(Color.green(color1) - Color.green(color2)) > tolerance)
            return false;
        if (Math.abs(Color.blue(color1) - Color.blue(color2)) > tolerance)
            return false;
        return true;
    }

    //Вычисляем, какой звук играть по колору пикселя, на котором случилось сенсорное нажатие
    //Функция возвращает ИД звука для SoundPool
    public int GetSoundIndex(int pixel) {
        // -1 means no drum area was hit, and both callers check for it before playing.
        int resultIdSound = -1;

        // Every pair of reference colours differs by more than 50 in at least one channel; for
        // example, GRAY (136) and LTGRAY (204) differ by 68. With tolerance 25 at most one branch
        // can match, so the order of the checks does not change the result.
        if (closeMatch(Color.GRAY, pixel, 25)) resultIdSound = mSoundDarbukaDum;
        else if (closeMatch(Color.BLUE, pixel, 25)) resultIdSound = mSoundDarbukaTek;
        else if (closeMatch(Color.GREEN, pixel, 25)) resultIdSound = mSoundDarbukaKaBig;
        else if (closeMatch(Color.DKGRAY, pixel, 25)) resultIdSound = mSoundDarbukaTe;
        else if (closeMatch(Color.LTGRAY, pixel, 25)) resultIdSound = mSoundDarbukaKaSmall;
        else if (closeMatch(Color.YELLOW, pixel, 25)) resultIdSound = mSoundDarbukaKvintol;
        else if (closeMatch(Color.RED, pixel, 25)) resultIdSound = mSoundDarbukaP;
        else if (closeMatch(Color.MAGENTA, pixel, 25)) resultIdSound = mSoundDarbukaBek;
        else if (closeMatch(Color.CYAN, pixel, 25)) resultIdSound = mSoundDarbukaSlap;

        return resultIdSound;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) { //The onTouch handler for the GUI
        // The hotspot overlay is handled in its own branch and returns early. Every other view
        // falls through to the button mapping below.
        if (view.getId() == R.id.playselfDarbukaAreas) {
            Log.d("!!!", "Зашли в onTouch");
            if (hotspots == null) {
                // Copy the view's drawing cache once so the hotspot colors can be read with getPixel().
                playselfDarbukaAreas.setDrawingCacheEnabled(true);
                hotspots = Bitmap.createBitmap(playselfDarbukaAreas.getDrawingCache());
                playselfDarbukaAreas.setDrawingCacheEnabled(false);


            }


            // ACTION_DOWN, MOVE and UP return true, so the view keeps getting the rest of the
            // gesture. ACTION_POINTER_DOWN and unlisted actions return false.
            boolean handled = true;
            int action = motionEvent.getActionMasked();
            // getActionIndex gives the pointer that caused a DOWN or POINTER_DOWN. A second finger
            // landing while the first is held is therefore sampled at its own position.
            int pointerIndex = motionEvent.getActionIndex();
            int pointerCount = motionEvent.getPointerCount();
            int pixel;//Пиксель в точке сенсорных координат нажатия смотрим
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    Log.d("!!!", "Зашли в ACTION_DOWN");
                    // The cast truncates the float coordinates to whole pixels, for example 120.7
                    // becomes 120.
                    int evX = (int) motionEvent.getX(pointerIndex);
                    int evY = (int) motionEvent.getY(pointerIndex);
                    Log.d("!!!", "pointerIndex = " + String.valueOf(pointerIndex) + " evX = " + String.valueOf(evX) + " evY = " + String.valueOf(evY));
                    pixel = getHotspotColor(evX, evY);
                    int soundID = GetSoundIndex(pixel);

                    //Воспроизведение звука через SoundPool
                    if (soundID != -1 && pl.mSoundPool != null) {
                        // Plays the sound once at full left and right volume, priority 1, no loop
                        // and normal rate. The returned stream ID overwrites the previous one.
                        mStreamId = pl.mSoundPool.play(soundID, 1f, 1f, 1, 0, 1);
                    }
                    break;

                // Each extra finger plays its own hit, so two drum areas can sound at once.
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.d("!!!", "Зашли в ACTION_POINTER_DOWN");
                    evX = (int) motionEvent.getX(pointerIndex);
                    evY = (int) motionEvent.getY(pointerIndex);
                    pixel = getHotspotColor(evX, evY);
                    soundID = GetSoundIndex(pixel);

                    //Воспроизведение звука через SoundPool
                    if (soundID != -1 && pl.mSoundPool != null) {
                        mStreamId = pl.mSoundPool.play(soundID, 1f, 1f, 1, 0, 1);
                    }
                    handled = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.d("!!!", "Зашли в ACTION_MOVE");
                    break;

                case MotionEvent.ACTION_UP:

                    Log.d("!!!", "Зашли в ACTION_UP");
                    break;
                default:
                    handled = false;
            }

            return handled;
        }

        // A view not listed keeps -1, and the guard below then plays nothing and returns false.
        int soundID = -1;
        switch (view.getId()) {
            case R.id.btnClaps:
                soundID = mSoundClaps;
                break;
            case R.id.btnVoice:
                soundID = mSoundVoice;
                break;
            case R.id.btnInstructor:
                soundID = mSoundInstructor;
                break;
            case R.id.btnCrash:
                soundID = mSoundCrash;
                break;
            case R.id.btnDoholaDum:
                soundID = mSoundDoholaDum;
                break;
            case R.id.btnDoholaTek:
                soundID = mSoundDoholaTek;
                break;
            case R.id.btnBendirDum:
                soundID = mSoundBendirDum;
                break;
            case R.id.btnBendirTek:
                soundID = mSoundBendirTek;
                break;
            case R.id.btnRiqDum:
                soundID = mSoundRiqDum;
                break;
            case R.id.btnRiqTek:
                soundID = mSoundRiqTek;
                break;
            case R.id.btnCymbalsTekClose:
                soundID = mSoundCymbalsTekClose;
                break;
            case R.id.btnCymbalsTek:
                soundID = mSoundCymbalsTek;
                break;
        }

        //Обработка сенсорных нажатий
        boolean handled = false;
        int action = motionEvent.getActionMasked();
        // With no SoundPool or an unknown button, every action returns false. ACTION_DOWN plays
        // and claims the gesture, and POINTER_DOWN plays but returns false. MOVE and UP are
        // consumed without sound, so holding a button never repeats it.
        if (soundID != -1 && pl.mSoundPool != null)
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStreamId = pl.mSoundPool.play(soundID, 1f, 1f, 1, 0, 1);
                    handled = true;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    mStreamId = pl.mSoundPool.play(soundID, 1f, 1f, 1, 0, 1);
                    break;

                case MotionEvent.ACTION_MOVE:
                    handled = true;
                    break;

                case MotionEvent.ACTION_UP:
                    handled = true;
                    break;
            }
        return handled;
    }


    /**
     * IsPlay is set here right after stop or play, so the following updateUI shows the new state.
     */
    private void playPause() {
        if (pl.IsPlay) {
            pl.stop();
            pl.IsPlay=false;
        }
        else {
            pl.play();
            pl.IsPlay=true;
        }
        updateUI();
    }

    /**
     * When Player returns false, updateUI is skipped and only a short toast with the
     * rhythm_no_purchase string is shown.
     */
    private void prevRhythm() {
        if (pl.previosRhythm()) {updateUI();}
        else{
            Toast.makeText(this,getString(R.string.rhythm_no_purchase), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same contract as prevRhythm, moving forward instead.
     */
    private void nextRhythm() {
        if (pl.nextRhythm()) {
            updateUI();
        }else{
            Toast.makeText(this,getString(R.string.rhythm_no_purchase), Toast.LENGTH_SHORT).show();
        }
    }
    /**Скрываем прогрессбар*/
    public void hideProgressBar(){
        // INVISIBLE keeps the views' layout space, so the other views do not shift.
        progressBar.setVisibility(View.INVISIBLE);
        txtLoadSounds.setVisibility(View.INVISIBLE);
    }

}
