package com.braretix.mobile.chinaqi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The phone's part under Robolectric, shared by the tests and the start. */
public abstract class Phone {

	/**
	 * Frames come only as the main looper's clock moves, as on a phone: the screen's background
	 * pans without end, which would otherwise keep the looper busy. AsyncTask's work is counted,
	 * so that settle knows when it is done.
	 */
	@Before
	public void startPhone() {
		ShadowChoreographer.setPaused(true);
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			backgroundTasks.incrementAndGet();
			BACKGROUND.execute(() -> {
				try {
					task.run();
				} finally {
					// done once the main looper has taken what the task posted to it, which can
					// wait behind a frame's sync barrier
					new Handler(Looper.getMainLooper()).post(backgroundTasks::decrementAndGet);
				}
			});
		});
	}

	/** AsyncTask's work runs here, one task after another as on the phone, and is counted. */
	static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
	static final AtomicInteger backgroundTasks = new AtomicInteger();

	/**
	 * Runs the main looper, its clock included, until the app's background tasks are done and
	 * nothing is left to deliver; at least {@code millis} of the app's time pass.
	 */
	public static void settle(long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		for (long passed = 0; System.currentTimeMillis() < deadline; passed += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (passed >= millis && backgroundTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the app's background work did not finish");
	}

	/** Runs the main looper, its clock included, until the app's own threads have brought {@code done} about. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("the app's threads did not finish");
		}
	}

	/** The texts of the visible text views (buttons included) under a view, in the tree's order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
