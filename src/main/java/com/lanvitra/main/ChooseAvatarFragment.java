/*
 * Lets the player pick one of six preset avatar images. Each image view's tag names a drawable,
 * which onClick decodes into selectedAvatar before starting a save task whose file name includes
 * the player id. isPaused is true between onPause and the next onStart. setProfileBitmapDisk hands
 * a bitmap to a background cache task.
 */
package com.lanvitra.main;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvitra.main.utils.DelayedProgressDialog;

public class ChooseAvatarFragment extends MainFragment implements
		View.OnClickListener {
	private ImageView avatarBoy1, avatarGirl1, avatarBoy2, avatarGirl2,
			avatarBoy3, avatarGirl3;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void setProfileBitmapDisk(Bitmap image) {
		new AvatarCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				image);
	}

	@Override
	public void onPause() {
		isPaused = true;
		super.onPause();
	}

	private boolean isPaused;

	// Inflates the fragment's layout.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater
				.inflate(R.layout.avatar_layout, container, false);
	}

	// Looks up the avatar views once the activity exists.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This replaces the process-wide uncaught-exception handler each time the host activity is
		// created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		// The progress dialog is made here, so avatarHelper is null before onActivityCreated and
		// onClick then skips showing it.
		avatarHelper = new DelayedProgressDialog(getActivity());

		avatarBoy1 = (ImageView) getActivity().findViewById(R.id.ivAvatarBoy1);
		avatarGirl1 = (ImageView) getActivity().findViewById(R.id.ivAvatarGirl1);
		avatarBoy2 = (ImageView) getActivity().findViewById(R.id.ivAvatarBoy2);
		avatarGirl2 = (ImageView) getActivity().findViewById(R.id.ivAvatarGirl2);
		avatarBoy3 = (ImageView) getActivity().findViewById(R.id.ivAvatarBoy3);
		avatarGirl3 = (ImageView) getActivity().findViewById(R.id.ivAvatarGirl3);

		avatarBoy1.setOnClickListener(this);
		avatarGirl1.setOnClickListener(this);

		avatarBoy2.setOnClickListener(this);
		avatarGirl2.setOnClickListener(this);
		avatarBoy3.setOnClickListener(this);
		avatarGirl3.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		isPaused = false;
		super.onStart();
	}

	private boolean avatarChosen = false;
	DelayedProgressDialog avatarHelper = null;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View view) {
		// All six views share this handler; which one was tapped only matters through its tag.
		avatarChosen = true;
		if (avatarHelper != null) {
			// A zero delay shows the progress dialog at once, because the save starts right away.
			avatarHelper.setShowDelay(0L);
			avatarHelper.start();
		}
		// The tag text is looked up as a drawable name in the package, so every avatar view's tag
		// must match a drawable resource.
		selectedAvatar = BitmapFactory.decodeResource(getActivity().getResources(),
				getActivity().getResources()
						.getIdentifier(view.getTag().toString(), "drawable",
								"com.lanvitra.main"));
		String source = "SaveDocument";
		// The host must be a QuizActivity with playerInfo set. The name follows the same pattern
		// BlankActivity uses to load the picture, so player 42 saves "displayName42.jpg".
		String fileName = "displayName"
				+ String.valueOf(((QuizActivity) getActivity()).playerInfo
						.getPlayerId()) + ".jpg";
		new ProfilePicSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, fileName);

	}

	@Override
	public boolean handleBackPressed() {
		// Always reports the back press as not handled by this screen.
		return false;
	}

	Bitmap selectedAvatar;
}
