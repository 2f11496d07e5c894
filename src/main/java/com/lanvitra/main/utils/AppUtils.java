/*
 * Collects static helpers for dialogs, views, sharing and environment checks. Both URL getters
 * branch on isDebuggable, and shareFacebookLink uses the Play Store URL as its link target.
 * shareImage filters the system's plain-text share targets by package name. It then shows a
 * chooser dialog whose contents and cancellation are handled by InviteDialogShowListener and
 * DialogCancelListener, which both receive this instance. Several helpers cast their Context to
 * Activity, so callers must pass one.
 */
package com.lanvitra.main.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.PlayerFavoriteTopic;
import com.lanvitra.main.config.WsResponseLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utilities used in the application
 */
public class AppUtils
{
    /**
     * Lowers the scale in steps of 5 until scale * scaleFactor no longer exceeds limit
     */
    public static float fitScale(float limit, float minScale, float maxScale, float scaleFactor)
    {
        // Example: limit=100, maxScale=40, scaleFactor=3 gives 120, 105, then 90, so 30 is returned. A start
        // already within limit is returned unchanged, never raised.
        float scale = maxScale;

        if ((scale * scaleFactor) > limit)
            while ((scale * scaleFactor) > limit)
            {
                scale -= 5.0f;
            }

        return scale;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to cacheDir/fileName. If the file already exists,
     * createNewFile returns false, which is ignored, and FileOutputStream truncates the old
     * content.
     */
    File saveBitmapToCache(Context ctx, Bitmap bitmap, String fileName) throws IOException
    {
        final File shareContentPicture = new File(ctx.getCacheDir() + File.separator + fileName);
        shareContentPicture.createNewFile();

        final FileOutputStream outStream = new FileOutputStream(shareContentPicture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

        outStream.flush();
        outStream.close();

        return shareContentPicture;
    }

    /**
     * Debuggable builds get the test Play Store URL string and release builds get the live one.
     */
    public static String getPlayStoreUrl(Activity activity)
    {
        return AppUtils.isDebuggable(activity) ? activity.getResources().getString(R.string.googlePlayURLForTest) : activity
                .getResources().getString(R.string.googlePlayURLForLive);
    }

    public static String getWebServiceUrl(Context c)
    {
        // Release builds get the prod URL, and debuggable builds on a device get the dev URL.
        // Under Robolectric (fingerprint "robolectric") the result is "junit" when
        // WsResponseLoader.enabled is set, and the dev URL otherwise.
        return AppUtils.isDebuggable(c) ? ("robolectric".equals(Build.FINGERPRINT) ? (WsResponseLoader.enabled ? "junit" : c
                .getString(R.string.webServiceDevUrl)) : c.getString(R.string.webServiceDevUrl)) : c
                .getString(R.string.webServiceProdUrl);
    }

    /**
     * Shows the page indicator on the view pager
     */
    public static void showPageIndicator(int activeSelection, int pageCount, ViewGroup indicatorGroup, Context c)
    {
        // A null context leaves the group untouched; otherwise c must be an Activity for the
        // metrics lookup below.
        if (c != null)
        {
            indicatorGroup.setVisibility(View.VISIBLE);
            // The group is rebuilt from scratch on each call, so calling this on every page change
            // does not pile up indicators.
            indicatorGroup.removeAllViews();

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            for (int i = 0; i < pageCount; i++)
            {
                ImageView indicator = new ImageView(c);

                // An activeSelection outside 0..pageCount-1 leaves every indicator in the inactive
                // style.
                if (i == activeSelection)
                {
                    indicator.setBackgroundResource(R.drawable.rect_pager_white);
                    // Sizes scale with screen width: on a 1080 px screen, 1080*0.035 = 37.8 and
                    // 1080*0.025 = 27.0, so the active indicator is 37x27 px and an inactive one
                    // is 27x27 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.035),
                            (int) (metrics.widthPixels * 0.025));
                    indicator.setLayoutParams(params);
                    indicator.startAnimation(AnimationUtils.loadAnimation(c, R.anim.pager_zoom_out));
                }
                else
                {
                    indicator.setBackgroundResource(R.drawable.rect_pager_transparent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (metrics.widthPixels * 0.025),
                            (int) (metrics.widthPixels * 0.025));
                    indicator.setLayoutParams(params);
                }

                indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A 1 px high spacer of hEmptyspace width follows every indicator, including the
                // last. The LinearLayout params assume indicatorGroup is a LinearLayout.
                View item = new View(c);
                item.setLayoutParams(new LinearLayout.LayoutParams((int) c.getResources().getDimension(R.dimen.hEmptyspace), 1));
                indicatorGroup.addView(indicator);
                indicatorGroup.addView(item);
            }
        }
    }

    /**
     * Recursively attaches click listeners to all child views of the specified
     * <tt>ViewGroup</tt>
     */
    public static void attachClickHandlers(ViewGroup parent)
    {
        // Nested groups get a ViewGroupClickForwarder and leaves get a ViewGroupClickRelay. Each
        // is built with its immediate parent rather than the top group, the top group itself gets
        // no listener, and the recursion reaches every depth.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);

            if (child instanceof ViewGroup)
            {
                child.setOnClickListener(new ViewGroupClickForwarder(parent));
                attachClickHandlers((ViewGroup) child);
            }
            else
            {
                child.setOnClickListener(new ViewGroupClickRelay(parent));
            }
        }
    }

