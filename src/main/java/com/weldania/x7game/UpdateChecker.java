/*
 * Asks the server once whether the game needs an update, keeps the answer, and shows a prompt
 * dialog in the current SdkContext activity when the answer calls for it. A forced update always
 * prompts and can't be cancelled. A reminder prompts until the user cancels it once, and stays
 * silent on later checks until a new answer resets that state. The confirm button opens the store
 * page for the game's package.
 */
package com.weldania.x7game;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UpdateChecker {
    /**
     * Cached server answer; once set, checkForUpdate reuses it instead of asking the server again.
     */
    public UpdateInfo updateInfo;
    public UpdatePromptDialog updateDialog;
    /**
     * Set when a reminder dialog is cancelled; only a new server answer resets it.
     */
    public boolean promptDismissed = false;

    private void onUpdateInfoReceived(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        promptDismissed = false;
        /*
         * 处理提示更新的信息
         */
        processUpdateInfo(updateInfo);
    }

    public synchronized void checkForUpdate() {
        if (!GameSdk.getInstance().isInitialized()) {
            GameLog.logTrace("The check update must be called after successful initialization!");
            return;
        }
        final Activity activity = SdkContext.getInstance().getActivity();

        // A visible prompt owned by the same live activity means a check is already shown there,
        // so the call is ignored instead of stacking a second dialog.
        if (updateDialog != null && updateDialog.isShowing() && activity != null && !activity.isFinishing() && updateDialog.getOwnerActivity() == activity) {
            GameLog.logWarning( "相同界面重复检查更新!");
            return;
        }
        if (updateInfo == null) {
            requestUpdateInfo();
        } else processUpdateInfo(updateInfo);
    }

    /**
     * 请求更新信息
     */
    public final void requestUpdateInfo() {
        int versionCode = GameSdk.getInstance().getGameVersionCode();
        String versionName = GameSdk.getInstance().getGameVersionName();
        AccountApi.getInstance()
                .checkGameUpdate(versionName, versionCode)
                .showLoading(false)
                .setSuccessCallback(this::onUpdateInfoReceived)
                .setErrorCallback(error -> GameLog.logError("检查更新错误", error.getErrorMsg()))
                .setThrowableCallback(GameLog::logException);
    }

    /**
     * 下载
     */
    public final void openMarket() {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) return;
        final String appPackageName = GameSdk.getInstance().getPackageName();
        // Tries the store app's market scheme first, then the web store page, and shows a toast
        // when neither resolves.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Added because the activity is looked up from SdkContext and the store opens as a
        // separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                ToastUtil.showMessage("No where to go!");
            }
        }
    }

    public final void processUpdateInfo(UpdateInfo updateInfo) {
        try {
            // Only a value of exactly 1 counts as set. Example: isForceUpdate 0 and isRemindUpdate
            // 1 after the user cancelled a reminder gives shouldUpdate true and isForceUpdate
            // false, so only the trace is logged.
            boolean shouldUpdate = updateInfo.isForceUpdate == 1 || updateInfo.isRemindUpdate == 1;
            boolean isForceUpdate = updateInfo.isForceUpdate == 1;
            if (shouldUpdate) {
                if (isForceUpdate || !promptDismissed) {
                    showUpdateDialog(updateInfo.updateRemindDesc, isForceUpdate);
                } else {
                    GameLog.logTrace("提示更新已被取消，不再显示提示弹窗");
                }
            } else {
                GameLog.logTrace("检查无更新");
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
    }

    /**
     * show 更新信息提示框
     *
     * @param force -是否强制更新
     */
    public final synchronized void showUpdateDialog(String message, boolean force) {
        GameLog.logTrace("realShowUpdatePromptDialog");
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) return;

        // Any visible older prompt is dismissed first, so at most one prompt from this checker is
        // on screen.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        updateDialog = new UpdatePromptDialog(activity, message, force);
        // The owner activity is what checkForUpdate compares against to detect a repeat check.
        updateDialog.setOwnerActivity(activity);
        updateDialog.setConfirmListener(this::onUpdateClick);
        // A forced prompt gets no cancel listener, so cancelling it never sets promptDismissed and
        // the next check shows it again.
        if (!force) {
            updateDialog.setOnCancelListener(this::onUpdateCancelled);
        }
        updateDialog.show();
    }

    private void onUpdateClick(View v) {
        openMarket();
    }

    private void onUpdateCancelled(DialogInterface promptDialog) {
        promptDismissed = true;
    }
}
