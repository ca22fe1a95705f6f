/*
 * Drives the rhythm player screen: a fragment with a header, a sliding panel of play controls and
 * two child tab pages that draw the current rhythm's note icons. All musical state is held by the
 * Player singleton, including the current rhythm, BPM, volume, play flag and session flags. The
 * fragment reads that state in refreshData and updateUI and changes it through PlayStop, setBpm,
 * nextRhythm/previosRhythm, mute and solo, so every action is followed by a redraw. The host
 * activity is bound through callback interfaces in onAttach, and the mode in mMode picks one of
 * four collapsed panels and the branches of the redraw methods. The tab pages register themselves
 * with the Player, which lets the outer fragment push refreshes to them. In constructor mode the
 * pages also open note editors that rewrite a notes string one cursor position at a time and apply
 * it only on OK.
 */
package com.velrotia.darbukarhythms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.customview.IconViewRhythm;
import com.velrotia.darbukarhythms.customview.IconViewScale;
import com.velrotia.darbukarhythms.dialog.DialogAboutInstrument;
import com.velrotia.darbukarhythms.dialog.DialogAboutRhythm;
import com.velrotia.darbukarhythms.dialog.DialogInstrumentPatterns;
import com.velrotia.darbukarhythms.dialog.DialogLegend;
import com.velrotia.darbukarhythms.dialog.DialogPlaylists;
import com.velrotia.darbukarhythms.dialog.DialogRhythmPatterns;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Constructor;
import com.velrotia.darbukarhythms.player.Instrument;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Playlist;
import com.velrotia.darbukarhythms.player.Rhythm;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * One object serves three listener roles. Every clickable view on the screen reaches onClick by
 * resource ID, both seek bars share the SeekBar callbacks, and DialogPlaylists reports the chosen
 * playlist through onClickEvent. Apart from view references and the mode, it holds no rhythm data
 * of its own; the Player is read again on each refresh.
 */
public class RhythmFragment extends Fragment implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        DialogPlaylists.MyDialogInterface {

    /**
     * Bundle keys used by onSaveInstanceState. onCreateView reads the mode and the expanded flag
     * back under the same keys, so renaming only one side loses that state when the fragment is
     * recreated.
     */
    private final String TAG_MODE = "TAG_MODE";
    private final String TAG_ISEXPANDED = "TAG_ISEXPANDED";
    private final String TAG_CURRENTRHYTHMINDEX = "TAG_CURRENTRHYTHMINDEX";

    public static final String ARG_ISPRESET = "ispreset";

    //region Интерфейсы для callback'и с активити
    onChangeRhythmFromRhythmFragmentListener onChangeRhythmFromRhythmFragment;
    /**
     * Host callbacks. onAttach assigns each one only when the host is the matching activity class,
     * and the rest stay null. A handler that calls one therefore expects a host that supplied it;
     * for example, the testing buttons expect a MainActivity host.
     */
    onChangeTestingFragmentListener onChangeTestingFragment;
    onPlayPlaylistFromRhythmFragmentListener onPlayPlaylistFromRhythmFragment;

    onSetSlidingPanelStateListener onSetSlidingPanelState;
    private RhythmFragmentLoadCallback rhythmFragmentLoadCallback;

    /**
     * Signalled as the last step of onCreateView, after every view is bound and the first updateUI
     * has run, so the host can safely call back into this fragment from it.
     */
    public interface RhythmFragmentLoadCallback {
        void onFinishCreateViewRhythmFragment();
    }

    /**
     * Raised after the collapsed rhythm panel's next or previous button has changed the rhythm, so
     * the host can update its own display of the current rhythm.
     */
    public interface onChangeRhythmFromRhythmFragmentListener {
        void onChangeRhythmFromRhythmFragment();
    }

    /**
     * Lets the fragment drive the host's sliding panel. It collapses the panel from the slide-down
     * arrow, expands it from the testing rhythm name, and locks or unlocks dragging according to
     * the testing state.
     */
    public interface onSetSlidingPanelStateListener {
        void setPanelSlideState(SlidingUpPanelLayout.PanelState state);
        void setPanelSlideTouchEnabled(boolean isEnabled);
    }

    /**
     * Testing actions are performed by the host. After each call the fragment re-reads the Player
     * and redraws the testing panel from it.
     */
    public interface onChangeTestingFragmentListener {
        void onNextGameRhythm();
        void onPlayPauseTesting();
        void onShowAnswer();
    }

    /**
     * Playlist play/pause is handed to the host; afterwards the fragment only redraws its icons
     * from the Player's play flag.
     */
    public interface onPlayPlaylistFromRhythmFragmentListener {
        void onPlayPausePlaylist();
    }
    //endregion

    boolean IsPreset = false;
    /**
     * Chooses which collapsed panel is visible and which branch of updateUI and refreshData runs.
     * It comes from the KEY_RHYTHMFRAGMENT_MODE argument on first creation and from the saved
     * bundle after recreation.
     */
    private int mMode = Data.RHYTHMFRAGMENT_MODE_LISTRHYTHMS;
    /**
     * Scale between the Player's float volume and the integer volume seek bar. The bar's maximum
     * is this value, so a volume of 0.75 shows as progress 75 and progress 40 is read back as 0.4.
     */
    int fMaxVolumeCoeff = 100;
    /**
     * The same preferences object the Player holds. The rhythm index is written here under the key
     * "id" when a constructor rhythm is saved or deleted.
     */
    SharedPreferences sharedPreferences;

    //region Initialize Views
    RelativeLayout slidingPanelCollapsed;
    /**
     * Cross-faded against slidingPanelCollapsed by onPanelSlide. It starts fully transparent; the
     * expanded state is restored at the end of initializeSlidingPanels.
     */
    LinearLayout slidingPanelRhythmExpanded;

    /**
     * Pager holding the two tab pages built by SectionsPagerAdapter. The pages themselves are
     * reached through the Player's registry, not through this pager.
     */
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    //Кнопки
    ImageView btnPlayStop;
    /**
     * Full-size previous and next controls in the expanded panel. initializeSlidingPanels disables
     * and dims them, and hides their rhythm names, when the Player reports a testing session.
     */
    RelativeLayout btnPrevios, btnNext;
    TextView txtPrevRhythmName, txtNextRhythmName;
    //SeekBar и соответствующий TXTV
    SeekBar seekBarBPM;
    /**
     * Shows the tempo as a number. It updates live while the tempo bar is dragged, but the Player
     * receives the new value only when the finger lifts.
     */
    TextView mTextViewBPM;
    /**
     * Tapping the metronome icon or the BPM label opens the number-picker dialog for entering an
     * exact tempo.
     */
    ImageView imageViewMetronom;
    //TVs
    TextView textViewRhythmName;
    TextView textViewSlideRhythmRhythmName;
    TextView textViewRhythmSize;
    /**
     * Shows the current pattern name, or the preset name during playlist or testing sessions;
     * refreshData makes that choice.
     */
    TextView textViewPatternName;
    /**
     * Opens the rhythm pattern chooser. It can be clicked only while the panel is expanded;
     * setSlideRhythmExpandedClick switches this.
     */
    LinearLayout linearLayoutPatternName;
    LinearLayout linearLayoutMedia;
    //ImgsBtns
    ImageView imageViewMore;
    ImageView imageViewSlideDown;
    //SlidePanelRhythm
    ImageView btnSlideRhythmCollapsedPlayStop;
    ImageView btnSlideRhythmCollapsedPrevios;
    ImageView btnSlideRhythmCollapsedNext;

    /**
     * Background areas of the expanded and collapsed rhythm panels whose clickability follows the
     * panel state. The expanded one is the same view as linearLayoutMedia.
     */
    LinearLayout slidePanelRhythmExpandedNonClick;
    LinearLayout slidePanelRhythmCollapsedNonClick;

    //SlidePanelPlaylist
    ImageView btnSlidePlaylistCollapsedPlayPausePlaylist;
    /**
     * Repeat toggle for the playlist. Its alpha, 1.0 for on and 0.3 for off, is the only sign of
     * the repeat state.
     */
    ImageView btnSlidePlaylistCollapsedRepeatPlaylist;
    TextView textViewSlidePanelPlaylistRhythmName;
    //SlidePanelTesting
    ImageView btnSlideTestingCollapsedPlayPause;
    ImageView btnSlideTestingCollapsedNextGame;
    /**
     * Testing texts that updateUIFromTesting shows one at a time, according to the Player's
     * show-answer mode. Both start as GONE.
     */
    TextView textViewSlidePanelTestingShowAnswer;
    TextView textViewSlidePanelTestingRhythmName;
    LinearLayout slidePanelTestingCollapsedNonClick;
    //SlidePanelPlayself

    LinearLayout llSlidePlayselfCollapsedCenter;
    /**
     * Background areas of the play-self panel whose clickability is switched together with the
     * play button and the volume bar.
     */
    LinearLayout llSlidePlayselfCollapsedRight;

    ImageView btnSlidePlayselfCollapsedPlayStop;
    ImageView btnSlidePlayselfCollapsedPrevios;
    ImageView btnSlidePlayselfCollapsedNext;
    ImageView imageViewVolume;
    TextView textViewSlidePlayselfRhythmName;
    /**
     * Play-self volume bar with a range of 0 to fMaxVolumeCoeff. It shares onStopTrackingTouch
     * with the tempo bar; the two are told apart by view ID.
     */
    SeekBar seekBarSlidePlayselfVolume;
    //endregion

    //region Constructor etc
    public RhythmFragment() {
        // The Player is fetched here and again in onCreateView, so it is in place before any
        // callback that uses it, such as onSaveInstanceState.
        pl = Player.getInstance();

        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved index is taken from currentRhythm, which refreshData assigns on every resume
        // from the Player's current rhythm.
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_MODE, mMode);
        outState.putBoolean(TAG_ISEXPANDED, pl.IsExpandedRhythmFragment);
        outState.putInt(TAG_CURRENTRHYTHMINDEX, currentRhythm.Index);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The process-wide Player singleton. It owns playback, the current rhythm, BPM, volume and the
     * session flags, and the tab pages hold the same instance.
     */
    private Player pl;
    @Override
    public void onAttach(Context context) {
        // Binds callbacks according to the host type. A MainActivity host must supply the
        // rhythm-change, load, testing and panel-state interfaces; a PlaylistActivity host must
        // supply the load, playlist and panel-state ones. A missing interface surfaces as a
        // ClassCastException naming the host, and any other host binds nothing.
        super.onAttach(context);

        //region Инициализация CallBack
        if (context instanceof MainActivity) {
            Activity a = (Activity) context;
            //Инициализация интерфейсов для callback
            try {
                onChangeRhythmFromRhythmFragment = (onChangeRhythmFromRhythmFragmentListener) a;
                rhythmFragmentLoadCallback = (RhythmFragmentLoadCallback) a;
                onChangeTestingFragment = (onChangeTestingFragmentListener) a;
                onSetSlidingPanelState = (onSetSlidingPanelStateListener) a;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(a.toString() + " must implement onSomeEventListener");
            }
        }
        if (context instanceof PlaylistActivity) {
            Activity a = (Activity) context;
            //Инициализация интерфейсов для callback
            try {
                rhythmFragmentLoadCallback = (RhythmFragmentLoadCallback) a;
                onPlayPlaylistFromRhythmFragment = (onPlayPlaylistFromRhythmFragmentListener) a;
                onSetSlidingPanelState = (onSetSlidingPanelStateListener) a;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(a.toString() + " must implement onSomeEventListener");
            }
        }
        //endregion
    }
    //endregion

    //region Сworking methods
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the screen in a fixed order. First it makes sure the Player exists, restores or
        // reads the mode and ensures there is a current rhythm. Then it creates the tabs and binds
        // the header and panel views, and only after that fills in texts and icons.
        // initializeSlidingPanels must run before the rhythm-name texts are set, because it is the
        // step that finds txtPrevRhythmName and txtNextRhythmName.
        View view = inflater.inflate(R.layout.fragment_rhythm, container, false);
        pl = Player.getInstance();
        // The singleton can exist without being initialised. In that case it is set up from the
        // application context and the activity's private preferences before anything reads from
        // it.
        if (pl.isNull()) {
            pl.init(getActivity().getApplicationContext(), getActivity().getPreferences(Context.MODE_PRIVATE));
        }
        // A saved bundle takes priority over the arguments, so the mode and the expanded state
        // survive recreation. On first creation getArguments must not be null; if the mode key is
        // missing, the rhythm-list mode is used.
        if (savedInstanceState != null) {
            mMode = savedInstanceState.getInt(TAG_MODE);
            pl.IsExpandedRhythmFragment = savedInstanceState.getBoolean(TAG_ISEXPANDED);
        }
        else {
            mMode = getArguments().getInt("KEY_RHYTHMFRAGMENT_MODE", Data.RHYTHMFRAGMENT_MODE_LISTRHYTHMS);
        }

        sharedPreferences = pl.sharedPreferences;
        // Copied here so that onDestroy knows whether to clear the Player's preset flag when the
        // screen is left.
        IsPreset = pl.IsFromPreset;

