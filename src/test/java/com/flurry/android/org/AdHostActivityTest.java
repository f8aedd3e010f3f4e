/*
 * Drives AdHostActivity through Robolectric's lifecycle controller and checks each job by what it
 * leaves behind: views in rootLayout, the render buffer, started activities, sensor listeners and
 * the log lines written by the ad classes. Every test calls launch, which adds an accelerometer
 * and runs the lifecycle up to resume. Timed behaviour is checked by moving the main looper's
 * clock with advance or advanceTo. The activity keeps its ads, ids and sensor values in static
 * fields, so resetStatics restores them before each test, and only a second launch within one test
 * sees what the first left.
 */
package com.flurry.android.org;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.umeng.common.u;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the activity, started the way Android starts it, on a 470x320 landscape display. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AdHostActivityTest {
	/**
	 * Centres of the two 64 px keys at density 1. On the 470 x 320 frame, Left spans x 0–63 and
	 * Right spans x 406–469, both over y 256–319, so 32, 438 and 288 fall mid-key.
	 */
	private static final int LEFT_KEY_X = 32, RIGHT_KEY_X = 438, KEY_Y = 288;

	private ActivityController<AdHostActivity> controller;
	private AdHostActivity activity;

	@Before
	public void resetStatics() {
		// Static state outlives the activity that set it, so each test starts with the default
		// ids, no ads, no exit request and zero sensor values.
		AdHostActivity.exitRequested = false;
		AdHostActivity.bannerAdId = "YOUR_ADMOB_BANNER_ID";
		AdHostActivity.fullAdId = "YOUR_ADMOB_INTERSTITIAL_ID";
		AdHostActivity.bannerView = null;
		AdHostActivity.startAppAd = null;
		AdHostActivity.fullScreenAd = null;
		AdHostActivity.sensorX = AdHostActivity.sensorY = AdHostActivity.sensorZ = 0;
	}

	private void launch() {
		controller = Robolectric.buildActivity(AdHostActivity.class);
		activity = controller.get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before setup runs onCreate through onResume, so it exists
		// from the first lifecycle call on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.setup();
		// Android's ActivityThread marks a resumed activity visible to the server; Robolectric doesn't.
		ReflectionHelpers.setField(activity, "mVisibleFromServer", true);
	}

	private static void advance(Duration time) {
		// Runs every main-looper task that falls due within time, moving the clock forward by that
		// much.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the clock to an absolute uptime: from uptime 1000, advanceTo(3000) idles for 2000 ms.
	 */
	private static void advanceTo(long uptime) {
		advance(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
	}

	private void press(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private void touch(int action, float... xy) {
		// xy holds x, y pairs; pointer i gets id i and the coordinates xy[2i], xy[2i+1], so
		// pointer ids and indexes agree.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0 and precisions are 1. The action may carry a pointer index in
		// its bits from 8 up, as ACTION_POINTER_DOWN | 1 << 8 does for pointer 1.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static boolean engineMarked(int x, int y) {
		// A pixel counts as marked when its two RGB_565 bytes are 0xFFFF, which is white. Rows are
		// 470 pixels wide, so (200, 100) is read at byte (100 * 470 + 200) * 2 = 94400.
		return AdHostActivity.renderView.getBuffer().getShort((y * 470 + x) * 2) == (short) 0xFFFF;
	}

	/**
	 * Counts every AdView child of rootLayout, not just bannerView, so a second banner placed
	 * beside the first would be caught.
	 */
	private List<View> banners() {
		List<View> banners = new ArrayList<View>();
		for (int i = 0; i < activity.rootLayout.getChildCount(); i++) {
			if (activity.rootLayout.getChildAt(i) instanceof AdView) {
				banners.add(activity.rootLayout.getChildAt(i));
			}
		}
		return banners;
	}

	private String nextStartedActivity() {
		// getNextStartedActivity takes the intent off Robolectric's list, so each call returns the
		// next one, and null once all are taken.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	@Config(qualifiers = "port")
	public void launchIsFullScreenWithLandscapeFrameAndKeys() {
		launch();
		int flags = activity.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so landscape is requested even on this
		// portrait display; the frame buffer takes two bytes per RGB_565 pixel, 300800 in all.
		assertEquals(0, activity.getRequestedOrientation());
		// The portrait display is 320x470; the frame takes the longer side as width.
		assertEquals(470 * 320 * 2, AdHostActivity.renderView.getBuffer().capacity());
		// Both keys must sit directly in rootLayout, not in a nested layout.
		assertEquals(2, AdHostActivity.touchControls.keyViews.size());
		for (TouchControls.KeyView key : AdHostActivity.touchControls.keyViews) {
			assertSame(activity.rootLayout, key.getParent());
		}
	}

	@Test
	public void frameDisplayDrawsWhatTheEngineWrites() {
		launch();
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		// Drawing into an ARGB_8888 bitmap lets getPixel compare full colours: the touched pixel
		// must be white and its right neighbour, never written, black.
		Bitmap shown = Bitmap.createBitmap(470, 320, Bitmap.Config.ARGB_8888);
		AdHostActivity.renderView.draw(new Canvas(shown));
		assertEquals(Color.WHITE, shown.getPixel(100, 50));
		assertEquals(Color.BLACK, shown.getPixel(101, 50));
	}

	@Test
	public void keysArePressedAndReleasedByTheirOwnPointers() {
		launch();
		TouchControls.KeyView left = AdHostActivity.touchControls.keyViews.get(0);
		TouchControls.KeyView right = AdHostActivity.touchControls.keyViews.get(1);

		// Pointer 0 lands on Left, so the key takes pointer index 0 and the touch is kept from the
		// engine, whose pixel stays unmarked.
		touch(MotionEvent.ACTION_DOWN, LEFT_KEY_X, KEY_Y);
		assertTrue(left.isPressed());
		assertEquals(0, left.pointerIndex);
		assertFalse(engineMarked(LEFT_KEY_X, KEY_Y));

		// A second pointer, index 1, goes down on Right while pointer 0 holds Left; lifting index
		// 1 must release only Right.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, LEFT_KEY_X, KEY_Y, RIGHT_KEY_X, KEY_Y);
		assertEquals(1, right.pointerIndex);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, LEFT_KEY_X, KEY_Y, RIGHT_KEY_X, KEY_Y);
		assertEquals(-1, right.pointerIndex);
		assertFalse(right.isPressed());
		assertEquals(0, left.pointerIndex);

		touch(MotionEvent.ACTION_UP, LEFT_KEY_X, KEY_Y);
		assertEquals(-1, left.pointerIndex);
		assertFalse(left.isPressed());

		// A pointer index at or past the pointer count touches no key.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, RIGHT_KEY_X, KEY_Y);
		assertEquals(-1, right.pointerIndex);
	}

	@Test
	public void touchesOffTheKeysReachTheEngine() {
		launch();
		// Both the down and the move, away from the keys, mark the engine's buffer at their own
		// points.
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		touch(MotionEvent.ACTION_MOVE, 210, 110);
		assertTrue(engineMarked(200, 100));
		assertTrue(engineMarked(210, 110));

		// Message 3 takes the keys away, after which the same left-key point is an engine touch
		// too.
		AdHostActivity.messageHandler.sendEmptyMessage(3);
		idle();
		touch(MotionEvent.ACTION_DOWN, LEFT_KEY_X, KEY_Y);
		assertTrue(engineMarked(LEFT_KEY_X, KEY_Y));
	}

	@Test
	public void focusAndResumeHideAndShowTheBanner() {
		launch();
		// Two seconds pass so that the banner, placed 2000 ms after launch, exists.
		advance(Duration.ofSeconds(2));
		controller.windowFocusChanged(false);
		idle();
		assertEquals(View.INVISIBLE, AdHostActivity.bannerView.getVisibility());
		controller.windowFocusChanged(true);
		idle();
		assertEquals(View.VISIBLE, AdHostActivity.bannerView.getVisibility());

		// Resume shows the banner again even while focus is still lost.
		controller.windowFocusChanged(false);
		controller.pause().resume();
		assertEquals(View.VISIBLE, AdHostActivity.bannerView.getVisibility());
	}

	@Test
	public void accelerometerIsReadWhileEnabledAndResumed() {
		launch();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// Launch alone registers no listener; the accelerometer is read only after enableSensors.
		assertTrue(sensors.getListeners().isEmpty());
		activity.enableSensors();
		assertEquals(1, sensors.getListeners().size());

		Sensor accelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		sensors.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2f, 9.8f}).build());
		// Values are copied unchanged, hence the zero tolerance.
		assertEquals(1.5f, AdHostActivity.sensorX, 0);
		assertEquals(-2f, AdHostActivity.sensorY, 0);
		assertEquals(9.8f, AdHostActivity.sensorZ, 0);

		// Pause unregisters the listener and resume registers it again while sensors stay enabled.
		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		assertEquals(1, sensors.getListeners().size());

		// After disableSensors, resume no longer registers a listener.
		activity.disableSensors();
		controller.pause().resume();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void engineMessagesRemoveAndShowKeysAndOpenTheOfferWall() {
		launch();
		// Sending 3 twice must be harmless: whether one or two arrive, rootLayout keeps one child
		// and no key is listed.
		AdHostActivity.messageHandler.sendEmptyMessage(3);
		AdHostActivity.messageHandler.sendEmptyMessage(3);
		idle();
		assertEquals(1, activity.rootLayout.getChildCount());
		assertTrue(AdHostActivity.touchControls.keyViews.isEmpty());

		// 4 puts both keys back, making three children, and 5 starts the offer-wall activity u.
		AdHostActivity.messageHandler.sendEmptyMessage(4);
		AdHostActivity.messageHandler.sendEmptyMessage(5);
		idle();
		assertEquals(3, activity.rootLayout.getChildCount());
		assertEquals(2, AdHostActivity.touchControls.keyViews.size());
		assertEquals(u.class.getName(), nextStartedActivity());
	}

	@Test
	public void windowShowsOnlyInTheLockedOrientation() {
		launch();
		View window = activity.getWindow().getDecorView();
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// The decor view hides in portrait and shows in landscape.
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals(View.INVISIBLE, window.getVisibility());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.VISIBLE, window.getVisibility());

		// Clearing landscape makes landscape the wrong orientation, so the same change now hides
		// the window.
		activity.landscape = false;
		controller.configurationChange(config);
		assertEquals(View.INVISIBLE, window.getVisibility());
	}

	@Test
	public void exitDialogCancelsOpensTheOfferWallOrExits() {
		launch();
		// Back opens the exit dialog, and Cancel must close it without finishing the activity.
		press(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle());
		assertEquals(com.nevillegordonp.bikeman.R.drawable.sl_icon_pic, shadowOf(dialog).getIconId());
		assertEquals("More", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		press(KeyEvent.KEYCODE_BACK);
		// More opens the offer wall and leaves the activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(u.class.getName(), nextStartedActivity());
		assertFalse(activity.isFinishing());

		press(KeyEvent.KEYCODE_BACK);
		// Exit finishes the activity about three seconds after the click: it has not finished at
		// 2900 ms and has by 3100 ms.
		long clicked = SystemClock.uptimeMillis();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(AdHostActivity.exitRequested);
		// Either the ads are loaded or the offer wall is opened.
		assertTrue(AdHostActivity.fullScreenAd != null ^ u.class.getName().equals(nextStartedActivity()));
		// The dialog's frames move the clock a few milliseconds before the click is handled.
		advanceTo(clicked + 2900);
		assertFalse(activity.isFinishing());
		advanceTo(clicked + 3100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuReloadsTheAdsAndTheOfferWall() {
		launch();
		// Four minutes pass before the intent list and the log are cleared, so only what the menu
		// key causes is counted.
		advance(Duration.ofMinutes(4));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowLog.clear();

		press(KeyEvent.KEYCODE_MENU);
		advance(Duration.ofMinutes(3));
		// Within three minutes the menu opens the offer wall exactly once (the second call finds
		// no more intents), and MobileCore gets no confirmation listener.
		assertEquals(u.class.getName(), nextStartedActivity());
		assertNull(nextStartedActivity());
		assertEquals(List.of("offer wall shown, confirmation listener: false"), logs("MobileCore"));

		ShadowLog.clear();
		// With an exit requested, the offer wall is shown with a confirmation listener.
		AdHostActivity.exitRequested = true;
		press(KeyEvent.KEYCODE_MENU);
		advance(Duration.ofMinutes(3));
		assertEquals(List.of("offer wall shown, confirmation listener: true"), logs("MobileCore"));
	}

	@Test
	public void adsShowOneBannerAndFallBackWhenThereIsNoAd() {
		// The time is taken before launch so the banner delay is measured from it: no banner at
		// 1999 ms, one at 2000 ms.
		long launched = SystemClock.uptimeMillis();
		launch();
		advanceTo(launched + 1999);
		assertTrue(banners().isEmpty());
		advanceTo(launched + 2000);
		assertEquals(1, banners().size());
		AdView banner = (AdView) banners().get(0);
		assertSame(banner, AdHostActivity.bannerView);
		// The banner is placed top-centre at 70% opacity, and because AdView here shows its ad
		// unit id as text, that text must be bannerAdId.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(0.7f, banner.getAlpha(), 0);
		assertEquals(AdHostActivity.bannerAdId, banner.getText().toString());
		// The interstitial had no ad, so StartApp was shown.
		assertEquals(List.of("ad shown"), logs("StartApp"));

		// A second showBannerAd adds no second banner.
		activity.showBannerAd();
		assertEquals(1, banners().size());

		// Calling the listener's received callback shows the interstitial with fullAdId.
		AdHostActivity.admobListener.a(AdHostActivity.fullScreenAd);
		assertEquals(List.of("interstitial shown: YOUR_ADMOB_INTERSTITIAL_ID"), logs("AdMob"));

		// Destroy removes the banner from rootLayout, clears bannerView, and nothing is started in
		// the next four minutes.
		controller.pause().stop().destroy();
		assertTrue(banners().isEmpty());
		assertNull(AdHostActivity.bannerView);
		advance(Duration.ofMinutes(4));
		assertNull(nextStartedActivity());
	}

	@Test
	public void onlineConfigReplacesTheAdIdsUnlessEmpty() {
		Context app = RuntimeEnvironment.getApplication();
		// cd.a reads online parameters from this preferences file, so writing it before launch
		// sets the values the activity receives.
		app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
				.putString("ADMOB_BANNER_ID", "banner-2").putString("ADMOB_FULL_ID", "full-2").commit();
		launch();
		// Both ids are replaced by the time launch returns, and the banner placed two seconds
		// later uses the new id.
		assertEquals("banner-2", AdHostActivity.bannerAdId);
		assertEquals("full-2", AdHostActivity.fullAdId);
		advance(Duration.ofSeconds(2));
		assertEquals("banner-2", ((AdView) AdHostActivity.bannerView).getText().toString());

		// The second launch runs in the same test, where resetStatics does not run again, so
		// bannerAdId still holds banner-2: the empty value leaves it, while full-3 replaces
		// full-2.
		app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
				.putString("ADMOB_BANNER_ID", "").putString("ADMOB_FULL_ID", "full-3").commit();
		launch();
		assertEquals("banner-2", AdHostActivity.bannerAdId);
		assertEquals("full-3", AdHostActivity.fullAdId);
	}
}
