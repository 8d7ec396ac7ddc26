/*
 * Shows an air-quality monitoring screen. onCreate sizes everything from the screen height, binds
 * views from the monitor layout, loads the saved AirQualityBean and, when one exists, builds four
 * stacked rows in code: overall index with a face image, PM2.5, ozone, and source/update time. The
 * AQI picks a level from 0 to 5, and setUI turns that level into the face and pellet drawables and
 * three background colours, which every row builder reads, so setUI must run before the rows are
 * added. The share area screenshots flMain and sends it with a text summary. The refresh area runs
 * a DataTask and restarts the activity on success, and the info area opens InfoActivity.
 */
package com.braretix.mobile.chinaqi.air;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.common.BgMoveActivity;
import com.braretix.mobile.chinaqi.info.InfoActivity;
import com.braretix.mobile.chinaqi.net.HttpUrls;
import com.braretix.mobile.chinaqi.util.BitmapFactory;
import com.braretix.mobile.chinaqi.util.PadUtil;
import com.braretix.mobile.chinaqi.util.PreferenceUtil;
import com.braretix.mobile.chinaqi.util.ScreenUtil;
import com.braretix.mobile.chinaqi.widget.LejuTextView;
import com.braretix.mobile.leju_common.update.UpdateUtil;
import com.braretix.mobile.leju_common.util.AppUtil;

/**
 * 主界面activity
 * 
 * @description 监测
 * 
 */
public class MonitoringActivity extends BgMoveActivity {

    /**
     * Bound from the layout in findViews. llMain gets the staggered fade-in, flMain is the area
     * captured for sharing, and llMonitor is the container the four rows are built into.
     */
    private LinearLayout llMain;
    private FrameLayout flMain;
    private Button btnShare;
    private Button btnInfo;
    private Button btnRefresh;
    private ProgressBar pbRefresh;
    private LinearLayout llMonitor;

    /**
     * Set in init to height / 40, e.g. 20 px on an 800 px tall screen. It is the top margin of the
     * PM2.5, ozone and bottom rows; the first row uses a fixed 10 px instead.
     */
    private int margeenTop; // 每部分空隙
    /**
     * Both face dimensions are height / 10, and only the PM2.5 pellet image reads them, scaled to
     * 80%.
     */
    private int faceHeight; // 表情高
    private int faceWidth; // 表情宽
    private int height; // 屏幕高度
    private int width; // 屏幕宽度
    /**
     * Drawable ids assigned by setUI from level and applied to the two image views at the end of
     * setStatus.
     */
    private int faceId; // 表情图片
    private int pelletId; // 细颗粒物图片
    /**
     * These starting values survive only when setUI's switch reaches its default branch. bgColor
     * fills the right half of the index row, bgTranslucent6Color backs the index and PM2.5 rows,
     * and bgTranslucent4Color backs the ozone row and both boxes of the bottom row.
     */
    private int bgColor = 0xFF0000FF; // 空气质量指数背景颜色
    private int bgTranslucent4Color = 0x3F0000FF; // 颗粒、味、时间背景颜色
    private int bgTranslucent6Color = 0x3F0000FF; // 空气质量背景颜色

    /**
     * These views are created in code by initViews, not found in the layout, so they stay null
     * when no saved data exists.
     */
    private TextView tvCity; // 北京
    private TextView tvIndexTxt; // 空气质量指数
    private TextView tvIndex; // 88
    private TextView tvResult; // 良-优美 图片下面的文字
    private ImageView ivResult; // 表情
    private TextView tvPM; // pm2.5
    private TextView tvPMIndex; // pm2.5指数
    private TextView tvPMTxt; // 细颗粒物
    private ImageView ivPMResult; // 细颗粒物图片
    private TextView tvOzone; // 臭氧
    private TextView tvOzoneIndex; // 臭氧指数
    private TextView tvOzoneTxt; // 指数/浓度
    private TextView tvOtherSourceTxt; // 数据来源
    private TextView tvOtherSource; // 数据来源的具体内容
    private TextView tvOtherTimeTxt; // 更新时间
    private TextView tvOtherTime; // 更新时间的具体内容

