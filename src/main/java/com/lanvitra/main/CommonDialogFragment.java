/*
 * Shows a titled message dialog with an image, a content area and a close button, sized to 80% of
 * the screen width on a transparent window background. newInstance keeps its arguments in static
 * fields, so every instance reads the values from the latest call. Filling the views is handed to
 * two tasks built with this fragment once the views are found.
 */
package com.lanvitra.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonDialogFragment extends DialogFragment {
    static String titleText;
    static String messageText;
    static int iconResId;
    static int headerColor;
    static int messageTextAppearance;
    TextView headerView;
    TextView messageView;
    ImageView cancelButton;
    ImageView photoView;
    private RelativeLayout coinsDialogLayout;
    LinearLayout commonDialogLayout;
    Spanned spannedMessage;
    Spanned spannedTitle;
     public static CommonDialogFragment newInstance(String title, String message, int icon, int color, int textAppearance) {

        CommonDialogFragment dialog = new CommonDialogFragment();
        titleText = title;
        messageText = message;
        iconResId = icon;
        headerColor = color;
        messageTextAppearance = textAppearance;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a non-null container, the inflated layout is attached to it and the returned view
        // is that root.
        View view = inflater.inflate(R.layout.dialog_common, container);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 1080-pixel-wide display gives a dialog 864 pixels wide, and the height wraps the
        // content.
        int width = (int)(metrics.widthPixels * 0.80);
        getDialog().getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        coinsDialogLayout = (RelativeLayout) view.findViewById(R.id.coinsDialog);
        commonDialogLayout = (LinearLayout) coinsDialogLayout.findViewById(R.id.commonDialog);
        headerView = (TextView) commonDialogLayout.findViewById(R.id.tvdialogHeader);
        photoView = (ImageView) view.findViewById(R.id.ivPhoto);
        messageView = (TextView) view.findViewById(R.id.tvdialogContent);
        cancelButton = (ImageView) view.findViewById(R.id.cancel_btn);

        // Both tasks start only after every view field is assigned, since they are given this
        // fragment.
        new HtmlLoadTask(this).execute();
        new HtmlParseTask(this).execute();

        cancelButton.setOnClickListener(new CommonDialogDismissListener(this));


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
        // The style is set in onCreate, before the dialog is created, so that it applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanviTraTheme);

    }

}
