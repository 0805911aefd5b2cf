/*
 * Tests BaeWebviewActivity as Unity uses it: load or fbLogin, called on an instance Android never
 * started, asks the Unity player activity to start the real one. startedActivity builds that
 * request into a live activity, and slp calls the page's JavaScript object. The checks read the
 * finishing state, the loaded URLs and Unity's messages.
 */
package com.dorbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaeWebviewActivityTest {
	private Activity unity;
	private ActivityController<BaeWebviewActivity> controller;
	private WebView webview;

	@Before
	public void setUp() {
		unity = UnityHost.start();
	}

	/** Builds the activity that Unity's call started, as Android would, and starts its page. */
	private void startedActivity() {
		Intent intent = shadowOf(unity).getNextStartedActivity();
		assertEquals(BaeWebviewActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(BaeWebviewActivity.class, intent).setup();
		// The activity's WebView is taken as the first child of the content frame, where
		// setContentView places it.
		webview = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView loads no page and so calls no client callbacks. The page start is
		// reported by hand so that the activity knows which host it is on.
		pageStarted(shadowOf(webview).getLastLoadedUrl());
	}

	private void pageStarted(String url) {
		shadowOf(webview).getWebViewClient().onPageStarted(webview, url, null);
	}

	/** Calls the page's JavaScript object slp. */
	private void slp(String method, String... args) throws Exception {
		Object bridge = shadowOf(webview).getJavascriptInterface("slp");
		Class<?>[] types = new Class<?>[args.length];
		// Every argument is a String, so the lookup asks for that many String parameters; a method
		// with other parameter types would not be found.
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	@Test
	public void loadShowsThePage() {
		new BaeWebviewActivity().load("https://example.com/");
		startedActivity();

		assertEquals("https://example.com/", shadowOf(webview).getLastLoadedUrl());
		assertTrue(webview.getSettings().getJavaScriptEnabled());
		assertTrue(webview.getSettings().getDomStorageEnabled());
	}

	@Test
	public void fbLoginSuccessSendsEmailAndUidAndCloses() throws Exception {
		new BaeWebviewActivity().fbLogin("https://example.com/login");
		startedActivity();

		slp("fbLoginSuccess", "a@example.com", "42");
		assertTrue(controller.get().isFinishing());
		controller.destroy();

		assertEquals(Arrays.asList("OnFbLoginSuccess: a@example.com,42"), UnityHost.messages());
	}

	@Test
	public void onlyThePagesOfTheLoginHostCanReportALogin() throws Exception {
		new BaeWebviewActivity().fbLogin("https://example.com/login");
		startedActivity();
		// A page on another host starts after the login page, and from then on the login report is
		// ignored. The activity stays open and, on destroy, Unity gets a failure with empty text.
		pageStarted("https://other.example.net/");

		slp("fbLoginSuccess", "a@example.com", "42");
		assertFalse(controller.get().isFinishing());
		controller.destroy();

		assertEquals(Arrays.asList("OnFbLoginFail: "), UnityHost.messages());
	}

	@Test
	public void closingWithoutLoginFailsOnceAndOnlyInLoginMode() throws Exception {
		new BaeWebviewActivity().fbLogin("https://example.com/login");
		startedActivity();
		slp("onCloseView");
		controller.destroy();
		assertEquals(Arrays.asList("OnFbLoginFail: "), UnityHost.messages());

		new BaeWebviewActivity().load("https://example.com/");
		startedActivity();
		controller.destroy();
		// In load mode destroying sends nothing, so the list still holds only the one failure from
		// the first round.
		assertEquals(Arrays.asList("OnFbLoginFail: "), UnityHost.messages());
	}

	@Test
	public void gotoappLinksOpenTheAppOrItsStorePage() {
		UnityHost.installApp("com.example.game");
		new BaeWebviewActivity().load("https://example.com/");
		startedActivity();

		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "gotoapp:com.example.game:examplegame");
		Intent launch = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("com.example.game", launch.getPackage());
		assertEquals("examplegame://", launch.getDataString());

		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "gotoapp:com.example.other:other");
		// A package that is not installed gets its store page instead.
		assertEquals("market://details?id=com.example.other", shadowOf(controller.get()).getNextStartedActivity().getDataString());

		// Any other link is loaded in the WebView itself.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "https://example.com/next");
		assertEquals("https://example.com/next", shadowOf(webview).getLastLoadedUrl());
	}
}
