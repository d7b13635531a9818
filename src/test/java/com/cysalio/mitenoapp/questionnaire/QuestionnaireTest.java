/*
 * Tests the questionnaire screens against a StandInServer that is started anew for each test, with
 * the network and storage set by onWifiWithStorage. A villager answers survey 1 and sees its row
 * turn 已填. A manager's list shows respondent counts and per-option tallies. The survey pages list
 * opens a chosen page in SlideItemUrlActivity. Because each test has its own server, the manager
 * test's one respondent comes from the server's initial data, not from the villager test.
 */
package com.cysalio.mitenoapp.questionnaire;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questionnaires as a villager answers them and as a manager reads the results. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		onWifiWithStorage();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Taps the answer screen's menu entry at position (the menu lists 提交 before 说明 while unanswered). */
	private static void tapMenu(QuestAnswerActivity answer, int position) {
		// The menu is a popup window, so it is found as the application's latest popup and not
		// among the activity's views.
		tap(answer, "更多");
		ListView menu = shadowOf(answer.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list_menu);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
	}

	private static String rowText(ListView list, int position, int textId) {
		// Binds a new row view for that adapter position and reads one TextView from it.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	/**
	 * Survey 1 has three questions: single choice (B picked), multiple choice and free text.
	 * Submitting with only the first answered must name question 2 as missing. With all three
	 * filled, the screen finishes with RESULT_OK and questionAnswers for qId 1 grows to two rows.
	 * The multiple-choice field f2 stores the picked letters joined: options 1 and 3 give AC.
	 */
	@Test
	public void aVillagerAnswersEveryQuestionAndTheTotalRises() throws Exception {
		logIn("13800000001", "123456");
		QuestResearchActivity research = Robolectric.buildActivity(QuestResearchActivity.class).setup().get();
		ListView surveys = research.findViewById(R.id.listView_mamo);
		waitFor(() -> surveys.getAdapter().getCount() == 2);
		assertEquals("村民生活满意度调查", rowText(surveys, 0, R.id.txt_quest_name));

		// Started for a result, so the list can mark the row once the answer screen reports back.
		surveys.performItemClick(null, 0, 0);
		Intent open = shadowOf(research).getNextStartedActivityForResult().intent;
		QuestAnswerActivity answer = Robolectric.buildActivity(QuestAnswerActivity.class, open).setup().get();
		LinearLayout questions = answer.findViewById(R.id.quest_contentlayout);
		// One child view per question, added after the survey has downloaded.
		waitFor(() -> questions.getChildCount() == 3);

		questions.getChildAt(0).findViewById(R.id.radio_buB).performClick();
		tapMenu(answer, 0);
		assertEquals("请完成问卷，第2题", ShadowToast.getTextOfLatestToast());

		questions.getChildAt(1).findViewById(R.id.checkBox_q1).performClick();
		questions.getChildAt(1).findViewById(R.id.checkBox_q3).performClick();
		((EditText) questions.getChildAt(2).findViewById(R.id.txt_answer3)).setText("村口装路灯");
		tapMenu(answer, 0);
		waitFor(answer::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
		assertEquals(2, server.store().findAll("questionAnswers", "qId", 1).size());
		assertEquals("AC", standin.server.Store.str(server.store().find("questionAnswers", "userId", 1), "f2"));

		// Delivering the result updates the row at once; a rebuilt list must then show the same
		// status loaded from the server.
		shadowOf(research).receiveResult(open, Activity.RESULT_OK, shadowOf(answer).getResultIntent());
		assertEquals("状态:已填", rowText(surveys, 0, R.id.txt_quest_isFillin));
		QuestResearchActivity again = Robolectric.buildActivity(QuestResearchActivity.class).setup().get();
		ListView reloaded = again.findViewById(R.id.listView_mamo);
		waitFor(() -> reloaded.getAdapter().getCount() == 2);
		assertEquals("状态:已填", rowText(reloaded, 0, R.id.txt_quest_isFillin));
	}

	/**
	 * As the manager account, the first row shows one respondent. The results screen adds tallies
	 * to each question text, for example A1 for one vote for option A on the first question and C1
	 * for one vote for C on the second.
	 */
	@Test
	public void aManagerSeesHowManyAnsweredAndWhatTheyChose() throws Exception {
		logIn("13800000002", "654321");
		QuestManagerResearchActivity research = Robolectric.buildActivity(QuestManagerResearchActivity.class)
				.setup().get();
		ListView surveys = research.findViewById(R.id.listView_mamo);
		waitFor(() -> surveys.getAdapter().getCount() == 2);
		assertEquals("填写人数:1人", rowText(surveys, 0, R.id.txt_quest_count));

		surveys.performItemClick(null, 0, 0);
		// A plain start, unlike the villager list's for-result start, so it is read from the
		// ordinary started-activity queue.
		Intent open = shadowOf(research).getNextStartedActivity();
		assertEquals(QuestManagerAnswerActivity.class.getName(), open.getComponent().getClassName());
		QuestManagerAnswerActivity results = Robolectric.buildActivity(QuestManagerAnswerActivity.class, open)
				.setup().get();
		LinearLayout questions = results.findViewById(R.id.quest_contentlayout);
		waitFor(() -> questions.getChildCount() == 3);
		String first = ((TextView) questions.getChildAt(0).findViewById(R.id.txt_question_quest)).getText().toString();
		assertTrue(first, first.contains("您对村里的道路满意吗?") && first.contains("选项:A1"));
		String second = ((TextView) questions.getChildAt(1).findViewById(R.id.txt_question_quest)).getText().toString();
		assertTrue(second, second.contains("选项:C1"));
	}

	/**
	 * but_long opens New_QuestManagerActrvity. Its first data row, after any header views, must
	 * open SlideItemUrlActivity on survey 1's page URL. Fetched over HTTP, that page must contain
	 * the survey title and its first question.
	 */
	@Test
	public void theSurveyPagesListOpensTheChosenSurveysPage() throws Exception {
		logIn("13800000001", "123456");
		QuestResearchActivity research = Robolectric.buildActivity(QuestResearchActivity.class).setup().get();
		research.findViewById(R.id.but_long).performClick();
		Intent pages = shadowOf(research).getNextStartedActivity();
		New_QuestManagerActrvity list = Robolectric.buildActivity(New_QuestManagerActrvity.class, pages).setup().get();
		ListView surveys = list.findViewById(R.id.listView_newwjdc);
		int first = surveys.getHeaderViewsCount();
		waitFor(() -> surveys.getAdapter().getCount() - first - surveys.getFooterViewsCount() == 2);
		// newest first: the 2017 survey before the 2016 one
		surveys.performItemClick(null, first, first);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(SlideItemUrlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.example/yulu/ques_1.html", page.getStringExtra("Url"));
		String shown = new String(new URL(page.getStringExtra("Url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("村民生活满意度调查") && shown.contains("您对村里的道路满意吗?"));
	}
}