    /**
     * May be null, in which case setStatus builds nothing. setStatus also rewrites the status
     * string stored in it when that string is longer than four characters.
     */
    private AirQualityBean aqb; // 空气质量数据

    private ImageView iv;
    /**
     * showDialog replaces this reference with a new dialog on every call; dismissDialog closes
     * only the dialog held here and then clears it.
     */
    private ProgressDialog mDialog;
    /**
     * Set when a refresh starts and cleared only by the task's onError or onSuss; while it is set,
     * refresh taps do nothing.
     */
    private boolean isRefreshing = false;
    /**
     * Level 0 to 5 computed in setStatus as AQI / 50, capped at 5; it selects setUI's case and the
     * background bitmap.
     */
    int level = 0; // 第几个级别的界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor);

        // Order matters: init must set height and the face sizes, and findViews must bind llMain
        // and llMonitor, before setStatus builds rows that use them.
        init();
        findViews();

        // When this returns null, the screen keeps only what the monitor layout defines and no
        // rows are added.
        aqb = PreferenceUtil.get(this);

        // 设置界面布局和数据
        setStatus();
        // 更新版本
        new UpdateUtil(this, HttpUrls.CHECK_VERSION_URL).chechVersion();
    }

    /**
     * Finishes without calling super and replaces the exit animation with a fade.
     * overridePendingTransition must come right after finish to apply to this exit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Adds nothing to the base class's pause handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    // 加载动画
    private void initLayoutAnimation() {
        // Fades from transparent to opaque over 800 ms. Once installed on flMain, its children run
        // the fade the next time they are laid out.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(800);
        LayoutAnimationController lac = new LayoutAnimationController(animation);

        flMain.setLayoutAnimation(lac);
    }

    /**
     * 显示加载对话框
     */
    private void showDialog() {
        // Each call creates a fresh dialog showing the loading_share_list string.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.loading_share_list));
        mDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissDialog() {
        // Clearing the field after dismissing makes a second call do nothing.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 设置表情图片和颜色
     */
    private void setUI() {
        // Maps levels 0 to 5 onto the s, a, b, c, d and e resource sets. Any other level, such as
        // the negative one a negative AQI produces, falls to default and leaves the face, pellet
        // and colour fields unchanged.
        switch (level) {
        case 0:
            faceId = R.drawable.face_s;
            pelletId = R.drawable.pellet_s;
            bgColor = getResources().getColor(R.color.bg_s_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_s_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_s_translucent_6);
            break;
        case 1:
            faceId = R.drawable.face_a;
            pelletId = R.drawable.pellet_a;
            bgColor = getResources().getColor(R.color.bg_a_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_a_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_a_translucent_6);
            break;
        case 2:
            faceId = R.drawable.face_b;
            pelletId = R.drawable.pellet_b;
            bgColor = getResources().getColor(R.color.bg_b_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_b_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_b_translucent_6);
            break;
        case 3:
            faceId = R.drawable.face_c;
            pelletId = R.drawable.pellet_c;
            bgColor = getResources().getColor(R.color.bg_c_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_c_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_c_translucent_6);
            break;
        case 4:
            faceId = R.drawable.face_d;
            pelletId = R.drawable.pellet_d;
            bgColor = getResources().getColor(R.color.bg_d_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_d_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_d_translucent_6);
            break;
        case 5:
            faceId = R.drawable.face_e;
            pelletId = R.drawable.pellet_e;
            bgColor = getResources().getColor(R.color.bg_e_result);
            bgTranslucent4Color = getResources().getColor(
                    R.color.bg_e_translucent_4);
            bgTranslucent6Color = getResources().getColor(
                    R.color.bg_e_translucent_6);
            break;
        default:
            break;
        }
    }

    /**
     * 初始化文本内容
     */
    private void initTxt() {
        // These labels are fixed. The ozone value written here is always overwritten, because
        // setStatus sets tvOzoneIndex in both branches right after initTxt returns.
        tvCity.setText("北京");
        tvIndexTxt.setText("空气质量指数");
        tvPM.setText("PM2.5");
        tvPMTxt.setText("细颗粒浓度");
        tvOzone.setText("臭氧");
        tvOzoneTxt.setText("指数|浓度");
        tvOzoneIndex.setText("156|43");
        tvOtherSourceTxt.setText("数据来源");
        tvOtherSource.setText("美国驻华大使馆");
        tvOtherTimeTxt.setText("更新时间");
    }

    /**
     * 设置样式
     */
    private void setStatus() {
        // Without saved data none of the building below runs, so the row views are never created.
        if (aqb != null) {
            try {
                // Integer division buckets the AQI in steps of 50: "88" gives 1, "149" gives 2,
                // and "320" gives 6, which is capped to 5 below. A null or non-numeric AQI throws
                // NumberFormatException and falls back to level 0.
                level = Integer.valueOf(aqb.getAqi()) / 50;
                if (level >= 6) {
                    level = 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
                level = 0;
            }

            // setUI runs first so the colours and drawables are set before the rows read them; the
            // background bitmap is picked by the same level.
            setUI();
            setBg(BitmapFactory.getBitmap(this, level));

            // Each step depends on the previous one: initViews creates and sizes the views,
            // addViews places them into llMonitor, and initTxt fills the fixed labels.
            initViews();
            addViews();
            initTxt();

            tvIndex.setText(aqb.getAqi());
            // A status longer than four characters gets a line break after its fourth character
            // and size 22, which overrides the size set in ensureTxtSizeAndGravity. For example, a
            // six-character status shows as four characters, a line break, then two. The split
            // text is written back into aqb, so the share text carries the line break too.
            if (aqb.getAqi_status() != null && aqb.getAqi_status().length() > 4) {
                tvResult.setTextSize(22);
                String tmp = aqb.getAqi_status();
                tmp = tmp.substring(0, 4) + "\n"
                        + tmp.substring(4, tmp.length());
                aqb.setAqi_status(tmp);
            }
            tvResult.setText(aqb.getAqi_status());
            tvPMIndex.setText(aqb.getPm25_index());
            ivResult.setImageResource(faceId);
            ivPMResult.setImageResource(pelletId);
            tvOtherTime.setText(aqb.getDate());
            // When both the ozone index and the concentration are the string "0", the ozone status
            // text is shown. Otherwise the two values are joined with a bar, e.g. index "60" and
            // concentration "120" show as 60|120.
            if ("0".equals(aqb.getOzone_index())
                    && "0".equals(aqb.getOzone_chroma())) {
                tvOzoneIndex.setText(aqb.getOzone_status());
            } else {
                tvOzoneIndex.setText(aqb.getOzone_index() + "|"
                        + aqb.getOzone_chroma());
            }
        }
    }

    /**
     * 初始化所有的界面
     */
    private void initViews() {
        // Creates new instances on every call. A view can have only one parent, so addViews needs
        // these fresh, unattached views. The ozone value fills its parent so CENTER gravity
        // centres it in the right half, and the bottom-row texts fill the width so LEFT gravity
        // and padding align them.
        tvCity = new LejuTextView(this); // 北京
        tvIndexTxt = new LejuTextView(this); // 空气质量指数
        tvIndex = new LejuTextView(this); // 88
        tvResult = new LejuTextView(this); // 良-优美
        ivResult = new ImageView(this); // 表情

        tvCity.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvIndexTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvIndex.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvResult.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        ivResult.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        tvPM = new LejuTextView(this); // pm2.5
        tvPMIndex = new LejuTextView(this); // pm2.5指数
        tvPMTxt = new LejuTextView(this); // 细颗粒物
        ivPMResult = new ImageView(this); // 细颗粒物图片

        tvPM.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvPMIndex.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvPMTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // The pellet image is 80% of the face size: faces of 80 px give a 64×64 image, and the int
        // cast drops any fraction.
        ivPMResult.setLayoutParams(new LayoutParams((int) (0.8f * faceWidth),
                (int) (0.8f * faceHeight)));

        tvOzone = new LejuTextView(this); // 臭氧
        tvOzoneIndex = new LejuTextView(this); // 臭氧指数
        tvOzoneTxt = new LejuTextView(this); // 指数/浓度

        tvOzone.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvOzoneIndex.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        tvOzoneTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        tvOtherSourceTxt = new LejuTextView(this); // 数据来源
        tvOtherSource = new LejuTextView(this); // 数据来源的具体内容
        tvOtherTimeTxt = new LejuTextView(this); // 更新时间
        tvOtherTime = new LejuTextView(this); // 更新时间的具体内容

        tvOtherSourceTxt.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tvOtherSource.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        tvOtherTimeTxt.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        tvOtherTime.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Sizes and gravity are applied last, once every view exists and has its layout params.
        ensureTxtSizeAndGravity();
    }

    /**
     * 初始化变量
     */
    private void init() {
        // Every derived size comes from the screen height, including faceWidth: an 800 px tall
        // screen gives margeenTop 20 and faces of 80 by 80.
        height = ScreenUtil.getScreenHeight(this);
        width = ScreenUtil.getScreenWidth(this);
        margeenTop = height / 40;
        faceHeight = height / 10;
        faceWidth = height / 10;
    }

    /**
     * 不同设备重新设置字体大小和显示位置
     */
    private void ensureTxtSizeAndGravity() {
        // Tablets get fixed text sizes plus extra padding on llMain and llMonitor. Phones get most
        // sizes from AppUtil.px2sp on fixed pixel values, plus a few plain numbers such as
        // tvResult's 26.
        if (PadUtil.isPad(this)) {
            // Padding values are raw pixels, while setTextSize treats its plain number as sp.
            llMain.setPadding(30, 60, 30, 30);
            llMonitor.setPadding(0, 30, 0, 0);

            tvCity.setTextSize(48);
            tvIndexTxt.setTextSize(40);
            tvIndex.setTextSize(120);
            tvResult.setTextSize(56);

            tvPM.setTextSize(48);
            tvPMIndex.setTextSize(115);
            tvPMTxt.setTextSize(40);

            tvOzoneTxt.setTextSize(40);
            tvOzoneIndex.setTextSize(44);
            tvOzone.setTextSize(48);

            tvOtherSourceTxt.setPadding(20, 0, 0, 0);
            tvOtherSource.setPadding(20, 0, 0, 0);
            tvOtherTimeTxt.setPadding(20, 0, 0, 0);
            tvOtherTime.setPadding(20, 0, 0, 0);

            tvOtherSourceTxt.setTextSize(34);
            tvOtherSource.setTextSize(34);
            tvOtherTimeTxt.setTextSize(34);
            tvOtherTime.setTextSize(34);
        } else {
            // The px2sp results are held as int before they are used as text sizes.
            int txtSize = AppUtil.px2sp(this, 32);
            int txtSize2 = AppUtil.px2sp(this, 24);
            int indexSize = AppUtil.px2sp(this, 110);
            int otherSize = AppUtil.px2sp(this, 18);

            tvCity.setTextSize(txtSize);
            tvIndexTxt.setTextSize(txtSize2);
            tvIndex.setTextSize(indexSize);
            // This size is replaced by 22 in setStatus when the status needs two lines.
            tvResult.setTextSize(26);

            tvPM.setTextSize(txtSize);
            tvPMIndex.setTextSize(AppUtil.px2sp(this, 90));
            tvPMTxt.setTextSize(txtSize2);

            tvOzoneTxt.setTextSize(16);
            tvOzoneIndex.setTextSize(14);
            tvOzone.setTextSize(20);

            tvOtherSourceTxt.setPadding(20, 0, 0, 0);
            tvOtherSource.setPadding(20, 5, 0, 0);
            tvOtherTimeTxt.setPadding(20, 0, 0, 0);
            tvOtherTime.setPadding(20, 5, 0, 0);

            tvOtherSourceTxt.setTextSize(otherSize);
            tvOtherSource.setTextSize(otherSize);
            tvOtherTimeTxt.setTextSize(otherSize);
            tvOtherTime.setTextSize(otherSize);
        }

        // Gravity is set after the branch, so tablets and phones share it.
        tvOzoneIndex.setGravity(Gravity.CENTER);
        tvPMIndex.setGravity(Gravity.CENTER_HORIZONTAL);
        tvIndex.setGravity(Gravity.CENTER);

        tvOtherSourceTxt.setGravity(Gravity.LEFT);
        tvOtherSource.setGravity(Gravity.LEFT);
        tvOtherTimeTxt.setGravity(Gravity.LEFT);
        tvOtherTime.setGravity(Gravity.LEFT);
    }

    /**
     * 查找布局
     */
    private void findViews() {
        // Binds the layout views and wires the three click areas. Clicks land on the fl_* frames,
        // and each handler sets the matching button pressed so the button shows its press state.
        llMonitor = (LinearLayout) findViewById(R.id.ll_mornitor);

        llMain = (LinearLayout) findViewById(R.id.ll_main);
        // llMain's children fade in one after another the first time they are laid out.
        llMain.setLayoutAnimation(getLayoutAnimationController());

        flMain = (FrameLayout) findViewById(R.id.fl_main);

        pbRefresh = (ProgressBar) findViewById(R.id.pb_monitor_refresh);

        btnShare = (Button) findViewById(R.id.btn_monitor_share);
        // The listener shows the progress dialog in onPre and closes it in onSuss or onError,
        // around the capture that screenShot performs.
        findViewById(R.id.fl_monitor_share).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        btnShare.setPressed(true);
                        ScreenUtil sUtil = new ScreenUtil();
                        sUtil.setPreAndPostListenter(new PreAndPostListener() {

                            @Override
                            public void onSuss(Object... obj) {
                                dismissDialog();
                                String path = "";
                                if (obj.length != 0) {
                                    path = obj[0].toString();
                                }
                                Uri uri = Uri.parse("file://" + path);

                                // The share text holds the date, the AQI with its status
                                // (including any line break added in setStatus), the PM2.5 index,
                                // the ozone part under the same "0" and "0" rule as the screen,
                                // and a fixed trailing tag.
                                StringBuilder sb = new StringBuilder();
                                sb.append(aqb.getDate()).append(" ");
                                sb.append(
                                        "#北京空气质量#播报：空气质量指数:").append(
                                        aqb.getAqi()).append("(")
                                        .append(aqb.getAqi_status())
                                        .append(");");
                                sb.append("PM2.5指数:")
                                        .append(aqb.getPm25_index())
                                        .append(";");
                                if ("0".equals(aqb.getOzone_chroma())
                                        && "0".equals(aqb.getOzone_index())) {
                                    sb.append("臭氧指数及浓度：").append(
                                            aqb.getOzone_status());
                                } else {
                                    sb.append("臭氧指数及浓度：")
                                            .append(aqb.getOzone_index())
                                            .append("|")
                                            .append(aqb.getOzone_chroma());
                                }
                                sb.append(" -- 来自 #帝都空气质量# http://mobile.airapp.example");

                                final Intent intent = new Intent(
                                        Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_TEXT,
                                        sb.toString());
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(intent,
                                        getTitle()));
                            }

                            @Override
                            public void onPre() {
                                // The loading dialog stays up until onSuss or onError dismisses it.
                                showDialog();
                            }

                            @Override
                            public void onError() {
                                dismissDialog();
                            }

                            @Override
                            public void onBackgroud() {
                            }

                        });
                        // flMain is the captured view, so only that frame appears in the shared
                        // image.
                        sUtil.screenShot(MonitoringActivity.this, flMain);
                    }
                });

        btnRefresh = (Button) findViewById(R.id.btn_monitor_refresh);

        // Tapping while a refresh is running has no effect, because refreshData checks
        // isRefreshing.
        findViewById(R.id.fl_monitor_refresh).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        btnRefresh.setPressed(true);
                        refreshData();
                    }

                });

        btnInfo = (Button) findViewById(R.id.btn_monitor_info);

        findViewById(R.id.fl_monitor_info).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens InfoActivity with the same fade used on back; this activity is not
                        // finished and stays beneath it.
                        btnInfo.setPressed(true);
                        Intent intent = new Intent();
                        intent.setClass(MonitoringActivity.this,
                                InfoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                });

    }

    /**
     * 刷新数据
     */
    private void refreshData() {

        // The flag drops repeat taps while a DataTask is in flight.
        if (!isRefreshing) {
            isRefreshing = true;

            // The current bean is passed as is, and it may be null.
            DataTask dt = new DataTask(this, aqb);
            dt.setPreAndPostLisenter(new PreAndPostListener() {
                @Override
                public void onPre() {
                    // The refresh button is hidden and the progress bar shown until onError or
                    // onSuss swaps them back or the activity is replaced.
                    btnRefresh.setVisibility(View.INVISIBLE);
                    pbRefresh.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // On failure the flag is cleared and the button restored, so the user can try
                    // again.
                    isRefreshing = false;
                    btnRefresh.setVisibility(View.VISIBLE);
                    pbRefresh.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onSuss(Object... obj) {
                    // Does not rebuild the views in place: it starts a new instance of this
                    // activity with a fade and finishes this one. The new onCreate calls
                    // PreferenceUtil.get again and rebuilds every row.
                    isRefreshing = false;
                    Intent i = new Intent(MonitoringActivity.this,
                            MonitoringActivity.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    MonitoringActivity.this.finish();
                }

                @Override
                public void onBackgroud() {
                }
            });
            dt.execute();
        }

    }

    /**
     * 添加子view
     */
    private void addViews() {

        // Clears llMonitor, then adds the rows top to bottom: index, PM2.5, ozone, source and
        // time. Each builder adds views from the latest initViews call.
        llMonitor.removeAllViews();
        addAirQualityIndex();
        addPM();
        addOzone();
        addOther();
    }

    /**
     * 添加空气质量布局view
     */
    private void addAirQualityIndex() {
        // /////////////空气质量布局 添加///////////////
        LinearLayout llQualityIndex = new LinearLayout(this);
        // The row is a quarter of the screen height, e.g. 200 px on an 800 px screen.
        int qualityIndexHeight = height / 4;
        LinearLayout.LayoutParams llqiParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, qualityIndexHeight);
        llqiParams.setMargins(0, 10, 0, 0);
        llQualityIndex.setLayoutParams(llqiParams);
        llQualityIndex.setBackgroundColor(bgTranslucent6Color);

        // 空气质量指数 左部分
        LinearLayout llQualityIndexLeft = new LinearLayout(this);
        LinearLayout.LayoutParams llqiParamsLeft = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Both halves are FILL_PARENT wide, so LinearLayout shrinks them by weight. The weight-3
        // left half ends up at 4/7 of the row and the weight-4 right half at 3/7.
        llqiParamsLeft.weight = 3;
        llQualityIndexLeft.setOrientation(LinearLayout.VERTICAL);
        // 城市名字和空气质量指数 字 部分
        LinearLayout llQualityIndexLeftTxt = new LinearLayout(this);
        LinearLayout.LayoutParams llqiParamsLeftTxt = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The same rule works vertically: the weight-3 label strip gets one quarter of the left
        // half and the weight-1 value block three quarters.
        llqiParamsLeftTxt.weight = 3;
        llQualityIndexLeftTxt.setLayoutParams(llqiParamsLeftTxt);
        llQualityIndexLeftTxt.addView(tvCity);
        llQualityIndexLeftTxt.addView(tvIndexTxt);
        llQualityIndexLeftTxt.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        llQualityIndexLeft.addView(llQualityIndexLeftTxt);
        // 空气质量指数数值
        LinearLayout llQualityIndexLeftIndex = new LinearLayout(this);
        LinearLayout.LayoutParams llqiParamsLeftIndex = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llqiParamsLeftIndex.weight = 1;
        llQualityIndexLeftIndex.setLayoutParams(llqiParamsLeftIndex);
        llQualityIndexLeftIndex.setGravity(Gravity.CENTER);
        llQualityIndexLeftIndex.addView(tvIndex);
        llQualityIndexLeft.addView(llQualityIndexLeftIndex);
        llQualityIndex.addView(llQualityIndexLeft, llqiParamsLeft);

        // 空气质量 右部分
        LinearLayout llQualityIndexRight = new LinearLayout(this);
        LinearLayout.LayoutParams llqiParamsRight = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llqiParamsRight.weight = 4;
        llQualityIndexRight.setOrientation(LinearLayout.VERTICAL);

        llQualityIndexRight.setBackgroundColor(bgColor);
        llQualityIndex.addView(llQualityIndexRight, llqiParamsRight);

        // The image gets 65% of the row height and the status text the rest: 130 and 70 px for a
        // 200 px row. A status longer than four characters wraps to two lines, so the image drops
        // to 55% to leave room for the text.
        float scale = 0.65f;
        if (aqb.getAqi_status() != null && aqb.getAqi_status().length() > 4) {
            scale = 0.55f;
        }
        // 图片
        LinearLayout llQualityIndexRightImage = new LinearLayout(this);

        LinearLayout.LayoutParams llqiParamsRightImage = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (qualityIndexHeight * scale));
        llQualityIndexRightImage.setLayoutParams(llqiParamsRightImage);
        llQualityIndexRightImage.addView(ivResult);
        llQualityIndexRightImage.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        llQualityIndexRight.addView(llQualityIndexRightImage);

        // 图片下面的文字
        LinearLayout llQualityIndexRightTxt = new LinearLayout(this);

        LinearLayout.LayoutParams llqiParamsRightTxt = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (qualityIndexHeight * (1 - scale)));
        llQualityIndexRightTxt.setLayoutParams(llqiParamsRightTxt);
        llQualityIndexRightTxt.setGravity(Gravity.TOP
                | Gravity.CENTER_HORIZONTAL);
        llQualityIndexRightTxt.addView(tvResult);
        llQualityIndexRight.addView(llQualityIndexRightTxt);

        llMonitor.addView(llQualityIndex);

    }

    /**
     * 添加pm布局
     */
    private void addPM() {
        LinearLayout llPM = new LinearLayout(this);
        // height / 4.5 is computed in double and truncated: 800 gives 177, split into 61 px for
        // the labels (35%) and 115 px for the value (65%).
        int PMHeight = (int) (height / 4.5);
        LinearLayout.LayoutParams llPMParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, PMHeight);
        llPMParams.setMargins(0, margeenTop, 0, 0);
        llPM.setLayoutParams(llPMParams);
        llPM.setBackgroundColor(bgTranslucent6Color);

        // 左部分
        LinearLayout llPMLeft = new LinearLayout(this);
        LinearLayout.LayoutParams llPMParamsLeft = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // This uses the same FILL_PARENT and weight split as the index row, so the text column is
        // the wider 4/7 and the image column 3/7.
        llPMParamsLeft.weight = 3;
        llPMLeft.setLayoutParams(llPMParamsLeft);
        llPMLeft.setOrientation(LinearLayout.VERTICAL);
        // 左-上 细颗粒浓度
        LinearLayout llPMLeftTxt = new LinearLayout(this);
        LinearLayout.LayoutParams llPMParamsLeftTxt = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (PMHeight * 0.35));
        llPMLeftTxt.setLayoutParams(llPMParamsLeftTxt);
        llPMLeftTxt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        llPMLeftTxt.addView(tvPM);
        llPMLeftTxt.addView(tvPMTxt);

        llPMLeft.addView(llPMLeftTxt);
        // 左-下 pm2.5指数
        RelativeLayout llPMLeftIndex = new RelativeLayout(this);
        RelativeLayout.LayoutParams llPMParamsLeftIndex = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (PMHeight * 0.65));
        llPMLeftIndex.setLayoutParams(llPMParamsLeftIndex);
        // The container's gravity puts the PM2.5 value at the top centre of the lower part.
        llPMLeftIndex.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        llPMLeftIndex.addView(tvPMIndex);

        llPMLeft.addView(llPMLeftIndex);

        llPM.addView(llPMLeft);

        // 右部分
        LinearLayout llPMRight = new LinearLayout(this);
        LinearLayout.LayoutParams llPMParamsRight = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llPMParamsRight.weight = 4;
        llPMRight.setLayoutParams(llPMParamsRight);
        llPMRight.setGravity(Gravity.CENTER);
        llPMRight.addView(ivPMResult);
        llPM.addView(llPMRight);

        llMonitor.addView(llPM);
    }

    /**
     * 添加臭氧布局
     */
    private void addOzone() {
        LinearLayout llOzone = new LinearLayout(this);
        // A ninth of the screen height, 88 px at 800. Both halves have weight 1 and FILL_PARENT
        // width, so they split the row evenly.
        int ozoneHeight = height / 9;
        LinearLayout.LayoutParams llOzoneParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ozoneHeight);
        llOzoneParams.setMargins(0, margeenTop, 0, 0);
        llOzone.setLayoutParams(llOzoneParams);

        llOzone.setBackgroundColor(bgTranslucent4Color);

        // 左 部分
        LinearLayout llOzoneLeft = new LinearLayout(this);
        LinearLayout.LayoutParams llOzoneParamsLeft = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llOzoneParamsLeft.weight = 1;
        llOzoneLeft.setLayoutParams(llOzoneParamsLeft);
        llOzoneLeft.setGravity(Gravity.CENTER);
        llOzoneLeft.addView(tvOzone);
        llOzoneLeft.addView(tvOzoneTxt);

        llOzone.addView(llOzoneLeft);

        // 右 部分
        LinearLayout llOzoneRight = new LinearLayout(this);
        LinearLayout.LayoutParams llOzoneParamsRight = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llOzoneParamsRight.weight = 1;
        llOzoneRight.setLayoutParams(llOzoneParamsRight);
        llOzoneRight.addView(tvOzoneIndex);

        llOzone.addView(llOzoneRight);
        llMonitor.addView(llOzone);
    }

    /**
     * 添加空气质量说明布局
     */
    private void addOther() {
        LinearLayout llOther = new LinearLayout(this);
        // Same height as the ozone row. The 5 px right margin on the left box and the 5 px left
        // margin on the right box leave a 10 px gap between the two coloured boxes.
        int otherHeight = height / 9;
        LinearLayout.LayoutParams llOtherParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, otherHeight);
        llOtherParams.setMargins(0, margeenTop, 0, 0);
        llOther.setLayoutParams(llOtherParams);

        // 左 部分 数据来源
        LinearLayout llOtherLeft = new LinearLayout(this);
        LinearLayout.LayoutParams llOtherParamsLeft = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llOtherParamsLeft.weight = 1;
        llOtherParamsLeft.setMargins(0, 0, 5, 0);
        llOtherLeft.setOrientation(LinearLayout.VERTICAL);
        llOtherLeft.setLayoutParams(llOtherParamsLeft);
        llOtherLeft.setGravity(Gravity.CENTER);
        llOtherLeft.addView(tvOtherSourceTxt);
        llOtherLeft.addView(tvOtherSource);

        llOtherLeft.setBackgroundColor(bgTranslucent4Color);

        llOther.addView(llOtherLeft);

        // 右 部分 更新时间
        LinearLayout llOtherRight = new LinearLayout(this);
        LinearLayout.LayoutParams llOtherParamsRight = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        llOtherParamsRight.weight = 1;
        llOtherParamsRight.setMargins(5, 0, 0, 0);
        llOtherRight.setOrientation(LinearLayout.VERTICAL);
        llOtherRight.setLayoutParams(llOtherParamsRight);
        llOtherRight.setGravity(Gravity.CENTER);
        llOtherRight.addView(tvOtherTimeTxt);
        llOtherRight.addView(tvOtherTime);

        llOtherRight.setBackgroundColor(bgTranslucent4Color);

        llOther.addView(llOtherRight);
        llMonitor.addView(llOther);
    }

    /**
     * 获取布局进入动画
     */
    private LayoutAnimationController getLayoutAnimationController() {
        // Each child of llMain fades from transparent to opaque over 1000 ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        set.addAnimation(animation);

        // A delay of 0.5 is a fraction of the animation length, so each child starts 500 ms after
        // the one before it.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        return controller;
    }
}
