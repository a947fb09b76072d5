/*
 * Calls the game's static Scoreloop helpers as the scripts would, with the in-memory Scoreloop
 * stubs acting as the server, and reads back what was sent to Unity. Requests answer on the main
 * looper, so each step calls messages() to idle it before asserting. Because messages() returns
 * the whole log each time, later lists still hold earlier entries, which is why some assertions
 * pick an index or the last entry.
 */
package com.valnoto.bubbledozerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.BuddiesScreenActivity;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScoreloopTest extends GameHarness {

	/**
	 * Separates the fields inside the loginBack and buddiesBack payloads; in buddiesBack, ::@::
	 * also follows each buddy.
	 */
	private static final String SEP = "/:@:/";

	/**
	 * Builds the expected loginBack message: the player's identifier, the name Player, a field
	 * that is null, then the best classic and arcade scores as strings.
	 */
	private static String login(String classic, String arcade) {
		User player = Session.getCurrentSession().getUser();
		return "loginBack(" + player.getIdentifier() + SEP + "Player" + SEP + "null" + SEP + classic + SEP + arcade + ")";
	}

	/**
	 * Button 0 cancels the terms dialog instead of pressing a button. reset() runs first, so
	 * getLatestAlertDialog returns the dialog raised by this Connect and not one from an earlier
	 * call.
	 */
	private static List<String> connect(int button) {
		ShadowAlertDialog.reset();
		BubbleDozerFreeProxyActivity.Connect();
		messages();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (button == 0) {
			dialog.cancel();
		} else {
			dialog.getButton(button).performClick();
		}
		return messages();
	}

	@Test
	public void checkConnectionAnswersAtOnceAndLogsInOnceAccepted() {
		BubbleDozerFreeProxyActivity.CheckConnection();
		// While the terms are not yet accepted, false comes back at once.
		assertEquals(Arrays.asList("checkConnectionBack(false)"), messages());

		Session.getCurrentSession().getUsersTermsOfService().setStatus(TermsOfService.Status.ACCEPTED);
		BubbleDozerFreeProxyActivity.CheckConnection();
		// Once the terms are accepted, the check is expected to answer true and then log in.
		assertEquals(Arrays.asList("checkConnectionBack(false)", "checkConnectionBack(true)", login("0", "0")), messages());
	}

	@Test
	public void connectFollowsTheTermsDialog() {
		// Cancelling the dialog is expected to send nothing at all.
		assertEquals(Arrays.asList(), connect(0));
		assertEquals(Arrays.asList("refusConnectionBack()"), connect(AlertDialog.BUTTON_NEGATIVE));
		// Index 1 is used because index 0 holds the refusal from the previous call, still in this
		// test's log.
		assertEquals(login("0", "0"), connect(AlertDialog.BUTTON_POSITIVE).get(1));

		ShadowAlertDialog.reset();
		BubbleDozerFreeProxyActivity.Connect();
		// With the terms already accepted, Connect is expected to log in with no dialog; index 2
		// comes after the refusal and the first login.
		assertEquals(login("0", "0"), messages().get(2));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	@Test
	public void loginSyncsTheBestScoresKeptOnTheDevice() {
		BubbleDozerFreeProxyActivity.SubmitClassicScore(500);
		// All four scores stay on the device until the terms are accepted. The login is expected
		// to report the best per mode, 700 classic and 300 arcade, not the last one submitted.
		BubbleDozerFreeProxyActivity.SubmitClassicScore(700);
		BubbleDozerFreeProxyActivity.SubmitArcadeScore(300);
		BubbleDozerFreeProxyActivity.SubmitArcadeScore(200);
		assertEquals(login("700", "300"), last(connect(AlertDialog.BUTTON_POSITIVE)));
	}

	@Test
	public void loginSyncsAnArcadeScoreAlone() {
		BubbleDozerFreeProxyActivity.SubmitArcadeScore(300);
		// Classic stays 0 when only an arcade score is waiting.
		assertEquals(login("0", "300"), last(connect(AlertDialog.BUTTON_POSITIVE)));
	}

	@Test
	public void submittedScoresLandUnderTheirModes() {
		Session.getCurrentSession().getUsersTermsOfService().setStatus(TermsOfService.Status.ACCEPTED);
		BubbleDozerFreeProxyActivity.SubmitClassicScore(1200);
		BubbleDozerFreeProxyActivity.SubmitArcadeScore(450);
		assertEquals(Arrays.asList("submitClassicScoreBack(ok)", "submitArcadeScoreBack(ok)"), messages());
		BubbleDozerFreeProxyActivity.CheckConnection();
		assertEquals(login("1200", "450"), last(messages()));
	}

	@Test
	public void addFriendAndLoadBuddies() {
		BubbleDozerFreeProxyActivity.LoadBuddies();
		assertEquals(Arrays.asList("buddiesBack()"), messages());

		User ann = Session.getCurrentSession().addPlayer("ann", "Ann");
		User bob = Session.getCurrentSession().addPlayer("bob", "Bob");
		// Expected outcomes in order: ann and bob succeed. A repeated ann, the login player, an
		// empty login and an unknown login each give failedAddFriend.
		for (String login : new String[] { "ann", "bob", "ann", "player", "", "nobody" }) {
			BubbleDozerFreeProxyActivity.AddFriend(login);
			messages();
		}
		BubbleDozerFreeProxyActivity.LoadBuddies();
		// Each buddy gives its name, a null field and its identifier, in the order it was added.
		assertEquals(Arrays.asList("buddiesBack()", "successAddFriend()", "successAddFriend()", "failedAddFriend()", "failedAddFriend()", "failedAddFriend()",
			"buddiesBack(Ann" + SEP + "null" + SEP + ann.getIdentifier() + "::@::Bob" + SEP + "null" + SEP + bob.getIdentifier() + "::@::)"), messages());
	}

	@Test
	public void screensOpenWithTheirMode() {
		Runnable[] opens = { BubbleDozerFreeProxyActivity::OpenClassicLeaderboard, BubbleDozerFreeProxyActivity::OpenArcadeLeaderboard,
			ScoreloopInterface::OpenLeaderboards, BubbleDozerFreeProxyActivity::OpenProfile, BubbleDozerFreeProxyActivity::OpenInvite,
			BubbleDozerFreeProxyActivity::OpenDashboard, BubbleDozerFreeProxyActivity::ShareScore };
		Class<?>[] screens = { LeaderboardsScreenActivity.class, LeaderboardsScreenActivity.class, LeaderboardsScreenActivity.class,
			ProfileScreenActivity.class, BuddiesScreenActivity.class, EntryScreenActivity.class, PostScoreOverlayActivity.class };
		// Entries at the same index in opens, screens and modes belong together. Because -1 is
		// also the getIntExtra default, -1 here accepts either no mode extra or a mode of -1.
		int[] modes = { 0, 1, -1, -1, -1, -1, -1 };
		for (int i = 0; i < opens.length; i++) {
			opens[i].run();
			Intent started = shadowOf(game).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(modes[i], started.getIntExtra("mode", -1));
		}
	}
}
