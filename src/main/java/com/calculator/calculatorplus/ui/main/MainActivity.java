/*
 * Hosts the calculator screens in a two-page pager that cannot be swiped: page 0 is the shared
 * basic and scientific fragment, and page 1 is the equation fragment. A side drawer switches
 * modes, and a draggable panel shows history. currentType (1 basic, 2 scientific, 3 equation) sets
 * the title, the pager page and whether history can be dragged. History is shown by adding a
 * tagged fragment to the back stack and hidden by popping that tag. Resume and stop handle the
 * daily counters, the prompts, saving history entries and posting lifecycle events on EventBus.
 */
package com.calculator.calculatorplus.ui.main;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calculator.calculatorplus.R;
import com.calculator.calculatorplus.ad.AdHelper;
import com.calculator.calculatorplus.app.XActivity;
import com.calculator.calculatorplus.db.ResultDatabase;
import com.calculator.calculatorplus.db.ResultEntry;
import com.calculator.calculatorplus.event.PauseEvent;
import com.calculator.calculatorplus.event.ResumeEvent;
import com.calculator.calculatorplus.event.TextSizeEvent;
import com.calculator.calculatorplus.pref.SettingPreference;
import com.calculator.calculatorplus.ui.DailyCheckHelper;
import com.calculator.calculatorplus.ui.history.HistoryFragment;
import com.calculator.calculatorplus.ui.history.HistoryManager;
import com.calculator.calculatorplus.umeng.UmengTracker;
import com.calculator.calculatorplus.util.DensityUtils;
import com.calculator.calculatorplus.util.ReleaseManager;
import com.calculator.calculatorplus.util.ScreenUtils;
import com.calculator.calculatorplus.util.format.FormatUtils;
import com.calculator.calculatorplus.util.rating.RatingHelper;
import com.calculator.calculatorplus.widget.Calculator.CalculatorEditText;
import com.calculator.calculatorplus.widget.SwipeViewPager;
import com.ox.component.AppContext;
import com.ox.component.log.Logger;
import com.ox.component.utils.DeviceUtils;
import com.ox.component.utils.thread.ThreadPool;
import com.superpro.common.task.ThreadTask;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainActivity extends XActivity implements  DragLayout.DragCallback,
    DragLayout.DragLayoutListener ,SidebarLayout.OnClickSidebarItemListener {

    /**
     * 保存横竖屏切换时互传的key={@link #currentType}
     */
    private static final String SAVE_INSTANCE_CURRENTTYPE = "mCurrentType";
    /**
     * Holds when the state was saved. onRestoreInstanceState reads it back into lastPauseTime for
     * the daily open count in onResume.
     */
    private static final String SAVE_INSTANCE_TIME = "SAVE_INSTANCE_TIME";
    /**
     * Keys for the calculator input and result text, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String INPUT_TEXT = "inputText";
    private static final String RESULT_TEXT = "resultText";
    /**
     * Serves as both the fragment tag and the back stack name, so one string finds, adds and pops
     * the history page.
     */
    private static final String FRAGMENT_HISTORY = "HistoryFragment";



    /**
     * Intent extra. The value 1 makes handleIntent open the history page, and launch sets it.
     */
    public static final String EVENT_KEY_START_ACTIVITY = "EVENT_KEY_START_ACTIVITY";


    private DrawerLayout drawerLayout;
    private DragLayout dragLayout;
    private SidebarLayout sidebarLayout;
    private SwipeViewPager pager;
    private PagerAdapter pagerAdapter;
    private TextView titleText;
    private ImageView calculatorLogoImage;
    private ImageView gifImage;
    /**
     * Shared with BasicCalculatorFragment for the landscape keyboard height: 0.56667 of the screen
     * width in px, so 1080 px gives 612. onCreate overwrites this static value when the activity
     * is created in landscape.
     */
    public static int landscapeKeyboardHeight = (int) (DeviceUtils.getScreenWidthPx() * 0.56667);
    /**
     * Lets the coin animation run only on the first onResume of this instance. onResume clears it
     * afterwards.
     */
    private boolean isFirstResume = true;
    /**
     * 1 basic, 2 scientific, 3 equation. bindViews starts it at 1.
     */
    private int currentType;
    /**
     * Read from saved state. onResume counts a new daily open when more than 2000 ms have passed
     * since this time, so with 0 every resume counts.
     */
    private long lastPauseTime;
    private boolean isHistoryShowing;
    private boolean isFromHistory;
    private BasicCalculatorFragment basicFragment;
    private EquationFragment equationFragment;
    private RatingHelper ratingHelper;

    /**
     * Eight frames at 60 ms each, so one run of the coin animation lasts 480 ms.
     */
    public static final int[] coinFrames = new int[]{R.drawable.ad_coin_1, R.drawable.ad_coin_2,
            R.drawable.ad_coin_3, R.drawable.ad_coin_4,
            R.drawable.ad_coin_5, R.drawable.ad_coin_6,
            R.drawable.ad_coin_7, R.drawable.ad_coin_8};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("getDeviceRealHeight", "DeviceUtils.getScreenWidthPx ："+DeviceUtils.getScreenWidthPx());
        // When created in landscape, the value becomes 0.56667 of ScreenUtils.getDeviceRealHeight
        // instead of the screen width.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log("getDeviceRealHeight", "ScreenUtils.getDeviceRealHeight ： "+ScreenUtils.getDeviceRealHeight(this));
            landscapeKeyboardHeight = (int) (ScreenUtils.getDeviceRealHeight(this) * 0.56667) ;
        }
        // Window features must be requested before setContentView; the framework throws if this is
        // done afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawable(null);
        initViews();

        // onNewIntent uses the same handling, so the extra opens history both for a new activity
        // and for one that is reused.
        handleIntent(getIntent());
        UmengTracker.onEvent("enter_default_page");
        // Runtime permissions exist only from API 23. Below that the storage request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(this).requestCode(101).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).callback(permissionCallback).start();
            }
        }
    }

    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int i, List<String> list) {
        }

        @Override
        public void onFailed(int i, List<String> list) {
        }
    };



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){
        // A missing extra defaults to 0, which does nothing.
        int eventValue  = intent.getIntExtra(EVENT_KEY_START_ACTIVITY,0);
        if(eventValue == 1){
            // History opens 500 ms later on ThreadPool, not during intent handling.
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openHistoryPage();
                }
            }, 500);
        }
    }

    private void initViews(){
        bindViews();
        AdHelper.init();
    }

    private void bindViews(){
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(getResources().getColor(R.color.main_layout_drawerlayout_bg));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
                UmengTracker.onEvent("slidebar_open");
                // History dragging is off while the drawer is open, so the two gestures do not
                // compete. onDrawerClosed turns it back on.
                dragLayout.setEnableDrag(false);
                sidebarLayout.onShow();
            }

            @Override
            public void onDrawerClosed(View view) {
                // Page 1 is the equation screen, where switchToEquation keeps history dragging
                // off, so closing the drawer leaves it off there.
                if (pager.getCurrentItem() != 1) {
                    dragLayout.setEnableDrag(true);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // A drawer drag gesture disables history dragging at once, before the drawer is
                // fully open.
                if (newState == DrawerLayout.STATE_DRAGGING){
                    dragLayout.setEnableDrag(false);
                }
            }
        });

        sidebarLayout = findViewById(R.id.sidebar_drawer);
        sidebarLayout.setOnClickSidebarItemListener(this);

        pager = findViewById(R.id.pager);
        calculatorLogoImage = findViewById(R.id.img_calculator_plus);
        gifImage = findViewById(R.id.img_gif);
        titleText = findViewById(R.id.tv_title);
        // getItem returns these instances, so the pager receives the same objects the activity
        // keeps references to.
        if (basicFragment == null) {
            basicFragment = new BasicCalculatorFragment();
        }
        if (equationFragment == null) {
            equationFragment = new EquationFragment();
        }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Swiping is off entirely. Pages change only through setCurrentItem in the switch methods.
        pager.setEdgesDragEnable(false);
        currentType = 1;
        pager.setCurrentItem(0);
        calculatorLogoImage.setOnClickListener(clickListener);
        gifImage.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        pager.setEnableScroll(false);

        dragLayout = findViewById(R.id.drag_layout);
        dragLayout.addDragListener(this);
        dragLayout.addDragCallback(this);
        // The activity is registered as listener, callback and close callback. onDestroy removes
        // only the listener.
        dragLayout.setCloseCallback(this);
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Any position other than 0 gives the equation fragment.
            return position == 0 ? basicFragment : equationFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The title and the logo both open the drawer. The gift icon goes to AdHelper.
            switch (view.getId()){
                case R.id.tv_title:
                case R.id.img_calculator_plus:
                    openSlidebar();
                    break;
                case R.id.img_gif:
                    AdHelper.onGiftClick(MainActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed(){
        // Back goes to the first layer that handles it, in this order: AdHelper exit handling,
        // open drawer, calculator popup, open history. Only when none of them handles it does the
        // default back behavior run.
        if (AdHelper.handleExit(this)) {
            return;
        }
        if (isSlidebarOpen()) {
            closeSlidebar();
            return;
        }

        if (basicFragment != null && basicFragment.getBasicView() != null && basicFragment.getBasicView().isPopupShowing()) {
            basicFragment.getBasicView().dismissPopup();
            return;
        }

        final HistoryFragment historyFragment = findHistoryFragment();
        // History closes only when the drag layout is open and a history fragment exists that is
        // not being removed.
        if (dragLayout.isOpen() && historyFragment != null) {
            closeHistoryPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every stop opens a new ResultDatabase and writes all the entries HistoryManager holds.
        ResultDatabase database = new ResultDatabase(this);
        database.open();
        database.saveAll(HistoryManager.getInstance(this).getEntries());
        AdHelper.handleExit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume within 2000 ms of lastPauseTime does not count as a new daily open.
        if (System.currentTimeMillis() - lastPauseTime > 2000)
            SettingPreference.setDailyOpenCount(SettingPreference.getDailyOpenCount() + 1);
        updateGifIcon();
        // Runs after the increment, so on a new day the count is overwritten with 1.
        checkDailyReset();
        checkRatingPrompt();
        // While history is open, the pager is hidden from accessibility services.
        pager.setImportantForAccessibility(dragLayout.isOpen() ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        isFirstResume = false;

        // Posts ResumeEvent, then TextSizeEvent. TextSizeEvent carries the result size first and
        // the formula size second.
        EventBus.getDefault().post(new ResumeEvent());
        EventBus.getDefault().post(new TextSizeEvent(SettingPreference.getResultTextSize(),SettingPreference.getFormulaTextSize()));
    }

    private void updateGifIcon() {
        if (gifImage != null) {
            if (!AdHelper.isWifiMode()) {
                UmengTracker.onEvent("gift_box");
                // Outside wifi mode the coin image is set first, and the animation replaces it
                // only on the first resume.
                gifImage.setImageResource(R.drawable.ad_coin_1);
                if (isFirstResume) {
                    final ThreadTask mainThreadTask = new ThreadTask(1) {
                        @Override
                        public void run() {
                            AnimationDrawable drawable = new AnimationDrawable();
                            for (int frame : coinFrames) {
                                drawable.addFrame(getResources().getDrawable(frame), 60);
                            }
                            drawable.setOneShot(true);
                            gifImage.setImageDrawable(drawable);
                            drawable.start();

                        }
                    };
                    // Posts the same task five times, 8 * 60 + 300 = 780 ms apart: at 0, 780,
                    // 1560, 2340 and 3120 ms. Each run builds a new one-shot drawable.
                    for (int i = 0; i < 5; ++i) {
                        ThreadTask.postDelayed(mainThreadTask, (coinFrames.length * 60 + 300) * i, 1);
                    }

                }
            } else {
                UmengTracker.onEvent("wifi_icon");
                gifImage.setImageResource(R.drawable.icon_ad_wifi);
            }
        }
    }

    private void checkDailyReset() {
        // The first open on a new day resets the counters and stores the open time.
        // DailyCheckHelper.show is called with true only when the last open was the previous day.
        // A later open on the same day calls the one-argument overload instead.
        if (!DateUtils.isToday(SettingPreference.getLastOpenTime())) {
            if (isYesterday(SettingPreference.getLastOpenTime())) {
                DailyCheckHelper.show(this, true, null);
            }
            SettingPreference.setLastOpenTime(System.currentTimeMillis());
            SettingPreference.setDailyOpenCount(1);
            SettingPreference.setDailyActionCount(0);
        } else {
            DailyCheckHelper.show(this);
        }
    }

    private void checkRatingPrompt() {
        // Created once, then reused. show is called on each resume until isShown reports true.
        if (ratingHelper == null) {
            ratingHelper = new RatingHelper(this);
        }
        if (!ratingHelper.isShown()) {
            ratingHelper.show();
        }
    }

    @Override
    public void switchToBasic() {
        // Input and result text are read before showBasicMode and written back after it, so the
        // text survives the type change.
        final BaseCalculatorView basicView = basicFragment.getBasicView();
        currentType = 1;
        pager.setCurrentItem(0, false);
        updateTitle();
        final String input = basicView.getInputEditText().getText().toString();
        final String result = basicView.getResultEditText().getText().toString();
        basicFragment.showBasicMode();
        basicView.getInputEditText().setText(input);
        basicView.getResultEditText().setText(result);
        basicView.refreshDisplay();
        closeSlidebar();
        // The view is back on page 0, so history dragging is on again.
        dragLayout.setEnableDrag(true);
    }

    @Override
    public void switchToScientific() {
        final BaseCalculatorView basicView = basicFragment.getBasicView();
        currentType = 2;
        pager.setCurrentItem(0, false);
        updateTitle();
        final String input = basicView.getInputEditText().getText().toString();
        final String result = basicView.getResultEditText().getText().toString();
        basicFragment.showScientificMode();
        basicView.getInputEditText().setText(input);
        basicView.getResultEditText().setText(result);
        basicView.refreshDisplay();
        closeSlidebar();
        dragLayout.setEnableDrag(true);
    }

    @Override
    public void switchToEquation() {
        // Equation mode uses page 1, and history dragging stays off there.
        currentType = 3;
        pager.setCurrentItem(1, false);
        updateTitle();
        closeSlidebar();
        dragLayout.setEnableDrag(false);
    }

    private void updateTitle(){
        // Type 1 and any unknown value show the basic title.
        int resId = R.string.base;
        switch (currentType){
            case 2:
                resId = R.string.science;
                break;
            case 3:
                resId = R.string.equation;
                break;
        }
        titleText.setText(resId);
    }

    @Override
    public void refreshCalculatorView() {
        // Reapplies only the display style from settings.
        basicFragment.getBasicView().setDisplayStyle(SettingPreference.getDisplayStyle());
    }

    private void closeSlidebar() {
        UmengTracker.onEvent("slidebar_close");
        drawerLayout.closeDrawer(sidebarLayout);
    }

    private void openSlidebar(){
        UmengTracker.onEvent("slidebar_open");
        drawerLayout.openDrawer(sidebarLayout);
    }

    public boolean isSlidebarOpen() {
        return drawerLayout.isDrawerOpen(sidebarLayout);
    }
    public boolean isFromHistory() {
        return isFromHistory;
    }

    public boolean isHistoryShowing() {
        return isHistoryShowing;
    }

    /**
     *  item点击后 更新
     */
    public void onEntryClick(ResultEntry entry){
        // Type 2 entries reopen scientific mode. Any other type falls back to basic.
        if(entry != null) {
            if (entry.getType() == 2) {
                if (basicFragment != null) {
                    basicFragment.showScientificMode();
                }
                currentType = 2;
            } else {
                if (basicFragment != null) {
                    basicFragment.showBasicMode();
                }
                currentType = 1;
            }
            // The fields are looked up by id in the activity layout, and the text update is
            // skipped if either one is missing.
            TextView currentInput = findViewById(R.id.et_input);
            TextView currentResult = findViewById(R.id.et_result);
            if(currentInput != null && currentResult != null) {
                // The stored expression and result are reformatted for display, and the input
                // cursor is hidden.
                currentInput.setText(FormatUtils.formatExpression(entry.getExpression()));
                currentInput.setCursorVisible(false);
                currentResult.setText(FormatUtils.formatResult(entry.getResult()));
            }
            updateTitle();
        }

        // Runs even for a null entry, so a click always closes history.
        onHistoryDismissed();
    }

    @Override
    public void onHistoryDismissed() {
        closeHistoryPage();
    }

    @Override
    public void onHistoryOpened() {
        openHistoryPage();
        // Hides the input cursor and dismisses any calculator popup once history opens.
        EditText inputEditText = findViewById(R.id.et_input);
        if (inputEditText != null){
            inputEditText.setCursorVisible(false);
        }
        if (basicFragment != null && basicFragment.getBasicView() != null){
            basicFragment.getBasicView().dismissPopup();
        }
    }

    @Override
    public void onDragStateChanged(boolean state) {
    }

    @Override
    public void onDragProgress(float progress, int start, int end) {

    }

    @Override
    public boolean canDragView(View view, int x, int y) {
        // The history frame can be dragged while a drag is under way, or from a touch on it at y
        // of at least 90 dp in px, which is 270 px at density 3.
        return view.getId() == R.id.history_frame &&
                (dragLayout.isDragging() || (dragLayout.isViewUnder(view, x, y) && y >= DensityUtils.dp2px(90.0F)));
    }

    @Override
    public int getDisplayBottom(){
        // The display's screen y plus its height gives its bottom edge: top 75 with height 600
        // gives 675. The result is 0 when the view is missing.
        View view=findViewById(R.id.lly_display);
        int displayBottom=0;
        if(view!=null){
            int locationXy[]=new int[2];
            view.getLocationOnScreen(locationXy);
            displayBottom=locationXy[1] + view.getHeight();
        }
        return displayBottom;
    }

    /**
     * Whether the given time falls on the day before today.
     */
    private boolean isYesterday(final long time) {
        Time lastTime = new Time();
        lastTime.set(time);
        // Step to the following day; normalize carries over month and year ends
        lastTime.monthDay += 1;
        lastTime.normalize(false);

        int lastMonth = lastTime.month;
        int lastYear = lastTime.year;
        int lastDay = lastTime.monthDay;

        lastTime.set(System.currentTimeMillis());

        // The previous-day check compares year, month and day after the one-day step. The last day
        // of a month normalizes to the first of the next month, so it matches only on that day.
        if (lastYear == lastTime.year && lastMonth == lastTime.month &&
                lastDay == lastTime.monthDay) return true;
        else {
            return false;
        }
    }

    private void closeHistoryPage() {
        UmengTracker.onEvent("close_history_page");
        // History uses the platform fragment manager, separate from the support manager that holds
        // the pager fragments.
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            try {
                // The inclusive pop removes the history transaction itself, not only the entries
                // above it.
                fm.popBackStack(FRAGMENT_HISTORY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                onStart();
                // The state is saved, so the pop would throw again; the page is removed allowing
                // state loss instead.
                fm.beginTransaction().remove(fm.findFragmentByTag(FRAGMENT_HISTORY)).commitAllowingStateLoss();
            }
        }
        // Makes the pager visible to accessibility services again.
        pager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }


    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed. The
     * extra makes the activity open history.
     */
    public static void launch(){
        Context context = AppContext.get();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EVENT_KEY_START_ACTIVITY, 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private void openHistoryPage() {
        UmengTracker.onEvent("enter_history_page");
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {

            // Skipped when a history fragment already exists, so repeated calls do not stack
            // copies.
            if (findHistoryFragment() == null) {
                if(canShowHistory()) {
                    try {
                        // Replaces history_frame and records the back stack name, so
                        // closeHistoryPage can pop the page by that name.
                        fm.beginTransaction().replace(R.id.history_frame,
                                new HistoryFragment(), FRAGMENT_HISTORY)
                                .setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(FRAGMENT_HISTORY).commit();
                    }catch (IllegalStateException e){
                        // commit throws IllegalStateException once state has been saved. The same
                        // transaction is then rebuilt and committed allowing state loss.
                        onStart();
                        fm.beginTransaction().replace(R.id.history_frame,
                                new HistoryFragment(), FRAGMENT_HISTORY)
                                .setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(FRAGMENT_HISTORY).commitAllowingStateLoss();
                    }

                    pager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                }
            }
        }

    }

    private boolean canShowHistory() {
        return true;
    }

    private HistoryFragment findHistoryFragment() {
        HistoryFragment historyFragment = null;
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            final Fragment fragment = fm.findFragmentByTag(FRAGMENT_HISTORY);
            // A fragment that is being removed counts as absent, so a close in progress does not
            // stop history from reopening.
            historyFragment = fragment != null && !fragment.isRemoving() ?
                    (HistoryFragment) fragment : null;
        }
        return historyFragment;
    }


    public String getInputText() {
        CalculatorEditText editText = findViewById(R.id.et_input);
        // Returns an empty string when the field is not found.
        return editText != null ? editText.getCleanTextTrimComma() : "";
    }

    public int getInputHeight() {
        return findViewById(R.id.et_input).getHeight();
    }

    public int getResultHeight() {
        return findViewById(R.id.et_result).getHeight();
    }

    public String getResultText() {
        CalculatorEditText editText = findViewById(R.id.et_result);
        return editText != null ? editText.getCleanTextTrimComma() : "";
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first down of each gesture is passed to an open history page, before normal
        // dispatch continues.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            final HistoryFragment historyFragment = findHistoryFragment();
            if (dragLayout.isOpen() && historyFragment != null) {
                historyFragment.onTouchDown();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dragLayout.removeDragListener(this);
        ReleaseManager.getInstance().release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the type and the save time. The text is stored only when the view and both of its
        // fields exist.
        outState.putInt(SAVE_INSTANCE_CURRENTTYPE, currentType);
        outState.putLong(SAVE_INSTANCE_TIME, System.currentTimeMillis());
        if (basicFragment != null && basicFragment.getHeightHelper() != null){
            basicFragment.getHeightHelper().saveState();
        }
        if (basicFragment != null && basicFragment.getBasicView() != null
                && basicFragment.getBasicView().getInputEditText() != null
                && basicFragment.getBasicView().getResultEditText() != null) {
            outState.putString(INPUT_TEXT, basicFragment.getBasicView().getInputEditText().getText().toString());
            outState.putString(RESULT_TEXT, basicFragment.getBasicView().getResultEditText().getText().toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to basic when the key is missing. The text is put back only for types 1 and 2,
        // the types this view shows.
        currentType = savedInstanceState.getInt(SAVE_INSTANCE_CURRENTTYPE, 1);
        lastPauseTime = savedInstanceState.getLong(SAVE_INSTANCE_TIME, 0);
        updateTitle();
        if (currentType!= 3 && basicFragment != null
                && basicFragment.getBasicView() != null) {
            basicFragment.getBasicView().setCalculatorType(currentType);
            basicFragment.getBasicView().getInputEditText().setText(savedInstanceState.getString(INPUT_TEXT, ""));
            basicFragment.getBasicView().getResultEditText().setText(savedInstanceState.getString(RESULT_TEXT, ""));
            basicFragment.getBasicView().refreshDisplay();
        }
        if(currentType == 3) {
            // Equation mode keeps history dragging off, the same as switchToEquation.
            dragLayout.setEnableDrag(false);
        }
    }

    public void registerBasicView(BaseCalculatorView calculatorView) {
        if (basicFragment != null) {
            basicFragment.setBasicView(calculatorView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts PauseEvent on EventBus after the framework pause.
        EventBus.getDefault().post(new PauseEvent());
    }

}
