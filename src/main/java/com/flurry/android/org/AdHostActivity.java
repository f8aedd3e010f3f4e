package com.flurry.android.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.ironsource.mobilcore.MobileCore;
import com.nevillegordonp.bikeman.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.umeng.common.u;

import java.util.Random;

import unnamed.ResourceHolder;
import unnamed.b;
import unnamed.c;
import unnamed.cd;
import unnamed.d;
import unnamed.dd;
import unnamed.f;

/**
 * Single game activity hosting the render view, on-screen keys and ads. Most state is static so
 * handlers and listeners outside the instance reach it through activity.
 */
public class AdHostActivity extends Activity {
	public FrameLayout rootLayout = null;
	public static ResourceHolder resourceHolder = null;
	public static AdHostActivity     activity  = null;
	public static AdIdUpdater adIdUpdater = null;
	public static boolean exitRequested = false;

    public static RenderView renderView = null;
	public static TouchControls touchControls = null;

	private static final int MESSAGE_PAUSE   = 1;
	private static final int MESSAGE_RESUME  = 2;
	private static final int MESSAGE_REMOVE_KEYS = 3;
	private static final int MESSAGE_SHOW_KEYS = 4;
	private static final int MESSAGE_OPEN_OFFER_WALL = 5;
	/**
	 * Bound to the looper of the thread that first loads this class, so view changes posted here
	 * run on that thread.
	 */
	public static Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			if(message.what == MESSAGE_PAUSE) {
                if (bannerView != null){
                    bannerView.setVisibility(View.INVISIBLE);
                }
			}
			else if(message.what == MESSAGE_RESUME) {
                if (bannerView != null){
                    bannerView.setVisibility(View.VISIBLE);
                }
			}
			else if(message.what == MESSAGE_REMOVE_KEYS) {
				// keysShown is cleared first, so a second remove-keys message finds nothing to remove.
				if (touchControls != null && touchControls.keysShown) {
					touchControls.keysShown = false;

					for(int i = 0; i < touchControls.keyViews.size(); ++i) {
						TouchControls.KeyView keyView = touchControls.keyViews.get(i);
						touchControls.container.removeView(keyView);
					}

					touchControls.keyViews.clear();
				}
			}
			else if(message.what == MESSAGE_SHOW_KEYS){
				if(touchControls != null) {
					touchControls.showKeys();
				}
			}
			else if(message.what == MESSAGE_OPEN_OFFER_WALL){
				if(activity != null) {
					openOfferWall();
				}
			}

		}
	};

	/**
	 * Last accelerometer reading from sensorListener; keeps its old value while the listener is
	 * unregistered.
	 */
	public static float sensorX          = 0.0F;
	public static float sensorY          = 0.0F;
	public static float sensorZ          = 0.0F;

	public static String bannerAdId  = "YOUR_ADMOB_BANNER_ID";
	public static String fullAdId    = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static View      bannerView    = null;
    public static Runnable     adRotationTask = null;
    public static Handler adRotationHandler = null;
    public static f fullScreenAd = null;
	
    public static StartAppAd startAppAd = null;
    public static AdEventListener startAppListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			if(startAppAd != null) {
				startAppAd.show();
			}
		}
		@Override
		public void onFailedToReceiveAd(Ad ad) {
			// Because start.io has not ad to show now, just show mobile core
			if(exitRequested) {
				// Only after the user chose Exit is a confirmation listener passed; otherwise the
				// offer wall gets none.
				MobileCore.showOfferWall(activity,new OfferConfirmListener());
			} else {
				MobileCore.showOfferWall(activity, null);
			}
		}
    };
    
    public static b admobListener = new b() {
		@Override
		public void a(com.google.ads.Ad ad) {
			if(ad == fullScreenAd) {
				fullScreenAd.a();
			}
		}

		@Override
		public void a() {
			if(startAppAd != null) {
				startAppAd.show();
			} else {
				if(exitRequested) {
					MobileCore.showOfferWall(activity,new OfferConfirmListener());
				} else {
					MobileCore.showOfferWall(activity, null);
				}
			}
		}
	};

	public boolean landscape = true;

	private SensorManager sensorManager  = null;
	private Sensor        accelerometer  = null;
	/**
	 * 0 means sensors are off. registerSensor checks this, so onResume re-registers only after
	 * enableSensors.
	 */
	private int           sensorActive = 0;
	private final SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public final void onSensorChanged(SensorEvent event) {
			AdHostActivity.sensorX = event.values[0];
			AdHostActivity.sensorY = event.values[1];
			AdHostActivity.sensorZ = event.values[2];
		}
	};

	public final void enableSensors() {
		sensorActive = 1;
		registerSensor();
	}
	
	public final void disableSensors() {
		sensorActive = 0;
		unregisterSensor();
	}

	private void registerSensor()
	{
		// accelerometer is null on devices without one, and then nothing is registered.
		if (sensorActive != 0 && sensorManager != null && accelerometer != null)
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	private void unregisterSensor()
	{
		if (sensorManager != null && accelerometer != null)
			sensorManager.unregisterListener(sensorListener);
	}
	
	/**
	 * Any existing banner is removed first, so at most one banner is attached.
	 */
	public final void showBannerAd() {
	 	if(bannerView != null) {
	 		removeBannerAd();
	 	}
	 	
		AdView adView = new AdView(this, d.b, bannerAdId);
   		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
   		frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
   		
        // setAlpha only exists from API 11 (Honeycomb) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//半透明设置
        	adView.setAlpha(0.7f);
		}
   		
   		rootLayout.addView(adView, frameLayoutParams);
		adView.loadAd(new c());
		
		bannerView = adView;
	}

	/**
	 * Returns true if either id changed. An empty value keeps the current id. Only ads created
	 * after this call use the new ids.
	 */
	public static boolean updateAdIds() {
		boolean ret = false;
		String bannerId = cd.a(activity, "ADMOB_BANNER_ID");
		if(bannerId.length() != 0 && !bannerId.equals(AdHostActivity.bannerAdId)){
			AdHostActivity.bannerAdId = bannerId;
			ret = true;
		}
		String fullId = cd.a(activity, "ADMOB_FULL_ID");
		if(fullId.length() != 0 && !fullId.equals(AdHostActivity.fullAdId)){
			AdHostActivity.fullAdId = fullId;
			ret = true;
		}
		return ret;
	}

	public static void loadAndShowAds() {
		// Delay before the StartApp load is 1 to 3 minutes. For example, nextInt gives 1, so 2 *
		// 60 = 120 s, posted as 120000 ms.
		int startAppDelaySeconds = new Random().nextInt(3) + 1;
		startAppDelaySeconds *= 60;

		if(startAppAd == null) {
			startAppAd = new StartAppAd(activity);
		}
			
		// The interstitial is built only once, with the id current at that moment.
		if(fullScreenAd == null) {
			fullScreenAd = new f(activity, fullAdId);
		}
			
		if(fullScreenAd != null) {
			c adRequest = new c();
			fullScreenAd.loadAd(adRequest);
			fullScreenAd.setAdListener(admobListener);
		}

		// 在1-3 minutes之间打开OfferWall
		int secondsDelayed = new Random().nextInt(3) + 1;
		secondsDelayed *= 60;
		// One handler holds every pending ad task, so onDestroy can cancel them all.
		if(adRotationHandler == null) {
			adRotationHandler = new Handler();
		}
		adRotationTask = new OpenOfferWallTask();
		adRotationHandler.postDelayed(adRotationTask, secondsDelayed*1000);

		adRotationHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadStartAppAd();
			}

		}, startAppDelaySeconds*1000);
	}

	public static void loadStartAppAd(){
		if (startAppAd != null) {
			startAppAd.load(startAppListener);
		}
	}

	/**
	 * Needs activity to be set by onCreate. It is reached from delayed tasks and dialog buttons.
	 */
	public static void openOfferWall(){
		Intent intent = new Intent(activity, u.class);
		activity.startActivity(intent);
	}


	private static void removeBannerAd() {
		
		if (bannerView != null) {
		     ((AdView)bannerView).a();
		     bannerView = null;
		}		
	}
	
	
	/**
	 * The window is shown only in the orientation that matches landscape.
	 */
	@Override 
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(landscape){
	        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            setVisible(true);
	        }
	        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	setVisible(false);
	        }
        }else{
        	if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	            setVisible(true);
	        }
	        else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	setVisible(false);
	        }
        }
    }

	
	// Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and so on.
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cd.c(this);
		cd.a(new dd() {
			@Override
			public void a() {
				Log.i("OnlineConfigure", "onDataReceived");
				updateAdIds();
			}
		});
		
		// Must be set before the delayed ad calls and the listeners that use activity.
		activity = this;
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

 
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int width;
        int height;
        // Width and height are sorted so the buffer matches the locked orientation whichever way
        // the display reports. For example, 720x1280 in landscape gives 1280x720.
        if(this.landscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            width = Math.max(metrics.widthPixels, metrics.heightPixels);
            height = Math.min(metrics.widthPixels, metrics.heightPixels);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            width = Math.min(metrics.widthPixels, metrics.heightPixels);
            height = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
		
		rootLayout     = new FrameLayout(this);
		
		resourceHolder = new ResourceHolder();
		// RenderView must exist before EngineBridge.d, which receives its buffer.
		renderView     = new RenderView(this, width, height, Bitmap.Config.RGB_565);
		
		EngineBridge.d(Build.VERSION.SDK_INT, width, height, renderView.getBuffer(), new EngineBridge());

		rootLayout.addView(renderView);
		
		setContentView(rootLayout);

		// Created after setContentView so the keys attach to the layout being shown.
		touchControls = new TouchControls(this, rootLayout);
		touchControls.showKeys();

		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);


		// Ads start 2 s after creation.
		adRotationHandler = new Handler();
		adRotationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadAndShowAds();
				showBannerAd(); //admob显示
			}
		}, 2000);

		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Sensors stay off until enableSensors is called.
		sensorActive  = 0;
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// Called when the activity is no longer visible to the user, because another activity has been resumed and is covering this one. This may happen because the user is starting
	// an activity or switching to another one. 切换界面表示停下这个界面！
	@Override public void onPause() {
		super.onPause();

        cd.a(this);
		// Code 5 is sent on pause, stop and focus loss, 6 on resume and focus gain, and 7 on
		// destroy.
		EngineBridge.P(5, 0, 0);
		// sensorActive is left as is, so onResume restores the listener.
		unregisterSensor();

        if(startAppAd != null) {
            startAppAd.doHome();
        }
	}




	// Called when the activity will start interacting with the user. At this point your activity is at the top of the activity stack, with user input going to it. Always 
	// followed by onPause(). 切换界面回来这个界面！
	@Override public void onResume() {
		super.onResume();

        cd.b(this);
		EngineBridge.P(6, 0, 0);
		registerSensor();

		if (bannerView != null) {
			bannerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EngineBridge.P(5, 0, 0);
	}

	
	// The final call you receive before your activity is destroyed. This can happen either because the activity is finishing (someone called finish() on it), or because
	// the system is temporarily destroying this instance of the activity to save space. You can distinguish between these two scenarios with the isFinishing() method.
	@Override public void onDestroy() {
		// Cancel the pending ad tasks and offer walls before the activity goes away.
		if(adRotationHandler != null){
			adRotationHandler.removeCallbacksAndMessages(null);
			adRotationHandler = null;
		}

		removeBannerAd();

		EngineBridge.P(7, 0, 0);
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back opens the exit dialog instead of finishing. Only its Exit button closes the
		// activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Exit");
			builder.setMessage("Are you sure Exit ?");
			builder.setIcon(R.drawable.sl_icon_pic);
			builder.setPositiveButton("More", new MoreButtonListener(this));  
			builder.setNeutralButton("Exit", new ExitButtonListener(this));  
			builder.setNegativeButton("Cancel", new CancelButtonListener(this));  
			builder.show();  

            return false;
		} else if(keyCode == KeyEvent.KEYCODE_MENU)  {
			// Menu reloads ads and schedules another offer wall.
			loadAndShowAds();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchControls != null && touchControls.keysShown) {
			boolean keyHandled = false;
			TouchControls controls = touchControls;
			// the upper bits of the action hold the index of the pointer that changed
			int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			if(pointerIndex < event.getPointerCount()) {
				switch(event.getAction() & MotionEvent.ACTION_MASK) {
					default:
						break;
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN: {
						int x = (int)event.getX(pointerIndex);
						int y = (int)event.getY(pointerIndex);
						for(int i = 0; i < controls.keyViews.size(); ++i) {
							TouchControls.KeyView key = controls.keyViews.get(i);
							// Bounds are strict, so a touch exactly on an edge misses. Only the
							// first matching key is pressed.
							if(x > key.getLeft() && x < key.getRight() && y > key.getTop() && y < key.getBottom()) {
								key.setClick(true);
								key.touchX = x;
								key.touchY = y;
								key.pointerIndex = pointerIndex;
								key.refresh();
								keyHandled = true;
								break;
							}
						}
						break;
					}
					case MotionEvent.ACTION_UP:
						// UP ends the gesture. It releases the first key still held.
						for(int i = 0; i < controls.keyViews.size(); ++i) {
							TouchControls.KeyView key = controls.keyViews.get(i);
							// A pointerIndex of -1 means the key is not pressed.
							if(key.pointerIndex != -1) {
								key.setClick(false);
								key.refresh();
								key.pointerIndex = -1;
								keyHandled = true;
								break;
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						for(int i = 0; i < controls.keyViews.size(); ++i) {
							TouchControls.KeyView key = controls.keyViews.get(i);
							if(key.pointerIndex == pointerIndex) {
								key.setClick(false);
								key.refresh();
								key.pointerIndex = -1;
								keyHandled = true;
								break;
							}
						}
						break;
				}
			}

			// Touches that hit a key are not forwarded to the engine.
			if(keyHandled) {
				return super.onTouchEvent(event);
			}
		}

		boolean result;
		// The raw action is compared unmasked, so pointer down and up events fall to super. All use
		// first-pointer coordinates.
		int action = event.getAction();
		int eventX = (int)event.getX();
		int eventY = (int)event.getY();
		if(action == MotionEvent.ACTION_MOVE) {
			EngineBridge.P(3, eventX, eventY);
            result = true;
		} else if(action == MotionEvent.ACTION_DOWN) {
			EngineBridge.P(1, eventX, eventY);
            result = true;
		} else if(action == MotionEvent.ACTION_UP) {
			EngineBridge.P(2, eventX, eventY);
            result = true;
		} else {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	// Called when the current window attached to the activity has gained or lost focus. This is a good indicator of whether this activity is visible to the user. (If you can receive touch 
	// events or type into text fields, you're probably visible; if not, you probably aren't.) Note that this provides information at a slightly different level than onResume() and onPause().
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			EngineBridge.P(6, 0, 0);
			// A delay of 0 queues the message instead of running it inline.
			messageHandler.sendEmptyMessageDelayed(MESSAGE_RESUME, 0);
		} else {
			EngineBridge.P(5, 0, 0);
			messageHandler.sendEmptyMessageDelayed(MESSAGE_PAUSE, 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
