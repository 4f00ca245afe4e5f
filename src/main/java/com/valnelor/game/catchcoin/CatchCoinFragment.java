package com.valnelor.game.catchcoin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnelor.game.catchcoin.GameObject.CoinView;
import com.valnelor.game.catchcoin.GameObject.PigView;

import java.util.ArrayList;

public class CatchCoinFragment extends Fragment implements
		SensorEventListener {

	private View rootView;



	private FrameLayout coinLayer, pigLayer;
	private TextView scoreText0, scoreText1, scoreText2, scoreText3;
	private PigView pig;
	private int[] scores;
	private int timeLeft;
	private final int[] catchOffsets = {3, -3, 8, -8, 3, 8};
	private final int[] catchPoints = {1, 1, 1, 1, 10, 10};
	private final int[] catchTargets = {0, 1, 2, 3, 0, 2};
	private float screenWidth, screenHeight;
	private long lastSensorTime = 0;

	ArrayList<String> checkTags = new ArrayList<String>();

	private float xRatio = 1, yRatio = 1;
	private SensorManager mgr;
	private Sensor mAccelerometer;
	private boolean pause = false;
	private boolean gameStart = false;

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	private int time = 0;

	private Handler handler = new Handler();
	/**
	 * Runs every 150 ms; time is a multiple of 150, so time%300==0 spawns a coin on every second
	 * tick, i.e. every 300 ms while not paused.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			time += 150;
			if (!pause && time%300==0) {
				spawnCoin();
			}
			handler.postDelayed(this, 150);
		}
	};

	/**
	 * Once-a-second countdown; 60 calls take timeLeft from 60 to 0 and the progress bar follows
	 * it. The game ends when timeLeft reaches 0.
	 */
	private final Runnable countdown = new Runnable() {
		public void run() {
			if (!pause) {
				timeLeft--;
				progressBar.setProgress(timeLeft);
			}

			if (timeLeft > 0) {
				handler.postDelayed(this, 1000);
			} else {
				handler.removeCallbacks(countdown);

				handler.removeCallbacks(tick);
				finishGame();
			}
		}
	};

	public ObjectAnimator fall(final View coin, int duration, float from,
			float to) {
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		ObjectAnimator fallAnim = ObjectAnimator.ofFloat(coin, "translationY",
				from, to);
		fallAnim.setInterpolator(linearInterpolator);
		fallAnim.setRepeatCount(0);
		fallAnim.setDuration(duration);
		fallAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeCoin((ValueAnimator) animation, coin);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

		});
		fallAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				coin.setTranslationY((float) valueAnimator.getAnimatedValue());

				// Checked on every animation frame; isTouch is set by removeCoin, so a coin can
				// score at most once.
				if ((gameStart && timeLeft > 0) && !((CoinView) coin).getIsTouch()) {
					if (collidesWithPig(coin, pig)) {
						removeCoin(valueAnimator, coin);
						int type = ((CoinView) coin).getType();
						onCoinCaught(type);
					}

				}
				// Before the game starts (after resetGame) any coin still falling is dropped and
				// its listeners detached, so it can neither score nor be removed again by
				// onAnimationEnd.
				if (!gameStart && timeLeft > 0) {
					coinLayer.removeView(coin);
					valueAnimator.removeAllUpdateListeners();
					valueAnimator.removeAllListeners();
				}

			}
		});
		return fallAnim;
	}

	/**
	 * Listeners are removed before cancel(), so cancelling does not call onAnimationEnd and run
	 * this a second time.
	 */
	private void removeCoin(ValueAnimator animation, View coin) {
		((CoinView) coin).setIsTouch(true);
		animation.removeAllUpdateListeners();
		animation.removeAllListeners();
		animation.cancel();
		coinLayer.removeView(coin);
		// Keeps checkTags in step with coinLayer so onPause and onResume only touch live coins.
		checkTags.remove(coin.getTag().toString());
	}

	private int comboCount = 0, coinCount = 0;

	private void spawnCoin() {
		coinCount++;
		// Fall duration is 1500 to 3500 ms scaled by yRatio; with yRatio 1.5 a roll of 1000 gives
		// (1000+1500)*1.5 = 3750 ms.
		double spawnDelay = (long) (yRatio
				* ((Math.random() * 2000) + 1500));
		int duration = (int) spawnDelay;
		CoinView coin = new CoinView(getActivity(),xRatio,screenWidth,false);
		String tag = "coin" + coinCount;
		coin.setTag(tag);
		coinLayer.addView(coin);
		// Starts one coin height above the top and ends one coin height below the bottom, so the
		// coin enters and leaves fully off screen.
		coin.fallAnimator = fall(coin, duration, 0 - coin.getHeight(),
				screenHeight + coin.getViewHeight());
		coin.fallAnimator.start();
		checkTags.add(tag);

	}

	private void spawnComboCoin() {
		coinCount++;
		// Combo coins fall at a fixed 2100 ms scaled by yRatio.
		double spawnDelay = (long) (yRatio * (2100));
		int duration = (int) spawnDelay;
		CoinView coin = new CoinView(getActivity(),xRatio,screenWidth,true);
		String tag = "combo" + coinCount;
		coin.setTag(tag);
		coinLayer.addView(coin);
		coin.fallAnimator = fall(coin, duration, 0 - coin.getHeight(),
				screenHeight + coin.getViewHeight());
		coin.fallAnimator.start();
		checkTags.add(tag);

	}

	public interface GameListener {
		public void onRestartRequested();

		public void onGameOver(int[] scores, int[] syncStamp);
	}

	private GameListener listener;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement GameListener or attaching fails.
			listener = (GameListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(countdown);
		handler.removeCallbacks(tick);
		if(pig != null) {
			pig.release();
		}
		mgr.unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only a game that was running when paused gets its coins, timers and sensor back. A
		// paused game before the first start is left idle.
		if (pause && gameStart) {
			
			for (int i = 0; i < checkTags.size(); i++) {
				String tag = checkTags.get(i);
				CoinView view = coinLayer.findViewWithTag(tag);
				if (view != null) {
					view.fallAnimator.resume();
				}
			}


			if (handler != null) {
				handler.postDelayed(countdown, 1000);
				handler.postDelayed(tick, 150);
			}

			mgr.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		}

		pause = false;

	}

	@Override
	public void onPause() {
		super.onPause();

		pause = true;

		for (int i = 0; i < checkTags.size(); i++) {
			String tag = checkTags.get(i);
			CoinView view = coinLayer.findViewWithTag(tag);

			if(view!=null){
				view.fallAnimator.pause();
			}

		}


		if (handler != null) {
			handler.removeCallbacks(countdown);
			handler.removeCallbacks(tick);
		}

		mgr.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] mGravity = event.values;
		// Sensor events arriving within 15 ms of the last handled one are ignored, which caps how
		// often the pig can move.
		if ((System.currentTimeMillis() - lastSensorTime) > 15) {
			float x = Math.abs(mGravity[0]);


			// Tilting past 0.5 on the x axis moves the pig left by speedX times the tilt, clamped
			// at the left edge.
			if (mGravity[0] > 0.5 && pig.getX() > 0) {
				float temp = pig.getX() - pig.getSpeedX() * x;
				if (temp < 0) {
					temp = 0;
				}
				pig.setX(temp);
				pig.setTurnRight(false);
			}


			// Negative tilt moves the pig right, clamped so its right edge stays inside
			// screenWidth.
			if (mGravity[0] < -0.5
					&& pig.getX() + pig.getWidth() <= screenWidth
					) {
				float temp = pig.getX() + pig.getSpeedX() * x;

				if (temp + pig.getWidth() > screenWidth) {
					temp = screenWidth - pig.getWidth();
				}
				pig.setX(temp);
				pig.setTurnRight(true);
			}
			lastSensorTime = System.currentTimeMillis();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_game, container, false);

		screenWidth = getArguments().getInt("screenWidth");
		screenHeight = getArguments().getInt("screenHeight");
	

		scores = new int[4];
		timeLeft = 60;

		float scaleWidth = 1, scaleHeight = 1;

	
		float density = getDensity(getActivity());

			// Scale factors relative to a 360x640 dp layout; for example, a 1080 px wide screen at
			// density 3 gives scaleWidth 1.
			scaleWidth = screenWidth / (360 * density);
			scaleHeight = screenHeight / (density * 640);

	

		xRatio = scaleWidth;
		yRatio = scaleHeight;

		mgr = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		mAccelerometer = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		bindViews();

		createPig();

		return rootView;

	}

	private void bindViews() {
		ImageView background = (ImageView) rootView
				.findViewById(R.id.background);


		scoreText0 = (TextView) rootView.findViewById(R.id.score0);
		scoreText1 = (TextView) rootView.findViewById(R.id.score1);
		scoreText2 = (TextView) rootView.findViewById(R.id.score2);
		scoreText3 = (TextView) rootView.findViewById(R.id.score3);
		coinLayer = (FrameLayout) rootView.findViewById(R.id.fall_coins);
		pigLayer = (FrameLayout) rootView.findViewById(R.id.pig_layer);
		restartButton = (ImageView) rootView.findViewById(R.id.restart_button);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		progressBar.setMax(60);
		progressBar.setProgress(60);




		View statusBar = rootView.findViewById(R.id.status_bar);
		int statusBarHeight = getArguments().getInt("statusHeight");
		ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
		layoutParams.height = statusBarHeight;
		statusBar.setLayoutParams(layoutParams);
		statusBar.requestLayout();

	}

	private void createPig() {
		pig = new PigView(getActivity(), (int) screenWidth, (int) screenHeight, xRatio, yRatio);
		pigLayer.addView(pig);
	}

	// Circle (coin) against rectangle (pig body) intersection test
	private boolean collidesWithPig(View coin, PigView pig) {
		// Pig body centre: the body rectangle is offset inside the pig view by its left padding
		// horizontally and by bodyTop vertically, so view edges are not used.
		float pigCenterX = pig.getX() + pig.getLeftPadding() + pig.bodyWidth
				/ 2.0F;
		float pigCenterY = pig.getY() + pig.bodyTop + pig.bodyHeight / 2.0F;
		// The coin is treated as a circle whose diameter is its view height.
		float coinRadius = coin.getHeight() / 2;
		float coinCenterX = coin.getX() + coinRadius;
		float coinCenterY = coin.getY() + coinRadius;

		float distX = Math.abs(coinCenterX - pigCenterX);
		float distY = Math.abs(coinCenterY - pigCenterY);

		if (distX > ((pig.bodyWidth / 2.0F) + coinRadius)) {
			return false;
		}
		if (distY > ((pig.bodyHeight / 2.0F) + coinRadius)) {
			return false;
		}
		if (distX <= (pig.bodyWidth / 2.0F)) {
			return true;
		}
		if (distY <= (pig.bodyHeight / 2.0F)) {
			return true;
		}
		// The corner test truncates to ints, so a coin a fraction of a pixel past a corner can
		// still count as touching.
		int dx = (int) (distX - pig.bodyWidth / 2.0F);
		int dy = (int) (distY - pig.bodyHeight / 2.0F);
		int radius = (int) coinRadius;
		// the coin may still touch a corner of the rectangle
		return (dx * dx + dy * dy) <= (radius * radius);
	}

	private ImageView restartButton;
	private ProgressBar progressBar;

	/**
	 * Stops both timers and the sensor before resetting state, so no stale tick spawns into the
	 * cleared layer.
	 */
	public void resetGame() {
		coinLayer.removeAllViews();
		handler.removeCallbacks(countdown);
		handler.removeCallbacks(tick);
		mgr.unregisterListener(this);

		timeLeft = 60;

		coinCount = 0;
		comboCount = 0;
		scores = new int[4];

		checkTags = new ArrayList<String>();
		gameStart = false;

		progressBar.setProgress(60);
		scoreText0.setText("000");
		scoreText1.setText("000");
		scoreText2.setText("000");
		scoreText3.setText("000");
		pig.reset();
	}

	/**
	 * caught indexes the parallel arrays: catchTargets picks the score slot, catchPoints the
	 * amount, and the sign of catchOffsets decides combo versus reset.
	 */
	private void onCoinCaught(int caught) {
		int target = catchTargets[caught];
		scores[target] += catchPoints[caught];

		if (catchOffsets[caught] > 0) {
			comboCount++;
			// Every 7th positive catch in a row spawns one combo coin and restarts the count.
			if (comboCount % 7 == 0) {
				spawnComboCoin();
				comboCount = 0;
			}
			pig.onCatch(true);
		} else {
			comboCount = 0;
			pig.onCatch(false);
		}

		switch (target) {
		case 0:
			setScoreText(scoreText0, scores[target]);
			break;

		case 1:
			setScoreText(scoreText1, scores[target]);
			break;

		case 2:
			setScoreText(scoreText2, scores[target]);
			break;

		case 3:
			setScoreText(scoreText3, scores[target]);
			break;
		}
	}

	/**
	 * Pads to three digits; 7 becomes "007", 42 becomes "042". Scores of 1000 or more show in
	 * full.
	 */
	private void setScoreText(TextView text, int scoreIn) {

		String scoreStr = Integer.toString(scoreIn);
		if (scoreStr.length()==1) {
			scoreStr = "00" + scoreStr;
		} else if(scoreStr.length()==2) {
			scoreStr = "0" + scoreStr;
		}
		text.setText(scoreStr);
	}

	public void startGame() {

		resetGame();
		restartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetGame();
				listener.onRestartRequested();
			}
		});

		time = 0;

		// Calling countdown and tick directly runs the first step at once, and each one then reschedules
		// itself. countdown takes timeLeft from 60 to 59 right away.
		countdown.run();
		tick.run();
		mgr.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_FASTEST);
		// Set last, so coins spawned by the first tick are not caught before the game is marked
		// started.
		gameStart = true;

	}

	private void finishGame() {
		mgr.unregisterListener(this);
		// catchOffsets is passed as syncStamp.
		listener.onGameOver(scores, catchOffsets);
		gameStart = false;
	}

}
