package com.lanvitra.main;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

	@TargetApi(11)
	private void saveAvatar(Bitmap image) {
		new DoneWaitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				image);
	}

	@Override
	public void E() {
		isResumed = true;
		super.E();
	}

	private boolean isResumed;

	// Inflates the fragment's layout.
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.a(savedInstanceState);
		return inflater
				.inflate(R.layout.avatar_layout, container, false);
	}

	// Looks up the avatar views once the activity exists.
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(n(), ""));
		avatarHelper = new DelayedProgressDialog(n());

		avatarBoy1 = (ImageView) n().findViewById(R.id.ivAvatarBoy1);
		avatarGirl1 = (ImageView) n().findViewById(R.id.ivAvatarGirl1);
		avatarBoy2 = (ImageView) n().findViewById(R.id.ivAvatarBoy2);
		avatarGirl2 = (ImageView) n().findViewById(R.id.ivAvatarGirl2);
		avatarBoy3 = (ImageView) n().findViewById(R.id.ivAvatarBoy3);
		avatarGirl3 = (ImageView) n().findViewById(R.id.ivAvatarGirl3);

		avatarBoy1.setOnClickListener(this);
		avatarGirl1.setOnClickListener(this);

		avatarBoy2.setOnClickListener(this);
		avatarGirl2.setOnClickListener(this);
		avatarBoy3.setOnClickListener(this);
		avatarGirl3.setOnClickListener(this);
	}

	@Override
	public void e() {
		isResumed = false;
		super.e();
	}

	private boolean avatarChosen = false;
	DelayedProgressDialog avatarHelper = null;

	@Override
	@TargetApi(11)
	public void onClick(View view) {
		avatarChosen = true;
		if (avatarHelper != null) {
			avatarHelper.setShowDelay(0L);
			avatarHelper.start();
		}
		selectedAvatar = BitmapFactory.decodeResource(n().getResources(),
				n().getResources()
						.getIdentifier(view.getTag().toString(), "drawable",
								"com.lanvitra.main"));
		String source = "SaveDocument";
		String fileName = "displayName"
				+ String.valueOf(((QuizActivity) n()).playerInfo
						.getPlayerId()) + ".jpg";
		new ProfilePicSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, fileName);

	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	Bitmap selectedAvatar;
}
