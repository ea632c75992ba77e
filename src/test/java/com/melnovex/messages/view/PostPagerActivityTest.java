/*
 * Tests PostPagerActivity as opened from MainActivity's lists: paging between posts and loading
 * the next page, favourites, share buttons, image download and copying on long press. open taps a
 * row and waits until AppHost has launched a new activity. page() then asks the pager's adapter
 * for the item at the current position each time, so reads follow the page on screen. Other apps
 * are made to exist by registering their send activities with Robolectric's package manager, and
 * what a button starts is taken from the application's started intents.
 */
package com.melnovex.messages.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnovex.messages.AppHost;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.R;
import com.melnovex.messages.data.FavouriteDbHelper;
import com.melnovex.messages.model.MessageData;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PostPagerActivityTest extends MainActivityDriver {

	private PostPagerActivity pager;

	/** Taps a post of the list on screen and waits for its pager. */
	private void open(int position) throws Exception {
		// The size before the tap lets the wait below detect the pager, which AppHost launches
		// from the intent that the tap starts.
		int started = host.activities.size();
		list().performItemClick(null, position, position);
		host.runUntil(() -> host.activities.size() > started);
		pager = (PostPagerActivity) host.current();
		// The page's view exists only once its fragment has been created, and every read goes
		// through that view.
		host.runUntil(() -> page().getView() != null);
	}

	private ViewPager viewPager() {
		return (ViewPager) pager.findViewById(R.id.post_viewpager);
	}

	private PostDetailFragment page() {
		return (PostDetailFragment) pager.pagerAdapter.instantiateItem(viewPager(), viewPager().getCurrentItem());
	}

	private void swipeTo(int position) throws Exception {
		viewPager().setCurrentItem(position);
		host.runUntil(() -> page().getView() != null);
	}

	private View pageView(int id) {
		return page().getView().findViewById(id);
	}

	private String pageText(int id) {
		return ((TextView) pageView(id)).getText().toString();
	}

	/** Taps a view of the page and takes the activity that it starts. */
	private Intent tapAndTakeStarted(int id) {
		pageView(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Touches the middle of the share button's frame, where its word lies over it. */
	private void touchWord(int id) throws Exception {
		// The parent frame is touched, not the button, so the touch goes to whatever view lies on
		// top at the frame's centre, in window coordinates.
		View frame = (View) pageView(id).getParent();
		int[] at = new int[2];
		frame.getLocationInWindow(at);
		float x = at[0] + frame.getWidth() / 2f, y = at[1] + frame.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		pager.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at one point, 50 ms apart, make a tap.
		pager.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.runUntil(() -> ShadowToast.getLatestToast() != null);
	}

	private void install(String packageName) throws Exception {
		// Registers an activity for the package and gives it a plain-text send filter, so a search
		// for that package's share target finds it.
		ComponentName sender = new ComponentName(packageName, packageName + ".Send");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sender);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sender, filter);
	}

	@Test
	public void opensAtTheTappedPostUnderTheListTitleAndShowsEachPage() throws Exception {
		JSONObject data = ApiServer.defaultData();
		// Content with markup and symbols checks that the page loads it unchanged and counts the
		// characters of its text without tags.
		String content = "<p>Good morning! A new day is 100% a new <i>start</i> #1.</p>";
		data.getJSONArray("posts").getJSONObject(1).put("content", content);
		startMain(data);
		open(1);
		// The pager takes the title of the list it was opened from.
		assertEquals(main.getString(R.string.menu_home), pager.getTitle().toString());
		assertEquals(1, viewPager().getCurrentItem());
		assertEquals("Rise and shine", pageText(R.id.post_txtTitle));
		assertEquals("7 hours ago", pageText(R.id.post_txtTime));
		assertEquals(AppUtils.stripTags(content).length() + " characters", pageText(R.id.post_numOfChar));
		assertEquals(content, shadowOf((WebView) pageView(R.id.post_content)).getLastLoadDataWithBaseURL().data);

		swipeTo(2);
		assertEquals("Friends forever", pageText(R.id.post_txtTitle));
	}

	/** Opens the last but one post of the list on screen, pages to the last, and waits for the next page. */
	private void pageToTheEnd() throws Exception {
		waitUntilQuiet();
		int loaded = rows();
		open(loaded - 2);
		swipeTo(loaded - 1);
		// Reaching the last post asks for the list's next page; the wait ends once the adapter
		// holds PAGE_SIZE more posts than were loaded.
		host.runUntil(() -> pager.pagerAdapter.getCount() == loaded + ApiServer.PAGE_SIZE);
	}

	@Test
	public void pagingToTheLastPostAppendsTheNextPageOfItsList() throws Exception {
		JSONObject data = ApiServer.defaultData();
		// Eight more posts in category 1 give both the home list and that category more posts than
		// their first pages hold.
		for (int i = 1; i <= 8; i++) {
			data.getJSONArray("posts").put(new JSONObject().put("id", 200 + i).put("hoursAgo", 200 + i)
					.put("category", 1).put("title", "Love note " + i).put("content", "<p>Note " + i + "</p>"));
		}
		host = new AppHost(data);
		launchMain();
		pageToTheEnd();
		// The pager's posts equal the app's shared list, so the page it appended belongs to the
		// home list too.
		assertEquals(pager.posts, HiWhatsApp.messageList);

		pager.onBackPressed();
		pick(3);
		host.runUntil(() -> shown() instanceof CategoryFragment);
		pageToTheEnd();
		// Every post, including those of the appended page, is in Love, so paging from a category
		// asked only for that category.
		for (Object post : pager.posts) {
			assertEquals(List.of("Love"), ((MessageData) post).getItems());
		}
	}

	@Test
	public void favouriteSavesThePostAndTappingAgainDeletesIt() throws Exception {
		startMain(ApiServer.defaultData());
		open(0);
		// getCreatedFromResId names the drawable that the background was inflated from, which
		// tells the off state from the on state.
		assertEquals(R.drawable.favourite_off_selector, shadowOf(pageView(R.id.post_imgFavourite).getBackground()).getCreatedFromResId());
		pageView(R.id.post_imgFavourite).performClick();
		assertEquals(R.drawable.favourite_on_selector, shadowOf(pageView(R.id.post_imgFavourite).getBackground()).getCreatedFromResId());

		pager.onBackPressed();
		pick(1);
		host.runUntil(() -> shown() instanceof FavouriteFragment && rows() == 1);
		open(0);
		assertEquals(main.getString(R.string.menu_favourite), pager.getTitle().toString());
		assertEquals("You are my sunshine", pageText(R.id.post_txtTitle));
		assertEquals(R.drawable.favourite_on_selector, shadowOf(pageView(R.id.post_imgFavourite).getBackground()).getCreatedFromResId());
		pageView(R.id.post_imgFavourite).performClick();
		assertEquals(R.drawable.favourite_off_selector, shadowOf(pageView(R.id.post_imgFavourite).getBackground()).getCreatedFromResId());
		// Tapping again in the favourites pager removes the post from the store.
		assertEquals(0, new FavouriteDbHelper(main).getPosts().size());
	}

	@Test
	public void sharesGoToTheInstalledAppOrSayWhyNot() throws Exception {
		startMain(ApiServer.defaultData());
		open(0);
		String text = "You are my sunshine on a cloudy day.";

		// The first try comes before the app exists; it is a real touch and only shows a toast.
		// After install, a click starts the send activity registered for that app, carrying the
		// post's link.
		touchWord(R.id.share_facebook);
		assertEquals("Facebook have not been installed", ShadowToast.getTextOfLatestToast());
		install("com.facebook.katana");
		Intent facebook = tapAndTakeStarted(R.id.share_facebook);
		assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.Send"), facebook.getComponent());
		assertEquals("http://app.example/?p=101", facebook.getStringExtra(Intent.EXTRA_TEXT));

		pageView(R.id.share_whatsapp).performClick();
		assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
		install("com.whatsapp");
		Intent whatsapp = tapAndTakeStarted(R.id.share_whatsapp);
		// This share names only the package, not a component.
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		// This button needs no install: it opens a view intent whose address carries the title and
		// the link.
		Intent tweet = tapAndTakeStarted(R.id.share_twitter);
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("https://twitter.com/intent/tweet?text=You are my sunshine&url=http://app.example/?p=101", tweet.getDataString());

		// The message share goes to whichever package Robolectric reports as the default for SMS.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("org.example.sms");
		Intent sms = tapAndTakeStarted(R.id.share_message);
		assertEquals("org.example.sms", sms.getPackage());
		assertEquals(text, sms.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imagePostShowsOnlyDownloadWhichSavesTheImageAsItsSlugOrTellsItFailed() throws Exception {
		startMain(ApiServer.defaultData());
		open(1);
		for (int share : new int[] { R.id.share_facebook, R.id.share_twitter, R.id.share_whatsapp, R.id.share_message, R.id.share_email }) {
			assertEquals(View.GONE, pageView(share).getVisibility());
			// Each hidden share button takes its frame with it, so the frame's width is 0.
			assertEquals(0, ((View) pageView(share).getParent()).getWidth()); // its word hides with it
		}
		File image = new File(PostDetailFragment.imageDir, "sunrise.jpg");
		// The image is saved in imageDir under the post's slug, and a progress dialog shows until
		// the download ends.
		pageView(R.id.post_download).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		host.runUntil(() -> !progress.isShowing());
		try (InputStream served = ApiServer.class.getResourceAsStream("image.png")) {
			// The saved file must hold exactly the served bytes.
			assertTrue(java.util.Arrays.equals(served.readAllBytes(), Files.readAllBytes(image.toPath())));
		}

		// Stopping the server makes the next download fail; its dialog closes and a toast says so.
		host.server.stop(); // the next download fails
		pageView(R.id.post_download).performClick();
		Dialog failing = ShadowDialog.getLatestDialog();
		host.runUntil(() -> !failing.isShowing());
		assertEquals("Can't download this image", ShadowToast.getTextOfLatestToast());
	}

	/** A long press on the post's WebView, which hands it to the view's long-click listener as the device's WebView does. */
	private void longPressContent() {
		View content = pageView(R.id.post_content);
		// Calls the listener set on the view, as a long press would.
		shadowOf(content).getOnLongClickListener().onLongClick(content);
	}

	@Test
	public void longPressCopiesTheTextOrTheImageLink() throws Exception {
		startMain(ApiServer.defaultData());
		open(0);
		ClipboardManager clipboard = (ClipboardManager) pager.getSystemService(Context.CLIPBOARD_SERVICE);
		longPressContent();
		assertEquals("You are my sunshine on a cloudy day.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Message copied to clipboard", ShadowToast.getTextOfLatestToast());

		swipeTo(1);
		longPressContent();
		// On an image post, the copied text is the image's address on the server.
		assertEquals(host.server.baseUrl() + "/files/image.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Image link copied", ShadowToast.getTextOfLatestToast());
	}
}
