/*
 * Runs a rhythm-recognition quiz on the shared Player singleton. The player plays a rhythm, the
 * user picks its name in a grid, and the picked cell is coloured right or wrong. Practice mode
 * loads random rhythms at the current level. Test mode asks a series of questions whose difficulty
 * comes from a per-level table, marks one star per answer, avoids repeating a rhythm, and ends
 * with a result dialog and an analytics event. A three-value state (start, choose rhythm, start
 * again) decides the prompt text, which updateUI redraws together with the stars, while the host
 * activity is asked to refresh its show-answer control through a listener.
 */
package com.velrotia.darbukarhythms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotia.darbukarhythms.R;
import com.velrotia.darbukarhythms.dialog.DialogResultTesting;
import com.velrotia.darbukarhythms.other.Data;
import com.velrotia.darbukarhythms.player.Player;
import com.velrotia.darbukarhythms.player.Preset;
import com.velrotia.darbukarhythms.player.Testing;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Serves both as the grid's item-click listener and as the click listener of the prompt text.
 */
public class TestingFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Bundle keys for onSaveInstanceState; TAG_ANSWER is suffixed with the question index, giving
     * one key per question.
     */
    final private String   TAG_ANSWER = "TAG_ANSWER";
    final private String   TAG_SAVEDINSTANCE = "TAG_SAVEDINSTANCE";
    final private String   TAG_COUNTANSWERS = "TAG_COUNTANSWERS";
    final private String   TAG_COUNTRIGHTANSWERS = "TAG_COUNTRIGHTANSWERS";
    final private String   TAG_CURRENTSTATE = "TAG_CURRENTSTATE";

    /**
     * Per-question answer codes kept in mArrayAnswers; updateStars maps each one to a plain, right
     * or wrong star drawable.
     */
    final private int      TAG_NOANSWER = 0;
    final private int      TAG_RIGHTANSWER = 1;
    final private int      TAG_WRONGANSWER = 2;

    /**
     * Prompt states: START shows the underlined start text, CHOOSERHYTHMS asks for a pick, and
     * STARTAGAIN follows a finished test and restarts it on the next tap.
     */
    final private int      TAG_STATE_START = 0;           //onCreate
    final private int      TAG_STATE_CHOOSERHYTHMS = 1;   //onPlay
    final private int      TAG_STATE_STARTAGAIN = 2;      //onFinish

    private int            mCurrentState = TAG_STATE_START;
    /**
     * Result of each test question by index, using the TAG_*ANSWER codes; it is saved to and
     * restored from the bundle so the stars survive recreation.
     */
    private int            mArrayAnswers[] = new int[Data.COUNTQUESTIONS];
    /**
     * Rows are test levels and columns are question indices; each value is the difficulty passed
     * to getRandomPreset for that question.
     */
    private final int      mArrayLevel[][] = new int[Data.TESTING_COUNTLEVELS][Data.COUNTQUESTIONS];
    /**
     * Rhythm indices already asked in the current test, by question index; -1 marks a free slot,
     * so the duplicate check never matches it.
     */
    private int            mArrayRhythmsInTest[] = new int[Data.COUNTQUESTIONS];

    /**
     * Grid position whose cell is coloured by the adapter; -1 means no cell is highlighted.
     */
    int              checkedItemPosition = -1;
    int              countAnswers = 0;
    int              countRightAnswers = 0;
    /**
     * Copies of the score and level that the analytics thread reads after finishTest has already
     * reset the live counters.
     */
    int              countRightAnswersForFB = 0;
    int              levelForFB = 0;
    /**
     * -1 means the level has not been read from the player yet; onCreateView fills it in if still
     * unset.
     */
    int              mCurrentLevel = -1;

    String mStart, mStartAgain, mChooseRhythm, mRightAnswer, mWrongAnswer;
    String messageResult;
    TextView textViewResult;
    LinearLayout linearLayoutMain;
    ArrayAdapter<String> adapter;
    GridView gvRhythmsForGame;
    String[] data;
    ImageView[] ArrayStars = new ImageView[Data.COUNTQUESTIONS];
    /**
     * Set true each time playback is started from this screen.
     */
    public boolean mIsListened = false;
    Preset newPreset;

    Testing testing;
    private Player pl;

    /**
     * True while a restored instance is being rebuilt; the mode listener then keeps the restored
     * state instead of stopping playback or starting a new test, and clears the flag afterwards.
     */
    private boolean mIsSavedInstance = false;
    /**
     * Holds whether the player was playing when state was saved, so that onDestroy during
     * recreation leaves playback running.
     */
    private boolean mIsStopPlaying = false;

    onUpdateFromTestingFragmentListener onUpdateFromTestingFragment;

    public interface onUpdateFromTestingFragmentListener {
        public void onUpdateUIFromTestingFragment();
    }

    /**
     * Marks the singleton player as used from testing (onDestroy clears the mark) and fills the
     * level table.
     */
    public TestingFragment() {
        pl = Player.getInstance();
        pl.IsFromTesting = true;

        // Row 0 asks every question at difficulty 0; index 1 is not assigned and keeps Java's
        // default 0.
        mArrayLevel[0][0] = 0;
        mArrayLevel[0][2] = 0;
        mArrayLevel[0][3] = 0;
        mArrayLevel[0][4] = 0;
        mArrayLevel[0][5] = 0;
        mArrayLevel[0][6] = 0;
        mArrayLevel[0][7] = 0;
        mArrayLevel[0][8] = 0;
        mArrayLevel[0][9] = 0;

        // Row 1 is mostly difficulty 1, with questions 3 and 6 at difficulty 0.
        mArrayLevel[1][0] = 1;
        mArrayLevel[1][1] = 1;
        mArrayLevel[1][2] = 1;
        mArrayLevel[1][3] = 0;
        mArrayLevel[1][4] = 1;
        mArrayLevel[1][5] = 1;
        mArrayLevel[1][6] = 0;
         mArrayLevel[1][7] = 1;
        mArrayLevel[1][8] = 1;
        mArrayLevel[1][9] = 1;

        // Row 2 mixes difficulties 0, 1 and 2 across the questions.
        mArrayLevel[2][0] = 2;
        mArrayLevel[2][1] = 1;
        mArrayLevel[2][2] = 2;
        mArrayLevel[2][3] = 0;
        mArrayLevel[2][4] = 2;
        mArrayLevel[2][5] = 1;
        mArrayLevel[2][6] = 2;
         mArrayLevel[2][7] = 1;
        mArrayLevel[2][8] = 2;
        mArrayLevel[2][9] = 2;

        clearArrayRhythmsInTest();
    }


    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is cast to the listener; any other host leaves the listener
        // null.
        if (context instanceof MainActivity) {
            Activity a = (Activity) context;
            try {
                onUpdateFromTestingFragment = (onUpdateFromTestingFragmentListener) a;
            } catch (ClassCastException e) {
                throw new ClassCastException(a.toString()
                        + " must implement onSomeEventListener");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(TAG_COUNTANSWERS, countAnswers);
        outState.putInt(TAG_COUNTRIGHTANSWERS, countRightAnswers);
        outState.putInt(TAG_CURRENTSTATE, mCurrentState);

        for (int i = 0; i < mArrayAnswers.length; i++) {
            outState.putInt(TAG_ANSWER + i, mArrayAnswers[i]);
        }

        // The flag is written into the bundle; the restored copy is what onCreateView reads.
        mIsSavedInstance = true;
        outState.putBoolean(TAG_SAVEDINSTANCE, mIsSavedInstance);

        // Captured here because a save followed by destruction, as on rotation, must not stop a
        // rhythm that is playing.
        mIsStopPlaying = pl.IsPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_testing, container, false);

        getActivity().setTitle(getResources().getString(R.string.testing));

        // A new Testing helper is built for every view creation and supplies random presets by
        // difficulty.
        testing = new Testing(getContext());

        // Read before the mode listener can fire, so the listener sees whether this is a restore.
        if (savedInstanceState != null) {
            mIsSavedInstance = savedInstanceState.getBoolean(TAG_SAVEDINSTANCE,
                    false);
        }

        mStart = getResources().getString(R.string.testing_start);
        mStartAgain = getResources().getString(R.string.testing_startagain);
        mChooseRhythm = getResources().getString(R.string.testing_chooserhythm);
        mRightAnswer = getResources().getString(R.string.testing_rightanswer);
        mWrongAnswer = getResources().getString(R.string.testing_wronganswer);

        data = pl.getRhythmsNamesForTesting();

        // Because convert views are reused, each branch sets both the background and the text
        // colour; the checked cell turns right or wrong by asking the player whether that position
        // is the answer.
        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_testing_gridview, R.id.testing_gridview_item_name, data
        ) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                RelativeLayout rl = (RelativeLayout) view
                        .findViewById(R.id.testing_gridview_item_relativelayout);
                TextView item = (TextView) view
                        .findViewById(R.id.testing_gridview_item_name);

                if (position == checkedItemPosition) {

                    if (pl.checkAnswer(position)) {
                        rl.setBackgroundResource(R.drawable.background_testing_gridview_rightanswer);
                    } else {
                        rl.setBackgroundResource(R.drawable.background_testing_gridview_wronganswer);
                    }
                    item.setTextColor(getResources().getColor(
                            R.color.colorTextAnswer));

                } else {
                    rl.setBackgroundResource(R.drawable.background_testing_gridview);
                    item.setTextColor(getResources().getColor(
                            R.color.colorTextNoAnswer));
                }

                return view;
            }
        };

        gvRhythmsForGame = (GridView) v.findViewById(R.id.gridViewGameRhythms);
        gvRhythmsForGame.setAdapter(adapter);
        gvRhythmsForGame.setOnItemClickListener(this);

        textViewResult = (TextView) v.findViewById(R.id.textViewResult);
        textViewResult.setOnClickListener(this);

        ArrayStars[0] = (ImageView) v.findViewById(R.id.imageViewStar1);
        ArrayStars[1] = (ImageView) v.findViewById(R.id.imageViewStar2);
        ArrayStars[2] = (ImageView) v.findViewById(R.id.imageViewStar3);
        ArrayStars[3] = (ImageView) v.findViewById(R.id.imageViewStar4);
        ArrayStars[4] = (ImageView) v.findViewById(R.id.imageViewStar5);
        ArrayStars[5] = (ImageView) v.findViewById(R.id.imageViewStar6);
        ArrayStars[6] = (ImageView) v.findViewById(R.id.imageViewStar7);
        ArrayStars[7] = (ImageView) v.findViewById(R.id.imageViewStar8);
        ArrayStars[8] = (ImageView) v.findViewById(R.id.imageViewStar9);
        ArrayStars[9] = (ImageView) v.findViewById(R.id.imageViewStar10);


        RadioGroup rgModeTesting = (RadioGroup) v
                .findViewById(R.id.radioGroupTestingMode);
        // Handles both user taps and the programmatic check further down; it resets the prompt,
        // the highlight and the show-answer mode, and stores the chosen mode in preferences.
        rgModeTesting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A user mode switch stops playback, but a restore keeps whatever was playing.
                if (pl.IsPlay && !mIsSavedInstance) {
                    pl.stop();
                    pl.IsPlay = false;
                }

                switch (checkedId) {
                    case R.id.radioButtonPractise:
                        pl.setTestingMode(Data.TESTING_MODE_PRACTISE);

                        if (!mIsSavedInstance) {
                            mCurrentLevel = pl.getTestingLevel();
                            // Practice gets a fresh random rhythm at the player's current level on
                            // each real mode switch.
                            pl.setCurrentRhythm(pl.createRhythmFromPreset(testing.getRandomPreset(mCurrentLevel)));
                            mCurrentState = TAG_STATE_START;
                        }
                        break;

                    case R.id.radioButtonTest:
                        pl.setTestingMode(Data.TESTING_MODE_TEST);

                        // Set even on restore, so a restored test always shows the start prompt
                        // after this listener runs.
                        mCurrentState = TAG_STATE_START;

                        if (!mIsSavedInstance) {
                          startTest();
                        }

                        break;

                }

                // Hides the host's show-answer control until something is played, then asks the
                // host to redraw it.
                pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE;
                onUpdateFromTestingFragment.onUpdateUIFromTestingFragment();

                if (!mIsSavedInstance) {
                    mCurrentState = TAG_STATE_START;
                }
                checkedItemPosition = -1;
                adapter.notifyDataSetChanged();
                updateUI();

                // commit writes synchronously, so the mode is stored before the listener returns.
                SharedPreferences.Editor editor = pl.sharedPreferences.edit();
                editor.putInt("pref_selectedmodetesting", pl.getTestingMode());
                editor.commit();

                // Cleared so that only the first listener call after a restore is treated as part
                // of the restore.
                mIsSavedInstance = false;
            }
        });


        // Uses the player's stored level the first time a view is created; later creations keep
        // the level already in the field.
        if (mCurrentLevel == -1) {
            mCurrentLevel = pl.getTestingLevel();
        }


        // A restored state takes priority. Otherwise the saved mode button is checked, which fires
        // the listener above, and then, in practice mode, a fresh rhythm is loaded for the current
        // level.
        if (savedInstanceState != null) {
            // Restores counters, state and per-question answers, so stars and prompt match the
            // state before recreation.
            countAnswers = savedInstanceState.getInt(TAG_COUNTANSWERS);
            countRightAnswers = savedInstanceState
                    .getInt(TAG_COUNTRIGHTANSWERS);
            mCurrentState = savedInstanceState.getInt(TAG_CURRENTSTATE);

            for (int i = 0; i < mArrayAnswers.length; i++) {
                mArrayAnswers[i] = savedInstanceState.getInt(TAG_ANSWER + i);
            }
        } else {
            if (pl.getTestingMode() == Data.TESTING_MODE_PRACTISE) {
                rgModeTesting.check(R.id.radioButtonPractise);
            } else {
                rgModeTesting.check(R.id.radioButtonTest);
            }

            // Test mode has its first rhythm from startTest, recorded in the test's history.
            if (pl.getTestingMode() == Data.TESTING_MODE_PRACTISE)
                pl.setCurrentRhythm(pl.createRhythmFromPreset(testing.getRandomPreset(mCurrentLevel)));

        }

        // The view field is looked up after the mode setup; updateUI below draws the state that
        // setup produced.
        linearLayoutMain = (LinearLayout) v
                .findViewById(R.id.linearLayoutMain);

        updateUI();

        // Used by finishTest to log the finished test.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("!!!", "onResume");
        // Back on screen after a state save: leaving this screen stops playback again.
        mIsStopPlaying = false;

        updateUI();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("!!!", "onActivityResult");

        updateUI();
    }

    @Override
    public void onDestroy() {
        pl.IsFromTesting = false;
        // Stops playback on leaving this screen unless the last state save recorded playback and
        // onResume has not run since.
        if (pl.IsPlay && !mIsStopPlaying) {
            pl.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The practice path ends after the colour feedback; only test mode records the answer and
        // moves on.
        checkedItemPosition = position;

        boolean flagAnswer = pl.checkAnswer(position);
        if (flagAnswer) {
            textViewResult.setText(mRightAnswer);
        } else {
            textViewResult.setText(mWrongAnswer);
        }
        adapter.notifyDataSetChanged();

        if (pl.getTestingMode() == Data.TESTING_MODE_TEST) {
            if (flagAnswer) {
                countRightAnswers++;
                // countAnswers still holds the index of the question just answered, so it selects
                // that question's star before being incremented.
                ArrayStars[countAnswers].setImageResource(R.drawable.ic_star_right_vector);
                mArrayAnswers[countAnswers] = TAG_RIGHTANSWER;
            } else {
                ArrayStars[countAnswers].setImageResource(R.drawable.ic_star_wrong_vector);
                mArrayAnswers[countAnswers] = TAG_WRONGANSWER;
            }

            countAnswers++;

            messageResult = mChooseRhythm;

            // finishTest resets countAnswers to 0, so the table lookup below uses column 0 and
            // stays in range after the last question.
            if (countAnswers == Data.COUNTQUESTIONS) {
                finishTest();
            }

            // Example: at level 1 after three answers, countAnswers is 3 and mArrayLevel[1][3] is
            // 0, so question four draws a difficulty-0 rhythm.
            mCurrentLevel = mArrayLevel[pl.getTestingLevel()][countAnswers];
            newPreset = testing.getRandomPreset(mCurrentLevel);
            // pick a rhythm that has not been used in this test yet
            while (!checkNextRhythmForTest(newPreset.Rhythm)) {
                newPreset = testing.getRandomPreset(mCurrentLevel);
            }
            // Stored at the new question's index so later picks in this test skip it.
            recordArrayRhythmsInTest(countAnswers, newPreset.Rhythm);

            // The new rhythm is loaded after 300 ms, while the coloured cell is still shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pl.setCurrentRhythm(pl.createRhythmFromPreset(newPreset));
                }
            }, 300);

            // After 800 ms the prompt returns to the choose text, or to the underlined start-again
            // text if the test just ended, and the highlight is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState == TAG_STATE_STARTAGAIN) {
                        SpannableString spanString = new SpannableString(mStartAgain);
                        spanString.setSpan(new UnderlineSpan(), 0,
                                spanString.length(), 0);
                        textViewResult.setText(spanString);
                    } else {
                        textViewResult.setText(messageResult);
                    }
                    checkedItemPosition = -1;
                    adapter.notifyDataSetChanged();
                }
            }, 800);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // In STARTAGAIN a tap starts a new test before playback; in every state it then goes
            // through onClickMessageStart.
            case R.id.textViewResult:
                if (mCurrentState != TAG_STATE_START) {
                    if (mCurrentState == TAG_STATE_STARTAGAIN) {
                        startTest();
                    }
                }

                onClickMessageStart();
                break;

        }
    }

    public void onClickMessageStart() {

        // Does nothing while already in CHOOSERHYTHMS, so repeated taps on the prompt do not
        // toggle playback.
        if (mCurrentState != TAG_STATE_CHOOSERHYTHMS) {
            mCurrentState = TAG_STATE_CHOOSERHYTHMS;

            if (pl.IsPlay) {
                pl.stop();
                pl.IsPlay = false;
            } else {
                pl.play();
                pl.IsPlay = true;
            }

            mIsListened = true;

            updateUI();

            // Switches the host control to its answer mode now that a rhythm has been played.
            pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_ANSWER;
            onUpdateFromTestingFragment.onUpdateUIFromTestingFragment();
        }
    }

    /**
     * Loads another random rhythm at the current level and clears the highlight; the show-answer
     * mode follows whether the player is playing.
     */
    public void nextPractiseRhythm() {
        pl.setCurrentRhythm(pl.createRhythmFromPreset(testing.getRandomPreset(mCurrentLevel)));
        textViewResult.setText(mChooseRhythm);
        checkedItemPosition = -1;
        adapter.notifyDataSetChanged();

        if (pl.IsPlay) {
            pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_ANSWER;
        } else {
            pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE;
        }
    }

    /**
     * Resets score and answers, loads the first question from column 0 of the level table, and
     * starts the rhythm history with that rhythm at index 0.
     */
    void startTest() {

        countAnswers = 0;
        countRightAnswers = 0;

        for (int i = 0; i < mArrayAnswers.length; i++) {
            mArrayAnswers[i] = TAG_NOANSWER;
        }

        mCurrentLevel = mArrayLevel[pl.getTestingLevel()][0];
        newPreset = testing.getRandomPreset(mCurrentLevel);
        pl.setCurrentRhythm(pl.createRhythmFromPreset(newPreset));
        // The history is cleared before the first rhythm is recorded, so a previous test's rhythms
        // do not block picks.
        clearArrayRhythmsInTest();
        recordArrayRhythmsInTest(countAnswers, newPreset.Rhythm);
    }

    /**
     * The dialog is shown before the counters are reset, so it receives the final totals, for
     * example 7 right out of 10 answered.
     */
    void finishTest() {

        if (pl.IsPlay) {
            pl.stop();
        }
        showDialogFinishTest();

        countRightAnswersForFB = countRightAnswers;
        levelForFB = pl.getTestingLevel();

        // The event is logged on a separate thread using the copied values, because the live
        // counters are reset just below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "rightanswers_" + countRightAnswersForFB);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "testing_finishlevel_" + levelForFB);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }).start();

        countAnswers = 0;
        countRightAnswers = 0;
        mCurrentLevel = pl.getTestingLevel();
        // Entering STARTAGAIN makes the next prompt tap or play action call startTest.
        mCurrentState = TAG_STATE_STARTAGAIN;
        onUpdateFromTestingFragment.onUpdateUIFromTestingFragment();
        Log.d("!!!", "mIsFinishTest = true");
    }

    /**
     * Redraws every star from mArrayAnswers; a code outside the three cases leaves that star
     * unchanged.
     */
    public void updateStars() {
        for (int i = 0; i < ArrayStars.length; i++) {
            switch (mArrayAnswers[i]) {
                case TAG_NOANSWER:
                    ArrayStars[i].setImageResource(R.drawable.ic_star_vector);
                    break;
                case TAG_RIGHTANSWER:
                    ArrayStars[i].setImageResource(R.drawable.ic_star_right_vector);
                    break;
                case TAG_WRONGANSWER:
                    ArrayStars[i].setImageResource(R.drawable.ic_star_wrong_vector);
                    break;
            }
        }
    }

    /**
     * Takes a View visibility constant and applies it to every star.
     */
    public void setVisibleStars(int visible) {
        for (int i = 0; i < ArrayStars.length; i++) {
            ArrayStars[i].setVisibility(visible);
        }
    }

    /**
     * Passes the right-answer count, the answered count and the test level to the result dialog as
     * arguments.
     */
    void showDialogFinishTest() {
        DialogResultTesting dialog = DialogResultTesting.newInstance();

        Bundle bundle = new Bundle();
        bundle.putInt("key_dialog_resulttesting_countrightanswers", countRightAnswers);
        bundle.putInt("key_dialog_resulttesting_rightanswers", countAnswers);
        bundle.putInt("key_dialog_resulttesting_level", pl.getTestingLevel());
        dialog.setArguments(bundle);

        // Shown through the activity's platform FragmentManager, not the support manager.
        dialog.show(getActivity().getFragmentManager(), "resulttestingdialog");
    }

    /**
     * Stars are visible only in test mode; the prompt text follows mCurrentState, with the two
     * restart prompts underlined.
     */
    public void updateUI() {
        Log.d("qwe", "upDate UI");

        if (pl.getTestingMode() == Data.TESTING_MODE_TEST) {
            setVisibleStars(View.VISIBLE);
        } else {
            setVisibleStars(View.INVISIBLE);
        }

        switch (mCurrentState) {
            case TAG_STATE_START:
                messageResult = mStart;
                SpannableString spanString = new SpannableString(messageResult);
                spanString.setSpan(new UnderlineSpan(), 0,
                        spanString.length(), 0);
                textViewResult.setText(spanString);
                break;

            case TAG_STATE_CHOOSERHYTHMS:
                textViewResult.setText(mChooseRhythm);
                break;

            case TAG_STATE_STARTAGAIN:
                spanString = new SpannableString(mStartAgain);
                spanString.setSpan(new UnderlineSpan(), 0,
                        spanString.length(), 0);
                textViewResult.setText(spanString);
                break;
        }

        updateStars();
    }

    public void showAnswer() {
        pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_RHYTHM;
        // The current rhythm's Index is used as the grid position, so the adapter colours that
        // cell as the answer.
        checkedItemPosition = pl.getCurrentRhythm().Index;
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles playback; playing from the hidden show-answer mode switches to the answer mode, and
     * a finished test is restarted before the state moves to CHOOSERHYTHMS.
     */
    public void playPauseTesting() {
        if (pl.IsPlay) {
            pl.stop();
            pl.IsPlay = false;
        } else {
            pl.play();
            pl.IsPlay = true;
            if (pl.mModeTestingShowAnswer == Data.TESTING_BUTTONSHOWANSWER_MODE_INVISIBLE) {
                pl.mModeTestingShowAnswer = Data.TESTING_BUTTONSHOWANSWER_MODE_ANSWER;
            }
        }

        if (mCurrentState == TAG_STATE_STARTAGAIN) {
            startTest();
        }
        mCurrentState = TAG_STATE_CHOOSERHYTHMS;
        mIsListened = true;
        updateUI();
    }

    /**
     * Reads the new level from the player, then practice loads another rhythm while test mode
     * stops playback and restarts the test; the level is stored in preferences.
     */
    public void changeLevel() {
        mCurrentLevel = pl.getTestingLevel();

        switch (pl.getTestingMode()) {
            case Data.TESTING_MODE_PRACTISE:
                nextPractiseRhythm();
                // Practice keeps the choose prompt while a rhythm is playing and otherwise goes
                // back to the start prompt.
                if (!pl.IsPlay){
                    mCurrentState = TAG_STATE_START;
                }
                break;
            case Data.TESTING_MODE_TEST:
                if (pl.IsPlay){
                    pl.stop();
                }
                startTest();
                mCurrentState = TAG_STATE_START;
                break;
        }
        updateUI();

        SharedPreferences.Editor editor = pl.sharedPreferences.edit();
        editor.putInt("pref_selectedleveltesting", pl.getTestingLevel());
        editor.commit();
    }

    /**
     * Fills every slot with -1, which matches no rhythm index in the duplicate check.
     */
    private void clearArrayRhythmsInTest(){
        for (int i = 0; i < mArrayRhythmsInTest.length; i++){
            mArrayRhythmsInTest[i] = -1;
        }
    }

    /**
     * Returns false if the index is already among the rhythms asked in this test, true otherwise.
     */
    private boolean checkNextRhythmForTest(int index){
        boolean result = true;
        for (int i = 0; i < mArrayRhythmsInTest.length; i++){
            if (mArrayRhythmsInTest[i] == index){
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * The parameter shadows the field of the same name; the rhythm is stored at the given question
     * index.
     */
    private void recordArrayRhythmsInTest(int countAnswers, int indexRhythm){
        mArrayRhythmsInTest[countAnswers] = indexRhythm;
    }
}