        // If the Player has no current rhythm, the first available one is made current. The field
        // stays null in that case, so the text block below is skipped, and the first refreshData,
        // run from onResume, fills the views instead.
        currentRhythm = pl.getCurrentRhythm();
        if (currentRhythm == null) {
            pl.setCurrentRhythm(pl.getRhythm(pl.findFirstAvailableRhythm()));
        }
        // updateUI and repeatPlaylist need the playlist object; in every other mode
        // currentPlaylist stays null.
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYLIST) currentPlaylist = pl.getCurrentPlaylist();

        initializeTabs(view);

        btnPlayStop = (ImageView)view.findViewById(R.id.btnPlayStop);
        btnPlayStop.setOnClickListener(this);
        // The initial icon reflects the Player's play flag, so playback that is already running
        // shows a pause icon.
        if (pl.IsPlay) btnPlayStop.setImageResource(R.drawable.ic_pause_vector);
        else btnPlayStop.setImageResource(R.drawable.ic_play_vector);

        textViewRhythmName = (TextView)view.findViewById(R.id.textViewRhythmName);
        textViewRhythmName.setOnClickListener(this);
        textViewSlideRhythmRhythmName = (TextView) view.findViewById(R.id.textViewSlideRhythmRhythmName);

        linearLayoutPatternName = (LinearLayout)view.findViewById(R.id.linearLayoutPatternName);
        linearLayoutPatternName.setOnClickListener(this);
        // The listener is attached now, but taps are ignored until onExpanded makes the view
        // clickable.
        linearLayoutPatternName.setClickable(false);

        textViewRhythmSize = (TextView)view.findViewById(R.id.textViewRhythmSize);
        textViewPatternName = (TextView)view.findViewById(R.id.textViewPatternName);

        // Must run before the text setup below, because it binds the previous/next labels and the
        // BPM views that later steps write to.
        initializeSlidingPanels(view);

        linearLayoutMedia = (LinearLayout) view.findViewById(R.id.linearLayoutMedia);

        if (currentRhythm != null) {
            textViewRhythmName.setText(currentRhythm.Name);
            textViewSlideRhythmRhythmName.setText(currentRhythm.Name);

            //Устанавливаю кнопки назад и вперед
            txtPrevRhythmName.setText(pl.getPreviosRhythmName());
            // The previous and next names come from the Player's list order; refreshData sets them
            // again after every rhythm change.
            txtNextRhythmName.setText(pl.getNextRhythmName());

            // updateUI also pushes the state to the tab pages if they have already registered with
            // the Player.
            updateUI();
        }

        //Callback для закрузки активити
        if (rhythmFragmentLoadCallback != null) rhythmFragmentLoadCallback.onFinishCreateViewRhythmFragment();

        return view;
    }

    private void initializeTabs(View view) {
        // A child fragment manager is used because the pages are nested inside this fragment and
        // must follow its lifecycle.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager)view.findViewById(R.id.viewPagerRhythmFragment);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tabLayoutRhythmFragment);
        // The tab labels come from SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void initializeSlidingPanels(View view) {
        // The layout contains one collapsed panel per mode. This step keeps the panel matching
        // mMode visible, hides the other three, and starts the expanded panel transparent for the
        // cross-fade.
        slidingPanelRhythmExpanded = (LinearLayout) view.findViewById(R.id.linearLayoutSlidePanelRhythmExpanded);
        slidingPanelRhythmExpanded.setAlpha(0.0f);

        switch(mMode) {
            case Data.RHYTHMFRAGMENT_MODE_LISTRHYTHMS:
                slidingPanelCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelRhythmCollapsed);
                RelativeLayout rlSlidePanelPlaylistCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlaylistCollapsed);
                rlSlidePanelPlaylistCollapsed.setVisibility(View.GONE);
                RelativeLayout rlSlidePanelTestingCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelTestingCollapsed);
                rlSlidePanelTestingCollapsed.setVisibility(View.GONE);
                RelativeLayout rlSlidePanelPlayselfCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlayselfCollapsed);
                rlSlidePanelPlayselfCollapsed.setVisibility(View.GONE);
                break;
            case Data.RHYTHMFRAGMENT_MODE_PLAYLIST:
                slidingPanelCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlaylistCollapsed);
                RelativeLayout rlSlidePanelRhythmCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelRhythmCollapsed);
                rlSlidePanelRhythmCollapsed.setVisibility(View.GONE);
                // These locals were declared in the first case. A switch body is a single scope,
                // so the later cases only assign them.
                rlSlidePanelTestingCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelTestingCollapsed);
                rlSlidePanelTestingCollapsed.setVisibility(View.GONE);
                rlSlidePanelPlayselfCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlayselfCollapsed);
                rlSlidePanelPlayselfCollapsed.setVisibility(View.GONE);

                // Only playlist mode binds this name view; refreshData and
                // onChangeRhythmFromPlaylist write to it only in that mode.
                textViewSlidePanelPlaylistRhythmName = (TextView)view.findViewById(R.id.textViewSlidePanelPlaylistRhythmName);
                break;
            case Data.RHYTHMFRAGMENT_MODE_TESTING:
                slidingPanelCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelTestingCollapsed);
                rlSlidePanelPlaylistCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlaylistCollapsed);
                rlSlidePanelPlaylistCollapsed.setVisibility(View.GONE);
                rlSlidePanelRhythmCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelRhythmCollapsed);
                rlSlidePanelRhythmCollapsed.setVisibility(View.GONE);
                rlSlidePanelPlayselfCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlayselfCollapsed);
                rlSlidePanelPlayselfCollapsed.setVisibility(View.GONE);
                break;
            case Data.RHYTHMFRAGMENT_MODE_PLAYSELF:
                slidingPanelCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlayselfCollapsed);
                rlSlidePanelRhythmCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelRhythmCollapsed);
                rlSlidePanelRhythmCollapsed.setVisibility(View.GONE);
                rlSlidePanelPlaylistCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelPlaylistCollapsed);
                rlSlidePanelPlaylistCollapsed.setVisibility(View.GONE);
                rlSlidePanelTestingCollapsed = (RelativeLayout) view.findViewById(R.id.relativeLayoutSlidePanelTestingCollapsed);
                rlSlidePanelTestingCollapsed.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The chosen panel is made visible after the others are hidden. mMode must match one of
        // the four cases for this reference to be set.
        slidingPanelCollapsed.setVisibility(View.VISIBLE);
        imageViewMore = (ImageView)view.findViewById(R.id.imageViewMore);
        imageViewMore.setOnClickListener(this);
        // The more and slide-down icons belong to the expanded panel, so they start non-clickable
        // and onExpanded turns them on.
        imageViewMore.setClickable(false);
        imageViewSlideDown = (ImageView)view.findViewById(R.id.imageViewSlideDown);
        imageViewSlideDown.setOnClickListener(this);
        imageViewSlideDown.setClickable(false);

        //SlideDownCollapsed
        btnSlideRhythmCollapsedPlayStop = (ImageView)view.findViewById(R.id.btnSlideRhythmCollapsedPlayStop);
        btnSlideRhythmCollapsedPlayStop.setOnClickListener(this);
        if (pl.IsPlay) btnSlideRhythmCollapsedPlayStop.setImageResource(R.drawable.ic_pause_vector);
        else btnSlideRhythmCollapsedPlayStop.setImageResource(R.drawable.ic_play_vector);

        btnSlideRhythmCollapsedPrevios = (ImageView) view.findViewById(R.id.btnSlideRhythmCollapsedPrevios);
        btnSlideRhythmCollapsedPrevios.setOnClickListener(this);
        btnSlideRhythmCollapsedNext = (ImageView)view.findViewById(R.id.btnSlideRhythmCollapsedNext);
        btnSlideRhythmCollapsedNext.setOnClickListener(this);

        // This uses the same ID as linearLayoutMedia, so both fields point to one view. Its
        // clickability is switched with the expanded state.
        slidePanelRhythmExpandedNonClick = (LinearLayout) view.findViewById(R.id.linearLayoutMedia);
        slidePanelRhythmCollapsedNonClick = (LinearLayout) view.findViewById(R.id.slidePanelRhythmCollapsedNonClick);

        //PlaylistPanel
        btnSlidePlaylistCollapsedPlayPausePlaylist = (ImageView)view.findViewById(R.id.btnSlidePlaylistCollapsedPlayPausePlaylist);
        btnSlidePlaylistCollapsedPlayPausePlaylist.setOnClickListener(this);

        btnSlidePlaylistCollapsedRepeatPlaylist = (ImageView)view.findViewById(R.id.btnSlidePlaylistCollapsedRepeatPlaylist);
        btnSlidePlaylistCollapsedRepeatPlaylist.setOnClickListener(this);
        // A white tint keeps the icon visible. Whether repeat is on is shown separately through
        // alpha in updateUI.
        btnSlidePlaylistCollapsedRepeatPlaylist.setColorFilter(Color.WHITE);

        //TestingPanel
        btnSlideTestingCollapsedPlayPause = (ImageView) view.findViewById(R.id.btnSlideTestingCollapsedPlayPause);
        btnSlideTestingCollapsedPlayPause.setOnClickListener(this);

        btnSlideTestingCollapsedNextGame = (ImageView)view.findViewById(R.id.btnSlideTestingCollapsedNextGame);
        btnSlideTestingCollapsedNextGame.setOnClickListener(this);

        slidePanelTestingCollapsedNonClick = (LinearLayout) view.findViewById(R.id.slidePanelTestingCollapsedNonClick);
        slidePanelTestingCollapsedNonClick.setOnClickListener(this);

        textViewSlidePanelTestingShowAnswer = (TextView)view.findViewById(R.id.textViewSlidePanelTestingShowAnswer);
        textViewSlidePanelTestingShowAnswer.setOnClickListener(this);
        // Kept hidden until updateUIFromTesting decides, from the Player's show-answer mode, which
        // of the two testing texts to show.
        textViewSlidePanelTestingShowAnswer.setVisibility(View.GONE);

        textViewSlidePanelTestingRhythmName = (TextView)view.findViewById(R.id.textViewSlidePanelTestingRhythmName);
        textViewSlidePanelTestingRhythmName.setOnClickListener(this);
        textViewSlidePanelTestingRhythmName.setVisibility(View.GONE);

        //PlayselfPanel
        textViewSlidePlayselfRhythmName = (TextView)view.findViewById(R.id.textViewSlidePlayselfRhythmName);
        btnSlidePlayselfCollapsedPlayStop = (ImageView)view.findViewById(R.id.btnSlidePlayselfCollapsedPlayStop);
        btnSlidePlayselfCollapsedPlayStop.setOnClickListener(this);
        btnSlidePlayselfCollapsedPrevios = (ImageView)view.findViewById(R.id.btnSlidePlayselfCollapsedPrevios);
        btnSlidePlayselfCollapsedPrevios.setOnClickListener(this);
        btnSlidePlayselfCollapsedNext= (ImageView)view.findViewById(R.id.btnSlidePlayselfCollapsedNext);
        btnSlidePlayselfCollapsedNext.setOnClickListener(this);

        imageViewVolume = (ImageView)view.findViewById(R.id.imageViewVolume);
        imageViewVolume.setOnClickListener(this);
        seekBarSlidePlayselfVolume = (SeekBar)view.findViewById(R.id.seekBarSlidePlayselfVolume);

        seekBarSlidePlayselfVolume.setOnSeekBarChangeListener(this);
        // Horizontal padding is read from a dimension resource and converted to whole pixels by
        // the cast.
        int px15 = (int) getResources().getDimension(R.dimen.playself_seekbarvolume_padding);
        seekBarSlidePlayselfVolume.setPadding(px15,0,px15,0);

        // The bar is set from the Player's volume: a volume of 0.5 gives progress round(50.0) =
        // 50. Math.round picks the nearest step instead of truncating.
        seekBarSlidePlayselfVolume.setMax(fMaxVolumeCoeff);
        seekBarSlidePlayselfVolume.setProgress(Math.round(pl.mPlayerVolume*fMaxVolumeCoeff));

        llSlidePlayselfCollapsedCenter = (LinearLayout)view.findViewById(R.id.llSlidePlayselfCollapsedCenter);
        llSlidePlayselfCollapsedRight = (LinearLayout)view.findViewById(R.id.llSlidePlayselfCollapsedRight);

        btnNext = (RelativeLayout)view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        btnPrevios = (RelativeLayout)view.findViewById(R.id.btnPrevios);
        btnPrevios.setOnClickListener(this);

        txtPrevRhythmName = (TextView)view.findViewById(R.id.txtPrevRhythmName);
        txtNextRhythmName = (TextView)view.findViewById(R.id.txtNextRhythmName);

        //Выключаю кнопки вперед и назад в режиме тестирования
        if (pl.IsFromTesting)
        {
            // During a testing session the previous and next controls are disabled, dimmed and
            // have their rhythm names hidden, so the user cannot step to another rhythm from this
            // screen.
            btnNext.setEnabled(false);
            btnNext.setAlpha(Data.BUTTON_ALPHA_DISABLED);
            btnPrevios.setEnabled(false);
            btnPrevios.setAlpha(Data.BUTTON_ALPHA_DISABLED);

            txtNextRhythmName.setVisibility(View.GONE);
            txtPrevRhythmName.setVisibility(View.GONE);
        }

        //BPM
        seekBarBPM = (SeekBar)view.findViewById(R.id.seekBarBPM);
        seekBarBPM.setOnSeekBarChangeListener(this);
        // The bar covers 100 steps above BPMMIN. Progress is BPM minus BPMMIN, so a tempo 30 above
        // the minimum sits at progress 30, and onStopTrackingTouch adds BPMMIN back.
        seekBarBPM.setMax(100);
        seekBarBPM.setProgress(pl.BPM - Data.BPMMIN);

        mTextViewBPM = (TextView)view.findViewById(R.id.textViewBPM);
        // The label is set explicitly here. The setProgress call above may trigger
        // onProgressChanged before mTextViewBPM has been found, and setTextBPM skips a null label.
        setTextBPM(pl.BPM);
        mTextViewBPM.setOnClickListener(this);
        imageViewMetronom = (ImageView)view.findViewById(R.id.imageViewMetronom);
        imageViewMetronom.setOnClickListener(this);

        //Восстанавливаю развернутое состояние панели
        if (pl.IsExpandedRhythmFragment) {
            // Restores the expanded look without waiting for a panel callback. The alphas are set
            // to their final values and clickability is switched as if the panel had just
            // expanded.
            slidingPanelCollapsed.setAlpha(0.0f);
            slidingPanelRhythmExpanded.setAlpha(1.0f);
            onExpanded();
        }
    }
    //endregion

    //region Методы для работы с ритмом
    private Rhythm currentRhythm;
    /**
     * Skipped for constructor rhythms. The framework fragment manager is used because
     * DialogAboutRhythm is held as an android.app.DialogFragment.
     */
    void showDescriptionDialog() {
        if (!pl.getCurrentRhythm().inConstructor) {
            DialogFragment dialog = DialogAboutRhythm.newInstance();
            dialog.show(getActivity().getFragmentManager(), "dialogaboutrhythm");
        }
    }

    @Override
    public void onClickEvent(int id) {
        // Called by DialogPlaylists with the chosen position. id is used as an index into the
        // playlist list read here from the database, and only a confirmation toast is built from
        // it.
        ArrayList <Playlist> arrPlaylists = pl.getDBManager().getArrayPlaylists();

        String text = getString(R.string.addedtoplaylist1) +
                " " + currentRhythm.getName() + " " +
                getString(R.string.addedtoplaylist2) +
                " " + arrPlaylists.get(id).Name;
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        Log.d("!!!", "onClickEvent");
    }

    void resetRhythm() {
        // The Player reloads the rhythm's pattern first. Then the Player's BPM is copied into the
        // bar and label, and the texts and tab icons are refreshed from the reloaded rhythm.
        pl.reloadCurrentRhythmPattern();
        seekBarBPM.setProgress(pl.BPM - Data.BPMMIN);
        setTextBPM(pl.BPM);

        refreshData();

        updateUI();

        Toast.makeText(getActivity(), getString(R.string.reset_rhythm_message), Toast.LENGTH_SHORT).show();
    }
    //endregion

    @Override
    public void onDestroy() {
        if (IsPreset) pl.IsFromPreset = false; //При возврате обратно - уже не пресет
        Log.d("!!!", "RhythmFragment_old onDestroy");
        super.onDestroy();
    }

    //region Методы для работы с воспроизведением
    public void updateUI() {
        // Redraws the play state in three places: the header button, the collapsed panel of the
        // current mode only, and both tab pages. Each mode adds its own extras: the repeat alpha
        // for playlists, next-game visibility for testing, and the volume bar and icon for
        // play-self.
        if (pl.IsPlay) btnPlayStop.setImageResource(R.drawable.ic_pause_vector);
        else btnPlayStop.setImageResource(R.drawable.ic_play_vector);

        switch(mMode) {
            case Data.RHYTHMFRAGMENT_MODE_LISTRHYTHMS:
                if (pl.IsPlay) btnSlideRhythmCollapsedPlayStop.setImageResource(R.drawable.ic_pause_vector);
                else btnSlideRhythmCollapsedPlayStop.setImageResource(R.drawable.ic_play_vector);
                break;
            case Data.RHYTHMFRAGMENT_MODE_PLAYLIST:
                if (pl.IsPlay) btnSlidePlaylistCollapsedPlayPausePlaylist.setImageResource(R.drawable.ic_pause_vector);
                else btnSlidePlaylistCollapsedPlayPausePlaylist.setImageResource(R.drawable.ic_play_vector);
                // Alpha 1.0 means repeat is on and 0.3 means off. currentPlaylist is non-null here
                // because playlist mode loads it in onCreateView.
                if (currentPlaylist.Repeat)
                    btnSlidePlaylistCollapsedRepeatPlaylist.setAlpha(1.0f);
                else
                    btnSlidePlaylistCollapsedRepeatPlaylist.setAlpha(0.3f);
                break;
            case Data.RHYTHMFRAGMENT_MODE_TESTING:
                if (pl.IsPlay) btnSlideTestingCollapsedPlayPause.setImageResource(R.drawable.ic_pause_vector);
                else btnSlideTestingCollapsedPlayPause.setImageResource(R.drawable.ic_play_vector);
                // While a test is running, the next-game button is hidden and disabled; in any
                // other testing mode it is shown and enabled.
                if (pl.getTestingMode() == Data.TESTING_MODE_TEST) {
                    btnSlideTestingCollapsedNextGame.setVisibility(View.INVISIBLE);
                    btnSlideTestingCollapsedNextGame.setEnabled(false);
                }
                else {
                    btnSlideTestingCollapsedNextGame.setVisibility(View.VISIBLE);
                    btnSlideTestingCollapsedNextGame.setEnabled(true);
                }
                break;
            case Data.RHYTHMFRAGMENT_MODE_PLAYSELF:
                if (pl.IsPlay) btnSlidePlayselfCollapsedPlayStop.setImageResource(R.drawable.ic_pause_vector);
                else btnSlidePlayselfCollapsedPlayStop.setImageResource(R.drawable.ic_play_vector);
                // Re-syncs the volume bar with mPlayerVolume, however that value was changed.
                seekBarSlidePlayselfVolume.setProgress(Math.round(pl.mPlayerVolume * fMaxVolumeCoeff));
                // Any volume above 0 shows the volume-on icon; exactly 0 shows the volume-off
                // icon.
                if (pl.mPlayerVolume > 0) imageViewVolume.setImageResource(R.drawable.ic_volumeon_vector);
                else imageViewVolume.setImageResource(R.drawable.ic_volumeoff_vector);
                break;
        }

        //Обновляю вкладки
        if (pl.getRhythmFragmentPlaceholderFragment(0) != null) {
            // Pages register themselves in their onCreateView. Only page 0 is checked, and page 1
            // is expected to have registered along with it.
            pl.getRhythmFragmentPlaceholderFragment(0).updateUI();
            pl.getRhythmFragmentPlaceholderFragment(1).updateUI();
        }
    }

    public void PlayStop() {
        // The Player is called first and the IsPlay flag is flipped afterwards; then every play
        // icon is redrawn from the new flag.
        if (pl.IsPlay) {
            pl.stop();
            pl.IsPlay = false;
        }
        else {
            pl.play();
            pl.IsPlay = true;
        }
        updateUI();
    }
    //endregion

    //region External listeners
    private void playPausePlaylist() {
        // Hands off to the PlaylistActivity host, the only host that supplies this callback.
        onPlayPlaylistFromRhythmFragment.onPlayPausePlaylist();

        updateUI();
    }

    private void repeatPlaylist() {
        // Toggles repeat on the playlist object, copies it into the Player's RepeatPlaylist, saves
        // it to the database and redraws the button alpha. A toast appears only when repeat is
        // switched on.
        if (currentPlaylist.Repeat) {
            currentPlaylist.Repeat = false; //Если был включен - выключаем
        }
        else {
            currentPlaylist.Repeat = true;
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.repeat), Toast.LENGTH_SHORT).show();
        }
        pl.RepeatPlaylist = currentPlaylist.Repeat;
        UpdatePlaylistDB();

        updateUI();
    }

    /**
     * Loaded from the Player only in playlist mode; null in every other mode.
     */
    Playlist currentPlaylist;
    void UpdatePlaylistDB() {
        // Writes the whole playlist, including its repeat flag, back through the Player's database
        // manager.
        pl.getDBManager().updatePlaylist(currentPlaylist);
    }

    private void slideDown() {
        // Collapsing goes through the host. Clickability is switched afterwards, when the host
        // reports the COLLAPSED state to onPanelStateChanged.
        onSetSlidingPanelState.setPanelSlideState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private void onRhythmPopupMenu() {
        // Builds the menu at runtime, anchored to the more icon. Constructor rhythms get notes,
        // reset, add, save-preset and delete items, but only when the Player reports the
        // constructor as available; otherwise the menu is shown empty. Built-in rhythms get a
        // description item first and no delete item. The third argument of add sets the order of
        // the items.
        PopupMenu popupMenu = new PopupMenu(getActivity(), imageViewMore);

        if (currentRhythm.inConstructor) {
            if (pl.getIsAvialableConstructor()) {
                popupMenu.getMenu().add(1, R.id.action_rhythm_notes_description, 100,
                        getResources().getString(R.string.action_descriptionnotes));
                popupMenu.getMenu().add(1, R.id.action_set_default, 200,
                        getResources().getString(R.string.action_reset));
                popupMenu.getMenu().add(1, R.id.action_addtoplaylist, 300,
                        getResources().getString(R.string.action_addtoplaylist));
                popupMenu.getMenu().add(1, R.id.action_save_preset, 400,
                        getResources().getString(R.string.action_save_preset));
                popupMenu.getMenu().add(1, R.id.action_delete_rhythm, 500,
                        getResources().getString(R.string.constructor_delete));
            }
        }
        else {
            popupMenu.getMenu().add(1, R.id.action_descriptionrhythm, 100,
                    getResources().getString(R.string.action_descriptionrhythm) + " " + currentRhythm.Name);
            popupMenu.getMenu().add(1, R.id.action_rhythm_notes_description, 200,
                    getResources().getString(R.string.action_descriptionnotes));
            popupMenu.getMenu().add(1, R.id.action_set_default, 300,
                    getResources().getString(R.string.action_reset));
            popupMenu.getMenu().add(1, R.id.action_addtoplaylist, 400,
                    getResources().getString(R.string.action_addtoplaylist));
            popupMenu.getMenu().add(1, R.id.action_save_preset, 500,
                    getResources().getString(R.string.action_save_preset));
        }

        popupMenu.setOnMenuItemClickListener(
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true for reset, add and save-preset, and false for the
                        // description, legend and delete items.
                        switch (item.getItemId()) {
                            case R.id.action_descriptionrhythm:
                                showDescriptionDialog();
                                return false;
                            case R.id.action_rhythm_notes_description:
                                openLegend(Data.LEGENDMAIN); //-1 значит главный ритм
                                return false;
                            case R.id.action_set_default:
                                resetRhythm();
                                return true;
                            case R.id.action_addtoplaylist:
                                // The dialog reports the chosen playlist back through onClickEvent
                                // on this fragment.
                                DialogPlaylists dialog = DialogPlaylists.newInstance(RhythmFragment.this);
                                dialog.show(getActivity().getFragmentManager(), null);
                                return true;
                            case R.id.action_save_preset:
                                showDialogSavePreset();
                                return true;
                            case R.id.action_save_rhythm:
                                // Stops playback, saves the rhythm through a Constructor, stores
                                // its index under "id" and leaves the screen. The break then
                                // reaches the final return false.
                                if (pl.IsPlay) pl.stop();
                                Constructor constructor = new Constructor(getContext(), pl.getDBManager());
                                constructor.newRhythm = currentRhythm;
                                constructor.saveRhythm();
                                // commit writes the preference synchronously, before onBackPressed
                                // leaves the screen.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("id", currentRhythm.Index);
                                editor.commit();
                                getActivity().onBackPressed();
                                break;
                            case R.id.action_delete_rhythm:
                                // Playback stops before the confirmation appears. The rhythm is
                                // deleted only from the OK button; cancel just closes the dialog.
                                if (pl.IsPlay) pl.stop();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                                        R.style.MyAlertDialogStyleConstructor);
                                builder.setCancelable(true);
                                builder.setMessage(Html.fromHtml(
                                        getResources().getString(R.string.delete_rhythm_alert)));
                                builder.setPositiveButton(
                                        getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface d, int id) {
                                                deleteRhythm();
                                            }
                                        });
                                builder.setNegativeButton(getResources().getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface d, int id) {
                                                d.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();

                                // The dialog buttons exist only once the dialog is shown, so their
                                // colour and bold typeface are applied in onShow rather than on
                                // the builder.
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        AlertDialog alert = (AlertDialog) dialogInterface;
                                        Button button;
                                        button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                        button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                                        button.setTypeface(Typeface.DEFAULT_BOLD);
                                        button.invalidate();
                                        button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                                        button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                                        button.setTypeface(Typeface.DEFAULT_BOLD);
                                        button.invalidate();
                                    }
                                });
                                alert.show();
                                return false;
                        }
                        return false;
                    }
                });
        popupMenu.show();
    }

    public void deleteRhythm() {
        // Deletes the rhythm through a Constructor bound to the database, then makes the first
        // available rhythm current. refreshData reassigns currentRhythm to that new rhythm, so the
        // index saved under "id" belongs to the replacement, not to the deleted rhythm, before the
        // screen is left.
        Constructor constructor = new Constructor(getContext(), pl.getDBManager());
        constructor.newRhythm = currentRhythm;
        constructor.deleteRhythm();
        pl.setCurrentRhythm(pl.getRhythm(pl.findFirstAvailableRhythm()));
        textViewSlideRhythmRhythmName.setText(pl.getCurrentRhythm().Name);
        refreshData();
        updateUI();
        SharedPreferences.Editor editor = pl.sharedPreferences.edit();
        editor.putInt("id", currentRhythm.Index);
        editor.commit();
        getActivity().onBackPressed();

    }

    //region Legend
    public void openLegend(int pInstrumentNumber) {
        // The legend title is the main-rhythm label for LEGENDMAIN and the instrument's name
        // otherwise. The Player's notation mode is passed so the legend matches how the notes are
        // drawn.
        String name;
        if (pInstrumentNumber == Data.LEGENDMAIN) {//-1 значит главный ритм
            name = getResources().getString(R.string.dialog_legend_mainrhytm);
        } else {
            // Any value other than LEGENDMAIN must be a valid index for getInstrument.
            name = pl.getCurrentRhythm().getInstrument(pInstrumentNumber).GetName();
        }
        DialogLegend dlg = DialogLegend.newInstance(name,
                pInstrumentNumber,
                pl.getNotesMode());

        dlg.show(getActivity().getFragmentManager(), "dialoglegend");
    }
    //endregion Legend
    //endregion

    //region Listeners
    @Override
    public void onClick(View v) {
        Log.d("!!!", "onClick");
        // One switch serves every panel. Views in GONE panels never fire, so each case runs only
        // in its own mode. Several IDs share an action; for example, the BPM label and the
        // metronome icon both open the tempo picker.
        switch (v.getId()) {
            case R.id.textViewRhythmName:
                showDescriptionDialog();
                break;
            case R.id.linearLayoutPatternName:
                openRhythmPatterns();
                break;
            case R.id.btnPlayStop:
                PlayStop();
                break;
            case R.id.btnNext:
                nextRhythm();
                break;
            case R.id.btnPrevios:
                previosRhythm();
                break;
            case R.id.textViewBPM:
                showDialogEditBPM();
                break;
            case R.id.imageViewMetronom:
                showDialogEditBPM();
                break;
            //SlideRhythmCollapsed
            case R.id.btnSlideRhythmCollapsedPlayStop:
                Log.d("!!!!!", "onClick btnSlideRhythmCollapsedPlayStop");
                PlayStop();
                break;
            case R.id.btnSlideRhythmCollapsedNext:
                nextRhythm();
                // Unlike the expanded buttons, the collapsed rhythm panel also reports the change
                // to the host.
                onChangeRhythmFromRhythmFragment.onChangeRhythmFromRhythmFragment();
                break;
            case R.id.btnSlideRhythmCollapsedPrevios:
                previosRhythm();
                onChangeRhythmFromRhythmFragment.onChangeRhythmFromRhythmFragment();
                break;
            //SlidePanelExpanded
            case R.id.imageViewMore:
                onRhythmPopupMenu();
                break;
            case R.id.imageViewSlideDown:
                slideDown();
                break;
            //SlidePanelPlaylistCollapsed
            case R.id.btnSlidePlaylistCollapsedPlayPausePlaylist:
                playPausePlaylist();
                break;
            case R.id.btnSlidePlaylistCollapsedRepeatPlaylist:
                repeatPlaylist();
                break;
            //SlidePanelTestingCollapsed
            case R.id.btnSlideTestingCollapsedPlayPause:
                playPauseTesting();
                break;
            case R.id.btnSlideTestingCollapsedNextGame:
                // Order matters here: the host moves to the next test rhythm first, and only then
                // are the texts, icons and testing layout read from the Player's new state.
                onChangeTestingFragment.onNextGameRhythm();
                refreshData();
                updateUI();
                updateUIFromTesting();
                break;
            case R.id.textViewSlidePanelTestingRhythmName:
                //Развернет плеер
                updateUIFromTesting();
                // The testing panel is redrawn before the host is asked to expand the player.
                onSetSlidingPanelState.setPanelSlideState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case R.id.textViewSlidePanelTestingShowAnswer:
                // After the host reveals the answer, updateUIFromTesting switches the panel
                // according to the Player's new show-answer mode.
                onChangeTestingFragment.onShowAnswer();
                updateUIFromTesting();
                break;
            //PlayselfCollapsed
            case R.id.btnSlidePlayselfCollapsedNext:
                nextRhythm();
                break;
            case R.id.btnSlidePlayselfCollapsedPlayStop:
                Log.d("!!!!!", "onClick btnSlidePlayselfCollapsedPlayStop");
                PlayStop();
                break;
            case R.id.btnSlidePlayselfCollapsedPrevios:
                previosRhythm();
                break;
            case R.id.imageViewVolume:
                // A tap toggles between silence and full volume and moves the bar to 0 or to its
                // maximum to match. The running player is told only while something is playing.
                // The programmatic setProgress reaches onProgressChanged, which returns early for
                // this bar.
                if (pl.mPlayerVolume > 0) {
                    pl.mPlayerVolume = Data.AUDIOTRACK_SILENCE;
                    imageViewVolume.setImageResource(R.drawable.ic_volumeoff_vector);
                    seekBarSlidePlayselfVolume.setProgress(0);
                }
                else {
                    pl.mPlayerVolume = Data.AUDIOTRACK_FULLSOUND;
                    imageViewVolume.setImageResource(R.drawable.ic_volumeon_vector);
                    seekBarSlidePlayselfVolume.setProgress(fMaxVolumeCoeff);
                }
                if (pl.IsPlay) pl.changeVolumeFromPlayself();
        }
    }

    private void playPauseTesting() {
        // The host toggles test playback. Both redraws follow because each of them draws the
        // testing play icon.
        onChangeTestingFragment.onPlayPauseTesting();

        updateUI();
        updateUIFromTesting();
    }

    public void nextRhythm() {
        // The Player returns false when it cannot select the next rhythm, and the user sees the
        // not-purchased message. On success the texts and icons are redrawn.
        if (pl.nextRhythm()) {
            refreshData();
            updateUI();
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.rhythm_no_purchase),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void previosRhythm() {
        // Same as nextRhythm, but for the previous rhythm.
        if (pl.previosRhythm()) {
            refreshData();
            updateUI();
        } else {
            Toast.makeText(getActivity(),
                    getString(R.string.rhythm_no_purchase),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialogSavePreset() {
        // Asks for a preset name in a plain EditText and passes the text to the Player exactly as
        // typed. The texts are then refreshed and the soft keyboard is hidden using the input's
        // window token.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.dialog_save_preset_title);
        builder.setMessage(R.string.dialog_save_preset_message);

        final EditText input = new EditText(getActivity());
        builder.setView(input);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String s = input.getText().toString();
                pl.createPresetNew(s);
                refreshData();
                IBinder windowToken = input.getWindowToken();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        Dialog dialog = builder.create();
        // The window animation and background are set after create(), because the dialog window
        // exists only from that point.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
        dialog.show();
    }

    public void openRhythmPatterns() {
        // Opened through the support fragment manager, with the current pattern number passed as
        // an argument. When it closes, the screen refreshes so a newly chosen pattern shows.
        DialogRhythmPatterns dialog = DialogRhythmPatterns.newInstance();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //Обновляю, только если текущий вариант не был удален из плейлиста
                if (!pl.mIsDeletedRhythmPatternForPlaylist) {
                    refreshData();
                    updateUI();
                }
            }
        });

        Bundle args = new Bundle();
        args.putInt("current_pattern", pl.getCurrentRhythm().getCurrentPatternNumber());
        dialog.setArguments(args);

        dialog.show(getActivity().getSupportFragmentManager(), "rhythmpatternsdialog");
    }

    private void showDialogEditBPM() {
        // Tempo entry with a picker limited to BPMMIN..BPMMAX, no wrap-around, starting at the
        // Player's BPM. The dialog is not cancelable, so it closes only through its buttons. OK
        // sets the BPM and re-syncs the bar and label.
        RelativeLayout layout = new RelativeLayout(getActivity());
        final NumberPicker aNumberPicker = new NumberPicker(getActivity());
        aNumberPicker.setWrapSelectorWheel(false);
        aNumberPicker.setMaxValue(Data.BPMMAX);
        aNumberPicker.setMinValue(Data.BPMMIN);
        aNumberPicker.setValue(pl.BPM);
        // The wrapper uses fixed 50 by 50 layout params; the picker inside wraps its content and
        // is centred horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                50, 50);

        RelativeLayout.LayoutParams pickerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(layoutParams);
        layout.addView(aNumberPicker,pickerParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.playlist_bpm));
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // The BPM is set on the Player first, and the bar and label then
                                // read pl.BPM back, so they show the value the Player kept.
                                pl.setBpm(aNumberPicker.getValue());

                                seekBarBPM.setProgress(pl.BPM - Data.BPMMIN);
                                setTextBPM(pl.BPM);
                            }
                        });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alert = (AlertDialog) dialogInterface;
                // The background and button styling are applied in onShow, because the window and
                // buttons are only available once the dialog is shown.
                alert.getWindow().setBackgroundDrawableResource(R.color.colorBackgroundDialog);
                Button button;
                button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setTextColor(getResources().getColor(R.color.colorAccent));
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.invalidate();
                button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setTextColor(getResources().getColor(R.color.colorAccent));
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.invalidate();
            }
        });

        alert.show();
    }

    //Прозрачность свернутой и развернутой панелей по мере сдвига
    public void onPanelSlide(float slideOffset) {
        // The offset moves from 0 (collapsed) toward 1 (expanded). At 0.25, for example, the
        // collapsed panel has alpha 0.75 and the expanded panel 0.25. abs keeps the alpha
        // non-negative if the offset goes past 1, and the null check covers calls made before the
        // view is built.
        float alphaCollapsed = Math.abs(1.0f - slideOffset);
        if (slidingPanelCollapsed != null) {
            slidingPanelCollapsed.setAlpha(alphaCollapsed);
            slidingPanelRhythmExpanded.setAlpha(slideOffset);
        }
    }

    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        // Only the settled EXPANDED and COLLAPSED states change clickability; intermediate states
        // leave it unchanged.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            onExpanded();
        }
        else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            onCollapsed();
        }
    }

    public void onExpanded() {
        // The expanded flag lives in the Player and is saved in the bundle, so it survives
        // recreation. The collapsed controls stop taking taps while they are transparent, and the
        // expanded controls are switched on.
        pl.IsExpandedRhythmFragment = true;
        //SlideRhythmCollapsed
        if (btnSlideRhythmCollapsedPlayStop != null) {
            setSlideRhythmCollapsedClick(false);
        }
        //SlidePlaylistCollapsed
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYLIST) {
            if (btnSlidePlaylistCollapsedPlayPausePlaylist != null)
                setSlidePlaylistCollapsedClick(false);
        }
        //SlideTestingCollapsed
        if (mMode == Data.RHYTHMFRAGMENT_MODE_TESTING) {
            if (btnSlideTestingCollapsedPlayPause != null)
                setSlideTestingCollapsedClick(false);
        }
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYSELF) {
            setSlidePlayselfCollapsedClick(false);
        }
        //SlideRhythmExpanded
        if (imageViewMore != null) setSlideRhythmExpandedClick(true);
    }

    public void onCollapsed() {
        // Mirror of onExpanded: the collapsed controls become clickable and the expanded controls
        // stop taking taps.
        pl.IsExpandedRhythmFragment = false;
        //SlideRhythmCollapsed
        if (btnSlideRhythmCollapsedPlayStop != null) {
            setSlideRhythmCollapsedClick(true);
        }
        //SlidePlaylistCollapsed
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYLIST) {
            if (btnSlidePlaylistCollapsedPlayPausePlaylist != null) setSlidePlaylistCollapsedClick(true);
        }
        //SlideTestingCollapsed
        if (mMode == Data.RHYTHMFRAGMENT_MODE_TESTING) {
            if (btnSlideTestingCollapsedPlayPause != null) {
                setSlideTestingCollapsedClick(true);
            }
        }
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYSELF) {
            setSlidePlayselfCollapsedClick(true);
        }
        //SlideRhythmExpanded
        if (imageViewMore != null) {
            setSlideRhythmExpandedClick(false);
        }
    }

    private void setSlideRhythmCollapsedClick(boolean isClickable) {
        // Each helper switches all the clickable views of one panel together, so a panel is either
        // fully active or fully inert.
        btnSlideRhythmCollapsedPlayStop.setClickable(isClickable);
        btnSlideRhythmCollapsedPrevios.setClickable(isClickable);
        btnSlideRhythmCollapsedNext.setClickable(isClickable);
        slidePanelRhythmCollapsedNonClick.setClickable(isClickable);
    }

    private void setSlidePlaylistCollapsedClick(boolean isClickable) {
        btnSlidePlaylistCollapsedPlayPausePlaylist.setClickable(isClickable);
        btnSlidePlaylistCollapsedRepeatPlaylist.setClickable(isClickable);
    }

    private void setSlideTestingCollapsedClick(boolean isClickable) {
        btnSlideTestingCollapsedPlayPause.setClickable(isClickable);
        slidePanelTestingCollapsedNonClick.setClickable(isClickable);
    }

    private void setSlidePlayselfCollapsedClick(boolean isClickable) {
        btnSlidePlayselfCollapsedPlayStop.setClickable(isClickable);
        seekBarSlidePlayselfVolume.setClickable(isClickable);

        llSlidePlayselfCollapsedCenter.setClickable(isClickable);
        llSlidePlayselfCollapsedRight.setClickable(isClickable);
    }

    private void setSlideRhythmExpandedClick(boolean isClickable) {
        imageViewMore.setClickable(isClickable);
        slidePanelRhythmExpandedNonClick.setClickable(isClickable);
        linearLayoutPatternName.setClickable(isClickable);
    }

    public void updateUIFromTesting() {
        // Runs only once the testing views are bound. While a test is running, next-game and both
        // texts are hidden and dragging is locked. Otherwise next-game is shown, and the
        // show-answer mode picks what else appears: nothing, the show-answer text, or the rhythm
        // name; only the rhythm-name state lets the panel be dragged open. The texts are refreshed
        // at the end.
        if (btnSlideTestingCollapsedPlayPause != null) {
            if (pl.IsPlay) btnSlideTestingCollapsedPlayPause.setImageResource(R.drawable.ic_pause_vector);
            else btnSlideTestingCollapsedPlayPause.setImageResource(R.drawable.ic_play_vector);

            if (pl.getTestingMode() == Data.TESTING_MODE_TEST) {
                btnSlideTestingCollapsedNextGame.setVisibility(View.INVISIBLE);
                btnSlideTestingCollapsedNextGame.setEnabled(false);
                textViewSlidePanelTestingRhythmName.setVisibility(View.GONE);
                textViewSlidePanelTestingShowAnswer.setVisibility(View.GONE);

                onSetSlidingPanelState.setPanelSlideTouchEnabled(false); //Чтоб панель не раздвигалась
            }
            else {
                btnSlideTestingCollapsedNextGame.setVisibility(View.VISIBLE);
                btnSlideTestingCollapsedNextGame.setEnabled(true);

                switch (pl.mModeTestingShowAnswer) {
                    case Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE:
                        textViewSlidePanelTestingRhythmName.setVisibility(View.GONE);
                        textViewSlidePanelTestingShowAnswer.setVisibility(View.GONE);
                        onSetSlidingPanelState.setPanelSlideTouchEnabled(false);
                        break;
                    case Data.TESTING_BUTTONSHOWANSWER_MODE_ANSWER:
                        textViewSlidePanelTestingRhythmName.setVisibility(View.GONE);
                        textViewSlidePanelTestingShowAnswer.setVisibility(View.VISIBLE);
                        onSetSlidingPanelState.setPanelSlideTouchEnabled(false);
                        break;
                    case Data.TESTING_BUTTONSHOWANSWER_MODE_RHYTHM:
                        textViewSlidePanelTestingRhythmName.setVisibility(View.VISIBLE);
                        textViewSlidePanelTestingShowAnswer.setVisibility(View.GONE);
                        onSetSlidingPanelState.setPanelSlideTouchEnabled(true);
                        break;
                }
            }
            refreshData();
        }
    }

    public void onChangeRhythm() {
        // Entry point for the host after it has changed the rhythm itself.
        refreshData();
        updateUI();
    }

    public void onChangeRhythmFromPlaylist() {
        // This view is bound only in playlist mode, so this method is meant to be called from the
        // playlist host.
        textViewSlidePanelPlaylistRhythmName.setText(pl.getCurrentRhythm().Name);
    }

    //обрабатываем нажатие на SeekBar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the tempo bar shows its value in the BPM label; the volume bar shares this listener.
        if (seekBar.getId() != R.id.seekBarBPM) return;
        // Shows the tempo live during a drag without telling the Player; progress 40, for example,
        // displays BPMMIN + 40. setProgress calls made from code also arrive here.
        int valueBPM = seekBar.getProgress()+ Data.BPMMIN;
        setTextBPM(valueBPM);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Commit point for both bars, reached once the finger lifts.
        switch (seekBar.getId()) {
            case R.id.seekBarBPM:
                int valueBPM = seekBar.getProgress() + Data.BPMMIN;
                Log.d("!!!", String.valueOf(valueBPM));
                // The Player receives the tempo only here, so dragging through many values sets it
                // just once.
                pl.setBpm(valueBPM);
                setTextBPM(valueBPM);
                break;
            case R.id.seekBarSlidePlayselfVolume:
                // The float cast avoids integer division: progress 30 gives 30 / 100 = 0.3 rather
                // than 0. A running player is told of the change, and the icon shows whether the
                // volume is above 0.
                pl.mPlayerVolume = (float)seekBarSlidePlayselfVolume.getProgress() / fMaxVolumeCoeff;
                if (pl.IsPlay) pl.changeVolumeFromPlayself();
                if (pl.mPlayerVolume > 0) imageViewVolume.setImageResource(R.drawable.ic_volumeon_vector);
                else imageViewVolume.setImageResource(R.drawable.ic_volumeoff_vector);
                break;
        }
    }

    private void setTextBPM(int valueBPM) {
        // Does nothing until the label is bound, which lets setProgress trigger this during setup
        // without failing.
        if (mTextViewBPM != null) mTextViewBPM.setText(String.valueOf(valueBPM));
    }
    //endregion

    //region onResume
    @Override
    public void onResume() {
        // The Player is re-read on every resume, so changes made to it while this screen was
        // paused appear when it returns.
        super.onResume();
        refreshData();
        updateUI();
    }

    private void refreshData() {
        // The single place that copies the Player's current rhythm into every text view.
        // currentRhythm is reassigned first, so later code such as deleteRhythm uses the same
        // rhythm the screen shows.
        currentRhythm = pl.getCurrentRhythm();

        textViewRhythmName.setText(currentRhythm.Name);
        txtPrevRhythmName.setText(pl.getPreviosRhythmName());
        txtNextRhythmName.setText(pl.getNextRhythmName());
        textViewSlideRhythmRhythmName.setText(currentRhythm.Name);

        // The tempo bar and label are re-synced from the Player's BPM on every refresh.
        seekBarBPM.setProgress(pl.BPM - Data.BPMMIN);
        setTextBPM(pl.BPM);

        // Only the current mode's collapsed name text is written. The playlist one is bound only
        // in playlist mode, and the others stay hidden.
        if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYLIST) {
            textViewSlidePanelPlaylistRhythmName.setText(currentRhythm.Name);
        }
        else if (mMode == Data.RHYTHMFRAGMENT_MODE_TESTING) {
            textViewSlidePanelTestingRhythmName.setText(currentRhythm.Name);
        }
        else if (mMode == Data.RHYTHMFRAGMENT_MODE_PLAYSELF) {
            textViewSlidePlayselfRhythmName.setText(currentRhythm.Name);
        }

        textViewRhythmSize.setText(pl.getCurrentRhythmSizeAsString());
        // Playlist and testing sessions show the rhythm's PresetName; every other session shows
        // the name of the rhythm's current pattern.
        if ( !pl.IsFromPlaylist &&
                !pl.IsFromTesting) textViewPatternName.setText(currentRhythm.getCurrentPatternName());
        else textViewPatternName.setText(currentRhythm.PresetName);

        //Обновляю вкладки
        if (pl.getRhythmFragmentPlaceholderFragment(0) != null) {
            // Also reloads the tab pages' icons once both have registered with the Player.
            pl.getRhythmFragmentPlaceholderFragment(0).RefreshData();
            pl.getRhythmFragmentPlaceholderFragment(1).RefreshData();
        }
    }
    //endregion

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Provides two fixed pages. getItem passes position + 1 as the section number, so position
         * 0 is section 1 and position 1 is section 2, and each page registers itself at slot
         * section - 1.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position + 1);
        }

        //И название вкладки
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same positions; any other position gets no title.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.rhythmfragment_section_main);
                case 1:
                    return getResources().getString(R.string.rhythmfragment_section_byinstruments);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Фрагменты табов.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
        /**
         * As a static nested class, a page cannot reach the outer fragment's fields. It reads
         * everything through the shared Player and registers itself there, so the outer fragment
         * and the sibling page can reach it. The section number decides which layout is inflated
         * and which of the fields are used.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragment() {}
        /**
         * Working copy of the notes being edited in a constructor dialog. onNotesEdit loads it,
         * onInstrumentNotesEdit rewrites it one position at a time, and onInstrumentAllNotesEdit
         * applies it when OK is pressed.
         */
        public String Notes;

        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments bundle so it survives when the
            // framework recreates the page with the empty constructor.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Initialised at construction, so the Player is available in onCreateView before any other
         * setup.
         */
        private Player pl = Player.getInstance();

        //region Declare Views
        ImageView btnDarbuka, btnDohola,
                btnBendir, btnRiq, btnCymbals,
                btnClaps, btnVoice, btnInstructor;
        ImageView btnDarbukaSmall, btnDoholaSmall,
                btnBendirSmall, btnRiqSmall, btnCymbalsSmall,
                btnClapsSmall, btnVoiceSmall, btnInstructorSmall;
        /**
         * Arrays indexed by the Data instrument constants and sized COUNTINSTRUMENTS. Each tab
         * fills only its own arrays, so a loop over an array assumes that tab filled every slot.
         */
        ImageView[] arrayButtonInstruments = new ImageView[Data.COUNTINSTRUMENTS];
        ImageView[] arrayButtonInstrumentsSmall = new ImageView[Data.COUNTINSTRUMENTS];
        IconViewRhythm[] arrayIconViewInstruments = new IconViewRhythm[Data.COUNTINSTRUMENTS];
        ImageView[] arrayInstrumentsButtonMore = new ImageView[Data.COUNTINSTRUMENTS];
        //endregion

        private Rhythm currentRhythm;
        /**
         * Section of this page, read from the arguments in onCreateView. It decides the layout,
         * the fields used, and which branch of updateUI, RefreshData and setNotesForIcons runs.
         */
        int mSectionNumber = Data.RHYTHMFRAGMENT_SECTION_MAIN;
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {

            // Registration comes first, so the outer fragment can refresh this page as soon as it
            // exists. Section 1 takes slot 0 and section 2 takes slot 1.
            mSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            Player.getInstance().setRhythmFragmentPlaceholderFragment(mSectionNumber - 1, this);

            //Получаем ритм
            currentRhythm = pl.getCurrentRhythm();

            // Stays null for a section number other than the two handled here.
            View rootView = null;
            //Getting layout
            switch (mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    rootView = inflater.inflate(R.layout.content_rhythmtabmain, container, false);
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    rootView = inflater.inflate(R.layout.content_rhythmtabbyinstruments, container, false);
                    break;
            }

            //Views
            initializeButtonsInstruments(rootView);
            // The icons are bound after the buttons and before RefreshData and updateUI at the
            // end, which read both sets of arrays.
            initializeIconViewsRhythm(rootView);
            if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS) {
                initializeRecyclerViewsInstrumentsPatterns(rootView);
            }

            if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_MAIN) {
                // Instrument name labels exist only on the main tab; tapping one opens that
                // instrument's description.
                txtIconNameDarbuka = (TextView) rootView.findViewById(R.id.txtIconNameDarbuka);
                txtIconNameDarbuka.setOnClickListener(this);

                txtIconNameDohola = (TextView) rootView.findViewById(R.id.txtIconNameDohola);
                txtIconNameDohola.setOnClickListener(this);

                txtIconNameBendir = (TextView) rootView.findViewById(R.id.txtIconNameBendir);
                txtIconNameBendir.setOnClickListener(this);

                txtIconNameRiq = (TextView) rootView.findViewById(R.id.txtIconNameRiq);
                txtIconNameRiq.setOnClickListener(this);

                txtIconNameCymbals = (TextView) rootView.findViewById(R.id.txtIconNameCymbals);
                txtIconNameCymbals.setOnClickListener(this);

                txtIconNameClaps = (TextView) rootView.findViewById(R.id.txtIconNameClaps);
                txtIconNameClaps.setOnClickListener(this);

                txtIconNameVoice = (TextView) rootView.findViewById(R.id.txtIconNameVoice);
                txtIconNameVoice.setOnClickListener(this);

                txtIconNameInstructor = (TextView) rootView.findViewById(R.id.txtIconNameInstructor);
                txtIconNameInstructor.setOnClickListener(this);
            }

            // RefreshData loads the rhythm into the icons first, and updateUI then applies the
            // mute alphas on top.
            RefreshData();
            updateUI();

            return rootView;
        }

        //region Initialize Views
        TextView txtIconNameDarbuka;
        TextView txtIconNameDohola;
        TextView txtIconNameBendir;
        TextView txtIconNameRiq;
        TextView txtIconNameCymbals;
        TextView txtIconNameClaps;
        TextView txtIconNameVoice;
        TextView txtIconNameInstructor;

        private void initializeButtonsInstruments(View rootView) {
            // Each tab binds its own set of buttons: large buttons on the main tab, small buttons
            // plus per-instrument more buttons on the by-instruments tab. A tap mutes or unmutes
            // an instrument; a long press solos it.
            switch (mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    btnDarbuka = (ImageView) rootView.findViewById(R.id.btnDarbuka);
                    btnDarbuka.setOnClickListener(this);
                    btnDarbuka.setOnLongClickListener(this);
                    btnDohola = (ImageView) rootView.findViewById(R.id.btnDohola);
                    btnDohola.setOnClickListener(this);
                    btnDohola.setOnLongClickListener(this);
                    btnBendir = (ImageView) rootView.findViewById(R.id.btnBendir);
                    btnBendir.setOnClickListener(this);
                    btnBendir.setOnLongClickListener(this);
                    btnRiq = (ImageView) rootView.findViewById(R.id.btnRiq);
                    btnRiq.setOnClickListener(this);
                    btnRiq.setOnLongClickListener(this);
                    btnCymbals = (ImageView) rootView.findViewById(R.id.btnCymbals);
                    btnCymbals.setOnClickListener(this);
                    btnCymbals.setOnLongClickListener(this);
                    btnClaps = (ImageView) rootView.findViewById(R.id.btnClaps);
                    btnClaps.setOnClickListener(this);
                    btnClaps.setOnLongClickListener(this);
                    btnVoice = (ImageView) rootView.findViewById(R.id.btnVoice);
                    btnVoice.setOnClickListener(this);
                    btnVoice.setOnLongClickListener(this);
                    btnInstructor = (ImageView) rootView.findViewById(R.id.btnInstructor);
                    btnInstructor.setOnClickListener(this);
                    btnInstructor.setOnLongClickListener(this);

                    // The array slots follow the Data instrument constants, so index i in any loop
                    // refers to the same instrument as getInstrument(i).
                    arrayButtonInstruments[Data.DARBUKA] = btnDarbuka;
                    arrayButtonInstruments[Data.DOHOLA] = btnDohola;
                    arrayButtonInstruments[Data.BENDIR] = btnBendir;
                    arrayButtonInstruments[Data.RIQ] = btnRiq;
                    arrayButtonInstruments[Data.CYMBALS] = btnCymbals;
                    arrayButtonInstruments[Data.CLAPS] = btnClaps;
                    arrayButtonInstruments[Data.VOICE] = btnVoice;
                    arrayButtonInstruments[Data.INSTRUCTOR] = btnInstructor;
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    btnDarbukaSmall = (ImageView) rootView.findViewById(R.id.btnDarbukaSmall);
                    btnDarbukaSmall.setOnClickListener(this);
                    btnDarbukaSmall.setOnLongClickListener(this);
                    btnDoholaSmall = (ImageView) rootView.findViewById(R.id.btnDoholaSmall);
                    btnDoholaSmall.setOnClickListener(this);
                    btnDoholaSmall.setOnLongClickListener(this);
                    btnBendirSmall = (ImageView) rootView.findViewById(R.id.btnBendirSmall);
                    btnBendirSmall.setOnClickListener(this);
                    btnBendirSmall.setOnLongClickListener(this);
                    btnRiqSmall = (ImageView) rootView.findViewById(R.id.btnRiqSmall);
                    btnRiqSmall.setOnClickListener(this);
                    btnRiqSmall.setOnLongClickListener(this);
                    btnCymbalsSmall = (ImageView) rootView.findViewById(R.id.btnCymbalsSmall);
                    btnCymbalsSmall.setOnClickListener(this);
                    btnCymbalsSmall.setOnLongClickListener(this);
                    btnClapsSmall = (ImageView) rootView.findViewById(R.id.btnClapsSmall);
                    btnClapsSmall.setOnClickListener(this);
                    btnClapsSmall.setOnLongClickListener(this);
                    btnVoiceSmall = (ImageView) rootView.findViewById(R.id.btnVoiceSmall);
                    btnVoiceSmall.setOnClickListener(this);
                    btnVoiceSmall.setOnLongClickListener(this);
                    btnInstructorSmall = (ImageView) rootView.findViewById(R.id.btnInstructorSmall);
                    btnInstructorSmall.setOnClickListener(this);
                    btnInstructorSmall.setOnLongClickListener(this);

                    arrayButtonInstrumentsSmall[Data.DARBUKA] = btnDarbukaSmall;
                    arrayButtonInstrumentsSmall[Data.DOHOLA] = btnDoholaSmall;
                    arrayButtonInstrumentsSmall[Data.BENDIR] = btnBendirSmall;
                    arrayButtonInstrumentsSmall[Data.RIQ] = btnRiqSmall;
                    arrayButtonInstrumentsSmall[Data.CYMBALS] = btnCymbalsSmall;
                    arrayButtonInstrumentsSmall[Data.CLAPS] = btnClapsSmall;
                    arrayButtonInstrumentsSmall[Data.VOICE] = btnVoiceSmall;
                    arrayButtonInstrumentsSmall[Data.INSTRUCTOR] = btnInstructorSmall;

                    //И кнопки more
                    arrayInstrumentsButtonMore[Data.DARBUKA] = (ImageView) rootView.findViewById(R.id.btnDarbukaMore);
                    arrayInstrumentsButtonMore[Data.DOHOLA] = (ImageView) rootView.findViewById(R.id.btnDoholaMore);
                    arrayInstrumentsButtonMore[Data.BENDIR] = (ImageView) rootView.findViewById(R.id.btnBendirMore);
                    arrayInstrumentsButtonMore[Data.RIQ] = (ImageView) rootView.findViewById(R.id.btnRiqMore);
                    arrayInstrumentsButtonMore[Data.CYMBALS] = (ImageView) rootView.findViewById(R.id.btnCymbalsMore);
                    arrayInstrumentsButtonMore[Data.CLAPS] = (ImageView) rootView.findViewById(R.id.btnClapsMore);
                    arrayInstrumentsButtonMore[Data.VOICE] = (ImageView) rootView.findViewById(R.id.btnVoiceMore);
                    arrayInstrumentsButtonMore[Data.INSTRUCTOR] = (ImageView) rootView.findViewById(R.id.btnInstructorMore);
                    // The more buttons get only a click listener, which opens
                    // openInstrumentPopupMenu.
                    for(int i = 0; i < arrayInstrumentsButtonMore.length; ++i) {
                        arrayInstrumentsButtonMore[i].setOnClickListener(this);
                    }
                    break;
            }
        }

        IconViewRhythm iconViewDarbuka;
        IconViewRhythm iconViewDohola;
        IconViewRhythm iconViewBendir;
        IconViewRhythm iconViewRiq;
        IconViewRhythm iconViewCymbals;
        IconViewRhythm iconViewClaps;
        IconViewRhythm iconViewVoice;
        IconViewRhythm iconViewInstructor;
        /**
         * The main tab gets one icon showing the rhythm's combined notes, drawn for instrument -1.
         * The by-instruments tab gets a scale header plus one icon per instrument showing that
         * instrument's current pattern, lit unless muted. The last argument of setRhythm is true
         * only for the main icon.
         */
        private void initializeIconViewsRhythm(View rootView) {
            switch(mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    iconViewMainRhythm = (IconViewRhythm)rootView.findViewById(R.id.iconViewMainRhythm);
                    iconViewMainRhythm.setOnClickListener(this);
                    iconViewMainRhythm.setIsPlaying(pl.IsPlay);
                    iconViewMainRhythm.setRhythm(currentRhythm.Name,
                            currentRhythm.mSizeCount,
                            currentRhythm.CountNotes,
                            true);
                    iconViewMainRhythm.setNotesForIcon(-1,
                            currentRhythm.getCurrentNotesForIcon(),
                            pl.getNotesMode());
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    iconViewScale =(IconViewScale) rootView.findViewById(R.id.iconViewScale);
                    iconViewDarbuka = (IconViewRhythm)rootView.findViewById(R.id.iconViewDarbuka);
                    iconViewDarbuka.setOnClickListener(this);
                    iconViewDohola = (IconViewRhythm)rootView.findViewById(R.id.iconViewDohola);
                    iconViewDohola.setOnClickListener(this);
                    iconViewBendir = (IconViewRhythm)rootView.findViewById(R.id.iconViewBendir);
                    iconViewBendir.setOnClickListener(this);
                    iconViewRiq = (IconViewRhythm)rootView.findViewById(R.id.iconViewRiq);
                    iconViewRiq.setOnClickListener(this);
                    iconViewCymbals = (IconViewRhythm)rootView.findViewById(R.id.iconViewCymbals);
                    iconViewCymbals.setOnClickListener(this);
                    iconViewClaps = (IconViewRhythm)rootView.findViewById(R.id.iconViewClaps);
                    iconViewClaps.setOnClickListener(this);
                    iconViewVoice = (IconViewRhythm)rootView.findViewById(R.id.iconViewVoice);
                    iconViewVoice.setOnClickListener(this);
                    iconViewInstructor = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstructor);
                    iconViewInstructor.setOnClickListener(this);

                    arrayIconViewInstruments[Data.DARBUKA] = iconViewDarbuka;
                    arrayIconViewInstruments[Data.DOHOLA] = iconViewDohola;
                    arrayIconViewInstruments[Data.BENDIR] = iconViewBendir;
                    arrayIconViewInstruments[Data.RIQ] = iconViewRiq;
                    arrayIconViewInstruments[Data.CYMBALS] = iconViewCymbals;
                    arrayIconViewInstruments[Data.CLAPS] = iconViewClaps;
                    arrayIconViewInstruments[Data.VOICE] = iconViewVoice;
                    arrayIconViewInstruments[Data.INSTRUCTOR] = iconViewInstructor;

                    iconViewScale.setRhythm(currentRhythm.Name, currentRhythm.mSizeCount, currentRhythm.CountNotes, false);

                    for(int i = 0; i < arrayIconViewInstruments.length; ++i) {
                        arrayIconViewInstruments[i].setRhythm(currentRhythm.Name,
                                currentRhythm.mSizeCount,
                                currentRhythm.CountNotes,
                                false);
                        arrayIconViewInstruments[i].setNotesForIcon(i,
                                currentRhythm.getInstrument(i).getCurrentPatternNotes(),
                                pl.getNotesMode());
                        // Lit when unmuted here; RefreshData later narrows this to instruments
                        // that are both unmuted and playing.
                        arrayIconViewInstruments[i].setIsPlaying(!currentRhythm.getInstrument(i).IsMute());
                    }
                    break;
            }
        }

        /**
         * Each tab binds only its own icons, and the other tab's stay null.
         * SetCurrentNoteIconRhythm and setIsPlayingForIconRhythm check for null before using them.
         */
        IconViewScale iconViewScale;
        IconViewRhythm iconViewMainRhythm;
        private void initializeRecyclerViewsInstrumentsPatterns(View rootView) {

        }
        //endregion

        //region Сworking methods
        public void updateUI() {
            // Muted instruments are drawn at alpha 0.3 and others at 1.0. The main tab also sets
            // the main icon's playing state; the by-instruments tab dims the icons of muted
            // instruments and marks them as not playing.
            switch (mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    for(int i = 0; i < arrayButtonInstruments.length; ++i) {
                        if (currentRhythm.getInstrument(i).IsMute()) {
                            arrayButtonInstruments[i].setAlpha(0.3f);
                        } else {
                            arrayButtonInstruments[i].setAlpha(1.0f);
                        }
                    }
                    iconViewMainRhythm.setIsPlaying(pl.IsPlay);
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    for(int i = 0; i < arrayButtonInstrumentsSmall.length; ++i) {
                        if (currentRhythm.getInstrument(i).IsMute()) {
                            arrayButtonInstrumentsSmall[i].setAlpha(0.3f);
                        } else {
                            arrayButtonInstrumentsSmall[i].setAlpha(1.0f);
                        }
                    }
                    for(int i = 0; i < arrayIconViewInstruments.length; ++i) {
                        if (currentRhythm.getInstrument(i).IsMute()) {
                            arrayIconViewInstruments[i].setAlpha(0.3f);
                            arrayIconViewInstruments[i].setIsPlaying(false);
                        } else {
                            arrayIconViewInstruments[i].setAlpha(1.0f);
                            arrayIconViewInstruments[i].setIsPlaying(true);
                        }
                    }
                    break;
            }
        }

        /**
         * Устанавливает соответственно нотам и их режиму. Уже все устанавливается внутри
         * данного метода без изменения notes
         *
         */
        void setNotesForIcons() {
            // Redraws only the notes, not the bar size. It is called when the instrument pattern
            // dialog closes, so a newly chosen pattern appears.
            switch (mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    iconViewMainRhythm.setNotesForIcon(-1,
                            currentRhythm.getCurrentNotesForIcon(),
                            pl.getNotesMode());
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    for (int i = 0; i < arrayIconViewInstruments.length; ++i) {
                        arrayIconViewInstruments[i].setNotesForIcon(i,
                                currentRhythm.getInstrument(i).getCurrentPatternNotes(),
                                pl.getNotesMode());
                    }
                    break;
            }
        }

        void instrumentSolo(int pInstrumentNumber) {
            // The Player toggles solo, and then both tab pages are redrawn so their mute alphas
            // match.
            pl.soloUnSolo(pInstrumentNumber);
            updateSectionsUI();
        }

        void MuteUnMuteInstrument(int pInstrumentNumber, ImageView pView) {
            // Toggles mute on the Player's current rhythm and immediately updates this tab's views
            // for that instrument. It then redraws both pages so the other tab matches.
            Instrument instrument = pl.getCurrentRhythm().getInstrument(pInstrumentNumber);
            instrument.setMute(!instrument.IsMute());
            if (currentRhythm.getInstrument(pInstrumentNumber).IsMute()) {
                if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_MAIN) {
                    arrayButtonInstruments[pInstrumentNumber].setAlpha(0.3f);
                } else {
                    arrayButtonInstrumentsSmall[pInstrumentNumber].setAlpha(0.3f);
                }
                if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS) {
                    arrayIconViewInstruments[pInstrumentNumber].setAlpha(0.3f);
                    arrayIconViewInstruments[pInstrumentNumber].setIsPlaying(false);
                }
            } else {
                if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_MAIN) {
                    arrayButtonInstruments[pInstrumentNumber].setAlpha(1.0f);
                } else {
                    arrayButtonInstrumentsSmall[pInstrumentNumber].setAlpha(1.0f);
                }
                if (mSectionNumber == Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS) {
                    arrayIconViewInstruments[pInstrumentNumber].setAlpha(1.0f);
                    arrayIconViewInstruments[pInstrumentNumber].setIsPlaying(true);
                }
            }
            updateSectionsUI();
        }



        void openInstrumentDescription(final int instrumentNumber) {
            // Uses the framework fragment manager, because DialogAboutInstrument is held as an
            // android.app.DialogFragment.
            DialogFragment dialog = DialogAboutInstrument.newInstance(instrumentNumber);
            dialog.show(getActivity().getFragmentManager(), "dialogaboutinstrument");
        }

        /**
         * Re-reads the current rhythm and redraws the icons for this section. The playing state is
         * applied both before and after the icons are rebuilt.
         */
        private void RefreshData() {
            // Re-fetched because the Player may now have a different current rhythm than when the
            // page was built.
            currentRhythm = pl.getCurrentRhythm();
            setIsPlayingForIconRhythm(pl.IsPlay);
            switch (mSectionNumber) {
                case Data.RHYTHMFRAGMENT_SECTION_MAIN:
                    iconViewMainRhythm.setRhythm(currentRhythm.Name,
                            currentRhythm.mSizeCount,
                            currentRhythm.CountNotes,
                            true);
                    iconViewMainRhythm.setNotesForIcon(-1,
                            currentRhythm.getCurrentNotesForIcon(),
                            pl.getNotesMode());
                    break;
                case Data.RHYTHMFRAGMENT_SECTION_BYINSTRUMENTS:
                    // Rebuilds the scale header and each instrument icon's size and notes; the
                    // mute alphas are left to updateUI.
                    iconViewScale.setRhythm(currentRhythm.Name,
                            currentRhythm.mSizeCount,
                            currentRhythm.CountNotes,
                            false);
                    for (int i = 0; i < arrayIconViewInstruments.length; ++i) {
                        arrayIconViewInstruments[i].setRhythm(currentRhythm.Name,
                                currentRhythm.mSizeCount,
                                currentRhythm.CountNotes,
                                false);
                        arrayIconViewInstruments[i].setNotesForIcon(i,
                                currentRhythm.getInstrument(i).getCurrentPatternNotes(),
                                pl.getNotesMode());
                    }
                    break;
            }
            setIsPlayingForIconRhythm(pl.IsPlay);
        }

        /**
         * Index of the note currently being played, -1 before the first one. It is stored and
         * pushed to whichever icons this tab bound.
         */
        int mCurrentNote = -1;
        public void SetCurrentNoteIconRhythm(int aCurrentNote) {
            mCurrentNote = aCurrentNote;
            if (iconViewMainRhythm != null) {
                iconViewMainRhythm.setCurrentNote(mCurrentNote);
            }
            // A filled first slot marks the by-instruments tab, whose icon array is filled
            // completely.
            if (arrayIconViewInstruments[0] != null) {
                for (int i = 0; i < arrayIconViewInstruments.length; ++i) {
                    arrayIconViewInstruments[i].setCurrentNote(mCurrentNote);
                }
            }
        }

        public void setIsPlayingForIconRhythm(boolean isPlay) {
            if (iconViewMainRhythm != null) {
                iconViewMainRhythm.setIsPlaying(isPlay);
            }
            if (arrayIconViewInstruments[0] != null) {
                // Instrument icons animate only while playback runs and the instrument is unmuted.
                // During playback, for example, a muted darbuka gets false and an unmuted one gets
                // true.
                for (int i = 0; i < arrayIconViewInstruments.length; ++i) {
                    arrayIconViewInstruments[i].
                            setIsPlaying(isPlay && !currentRhythm.getInstrument(i).IsMute());
                }
            }
        }
        //endregion

        //region Listeners
        @Override
        public void onClick(View v) {
            Log.d("!!!", "onClick");
            // Routes every click on this page and on the constructor editor dialogs: mute buttons,
            // more buttons, pattern icons, name labels and the editor keypad. The large and small
            // mute buttons map to the same instruments.
            switch (v.getId()) {
                //Выключение и включение инструментов
                case R.id.btnDarbuka:
                    MuteUnMuteInstrument(Data.DARBUKA, (ImageView) v);
                    break;
                case R.id.btnDohola:
                    MuteUnMuteInstrument(Data.DOHOLA, (ImageView) v);
                    break;
                case R.id.btnBendir:
                    MuteUnMuteInstrument(Data.BENDIR, (ImageView) v);
                    break;
                case R.id.btnRiq:
                    MuteUnMuteInstrument(Data.RIQ, (ImageView) v);
                    break;
                case R.id.btnCymbals:
                    MuteUnMuteInstrument(Data.CYMBALS, (ImageView) v);
                    break;
                case R.id.btnClaps:
                    MuteUnMuteInstrument(Data.CLAPS, (ImageView) v);
                    break;
                case R.id.btnVoice:
                    MuteUnMuteInstrument(Data.VOICE, (ImageView) v);
                    break;
                case R.id.btnInstructor:
                    MuteUnMuteInstrument(Data.INSTRUCTOR, (ImageView) v);
                    break;
                case R.id.btnDarbukaSmall:
                    MuteUnMuteInstrument(Data.DARBUKA, (ImageView) v);
                    break;
                case R.id.btnDarbukaMore:
                    openInstrumentPopupMenu(Data.DARBUKA);
                    break;
                case R.id.btnDoholaSmall:
                    MuteUnMuteInstrument(Data.DOHOLA, (ImageView) v);
                    break;
                case R.id.btnDoholaMore:
                    openInstrumentPopupMenu(Data.DOHOLA);
                    break;
                case R.id.btnBendirSmall:
                    MuteUnMuteInstrument(Data.BENDIR, (ImageView) v);
                    break;
                case R.id.btnBendirMore:
                    openInstrumentPopupMenu(Data.BENDIR);
                    break;
                case R.id.btnRiqSmall:
                    MuteUnMuteInstrument(Data.RIQ, (ImageView) v);
                    break;
                case R.id.btnRiqMore:
                    openInstrumentPopupMenu(Data.RIQ);
                    break;
                case R.id.btnCymbalsSmall:
                    MuteUnMuteInstrument(Data.CYMBALS, (ImageView) v);
                    break;
                case R.id.btnCymbalsMore:
                    openInstrumentPopupMenu(Data.CYMBALS);
                    break;
                case R.id.btnClapsSmall:
                    MuteUnMuteInstrument(Data.CLAPS, (ImageView) v);
                    break;
                case R.id.btnClapsMore:
                    openInstrumentPopupMenu(Data.CLAPS);
                    break;
                case R.id.btnVoiceSmall:
                    MuteUnMuteInstrument(Data.VOICE, (ImageView) v);
                    break;
                case R.id.btnVoiceMore:
                    openInstrumentPopupMenu(Data.VOICE);
                    break;
                case R.id.btnInstructorSmall:
                    MuteUnMuteInstrument(Data.INSTRUCTOR, (ImageView) v);
                    break;
                case R.id.btnInstructorMore:
                    openInstrumentPopupMenu(Data.INSTRUCTOR);
                    break;
                //Варианты инструментов
                case R.id.iconViewDarbuka:
                    openInstumentPatterns(Data.DARBUKA);
                    break;
                case R.id.iconViewDohola:
                    openInstumentPatterns(Data.DOHOLA);
                    break;
                case R.id.iconViewBendir:
                    openInstumentPatterns(Data.BENDIR);
                    break;
                case R.id.iconViewRiq:
                    openInstumentPatterns(Data.RIQ);
                    break;
                case R.id.iconViewCymbals:
                    openInstumentPatterns(Data.CYMBALS);
                    break;
                case R.id.iconViewClaps:
                    openInstumentPatterns(Data.CLAPS);
                    break;
                case R.id.iconViewVoice:
                    openInstumentPatterns(Data.VOICE);
                    break;
                case R.id.iconViewInstructor:
                    openInstumentPatterns(Data.INSTRUCTOR);
                    break;
                case R.id.iconViewMainRhythm:
                    // The main icon opens the editor only for constructor rhythms. instrumentIndex
                    // -1 makes keypad edits use the main-line length.
                    if (!currentRhythm.inConstructor) return;
                    instrumentIndex = -1;
                    openInstumentPatterns(-1);
                    break;

                case R.id.txtIconNameDarbuka:
                    openInstrumentDescription(Data.DARBUKA);
                    break;
                case R.id.txtIconNameDohola:
                    openInstrumentDescription(Data.DOHOLA);
                    break;
                case R.id.txtIconNameBendir:
                    openInstrumentDescription(Data.BENDIR);
                    break;
                case R.id.txtIconNameRiq:
                    openInstrumentDescription(Data.RIQ);
                    break;
                case R.id.txtIconNameCymbals:
                    openInstrumentDescription(Data.CYMBALS);
                    break;
                case R.id.txtIconNameClaps:
                    openInstrumentDescription(Data.CLAPS);
                    break;
                case R.id.txtIconNameVoice:
                    openInstrumentDescription(Data.VOICE);
                    break;
                case R.id.txtIconNameInstructor:
                    openInstrumentDescription(Data.INSTRUCTOR);
                    break;

                //For Constructor
                case R.id.button_i:
                    // The keypad buttons live in the editor dialog, so the editor icon is found
                    // from the dialog's root view rather than from this page. Each key writes its
                    // stroke letter. The pause key writes '-', and DEL passes '&', which
                    // onInstrumentNotesEdit treats as erase.
                    View rootView = v.getRootView();
                    IconViewRhythm aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'i');
                    break;
                case R.id.button_D:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'D');
                    break;
                case R.id.button_T:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'T');
                    break;
                case R.id.button_K:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'K');
                    break;
                case R.id.button_s:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 's');
                    break;
                case R.id.button_p:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'p');
                    break;
                case R.id.button_X:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'X');
                    break;
                case R.id.button_pause:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '-');
                    break;
                case R.id.button_DEL:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '&');
                    break;
                case R.id.button_k:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'k');
                    break;
                case R.id.button_t:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 't');
                    break;
                case R.id.button_B:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'B');
                    break;
                case R.id.button_d:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , 'd');
                    break;
                case R.id.button_1:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '1');
                    break;
                case R.id.button_2:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '2');
                    break;
                case R.id.button_3:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '3');
                    break;
                case R.id.button_4:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '4');
                    break;
                case R.id.button_5:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '5');
                    break;
                case R.id.button_6:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '6');
                    break;
                case R.id.button_7:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '7');
                    break;
                case R.id.button_8:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '8');
                    break;
                case R.id.button_9:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    onInstrumentNotesEdit(aIcon , '9');
                    break;
                case R.id.button_10:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);
                    // The tenth key writes the digit '0'.
                    onInstrumentNotesEdit(aIcon , '0');
                    break;
                case R.id.button_preview:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);

                    // Moves the editing cursor one step left and never below 0: a cursor of 3
                    // becomes 2, and 0 stays 0. The icon then receives notDraw = true and the new
                    // cursor, and is invalidated so it redraws.
                    if (mCurrentCursor > 0) {
                        mCurrentCursor--;
                    }
                    else {
                        mCurrentCursor = 0;
                    }

                    pl.setCurrentRhythm(currentRhythm);
                    aIcon.notDraw = true;
                    aIcon.currentCursor = mCurrentCursor;
                    aIcon.invalidate();
                    break;
                case R.id.button_next:
                    rootView = v.getRootView();
                    aIcon = (IconViewRhythm)rootView.findViewById(R.id.iconViewInstrument);

                    // The right-hand bound depends on mSizeNote. A value of 4 gives twice
                    // mSizeCount, 8 or 16 give mSizeCount, and any other value gives CountNotes.
                    // With size 4 and a count of 4 the bound is 8: a cursor of 5 moves to 6, and a
                    // cursor of -1 is raised to 0 before stepping to 1.
                    int realMax;
                    if (currentRhythm.mSizeNote == 4) {
                        realMax = currentRhythm.mSizeCount * 2;
                    }
                    else if (currentRhythm.mSizeNote == 8) {
                        realMax = currentRhythm.mSizeCount;
                    }
                    else if (currentRhythm.mSizeNote == 16) {
                        realMax = currentRhythm.mSizeCount;
                    }
                    else {
                        realMax = currentRhythm.CountNotes;
                    }
                    if (mCurrentCursor > realMax) {
                        mCurrentCursor--;
                    }
                    if (mCurrentCursor < 0) {
                        mCurrentCursor = 0;
                    }
                    mCurrentCursor ++;

                    pl.setCurrentRhythm(currentRhythm);
                    aIcon.notDraw = true;
                    aIcon.currentCursor = mCurrentCursor;
                    aIcon.invalidate();
                    break;
            }
        }

        /**
         * Editing position in Notes. It starts at -1, and onNotesEdit resets it to 0 each time it
         * opens an editor.
         */
        public int mCurrentCursor = -1; //INVALID_CURSOR
        /**
         * The value -1 means the main line is being edited, which changes how
         * onInstrumentNotesEdit computes the length; the main icon's click sets it.
         */
        public int instrumentIndex = 0;
        /**
         * Writes one key press into Notes at the cursor and moves the cursor. A stroke overwrites
         * the position and steps right; erase writes '-' and steps left. The cursor is first
         * clamped to 0..realLength-1. With realLength 8 and the cursor at 7, 'D' lands at position
         * 7 and the cursor moves to 8; the next key pulls it back to 7 and overwrites that
         * position. Notes must be at least realLength characters long, or setCharAt throws.
         */
        private void onInstrumentNotesEdit(IconViewRhythm pIcon, char pCurrent) {
            Rhythm rhythm = currentRhythm;
            String notes = Notes;
            int realLength;
            // Main-line length: mSizeNote 4 gives mSizeCount * 2 and any other value gives
            // mSizeCount. Instruments use CountNotes.
            if (instrumentIndex == -1) {
                if (rhythm.mSizeNote == 4) { realLength = rhythm.mSizeCount * 2; }
                else if (rhythm.mSizeNote == 8) { realLength = rhythm.mSizeCount; }
                else realLength = rhythm.mSizeCount;
            }
            else {
                realLength = rhythm.CountNotes;
            }
            if (mCurrentCursor < 0) mCurrentCursor ++;
            if (mCurrentCursor >= realLength) mCurrentCursor = realLength - 1;
            StringBuilder builder = new StringBuilder(notes);
            if (pCurrent == '&') {
                builder.setCharAt(mCurrentCursor, '-');
            }
            else {
                builder.setCharAt(mCurrentCursor, pCurrent);
            }
            if (mCurrentCursor < realLength && pCurrent != '&') {
                mCurrentCursor++;
            }
            if (mCurrentCursor > 0 && pCurrent == '&') {
                mCurrentCursor--;
            }
            notes = builder.toString();
            Notes = notes;

            // The editor icon is redrawn from the edited string; the rhythm itself is not changed
            // until OK is pressed.
            pIcon.setRhythm(rhythm.Name, rhythm.mSizeCount, realLength, false);
            pIcon.currentCursor = mCurrentCursor;
            pIcon.setNotesForConstructorIcon(instrumentIndex, notes, pl.getNotesMode());
        }

        @Override
        public boolean onLongClick(View v) {
            Log.d("!!!", "onLongClick");
            // The large and the small button of an instrument both solo it. Returning true
            // consumes the long press, so the framework does not also deliver a click, which would
            // toggle mute.
            switch (v.getId()) {
                case R.id.btnDarbuka:
                    instrumentSolo(Data.DARBUKA);
                    return true ;
                case R.id.btnDarbukaSmall:
                    instrumentSolo(Data.DARBUKA);
                    return true;
                case R.id.btnDohola:
                    instrumentSolo(Data.DOHOLA);
                    return true;
                case R.id.btnDoholaSmall:
                    instrumentSolo(Data.DOHOLA);
                    return true;
                case R.id.btnBendir:
                    instrumentSolo(Data.BENDIR);
                    return true;
                case R.id.btnBendirSmall:
                    instrumentSolo(Data.BENDIR);
                    return true;
                case R.id.btnRiq:
                    instrumentSolo(Data.RIQ);
                    return true;
                case R.id.btnRiqSmall:
                    instrumentSolo(Data.RIQ);
                    return true;
                case R.id.btnCymbals:
                    instrumentSolo(Data.CYMBALS);
                    return true;
                case R.id.btnCymbalsSmall:
                    instrumentSolo(Data.CYMBALS);
                    return true;
                case R.id.btnClaps:
                    instrumentSolo(Data.CLAPS);
                    return true;
                case R.id.btnClapsSmall:
                    instrumentSolo(Data.CLAPS);
                    return true;
                case R.id.btnVoice:
                    instrumentSolo(Data.VOICE);
                    return true;
                case R.id.btnVoiceSmall:
                    instrumentSolo(Data.VOICE);
                    return true;
                case R.id.btnInstructor:
                    instrumentSolo(Data.INSTRUCTOR);
                    return true;
                case R.id.btnInstructorSmall:
                    instrumentSolo(Data.INSTRUCTOR);
                    return true;
            }
            return false;
        }
        //endregion

        //region onInstrument
        private void openInstrumentPopupMenu(final int pInstrumentNumber) {
            // Anchored to the instrument's more button, which exists only on the by-instruments
            // tab. The items are the description, the notes legend and, in a second group, the
            // pattern variations.
            PopupMenu popupMenu = new PopupMenu(getActivity(), arrayInstrumentsButtonMore[pInstrumentNumber]);

            popupMenu.getMenu().add(1, R.id.action_instrument_description, 100,
                    getResources().getString(R.string.action_descriptionrhythm) + " " +
                            currentRhythm.getInstrument(pInstrumentNumber).GetName());
            popupMenu.getMenu().add(1, R.id.action_instrument_notes_description, 200,
                    getResources().getString(R.string.action_descriptionnotes));
            popupMenu.getMenu().add(2, R.id.action_instrument_variations, 300,
                    getResources().getString(R.string.action_variations));

            popupMenu.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_instrument_description:
                                    openInstrumentDescription(pInstrumentNumber);
                                    return true;
                                case R.id.action_instrument_notes_description:
                                    openLegend(pInstrumentNumber);
                                    return true;
                                case R.id.action_instrument_variations:
                                    openInstumentPatterns(pInstrumentNumber);
                                    return true;
                            }
                            return false;
                        }
                    });
            popupMenu.show();
        }

        /**
         * Pattern chooser for one instrument. -1 (the main rhythm) has no pattern list, so it
         * opens the main line's notes editor instead. The icons are redrawn on dismiss to show the
         * chosen pattern.
         */
        public void openInstumentPatterns(final int pInstrumentNumber) {
            // Only this page's icons are redrawn when the dialog closes, through setNotesForIcons.
            // The dialog is shown with the framework fragment manager.
            Rhythm rhythm = pl.getCurrentRhythm();
            if (pInstrumentNumber == -1) {
                onNotesEdit(pInstrumentNumber, rhythm);
                return;
            }
            DialogInstrumentPatterns dialog = DialogInstrumentPatterns.newInstance();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setNotesForIcons();
                }
            });

            //Передаем в него нынешнее значение, чтобы там всего лишь проверить какое сейчас
            Bundle args = new Bundle();
            args.putInt("instrument_number", pInstrumentNumber);
            args.putInt("current_pattern", pl.getCurrentRhythm().getInstrument(pInstrumentNumber).getCurrentPatternNumber());
            dialog.setArguments(args);

            dialog.show(getActivity().getFragmentManager(), "instrumentpatternsdialog");
        }

        //Диалоги редактирования нот для конструктора
        private void onNotesEdit(final int instrumentNumber, final Rhythm rhythm) {

            // Opens the constructor note editor for one line. Notes is loaded either from the
            // rhythm's main notes or from the instrument's entry in the current preset, the page
            // icon to update on OK is chosen, and the cursor starts at 0. Each case inflates a
            // keypad layout holding only that instrument's strokes plus back, next, pause and
            // delete, all routed to this page's onClick.
            final IconViewRhythm pageIconView;

            if (instrumentNumber == -1) {
                Notes = rhythm.MainNotes;
                pageIconView = iconViewMainRhythm;
            } else {
                // Instrument notes come from the preset at the rhythm's current pattern number,
                // indexed by instrument.
                Notes = rhythm.presets.get(rhythm.getCurrentPatternNumber()).arrayPresetInstruments[instrumentNumber].Notes;
                pageIconView = arrayIconViewInstruments[instrumentNumber];
            }

            this.mCurrentCursor = 0;

            switch (instrumentNumber) {
                //MainRhythm
                case -1:
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_main, null);
                    TextView name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.dialog_legend_mainrhytm));

                    Button D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    Button T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    ImageView preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    ImageView next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    Button pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    ImageView DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    // Main-line length for the editor icon: mSizeNote 4 doubles mSizeCount, and
                    // any other value uses it unchanged. A count of 4 with size 4, for example,
                    // gives 8 positions.
                    int realLength;
                    if (currentRhythm.mSizeNote == 4) { realLength = currentRhythm.mSizeCount * 2; }
                    else realLength = currentRhythm.mSizeCount;
                    // The editor icon is a separate view inside the dialog. Keypad presses redraw
                    // it, and the page icon changes only when OK is pressed.
                    final IconViewRhythm iconViewEditorMain = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorMain.setRhythm(rhythm.Name, rhythm.mSizeCount, realLength, false);
                    iconViewEditorMain.currentCursor = mCurrentCursor;
                    iconViewEditorMain.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    // Cancel discards the edits simply by not applying them; Notes keeps the
                    // edited text until the next editor load replaces it.
                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Notes is read when OK is pressed, so every keypad edit made
                                    // in the dialog is applied.
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    AlertDialog alert = builder.create();
                    // The button colour and bold typeface are set in onShow, when the buttons
                    // first exist.
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Darbuka keypad: the D, T, K, t, k, B, d, s and p strokes.
                case Data.DARBUKA:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_darbuka, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.darbuka_name));

                    D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    Button K = (Button) layout.findViewById(R.id.button_K);
                    K.setOnClickListener(this);
                    Button t = (Button) layout.findViewById(R.id.button_t);
                    t.setOnClickListener(this);
                    Button k = (Button) layout.findViewById(R.id.button_k);
                    k.setOnClickListener(this);
                    Button B = (Button) layout.findViewById(R.id.button_B);
                    B.setOnClickListener(this);
                    Button d = (Button) layout.findViewById(R.id.button_d);
                    d.setOnClickListener(this);
                    Button s = (Button) layout.findViewById(R.id.button_s);
                    s.setOnClickListener(this);
                    Button p = (Button) layout.findViewById(R.id.button_p);
                    p.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    // Instrument editors size the icon by CountNotes, the same length
                    // onInstrumentNotesEdit uses for instruments.
                    final IconViewRhythm iconViewEditorDarbuka = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorDarbuka.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorDarbuka.currentCursor = mCurrentCursor;
                    iconViewEditorDarbuka.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Dohola keypad: the D, T, K, t, k and B strokes.
                case Data.DOHOLA:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_dohola, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.dohola_name));

                    D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    K = (Button) layout.findViewById(R.id.button_K);
                    K.setOnClickListener(this);
                    t = (Button) layout.findViewById(R.id.button_t);
                    t.setOnClickListener(this);
                    k = (Button) layout.findViewById(R.id.button_k);
                    k.setOnClickListener(this);
                    B = (Button) layout.findViewById(R.id.button_B);
                    B.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorDohola = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorDohola.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorDohola.currentCursor = mCurrentCursor;
                    iconViewEditorDohola.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Bendir keypad: the same strokes as the dohola, from its own layout.
                case Data.BENDIR:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_bendir, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.bendir_name));

                    D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    K = (Button) layout.findViewById(R.id.button_K);
                    K.setOnClickListener(this);
                    t = (Button) layout.findViewById(R.id.button_t);
                    t.setOnClickListener(this);
                    k = (Button) layout.findViewById(R.id.button_k);
                    k.setOnClickListener(this);
                    B = (Button) layout.findViewById(R.id.button_B);
                    B.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorBendir = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorBendir.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorBendir.currentCursor = mCurrentCursor;
                    iconViewEditorBendir.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Riq keypad: the D, T, t, k, B, d and s strokes.
                case Data.RIQ:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_riq, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.riq_name));

                    D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    t = (Button) layout.findViewById(R.id.button_t);
                    t.setOnClickListener(this);
                    k = (Button) layout.findViewById(R.id.button_k);
                    k.setOnClickListener(this);
                    B = (Button) layout.findViewById(R.id.button_B);
                    B.setOnClickListener(this);
                    d = (Button) layout.findViewById(R.id.button_d);
                    d.setOnClickListener(this);
                    s = (Button) layout.findViewById(R.id.button_s);
                    s.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorRiq = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorRiq.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorRiq.currentCursor = mCurrentCursor;
                    iconViewEditorRiq.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Cymbals keypad: the T, K, t, k, s and p strokes.
                case Data.CYMBALS:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_cymbals, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.cymbals_name));

                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    K = (Button) layout.findViewById(R.id.button_K);
                    K.setOnClickListener(this);
                    t = (Button) layout.findViewById(R.id.button_t);
                    t.setOnClickListener(this);
                    k = (Button) layout.findViewById(R.id.button_k);
                    k.setOnClickListener(this);
                    s = (Button) layout.findViewById(R.id.button_s);
                    s.setOnClickListener(this);
                    p = (Button) layout.findViewById(R.id.button_p);
                    p.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorCymbals = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorCymbals.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorCymbals.currentCursor = mCurrentCursor;
                    iconViewEditorCymbals.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Claps keypad: the single X stroke next to the shared navigation keys.
                case Data.CLAPS:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_claps, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.claps_name));

                    Button X = (Button) layout.findViewById(R.id.button_X);
                    X.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorClaps = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorClaps.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorClaps.currentCursor = mCurrentCursor;
                    iconViewEditorClaps.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Voice keypad: the D and T strokes.
                case Data.VOICE:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_voice, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.voice_name));

                    D = (Button) layout.findViewById(R.id.button_D);
                    D.setOnClickListener(this);
                    T = (Button) layout.findViewById(R.id.button_T);
                    T.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorVoice = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorVoice.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorVoice.currentCursor = mCurrentCursor;
                    iconViewEditorVoice.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();
                    break;
                // Instructor keypad: i, the digit keys 1 to 9, and the key that writes 0.
                case Data.INSTRUCTOR:
                    layout = (LinearLayout) getLayoutInflater().inflate(
                            R.layout.constructor_button_menu_instructor, null);
                    name = (TextView) layout.findViewById(R.id.textViewInstrumentName);
                    name.setText(getResources().getString(R.string.instructor_name));

                    Button i = (Button) layout.findViewById(R.id.button_i);
                    i.setOnClickListener(this);
                    Button one = (Button) layout.findViewById(R.id.button_1);
                    one.setOnClickListener(this);
                    Button two = (Button) layout.findViewById(R.id.button_2);
                    two.setOnClickListener(this);
                    Button three = (Button) layout.findViewById(R.id.button_3);
                    three.setOnClickListener(this);
                    Button four = (Button) layout.findViewById(R.id.button_4);
                    four.setOnClickListener(this);
                    Button five = (Button) layout.findViewById(R.id.button_5);
                    five.setOnClickListener(this);
                    Button six = (Button) layout.findViewById(R.id.button_6);
                    six.setOnClickListener(this);
                    Button seven = (Button) layout.findViewById(R.id.button_7);
                    seven.setOnClickListener(this);
                    Button eight = (Button) layout.findViewById(R.id.button_8);
                    eight.setOnClickListener(this);
                    Button nine = (Button) layout.findViewById(R.id.button_9);
                    nine.setOnClickListener(this);
                    Button ten = (Button) layout.findViewById(R.id.button_10);
                    ten.setOnClickListener(this);
                    preview = (ImageView) layout.findViewById(R.id.button_preview);
                    preview.setImageResource(R.drawable.back);
                    preview.setOnClickListener(this);
                    next = (ImageView) layout.findViewById(R.id.button_next);
                    next.setImageResource(R.drawable.next);
                    next.setOnClickListener(this);
                    pause = (Button) layout.findViewById(R.id.button_pause);
                    pause.setOnClickListener(this);
                    DEL = (ImageView) layout.findViewById(R.id.button_DEL);
                    DEL.setImageResource(R.drawable.delete);
                    DEL.setScaleType(ImageView.ScaleType.CENTER);
                    DEL.setOnClickListener(this);

                    builder = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyleConstructor);
                    builder.setView(layout);

                    final IconViewRhythm iconViewEditorInstructor = ((IconViewRhythm)layout.findViewById(R.id.iconViewInstrument));
                    iconViewEditorInstructor.setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                    iconViewEditorInstructor.currentCursor = mCurrentCursor;
                    iconViewEditorInstructor.setNotesForConstructorIcon(instrumentNumber, Notes, pl.getNotesMode());

                    builder.setCancelable(true)
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onInstrumentAllNotesEdit(pageIconView, instrumentNumber, Notes, rhythm);
                                }
                            });
                    alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            AlertDialog alert = (AlertDialog) dialogInterface;
                            Button button;
                            button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                            button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.navigationBarColor));
                            button.setTypeface(Typeface.DEFAULT_BOLD);
                            button.invalidate();
                        }
                    });
                    alert.show();

                    break;
            }
        }

        /*
        *
        * Применяем изменения нот
        * */
        private void onInstrumentAllNotesEdit(IconViewRhythm pIcon, int instrumentNumber, String notes, Rhythm rhythm) {
            // Applies the edited notes. For the main line it stores MainNotes, redraws the main
            // icon with the main-line length and gives the rhythm back to the Player as current.
            // For an instrument it redraws that instrument's icon, stores the notes as its current
            // pattern and asks the Player to recalculate. The main case uses pIcon, the main icon,
            // which exists only on the main tab.
            if (instrumentNumber == -1) {
                int realLength;
                if (currentRhythm.mSizeNote == 4) { realLength = currentRhythm.mSizeCount * 2; }
                else if (currentRhythm.mSizeNote == 8) { realLength = currentRhythm.mSizeCount; }
                else realLength = currentRhythm.mSizeCount;
                rhythm.MainNotes = notes;
                pIcon.setRhythm(rhythm.Name, rhythm.mSizeCount, realLength, true);
                pIcon.setNotesForIcon(instrumentNumber, notes, pl.getNotesMode());
                pIcon.setIsPlaying(pl.IsPlay);
                pl.setCurrentRhythm(rhythm);
            }
            else {
                Instrument instrument = rhythm.getInstrument(instrumentNumber);
                arrayIconViewInstruments[instrumentNumber].setRhythm(rhythm.Name, rhythm.mSizeCount, rhythm.CountNotes, false);
                arrayIconViewInstruments[instrumentNumber].setNotesForIcon(instrumentNumber, notes, pl.getNotesMode());
                arrayIconViewInstruments[instrumentNumber].setIsPlaying(!rhythm.getInstrument(instrumentNumber).IsMute());
                // The notes are stored before calculateOnline runs, so the recalculation sees the
                // new notes.
                instrument.setCurrentPatternNotes(notes);
                pl.calculateOnline();
            }
        }
        //endregion

        //region Dialogs-openers
        public void openLegend(int pInstrumentNumber) {
            // Same as the outer fragment's openLegend. This static class cannot call that method,
            // so it keeps its own copy.
            String name;
            if (pInstrumentNumber == Data.LEGENDMAIN) {
                name = getResources().getString(R.string.dialog_legend_mainrhytm);
            } else {
                name = pl.getCurrentRhythm().getInstrument(pInstrumentNumber).GetName();
            }
            DialogLegend dlg = DialogLegend.newInstance(name,
                    pInstrumentNumber,
                    pl.getNotesMode());

            dlg.show(getActivity().getFragmentManager(), "dialoglegend");
        }
        //endregion

        //region Updates
        void updateSectionsUI() {
            // Both pages, including this one, are reached through the Player registry; nothing
            // happens until page 0 has registered.
            if (pl.getRhythmFragmentPlaceholderFragment(0) != null) {
                pl.getRhythmFragmentPlaceholderFragment(0).updateUI();
                pl.getRhythmFragmentPlaceholderFragment(1).updateUI();
            }
        }

        void updateSectionsRefreshData() {
            // Reloads the rhythm into both pages' icons through the same registry.
            if (pl.getRhythmFragmentPlaceholderFragment(0) != null) {
                pl.getRhythmFragmentPlaceholderFragment(0).RefreshData();
                pl.getRhythmFragmentPlaceholderFragment(1).RefreshData();
            }
        }
        //endregion

        //region Other
        public Bitmap highlightImage(Bitmap src) {
            // Draws a glow behind an image. The source's alpha is blurred with a radius of 40,
            // painted opaque white at the offset that extractAlpha reports, and the source is
            // drawn on top. The output keeps the source's size, so any part of the glow beyond the
            // edges is clipped.
            int blurRadius = 40;

            Bitmap bitmap = Bitmap.createBitmap(
                    src.getWidth(),
                    src.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            int[] offsetXY = new int[2];
            // extractAlpha writes the position of the blurred mask's top-left corner, relative to
            // the source, into offsetXY. The mask is recycled once it has been drawn.
            Bitmap bitmapExtractAlpha = src.extractAlpha(paint, offsetXY);
            Paint paint2 = new Paint();
            paint2.setColor(0xFFFFFFFF);
            canvas.drawBitmap(bitmapExtractAlpha, offsetXY[0], offsetXY[1], paint2);
            bitmapExtractAlpha.recycle();
            canvas.drawBitmap(src, 0, 0, null);

            return bitmap;
        }
        //endregion
    }
}
