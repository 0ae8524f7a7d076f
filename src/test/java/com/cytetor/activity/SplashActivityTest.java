/*
 * Drives SplashActivity under Robolectric and reads what it started from the shadows of the
 * application and of the activity. The first test checks the init service intent right after
 * setup. It then advances the main looper's clock by two seconds so the delayed hand-over can run,
 * and checks the home intent and that the splash is finishing. The second test destroys the
 * activity before that clock advance, and checks that no home is opened afterwards.
 */
package com.cytetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytetor.service.UpdateService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch: the splash starts the app's init work, shows briefly, then hands over to home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashStartsInitThenOpensHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("action_app_init", service.getAction());

		// Home opens only once the splash has been shown for a moment.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Two seconds of virtual time, with no real waiting; the delayed step has run by the end
		// of it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("toRecommend", false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashOpensNoHome() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// Moving through pause, stop and destroy in lifecycle order means anything the splash left
		// posted meets a destroyed activity.
		controller.pause().stop().destroy();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
