/*
 * Shows a server-supplied security message once per 48 hours in the app's main process, and keeps
 * writing the last stored message to the log. init registers lifecycle callbacks whose first
 * activity creation triggers checkPrompt, which moves to a background executor, lazily builds the
 * preferences store and the logging scheduler, and compares the stored prompt hour with the
 * current hour. When due, getPromptMessage fetches and joins the message lines, the result is
 * saved and handed to SecurityHandler, which shows the dialog on the main thread. The checked
 * flag, preferencesManager and scheduledExecutor are shared across threads, and the latter two are
 * created under double-checked locking.
 */
package com.calverex.security.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.components.annotation.ThingComponentsService;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@ThingComponentsService(ISecurityPrompt.class)
public class SecurityPromptImpl extends AbstractComponentService implements ISecurityPrompt {

    /**
     * Preference key holding the hour count of the last prompt, measured in whole hours since the
     * epoch.
     */
    private static final String KEY_PROMPT_TIME = "thing_security_prompt_key";
    /**
     * Preference key for the most recent fetched message, which the periodic logging task reads
     * back.
     */
    private static final String KEY_PROMPT_MESSAGE = "thing_security_prompt_message";
    /**
     * Set once the check is settled for this process, either because the process is not the main
     * one or because a prompt was started; until then every new activity re-runs the check.
     */
    private volatile boolean checked = false;
    private volatile PreferencesManager preferencesManager;
    private volatile ScheduledThreadPoolExecutor scheduledExecutor;
    private final String TAG = "__SecurityPromptImpl__";
    private static final int MSG_WHAT = 1231989;

    @Override
    public void dependencies() {

    }

    @Override
    public void init(Application application) {
        // Only the process whose name equals the package name installs the callbacks, so secondary
        // processes never prompt.
        if (!TextUtils.equals(SecurityPromptUtil.getProcessName(application), application.getPackageName())) {
            return;
        }
        SentryLogcatAdapter.e(TAG,"SecurityPromptImpl#init");
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (checked) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The idle handler waits until the main queue is empty, which keeps the check
                    // off the activity's startup path; returning false removes it after one run.
                    Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                        checkPrompt(activity);
                        return false;
                    });
                } else {
                    checkPrompt(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The lock and the checked test only guard submitting the task; the actual work runs later on
     * the executor thread.
     */
    private synchronized void checkPrompt(Activity activity) {
        if (checked) return;
        ThingExecutor.getInstance().executorBackupPolicy(() -> {
            final String processName = SecurityPromptUtil.getProcessName(activity);
            // An unknown process name leaves checked false, so the next created activity retries.
            if (processName == null) return;
            if (!TextUtils.equals(processName, activity.getPackageName())) {
                checked = true;
                return;
            }
            if (preferencesManager == null) {
                synchronized (SecurityPromptImpl.this) {
                    if (preferencesManager == null) {
                        preferencesManager = new PreferencesManager(activity.getApplicationContext());
                    }
                }
            }
            if (preferencesManager == null) return;
            loopLogPromptMessage();
            final long lastPromptTimeInHour = preferencesManager.getLong(KEY_PROMPT_TIME, 0);
            // Milliseconds are reduced to whole hours, for example 180,000,000 ms becomes 180,000
            // s, then 3,000 min, then 50 hours.
            final long curTimeInHour = (System.currentTimeMillis() / 1000) / 60 / 60;
            // With no stored value the default 0 makes the gap large, so the first run prompts; a
            // stored 2 against a current 50 gives exactly 48, which is not greater, so no prompt
            // yet.
            if (curTimeInHour - lastPromptTimeInHour > 48) {// per 48 hours
                // The time is stored and checked is set before the network call, so a failed or
                // empty fetch is not retried in this process or before the next 48-hour window.
                preferencesManager.putLong(KEY_PROMPT_TIME, curTimeInHour);
                checked = true;
                getPromptMessage(msg -> {
                    // A null message means the fetch failed or returned nothing usable, so nothing
                    // is stored or shown.
                    if (msg == null) return;
                    preferencesManager.putString(KEY_PROMPT_MESSAGE, msg);
                    showDialog(activity, msg);
                });
            }
        });
    }

    /**
     * Starts a single-thread task that logs the stored message every 10 seconds from the first run
     * on, with no initial delay; nothing in this class shuts it down.
     */
    private void loopLogPromptMessage() {
        if (scheduledExecutor == null) {
            synchronized (SecurityPromptImpl.this) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = new ScheduledThreadPoolExecutor(1);
                    final long LOG_PERIOD = 10;
                    scheduledExecutor.scheduleAtFixedRate(() -> {
                        String promptMessage = null;
                        if (preferencesManager != null)
                            promptMessage = preferencesManager.getString(KEY_PROMPT_MESSAGE, null);
                        if (promptMessage != null)
                            SentryLogcatAdapter.e("ALERT", promptMessage);
                    }, 0, LOG_PERIOD, TimeUnit.SECONDS);
                }
            }
        }
    }

    private void getPromptMessage(PromptMessageCallback callback) {
        Log.i(TAG, "This is a placeholder for payment prompt");
        SecurityPromptBusiness securityPromptBusiness = new SecurityPromptBusiness();
        securityPromptBusiness.getPromptMessage(new Business.ResultListener<SecurityPromptBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SecurityPromptBean securityPromptBean, String s) {
                callback.message(null);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SecurityPromptBean securityPromptBean, String
                    s) {
                try {
                    // A message is built only when the response reports success, the bean is
                    // non-null, the bean's own success flag is false and validateMsg has at least
                    // one entry; every other case yields null.
                    if (businessResponse == null || !businessResponse.success || securityPromptBean == null || securityPromptBean.success ||
                            securityPromptBean.validateMsg == null ||
                            securityPromptBean.validateMsg.size() <= 0) {
                        callback.message(null);
                        return;
                    }
                    // Entries are joined with no separator, so line breaks must already be inside
                    // the strings.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String string : securityPromptBean.validateMsg) {
                        stringBuilder.append(string);
                    }
                    callback.message(stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDialog(Activity activity, final String message) {
        SecurityHandler securityHandler = new SecurityHandler(activity, message);
        securityHandler.sendEmptyMessage(MSG_WHAT);
    }

    /**
     * Posting through a main-looper handler lets the dialog be built on the UI thread whatever
     * thread delivers the fetch result.
     */
    static class SecurityHandler extends Handler {
        /**
         * The weak reference lets a finished activity be collected; if it is gone when the message
         * is handled, no dialog appears.
         */
        private final WeakReference<Activity> activityWeakReference;
        private final String message;

        public SecurityHandler(Activity activity, String message) {
            super(Looper.getMainLooper());
            this.activityWeakReference = new WeakReference<>(activity);
            this.message = message;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT && activityWeakReference != null && activityWeakReference.get() != null) {
                // dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get());
                // The dialog cannot be cancelled by back or outside taps, so the OK button is the
                // only way to close it.
                builder.setMessage(message).setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).create().show();
            }
        }
    }

    /**
     * Receives the joined message text, or null when no prompt should be shown.
     */
    private interface PromptMessageCallback {
        void message(String message);
    }
}
