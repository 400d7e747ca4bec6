/*
 * Drives the letter screens end to end against the server from AppTestBase. Users are registered
 * and lovers marked through the API first, then MainActivity is opened with a session and its
 * lists are checked as they load, page, refresh, fail and go empty. Contacts gives a fixed address
 * book, Recorder collects SimpleEvent posts on G.eventBus, and failingServer points requests at a
 * server that answers 500. Every check waits on the looper, because the screens load their data in
 * AsyncTasks.
 */
package com.belrovex.loveletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.belrovex.loveletter.fragment.MatchFeedFragment;
import com.belrovex.loveletter.fragment.SendLetterFragment;
import com.belrovex.loveletter.kit.Contact;
import com.belrovex.loveletter.kit.TextProgressBar;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Select lover, the send-letter page, write letter, received, match and hall lists. */
public class LetterFlowTest extends AppTestBase {
	/**
	 * Installed under the contacts authority by the first test, it answers every query with the
	 * same three phone rows, whatever the selection. Each row has four values, so the projection
	 * it is asked for must have four columns, as ContactFactory's does.
	 */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The rows cover a dashed number, a plain number and one with a country prefix, all
			// with photo id 0.
			cursor.addRow(new Object[] { 1, "张三", "138-0000-0002", 0 });
			cursor.addRow(new Object[] { 2, "Alice", "13800000003", 0 });
			cursor.addRow(new Object[] { 3, "李四", "+8613800000004", 0 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Subscribes to G.eventBus the same way the app's screens do, through onEventMainThread, and
	 * keeps each event's what in the order the events arrive.
	 */
	public static class Recorder {
		public final List<Integer> events = new ArrayList<Integer>();

		public void onEventMainThread(SimpleEvent event) {
			events.add(event.what);
		}
	}

	/**
	 * Counts data rows only: with header or footer views the adapter's count includes them, such
	 * as the load-more footer.
	 */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static MainActivity openMain(String session) throws Exception {
		signIn(session);
		final MainActivity main = start(MainActivity.class);
		// The pager's pages are attached asynchronously, so opening waits until the pager exists
		// and has more than one page.
		waitForPager(main);
		return main;
	}

	private static void waitForPager(final MainActivity main) throws Exception {
		waitFor(() -> main.findViewById(R.id.vpMyLove) != null && ((ViewPager) main.findViewById(R.id.vpMyLove)).getChildCount() > 1);
	}

	/** The user's pull-down gesture on the list. */
	private static void pull(ListView lv) {
		// Both events carry time 0 and there is no move between them, so the list sees only a drop
		// of 290 px from down to up.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** Points the app at a server that answers every request with HTTP 500; stop it to go back. */
	private static HttpServer failingServer() throws Exception {
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request gets status 500 with no body (length -1); only the proxy port changes, and
		// the host stays as startServer set it.
		failing.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		return failing;
	}

	/** The page of My Love's pager that is of the given type. */
	private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		// Searches the child fragments of whatever fragment fills llBody and returns the first of
		// the given type, or null.
		for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.llBody).getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	private static ListView waitForRows(final MainActivity main, int listId, final int count) throws Exception {
		// Waits for the exact count, not at least that many, so a list that overshoots fails after
		// the default 200 steps.
		waitFor(() -> main.findViewById(listId) != null && rows((ListView) main.findViewById(listId)) == count);
		return (ListView) main.findViewById(listId);
	}

	@Test
	public void selectLoverSortsFiltersAndMarksAContact() throws Exception {
		// The provider must be installed before MainActivity starts and reads the address book.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		String lover = register("13800000002");
		// The other account marks this user's number before this user registers, which sets up the
		// mutual mark the test ends with.
		call("lover/mark", "app_session", lover, "name", "A", "phone", "13800000001");
		final String session = register("13800000001");
		final MainActivity main = openMain(session);
		ListView lv = (ListView) main.findViewById(R.id.lvContactList);
		ListAdapter adapter = lv.getAdapter();
		// The adapter reorders the provider's rows, whose order was Chinese, Latin, Chinese: the
		// Latin name comes first, then the two Chinese names in the order of their pinyin
		// spellings.
		assertEquals("Alice", ((Contact) adapter.getItem(0)).name);
		assertEquals("李四", ((Contact) adapter.getItem(1)).name);
		assertEquals("张三", ((Contact) adapter.getItem(2)).name);

		SearchView search = (SearchView) main.findViewById(R.id.svForContactList);
		// One character leaves one match and an empty query brings back all three; false sets the
		// query without submitting it.
		search.setQuery("张", false);
		assertEquals(1, adapter.getCount());
		search.setQuery("", false);
		assertEquals(3, adapter.getCount());

		// Position 2 is the last contact after sorting. Its dashed number is shown without the
		// dashes, and clicking its mark button opens a confirm dialog whose positive button sends
		// the mark.
		View row = adapter.getView(2, null, lv);
		assertEquals("13800000002", ((TextView) row.findViewById(R.id.tvPhoneNumber)).getText().toString());
		row.findViewById(R.id.ibMarkLove).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the confirm, the screen, G.userInfo and the server must all hold the new lover.
		waitFor(() -> main.findViewById(R.id.tvLoverName) != null);
		assertEquals("张三", ((TextView) main.findViewById(R.id.tvLoverName)).getText().toString());
		assertEquals("13800000002", G.userInfo.loverPhone);
		assertTrue(call("user/info", "app_session", session).contains("\"love_status\":2"));
	}

	@Test
	public void sendLetterPagePagesThroughMySentLetters() throws Exception {
		register("13800000002");
		String session = register("13800000001");
		call("lover/mark", "app_session", session, "name", "B", "phone", "13800000002");
		// The first wait shows a page size of 10, so twelve letters fill one full page and a
		// second page of 2, which the load-more steps below walk through.
		for (int i = 0; i < 12; i++)
			call("letter/send", "app_session", session, "content", "letter " + i);
		final MainActivity main = openMain(session);
		ListView lv = waitForRows(main, R.id.lvSendLetters, 10);
		assertEquals("B", ((TextView) main.findViewById(R.id.tvLoverName)).getText().toString());
		assertEquals("13800000002", ((TextView) main.findViewById(R.id.tvPhoneNumber)).getText().toString());
		// The heart bar's progress equals the twelve letters sent.
		assertEquals(12, ((TextProgressBar) main.findViewById(R.id.pbHeartCount)).getProgress());

		// The last adapter position is the load-more footer; this same view object is clicked
		// again later, so it must stay the list's footer through the refreshes.
		View loadMore = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		assertEquals("加载更多", ((TextView) loadMore).getText().toString());
		loadMore.performClick();
		waitForRows(main, R.id.lvSendLetters, 12);
		// A third load finds nothing more: the footer text changes and the row count stays at 12.
		loadMore.performClick();
		waitForText(main, "没有更多了");
		assertEquals(12, rows(lv));

		// Pulling reloads only the first page, back to 10 rows.
		pull(lv);
		waitForRows(main, R.id.lvSendLetters, 10);

		// a refresh that fails keeps the pages loaded so far: the next load brings page 2, not page 1 again
		HttpServer failing = failingServer();
		// With every request failing, the refresh shows the failure text and leaves the rows in
		// place.
		pull(lv);
		waitForText(main, "获取数据失败");
		failing.stop(0);
		// The port is pointed back at the main server before load more, or that request would also
		// get a 500.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		loadMore.performClick();
		waitForRows(main, R.id.lvSendLetters, 12);

		// The send button opens WriteLetterActivity instead of sending from this page.
		main.findViewById(R.id.ibSendLetter).performClick();
		assertEquals(WriteLetterActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void writeLetterValidatesAndSends() throws Exception {
		String session = register("13800000001");
		call("lover/mark", "app_session", session, "name", "B", "phone", "13800000002");
		signIn(session);
		Recorder recorder = new Recorder();
		// The recorder is registered before the screen starts so that no event is missed; it is
		// never unregistered, but the next test's application gets a new bus from G.init.
		G.eventBus.register(recorder);
		final WriteLetterActivity write = start(WriteLetterActivity.class);
		EditText content = (EditText) write.findViewById(R.id.etContent);
		// An empty body is refused first and then a short one; each shows its warning text and the
		// screen stays open.
		write.findViewById(R.id.btnSend).performClick();
		waitForText(write, "内容不能为空");
		content.setText("太短了");
		write.findViewById(R.id.btnSend).performClick();
		waitForText(write, "为表达诚意，请至少输入20字");

		// The text is 27 characters, counting its punctuation, which meets the minimum of 20, so
		// the send goes through, the screen finishes, and an event is posted.
		content.setText("从第一次见到你，我就一直默默地喜欢着你，希望你能知道。");
		write.findViewById(R.id.btnSend).performClick();
		waitFor(() -> write.isFinishing());
		assertEquals(Integer.valueOf(102), recorder.events.get(0));
		assertTrue(call("letters/my_send", "app_session", session, "page", 1).contains("默默地喜欢着你"));
	}

	@Test
	public void receivedMatchAndHallListsShowLetters() throws Exception {
		String a = register("13800000001");
		String b = register("13800000002");
		// With mutual marks, A's letter reaches B's received list and B's match list gets an
		// entry.
		call("lover/mark", "app_session", a, "name", "B", "phone", "13800000002");
		call("lover/mark", "app_session", b, "name", "A", "phone", "13800000001");
		call("letter/send", "app_session", a, "content", "给B的情书");
		final MainActivity main = openMain(b);
		ListView recv = waitForRows(main, R.id.lvRecvLetters, 1);
		// Rows are maps parsed from the response; the first data row comes after the header views,
		// so its position is getHeaderViewsCount.
		assertEquals("给B的情书", ((Map<?, ?>) recv.getItemAtPosition(recv.getHeaderViewsCount())).get("content"));

		((ViewPager) main.findViewById(R.id.vpMyLove)).setCurrentItem(2);
		// Pager index 2 holds the match list.
		ListView feeds = waitForRows(main, R.id.lvMatchFeeds, 1);
		assertTrue(((Map<?, ?>) feeds.getItemAtPosition(feeds.getHeaderViewsCount())).get("content").toString().contains("配对成功"));

		((RadioGroup) main.findViewById(R.id.rgTabBar)).check(R.id.rbHallFeed);
		// The hall tab replaces the body. The letter is listed there with its sender's number
		// masked, keeping only the first three and last four digits.
		ListView hall = waitForRows(main, R.id.lvHallLetters, 1);
		View row = hall.getAdapter().getView(hall.getHeaderViewsCount(), null, hall);
		assertEquals("给B的情书", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
		assertEquals("138****0001", ((TextView) row.findViewById(R.id.tvSenderPhonePart)).getText().toString());

		// the session is refused: a refresh that cancels a running load more stops its footer too,
		// and empties the list on screen
		signIn("expired");
		// The footer is taken before the refresh so that it is the same view the pending load more
		// would change.
		final TextView hallMore = (TextView) hall.getAdapter().getView(hall.getCount() - 1, null, hall);
		// The refresh is pulled right after load more is clicked, so it starts while that load is
		// still running.
		hallMore.performClick();
		pull(hall);
		waitForText(main, "会话无效");
		waitFor(() -> hallMore.getText().toString().equals("加载更多"));
		// findText walks the list's child views, so this checks what is drawn on screen, not what
		// the adapter holds.
		waitFor(() -> findText(hall, "给B的情书") == null);
	}

	@Test
	public void emptyListsShowTheirEmptyInfo() throws Exception {
		String session = register("13800000001");
		// The user has a lover but no letters and no match, so every list starts empty.
		call("lover/mark", "app_session", session, "name", "B", "phone", "13800000002");
		final MainActivity main = openMain(session);
		((RadioGroup) main.findViewById(R.id.rgTabBar)).check(R.id.rbHallFeed);
		// The hall shows its empty info because no letter exists on the server at all.
		waitFor(() -> main.findViewById(R.id.tvNoHallLetterInfo) != null
				&& main.findViewById(R.id.tvNoHallLetterInfo).getVisibility() == View.VISIBLE);
		((RadioGroup) main.findViewById(R.id.rgTabBar)).check(R.id.rbMyLove);
		// Going back to My Love needs the pager's pages again before page 1 can be chosen.
		waitForPager(main);
		((ViewPager) main.findViewById(R.id.vpMyLove)).setCurrentItem(1);
		// Page 1 holds both the sent and the received lists, and each shows its empty info.
		for (int id : new int[] { R.id.tvNoSendLetterInfo, R.id.tvNoRecvLetterInfo })
			waitFor(() -> main.findViewById(id).getVisibility() == View.VISIBLE);
		// The heart bar reads 0 because no letter has been sent.
		assertEquals(0, ((TextProgressBar) main.findViewById(R.id.pbHeartCount)).getProgress());
		// a later load that finds letters or feeds shows the list again
		call("letter/send", "app_session", session, "content", "later letter");
		// Calling onRefresh on the page fragment skips the pull gesture; page finds the fragment
		// among llBody's child fragments.
		page(main, SendLetterFragment.class).onRefresh();
		waitFor(() -> main.findViewById(R.id.lvSendLetters).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.tvNoSendLetterInfo).getVisibility() == View.GONE);
		((ViewPager) main.findViewById(R.id.vpMyLove)).setCurrentItem(2);
		// The match list is still empty at this point, so its info shows first.
		waitFor(() -> main.findViewById(R.id.tvNoMatchFeedInfo) != null
				&& main.findViewById(R.id.tvNoMatchFeedInfo).getVisibility() == View.VISIBLE);
		// Registering the lover's account and marking back creates a match, which the match page's
		// refresh then shows.
		call("lover/mark", "app_session", register("13800000002"), "name", "A", "phone", "13800000001");
		page(main, MatchFeedFragment.class).onRefresh();
		waitFor(() -> main.findViewById(R.id.lvMatchFeeds).getVisibility() == View.VISIBLE);
	}
}
