/*
 * Shows the splash layout, then a background thread moves the progress bar one step every 30 ms
 * while dots cycle in a text view. After 100 steps, about three seconds, it opens
 * HomeScreenActivity with a slide transition and finishes. Both handlers are created along with
 * the activity on the main thread, so the work they post touches views there.
 */
package com.priletec.nearby.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletec.nearby.R;
import com.priletec.nearby.utilities.Utils;

public class SplashActivity extends Activity {

	private ProgressBar		mProgress;
	private int				mProgressStatus		= 0;
	private Handler			mHandler			= new Handler();
	private Handler			mTextHandler		= new Handler();
	private TextView		loadingTextView;
	private int				dotCount;
	/**
	 * Read only before and after the progress loop, so a back press during the loop lets it run to
	 * 100 but skips opening the home screen.
	 */
	private boolean			mIsStopThread;
	/**
	 * True while no dot update is pending; loadText sets it false and the delayed callback sets it
	 * back, so a new update is queued only after the last one ran.
	 */
	boolean					isThreadStop		= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate already runs on the UI thread, so this runs at once and the layout exists
		// before the findViewById calls below.
		runOnUiThread(new Runnable() {
			public void run() {
				setContentView(R.layout.splash_screen);
			}
		});

		mProgress = (ProgressBar) findViewById(R.id.progressBar);
		loadingTextView = (TextView) findViewById(R.id.splash_dot_text);

		doSomeWork();
	}

	public void doSomeWork() {

		new Thread(new Runnable() {
			public void run() {
				if (!mIsStopThread) {

					while (mProgressStatus < 100) {

						mProgressStatus += 1;
						if (isThreadStop) {
							loadText();

						}
						// Update the progress bar
						mHandler.post(new Runnable() {
							public void run() {
								mProgress.setProgress(mProgressStatus);
							}
						});

						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (!mIsStopThread) {
					runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(SplashActivity.this, HomeScreenActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						}
					});
				}
			}
		}).start();
	}

	private void loadText() {
		runOnUiThread(new Runnable() {
			public void run() {
				isThreadStop = false;
				mTextHandler.postDelayed(new Runnable() {
					public void run() {
						// Cycles the count 0 to 3: at 0 it shows one dot, at 1 two, at 2 three,
						// and at 3 four dots before going back to 0.
						if (dotCount == 3) {
							loadingTextView.setText("....");
							dotCount = 0;
						} else if (dotCount == 2) {
							loadingTextView.setText("...");
							dotCount = 3;
						} else if (dotCount == 1) {
							loadingTextView.setText("..");
							dotCount = 2;
						} else if (dotCount == 0) {
							loadingTextView.setText(".");
							dotCount = 1;
						}
						isThreadStop = true;
					}
				}, 200);

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		mIsStopThread = true;
		Utils.setAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
