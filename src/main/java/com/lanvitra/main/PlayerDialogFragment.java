/*
 * Shows one player's profile in a dialog. newInstance stores the player id in the fragment
 * arguments, and onCreate reads it back. onCreateView then inflates the layout, sizes the window
 * and photo against the screen, and starts three background tasks on the shared thread pool. Those
 * tasks fetch the player's info, avatar and rank, and each is handed this fragment. Cancelling
 * stops the progress helper before the dialog is dismissed.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.PlayerInfo;
import com.lanvitra.main.utils.DelayedProgressDialog;

public class PlayerDialogFragment extends DialogFragment{

    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so the query strings
     * built there always see the id.
     */
    private int playerId;

    ImageView profilePhoto;
    TextView nickName;
    TextView location;

    PlayerInfo playerInfo;
    View rootView;
    private RelativeLayout dialogLayout;
    private ImageView cancelButton;
    private DisplayMetrics displayMetrics;

    DelayedProgressDialog loadingHelper;
    private LinearLayout winnerLayout;
    boolean loading = false;

    /**
     * Keeping the id in the arguments rather than a constructor lets it survive fragment
     * recreation, because Android restores the arguments.
     */
    public static PlayerDialogFragment newInstance(int playerId) {
        PlayerDialogFragment frag = new PlayerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("playerId", playerId);
        frag.setArguments(args);
        return frag;
    }

    private void loadPlayerRank() {
        PlayerRankTask playerRankTask = new PlayerRankTask(this);

	    /* Execute the task */
        String sp_parameter = "call GetPlayerRank(" + playerId + ")";

        // The thread pool executor lets this task run alongside the info and avatar tasks instead
        // of waiting behind them. With id 42 the parameter is "call GetPlayerRank(42)".
        playerRankTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "funYQSSelectData", sp_parameter);
    }

    private void loadPlayerImage() {
        PlayerAvatarTask playerAvatarTask = new PlayerAvatarTask(this);

	    /* Execute the task */
        String picParameter = "displayName"+String.valueOf(playerId) + ".jpg";

        // The file name is built from the id, so id 42 asks for "displayName42.jpg".
        playerAvatarTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "GetDocument", picParameter);
    }

    // Builds the dialog view and starts loading the player's data
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_player_profile, container);

        displayMetrics = new DisplayMetrics();
        // These screen metrics drive every size below, so the dialog scales with the device rather
        // than with fixed pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window becomes 90% of the screen width and 80% of its height. For example, a
        // 1080x1920 screen gives a 972x1536 dialog.
        getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * .9),
                (int) (displayMetrics.heightPixels * .8));

        loadingHelper = new DelayedProgressDialog(getActivity());

        dialogLayout = (RelativeLayout) rootView.findViewById(R.id.playerDialog);
        winnerLayout = (LinearLayout) rootView.findViewById(R.id.winnerLayout1);
        profilePhoto = (ImageView) rootView.findViewById(R.id.ivPlayerProfilePhoto);
        nickName = (TextView) rootView.findViewById(R.id.tvNickName);
        location = (TextView) rootView.findViewById(R.id.tvLocation);

        // The photo is a square 40% of the screen width, so 1080 px gives 432x432.
        int layoutSize = (int) (displayMetrics.widthPixels * .4);
        LinearLayout.LayoutParams profileParams = new LinearLayout.LayoutParams(layoutSize,
                layoutSize);

        profilePhoto.setLayoutParams(profileParams);

        cancelButton = (ImageView) rootView.findViewById(R.id.cancel_btn);

        cancelButton.setOnClickListener(new PlayerDialogDismissListener(this));

        loading = false;
        dialogLayout.setBackgroundResource(R.drawable.player_profile_border);
        winnerLayout.setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.VISIBLE);

        // Start loading player info
        PlayerInfoTask playerInfoTask = new PlayerInfoTask(this);

        // Execute task
        String sp_parameter = "call GetPlayerInfoById(" + playerId + ")";

        // All three tasks start here and run in parallel, so their results can arrive in any
        // order.
        playerInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "funYQSSelectData", sp_parameter);
        loadPlayerImage();
        loadPlayerRank();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerId = getArguments().getInt("playerId");
        // This replaces the process-wide default handler each time the fragment is created, not
        // just for this dialog.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanviTraTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup viewGroup = (ViewGroup) getView();
        // Fonts are applied here rather than in onCreateView because by onStart getView returns
        // the inflated root.
        FontHelper.applyFont(getActivity().getAssets(), viewGroup);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check covers a cancel that arrives before onCreateView has created the helper.
        if (loadingHelper != null)
            loadingHelper.stop();

        if (dialog != null)
            dialog.dismiss();

        super.onCancel(dialog);
    }
}
