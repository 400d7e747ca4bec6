package com.belrovex.loveletter;

import static org.junit.Assert.*;

import com.belrovex.loveletter.kit.CharacterParser;
import com.belrovex.loveletter.kit.Contact;
import com.belrovex.loveletter.utils.BackExitHelper;
import com.belrovex.loveletter.utils.IOUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the screens rest on: back-press counting, JSON strings, phone numbers, pinyin. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void backPressesCountOnlyWithinTheInterval() throws Exception {
		BackExitHelper helper = new BackExitHelper();
		assertEquals(1, helper.click());
		assertEquals(2, helper.click());
		Thread.sleep(helper.getIntervalTimeSec() * 1000L + 100);
		assertEquals(1, helper.click());
	}

	@Test
	public void jsonStringIsEmptyForNullOrMissing() throws Exception {
		JSONObject json = new JSONObject("{\"lover_phone\":null,\"username\":\"13800000001\"}");
		assertEquals("", IOUtils.getStringFromJson(json, "lover_phone"));
		assertEquals("", IOUtils.getStringFromJson(json, "lover_name"));
		assertEquals("13800000001", IOUtils.getStringFromJson(json, "username"));
	}

	@Test
	public void contactNumberIsStrippedAndNameSortsByPinyin() {
		Contact contact = new Contact();
		contact.name = "张三a1";
		contact.orgPhoneNumber = "+86-138-0000-0001";
		assertEquals("13800000001", contact.getStripPhoneNumber());
		contact.orgPhoneNumber = "138-0000";
		assertEquals("1380000", contact.getStripPhoneNumber());
		assertEquals("zhangsana1", contact.sortNameLetter());
		assertEquals("lisi", CharacterParser.getInstance().getSpelling("李四"));
	}
}
