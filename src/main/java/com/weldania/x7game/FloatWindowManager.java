/*
 * Manages the SDK's floating icon as a panel window tied to the current Activity's window token.
 * show() creates the icon or re-adds it after a 200 ms delay. The touch listener drags it, opens a
 * dialog on a tap and snaps it to the nearest edge on release; 3 s later snapToEdge pushes it half
 * past that edge and fades it. The view, layout params, screen size and notch-adjusted edges all
 * live in one lazily created singleton. screenW is filled from the screen height and screenH from
 * the width, and in landscape they are swapped so that screenW is the smaller one.
 */
package com.weldania.x7game;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class FloatWindowManager {

    public static volatile FloatWindowManager instance;
    public boolean needsScreenSize = true;
    public int screenW;
    public int screenH;
    // 浮动窗口视图
    public DraggableLayout floatView;
    /**
     * Set after a tap opens the dialog. While it is set, a show call with isNormal false returns
     * early; postRemoveFloatView or a normal show clears it.
     */
    public boolean isDialog = false;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    //屏幕边缘左边的坐标
    public int edgeLeft = 0;
    //屏幕边缘右边的坐标
    public int edgeRight;
    //屏幕边缘上边的坐标
    public int edgeTop = 0;
    //屏幕边缘下边的坐标
    public int edgeBottom;
    //刘海
    public List<Rect> notchRects;

    public FloatWindowManager() {
        init();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public final void init() {
    }

    /**
     * 在UI线程中移除视图
     */
    private void removeFloatView() {
        // Removal is skipped silently unless both the manager and the view exist. On KitKat and
        // later, attachment is checked before removeViewImmediate; on older versions a failed
        // removal falls to the catch.
        if (windowManager != null && floatView != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (floatView.isAttachedToWindow()) {
                        windowManager.removeViewImmediate(floatView);
                    }
                } else {
                    windowManager.removeViewImmediate(floatView);
                }
                // The view object is kept after removal, so show() re-adds it instead of building
                // a new one.
                floatView.setVisibility(View.GONE);
            } catch (Exception e) {
                GameLog.logException(e);
            }
        }

    }

    /**
     * 展示dialog
     */
    public final void showDialog() {
        // 先移除浮动窗口，再显示新的Dialog
        postRemoveFloatView();

        // The icon is removed before the Activity check, so with no current Activity the icon is
        // gone, no dialog appears and isDialog stays false.
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            GameLog.logError("getCurrentActivity is null");
            return;
        }

        SuspensionWindowDialog dialog = new SuspensionWindowDialog(activity, R.style.X7DialogStyle);
        dialog.show();
        isDialog = true;
    }

    /**
     * 创建或显示浮动窗口
     *
     * @param activity 当前 Activity
     */
    public final void createFloatView(Activity activity) {
        // The screen size is captured only the first time. Each call builds a new FloatingView and
        // replaces the field's earlier one.
        initScreenSizeOnce();
        floatView = new FloatingView(activity);
        floatView.setVisibility(View.VISIBLE);
        attachToActivity(activity);
    }

    //  设置悬浮窗拖动 或点击 展示弹窗
    public final void setTouchListener(Activity activity) {
        try {
            floatView.setOnTouchListener(new View.OnTouchListener() {

                // Raw coordinates recorded after each DOWN and UP event. The MOVE branch returns
                // before updating them, so during a drag they stay at the down point.
                public int lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int dpToPx = AppUtil.dpToPx(5);
                    int x, y;
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //移动过程中记录移动的x，y坐标
                            x = (int) event.getRawX();
                            y = (int) event.getRawY();
                            // Each axis follows the finger only once it is at least 5 dp from the
                            // down point, centring the icon on the finger by half its height on
                            // both axes.
                            if (Math.abs(x - lastX) >= dpToPx) {
                                layoutParams.x = x - floatView.getHeight() / 2;
                            }
                            if (Math.abs(y - lastY) >= dpToPx) {
                                layoutParams.y = y - floatView.getHeight() / 2;
                            }
                            if (x == lastX && y == lastY) {
                                return true;
                            }
                            windowManager.updateViewLayout(floatView, layoutParams);
                            return true;
                        case MotionEvent.ACTION_UP:
                            x = (int) event.getRawX();
                            y = (int) event.getRawY();

                            // 小于5dp则视为点击
                            int offsetX = x - lastX;
                            int offsetY = y - lastY;
                            // A release under 5 dp from the down point on both axes is a tap.
                            // Example, if dpToPx(5) gives 10 px: a release 6 px right and 4 px
                            // down is a tap and opens the dialog, while 12 px right goes on to
                            // adsorbToEdge.
                            if (Math.abs(offsetX) < dpToPx && Math.abs(offsetY) < dpToPx) {
                                showDialog();
                                return true;
                            }
                            // An offset of exactly 5 dp on one axis, with the other below it, is
                            // neither a tap nor a drag, so the icon stays where the last move left
                            // it.
                            if (Math.abs(offsetX) > dpToPx || Math.abs(offsetY) > dpToPx) {
                                adsorbToEdge(activity, x - floatView.getHeight() / 2, y - floatView.getHeight() / 2);
                            }
                            break;
                        default:
                            return false;
                    }
                    //记录手指按下或抬起时的x,y坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    return true;
                }
            });
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    //初始化WindowManager & set LayoutParams
    public final void initWindowParams(Activity activity) {
        // The manager comes from the application context. It and the params are created once and
        // reused for every later Activity.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            //不获取焦点，窗口外的触摸交给下层窗口，不限制布局范围，全屏
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT; // 默认左上角
            // The view was just built at this point, so its height is still 0 and y is half of
            // screenW; for example, screenW 1080 gives y 540.
            layoutParams.y = screenW / 2 - floatView.getHeight() / 2;
        }
        // The token is refreshed on every call, even when the params already exist, because a
        // panel window must be tied to the current Activity's window.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
    }

    public void scheduleRefresh() {
        // The size is refreshed at once and the edge tuck runs 3 s later. An earlier pending tuck
        // is not cancelled, so each drag in quick succession schedules its own.
        AppUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                updateScreenSize();
            }
        });
        AppUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                snapToEdge();
            }
        }, 3000);

    }

    public void postRemoveFloatView() {
        isDialog = false;
        // isDialog is cleared at once, but the removal itself is posted to the SDK main handler
        // and runs on that handler's thread.
        SdkContext.getInstance().getMainHandler().post(FloatWindowManager.this::removeFloatView);
    }

    /**
     * 固定到当前 Activity
     */
    public final void attachToActivity(Activity activity) {
        initWindowParams(activity);
        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The touch listener is attached only after addView succeeds, because an exception
            // from addView skips straight to the catch.
            instance.windowManager.addView(floatView, layoutParams);
            instance.setTouchListener(activity);
            // 刷新屏幕尺寸
            AppUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    FloatWindowManager.this.updateScreenSize();
                }
            });
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    /**
     * 初始化悬浮最大位置
     */
    public final void computeNotchBounds(Activity activity) {
        // 是否是横屏
        boolean isLandscape = screenH > screenW;
        //使用顶部判断
        boolean useTop = SdkContext.getInstance().getConfigPrefs().getBoolean("is_re_get_notch_patch", false);

        //获取刘海屏信息
        if (useTop || notchRects == null) {
            // Notch rectangles are read once and cached; when the is_re_get_notch_patch config
            // flag is set, they are re-read on every call. size() below needs a non-null list.
            notchRects = NotchHelper.getInstance().getNotchRects(activity);
        }
        //获取刘海屏数值
        int notchCount = notchRects.size();
        //如果手机无刘海屏
        if (notchCount == 0) {
            // Without a notch, the edges cover the whole screen: left to right spans screenH and
            // top to bottom spans screenW.
            edgeLeft = 0;
            edgeRight = screenH;
            edgeTop = 0;
            edgeBottom = screenW;
        }

        //存在刘海屏
        for (int i = 0; i < notchCount; i++) {
            Rect rect = notchRects.get(i);
            // With several notches, each one overwrites the edges, so only the last rectangle in
            // the list decides them.
            if (isLandscape) {
                edgeTop = 0;
                edgeBottom = screenW;
                if (useTop) {
                    //右侧刘海,使用left right
                    if (rect.left > screenH / 2) {
                        // With the flag set, a notch whose left side lies past the middle of
                        // screenH caps the right edge at that side; any other notch moves the left
                        // edge to its right side.
                        edgeLeft = 0;
                        edgeRight = rect.left;
                    } else {//左侧刘海
                        edgeLeft = rect.right;
                        edgeRight = screenH;
                    }
                } else {//统一处理
                    // Without the flag, the notch's height is reserved on both sides. Example: top
                    // 0 and bottom 80 on a screenH of 2400 give edgeLeft 80 and edgeRight 2320.
                    edgeLeft = rect.bottom - rect.top;
                    edgeRight = screenH - edgeLeft;
                }
            } else {//竖屏时,直接处理top

                edgeLeft = 0;
                edgeRight = screenH;
                if (useTop) {//上方刘海
                    // The same choice is made on the vertical axis: a notch below the middle of
                    // screenW caps the bottom edge, otherwise its bottom becomes the top edge.
                    if (rect.top > screenW / 2) {
                        edgeTop = 0;
                        edgeBottom = rect.top;
                    } else {
                        edgeTop = rect.bottom;
                        edgeBottom = screenW;
                    }
                } else {//统一处理
                    edgeTop = rect.bottom - rect.top;
                    edgeBottom = screenW - edgeTop;
                }
            }
        }
    }

    /**
     * 只初始化一次,避免多次调用保存
     */
    public final void initScreenSizeOnce() {
        if (!needsScreenSize) {
            return;
        }
        // The height goes into screenW and the width into screenH. In landscape they are swapped
        // when needed so screenW ends up the smaller, the same rule updateScreenSize and
        // adsorbToEdge apply.
        screenW = ScreenUtils.getScreenHeight();
        screenH = ScreenUtils.getScreenWidth();
        if ("landscape".equals(ScreenUtils.getOrientation())) {
            int oldW = screenW;
            int oldH = screenH;
            if (oldW > oldH) {
                screenW = oldH;
                screenH = oldW;
            }
        }
        needsScreenSize = false;
    }

    //如果isDialog 则不显示
    public void show(boolean loggedIn, boolean isNormal) {
        if (!isNormal && isDialog) {
            return;
        }
        if (isNormal) {
            isDialog = false;
        }
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            return;
        }

        // Only a weak reference crosses the 200 ms delay, so an Activity destroyed in the meantime
        // is not kept alive and the task just returns.
        WeakReference<Activity> reference = new WeakReference<>(activity);
        // A logged-out call can still clear isDialog above, but it never shows the icon.
        if (!loggedIn) {
            return;
        }
        //延迟展示悬浮窗 200ms
        AppUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = reference.get();
                if (activity == null) {
                    return;
                }
                // The first show builds and attaches a new view. Later shows detach the existing
                // view and re-add it under the current Activity's token, so the icon moves to
                // whichever Activity is current.
                if (floatView == null) {
                    createFloatView(activity);
                } else {
                    if (windowManager == null) {
                        initWindowParams(activity);
                    }
                    try {
                        if (floatView.isAttachedToWindow()) {
                            windowManager.removeViewImmediate(floatView);
                        }
                    } catch (Exception e) {
                        GameLog.logException(e);
                    }
                    //悬浮窗重新设置token
                    if (layoutParams.token != activity.getWindow().getDecorView().getWindowToken()) {
                        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                    }
                    try {
                        // 重新添加悬浮图标
                        windowManager.addView(floatView, layoutParams);
                    } catch (Exception e) {
                        GameLog.logException(e);
                    }
                    floatView.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
        // The size refresh is queued at once, ahead of the delayed show, and only when params
        // exist from an earlier show.
        if (layoutParams != null) {
            // 刷新屏幕尺寸
            AppUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    FloatWindowManager.this.updateScreenSize();
                }
            });
        }
    }

    //悬浮窗自动吸边
    public final void snapToEdge() {
        //被吸边时所显示的比例
        float alpha = 0.65f;
        // The size is re-read with the same height-into-screenW assignment, but without the
        // landscape swap.
        screenH = ScreenUtils.getScreenWidth();
        screenW = ScreenUtils.getScreenHeight();
        if (floatView != null && floatView.isShown()) {
            // 46 dp serves as the icon's size, and an icon resting exactly on an edge is moved
            // half of it past that edge. Example, if dpToPx(46) gives 138: an icon at x equal to
            // edgeLeft 0 moves to -69.
            int dpToPx = AppUtil.dpToPx(46);
            WindowManager.LayoutParams params = layoutParams;
            int x = params.x;
            int y = params.y;
            // 贴边时隐藏半个图标
            if (x == edgeLeft) {
                x = edgeLeft - dpToPx / 2;
            }
            int measuredWidth = floatView.getMeasuredWidth();
            // The extra term places the view's right side half of 46 dp past edgeRight, whatever
            // its measured width.
            if (x == edgeRight - measuredWidth) {
                x = edgeRight - dpToPx / 2 - (measuredWidth - dpToPx);
            }
            if (y == edgeTop) {
                y = edgeTop - dpToPx / 2;
            }
            // This matches only when y equals edgeBottom minus 46 dp, the bottom position that
            // adsorbToEdge sets.
            if (y == edgeBottom - dpToPx) {
                y = edgeBottom - dpToPx / 2;
            }
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(floatView, params);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(floatView, "alpha", floatView.getAlpha(), alpha);
            fadeIn.setDuration(300);
            fadeIn.start();
        }

    }

    public final void adsorbToEdge(Activity activity, int x, int y) {
        //拖动后自动吸边，y坐标绝不能超过屏幕上下边缘
        int itemWidth = floatView.getMeasuredWidth();
        int itemHeight = AppUtil.dpToPx(46);
        screenH = ScreenUtils.getScreenWidth();
        screenW = ScreenUtils.getScreenHeight();
        if ("landscape".equals(ScreenUtils.getOrientation())) {
            int oldW = screenW;
            int oldH = screenH;
            if (oldW > oldH) {
                screenW = oldH;
                screenH = oldW;
            }
        }
        //Activity 因刘海屏偏移
        this.computeNotchBounds(activity);

        int xOfScreen = x;
        int yOfScreen = y;
        int leftEdge = this.edgeLeft;
        // Clamping order: left to edgeLeft; right to edgeRight only when the icon is also in the
        // right half; then bottom, then top, so the top edge wins if both apply.
        if (x < leftEdge) {
            xOfScreen = leftEdge;
        }
        boolean toLeft = false;

        int rightEdge = this.edgeRight;
        if (xOfScreen + itemWidth > rightEdge && xOfScreen > screenH / 2) {
            xOfScreen = rightEdge - itemWidth;
            // Marks that the right clamp fired, which sends the icon down the right-side branch
            // below even if the clamped x is no longer past the middle.
            toLeft = true;
        }
        int bottomEdge = this.edgeBottom;
        if (yOfScreen + itemHeight > bottomEdge) {
            yOfScreen = bottomEdge - itemHeight;
        }
        int topEdge = this.edgeTop;
        if (yOfScreen < topEdge) {
            yOfScreen = topEdge;
        }
        // 默认吸附到左上边缘
        int leftTopX = leftEdge;
        int leftTopY = topEdge;
        // The icon goes to whichever of two edges is closer. Raw y is compared with the gap to the
        // right edge, or with raw x on the left side, and the bottom gap is taken as edgeBottom
        // minus y plus itemHeight.
        if (xOfScreen > screenH / 2 || toLeft) {
            if (yOfScreen <= screenW / 2) {
                // 上半屏
                if (yOfScreen <= rightEdge - xOfScreen - itemWidth) {
                    leftTopX = xOfScreen;
                } else {
                    leftTopX = rightEdge - itemWidth;
                    leftTopY = yOfScreen;
                }
            } else if ((bottomEdge - yOfScreen + itemHeight) < (rightEdge - xOfScreen - itemWidth)) {
                // 下半屏
                leftTopX = xOfScreen;
                leftTopY = bottomEdge - itemHeight;
            } else {
                leftTopX = rightEdge - itemWidth;
                leftTopY = yOfScreen;
            }
        } else if (yOfScreen < screenW / 2) {
            // Left upper half: y at or beyond x sends the icon to the left edge at height y;
            // otherwise it goes to the top edge at x.
            if (yOfScreen >= xOfScreen) {
                leftTopY = yOfScreen;
            } else {
                leftTopX = xOfScreen;
            }
        } else if ((bottomEdge - yOfScreen + itemHeight) >= xOfScreen) {
            leftTopY = yOfScreen;
        } else {
            leftTopX = xOfScreen;
            leftTopY = bottomEdge - itemHeight;
        }
        WindowManager.LayoutParams params = layoutParams;
        params.x = leftTopX;
        params.y = leftTopY;
        // The shared layoutParams are updated, then scheduleRefresh queues the size refresh and
        // the 3 s edge tuck.
        windowManager.updateViewLayout(floatView, params);
        scheduleRefresh();
    }

    public final void updateScreenSize() {
        screenH = ScreenUtils.getScreenWidth();
        screenW = ScreenUtils.getScreenHeight();
        if ("landscape".equals(ScreenUtils.getOrientation())) {
            int oldW = screenW;
            int oldH = screenH;
            if (oldW > oldH) {
                screenW = oldH;
                screenH = oldW;
            }
        }
    }

}