    /**
     * Leaves get both clickable and enabled set. A nested group only has setEnabled applied, by
     * the last line of its own recursive call, and its clickable state is left as it was.
     */
    public static void setEnabledRecursive(ViewGroup v, boolean enabled)
    {
        for (int i = 0; i < v.getChildCount(); i++)
        {
            View child = v.getChildAt(i);

            if (child instanceof ViewGroup)
            {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
            else
            {
                child.setClickable(enabled);
                child.setEnabled(enabled);
            }
        }

        v.setEnabled(enabled);
    }

    public static boolean isEmulator()
    {
        // True if any listed build identifier matches. The last clause needs both brand and device
        // to contain "generic", because && binds tighter than ||.
        return Build.FINGERPRINT.contains("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86") ||
                "google_sdk".equals(Build.PRODUCT) || "sdk_x86".equals(Build.PRODUCT) ||
                "sdk_google_phone_x86".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) ||
                "vbox86p".equals(Build.PRODUCT)
                || Build.FINGERPRINT.contains("vbox86p") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("vbox86") ||
                Build.BRAND.contains("generic") && Build.DEVICE.contains("generic");
    }

    /**
     * Returns null for a null array and an empty array for an empty one. Entries follow
     * SparseArray's ascending key order, and every value must be a PlayerFavoriteTopic or the cast
     * throws. For example, ID 7, description Sport and group A give "7~Sport~A".
     */
    public static String[] formatTopics(SparseArray<Object> favouriteTopics)
    {
        String[] topics = null;

        if (favouriteTopics != null)
        {
            topics = new String[favouriteTopics.size()];

            for (int i = 0; i < favouriteTopics.size(); i++)
            {
                PlayerFavoriteTopic favTopic = (PlayerFavoriteTopic) favouriteTopics.get(favouriteTopics.keyAt(i));
                topics[i] = favTopic.getTopicID() + "~" + favTopic.getTopicDesc() + "~" + favTopic.getTopicGroup();
            }
        }

        return topics;
    }

    static void shareFacebookPhoto(Activity activity, final Uri fbUrl)
    {
        final com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        final SharePhoto photo = new SharePhoto.Builder().setImageUrl(fbUrl).build();
        final SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

        // When the SDK cannot show photo content, nothing happens and the caller is not told.
        if (com.facebook.share.widget.ShareDialog.canShow(SharePhotoContent.class))
            shareDialog.show(content);
    }

