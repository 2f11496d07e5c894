package com.lanvitra.main.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.utils.BlankActivityLauncher;
import com.lanvitra.main.utils.NetworkConnectivityChecker;
import com.lanvitra.main.utils.QuitDialogListener;

/**
 * The app's font, the round profile picture, device facts and the dialog shown when a web service
 * call brings back no reply at all.
 */
public class FontHelper {

	public static String getFontPath() {
		return "fonts/Roboto-Light.ttf";
	}

	/**
	 * Sets the typeface on every TextView (buttons and edit fields included) under the group; a
	 * view's bold or italic style is kept.
	 */
	public static void applyFont(AssetManager assets, ViewGroup group, String path) {
		Typeface typeface = Typeface.createFromAsset(assets, path);
		applyTypeface(group, typeface);
	}

	private static void applyTypeface(ViewGroup group, Typeface typeface) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, typeface);
			} else if (child instanceof TextView) {
				TextView textView = (TextView) child;
				int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
				textView.setTypeface(typeface, style);
			}
		}
	}

	public static void applyFont(AssetManager assets, ViewGroup group) {
		applyFont(assets, group, getFontPath());
	}

	/**
	 * The dialog must be shown first, so that its message and buttons exist.
	 */
	public static void applyFont(AlertDialog dialog, Context context) {
		applyFont(context.getAssets(), (ViewGroup) dialog.getWindow().getDecorView());
	}

	/**
	 * For a null web service reply: offline, it tells the user there is no connection; online,
	 * the server failed. Retry starts the app again from BlankActivity, Quit leaves it.
	 */
	public static void showNetworkError(Activity activity) {
		if (activity == null || activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_alertDialog);
		builder.setMessage(new NetworkConnectivityChecker(activity).isOnline() ? R.string.errMsgWSException
				: R.string.errMsgNoNetwork);
		builder.setPositiveButton(activity.getResources().getString(R.string.dialogRetry),
				new BlankActivityLauncher(activity));
		builder.setNegativeButton(activity.getResources().getString(R.string.dialogQuit),
				new QuitDialogListener(activity, activity));
		AlertDialog dialog = builder.create();
		// Not cancelable, so the user has to choose Retry or Quit.
		dialog.setCancelable(false);
		dialog.show();
		applyFont(dialog, activity);
	}

	/**
	 * "Tablet" for a large or extra large screen, else "Phone".
	 */
	public static String getDeviceType(Context context) {
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Phone";
	}

	/**
	 * Maker, model, Android release, device type and screen size in pixels, e.g. "Google Pixel 7,
	 * Android 15, Phone, 1080x2400".
	 */
	public static String getDeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", "
				+ getDeviceType(context) + ", " + metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * The height that shows every row of the list, dividers included.
	 */
	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, listView);
				row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				height += row.getMeasuredHeight();
			}
			if (adapter.getCount() > 1)
				height += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return height;
	}

	/**
	 * The profile picture cut to a circle from its centre square. A null picture gives the noimage
	 * drawable, cut the same way.
	 */
	public Bitmap roundBitmap(Bitmap source, Context context) {
		if (source == null)
			source = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
		if (source == null)
			return null;
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
		return output;
	}
}