    static void shareFacebookLink(final Activity activity, String t1, String desc, String imageUrl)
    {
        final com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(activity);
        // The link always points at getPlayStoreUrl's result; t1, desc and imageUrl only fill the
        // title, description and preview image.
        final ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle(t1)
                .setContentDescription(desc).setContentUrl(Uri.parse(AppUtils.getPlayStoreUrl(activity))).setImageUrl(Uri.parse(imageUrl)).build();

        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class))
            shareDialog.show(content);
    }

    public static boolean isDebuggable(Context ctx)
    {
        boolean debuggable = false;
        PackageInfo pinfo = null;

        // A null context skips the lookup, so flags falls back to 1. That value lacks the
        // FLAG_DEBUGGABLE bit (value 2), so the result is false, the same as when the package is
        // not found.
        if (ctx != null)
        {
            try
            {
                pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                return debuggable;
            }
        }

        int flags = pinfo != null ? pinfo.applicationInfo.flags : 1;

        debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        return debuggable;
    }

    /**
     * Does nothing if no activity handles a text/plain send, or if none of them passes the
     * package-name filter. The progress dialog is not shown here; it goes to
     * InviteDialogShowListener along with the matching targets, the bitmap and withImage.
     */
    public void shareImage(Activity activity, Bitmap quizImageBitmap, boolean withImage)
    {
        PackageManager pm = activity.getPackageManager();
        Context context = activity.getApplicationContext();

        // The themed ProgressDialog constructor is used only above API 10.
        ProgressDialog progressDialog = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ?
                new ProgressDialog(activity) : new ProgressDialog(activity, R.style.progressdialogTheme);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        if (sendIntent.resolveActivity(pm) != null)
        {
            List<ResolveInfo> resolvedInfoList = pm.queryIntentActivities(sendIntent, 0);
            List<ResolveInfo> resolvedFilteredList = new ArrayList<ResolveInfo>();

            // only certain applications are allowed
            for (int i = 0; i < resolvedInfoList.size(); i++)
            {
                ResolveInfo ri = resolvedInfoList.get(i);
                String packageName = ri.activityInfo.packageName;

                // This is a substring test, so any package name containing one of these fragments
                // is accepted.
                if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("whatsapp")
                        || packageName.contains("mms") || packageName.contains("android.email") || packageName.contains("android.gm"))

                    resolvedFilteredList.add(ri);
            }

            if (resolvedFilteredList.size() > 0)
            {
                // Handed on as Object[]; each element is a ResolveInfo from the filtered list.
                final Object[] intents = resolvedFilteredList.toArray();

                View view = null;
                TextView header = null;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_alertDialogInvite);

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                new LinearLayout(activity).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                view = activity.getLayoutInflater().inflate(R.layout.dialog_invite_chooser, null, false);

                // populate the header
                header = (TextView) view.findViewById(R.id.inviteHeader);

                // withImage only changes the header text here; it is also passed to the show
                // listener.
                if (withImage)
                    header.setText(activity.getResources().getString(R.string.chooseTitleShare));
                else
                    header.setText(activity.getResources().getString(R.string.chooseTitle));

                builder.setView(view);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogCancelListener(this));

                dialog.setOnShowListener(new InviteDialogShowListener(this, dialog, intents, context, withImage, activity,
                        quizImageBitmap, progressDialog));
                dialog.show();

                // The dialog is sized after show() to 80 percent of screen width, e.g.
                // (int)(1080*0.8) = 864 px on a 1080 px screen.
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static int getStatusBarHeight(Context c)
    {
        int result = 0;
        final Resources res = c.getResources();
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent, and
        // then the method returns 0.
        final int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0)
            result = res.getDimensionPixelSize(resourceId);

        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showIntentErrorDialog(final Context ctx)
    {
        // ctx must be an Activity: the cast throws otherwise, and QuitDialogListener receives both
        // forms.
        final Activity activity = ((Activity) ctx);
        AlertDialog.Builder builder = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? new AlertDialog.Builder(ctx) :
                new AlertDialog.Builder(ctx, R.style.dialog_alertDialog);

        builder.setMessage(ctx.getResources().getString(R.string.intentBundleErr));

        builder.setPositiveButton(ctx.getResources().getString(R.string.dialogRetry),
                new BlankActivityLauncher(ctx));

        // quits
        builder.setNegativeButton(ctx.getResources().getString(R.string.dialogQuit),
                new QuitDialogListener(activity, ctx));

        AlertDialog dialog = builder.create();
        dialog.show();
        // This takes effect even after show: back presses and outside touches cannot dismiss the
        // dialog, so only Retry or Quit close it.
        dialog.setCancelable(false);

        FontHelper.applyFont(dialog, ctx);
    }
}
