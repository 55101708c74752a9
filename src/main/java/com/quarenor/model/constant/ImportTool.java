/*
 * Catalogs the contact-import sources, pairing each with a numeric id, a small icon drawable and a
 * label string resource. idToTool turns a list of numeric ids into the matching constants and
 * always puts ADDRESSBOOK first, so callers get the address book followed by the sources the ids
 * name, in the order given.
 */
package com.quarenor.model.constant;

import com.quarenor.R;

import java.util.ArrayList;

public enum ImportTool {

	/**
	 * ADDRESSBOOK is the only constant with a negative id; idToTool adds it unconditionally at the
	 * front, and a -1 in the input list would add it a second time.
	 */
	ADDRESSBOOK(-1, R.drawable.ic_addressbook, R.string.social_address_book),

	/**
	 * Ids are not contiguous (7, 10 and 12 are skipped, among others) and each must stay unique,
	 * because idToTool takes the first constant whose id matches.
	 */
	FACEBOOK(1, R.drawable.ic_facebook, R.string.social_facebook),
	NETLOG(2, R.drawable.ic_netlog, R.string.social_netlog),
	HOTMAIL(3, R.drawable.ic_hotmail, R.string.social_hotmail),
	MESSENGERCONNECT(4, R.drawable.ic_messengerconnect, R.string.social_messengerconnect),
	GMAIL(5, R.drawable.ic_gmail, R.string.social_gmail),
	YAHOO(6, R.drawable.ic_yahoomail, R.string.social_yahoo),
	MYNET(8, R.drawable.ic_mynet, R.string.social_mynet),
	OTHER(9, 2130837887, R.string.social_other),
	SKYPE(11, R.drawable.ic_skype, R.string.social_skype),
	FREEMAIL(14, 2130837886, R.string.social_freemail),
	INDAMAIL(15, R.drawable.ic_indamail, R.string.social_indamail),
	SAPO(17, R.drawable.ic_sapo, R.string.social_sapo),
	LIBERO(18, R.drawable.ic_libero, R.string.social_libero),
	TERRA(19, R.drawable.ic_terra, R.string.social_terra),
	MAILCOM(20, R.drawable.ic_mailcom, R.string.social_mailcom),
	GMXMAIL(21, R.drawable.ic_gmx, R.string.social_gmxmail),
	REDIFFMAIL(23, R.drawable.ic_rediffmail, R.string.social_rediffmail),
	ZOZNAM(24, R.drawable.ic_zoznam, R.string.social_zoznam),
	ABV(25, R.drawable.ic_abv, R.string.social_abv),
	TOOL_163(26, R.drawable.ic_163, R.string.social_163),
	DAUM(27, R.drawable.ic_daum, R.string.social_daum),
	SOHU(28, R.drawable.ic_sohu, R.string.social_sohu),
	VKCONNECT(33, R.drawable.ic_vkconnect, R.string.social_vkconnect),
	MAILRU(36, R.drawable.ic_mailru, R.string.social_mailru),
	YANDEX(37, R.drawable.ic_yandex, R.string.social_yandex),
	TELENET(38, R.drawable.ic_telenet, R.string.social_telenet),
	SKYNET(39, R.drawable.ic_skynet, R.string.social_skynet),
	ALICE(40, R.drawable.ic_alice, R.string.social_alice),
	VIRGILIO(42, R.drawable.ic_virgilio, R.string.social_virgilio),
	SEZNAM(43, R.drawable.ic_seznam, R.string.social_seznam),
	EMAILCZ(45, R.drawable.ic_emailcz, R.string.social_emailcz),
	WALLA(46, R.drawable.ic_wala, R.string.social_walla),
	TOOL_126(47, R.drawable.ic_126, R.string.social_126),
	CITROMAIL(49, R.drawable.ic_citromail, R.string.social_citromail),
	NETHR(51, R.drawable.ic_nethr, R.string.social_nethr),
	IGCOMBR(52, R.drawable.ic_igcombr, R.string.social_igcombr),
	BOLCOMBR(53, R.drawable.ic_bolcombr, R.string.social_bolcombr),
	WANADOO(54, R.drawable.ic_wanadoo, R.string.social_wanadoo),
	FREEFR(55, R.drawable.ic_freefr, R.string.social_freefr),
	LAPOSTE(56, R.drawable.ic_laposte, R.string.social_laposte),
	WPPL(57, R.drawable.ic_wppl, R.string.social_wppl),
	INTERIA(58, R.drawable.ic_interia, R.string.social_interia),
	O2(59, R.drawable.ic_o2, R.string.social_o2),
	OPPL(60, R.drawable.ic_oppl, R.string.social_oppl),
	TLEN(61, R.drawable.ic_tlen, R.string.social_tlen),
	WEBDE(62, R.drawable.ic_webde, R.string.social_webde),
	HOTEE(63, R.drawable.ic_hotee, R.string.social_hotee),
	ONLINENO(64, R.drawable.ic_onlineno, R.string.social_onlineno),
	CENTRUMSK(65, R.drawable.ic_centrumsk, R.string.social_centrumsk),
	AZET(66, R.drawable.ic_azet, R.string.social_azet),
	INBOXLV(68, R.drawable.ic_inboxlv, R.string.social_inboxlv);

	/**
	 * Numeric id that idToTool compares against each incoming id.
	 */
	private int id;
	/**
	 * Drawable resource for the small icon shown next to this source.
	 */
	private int smallImageResourceId;
	/**
	 * String resource id of the source's display label.
	 */
	private int serviceLabel;

	ImportTool(int aId, int aResourceId, int labelId) {
		this.id = aId;
		this.smallImageResourceId = aResourceId;
		this.serviceLabel = labelId;
	}

	public int getId() {
		return id;
	}

	public int getServiceLabel() {
		return serviceLabel;
	}

	public int getSmallImageResourceId() {
		return smallImageResourceId;
	}

	/**
	 * Precondition: toolids is non-null. Input order is kept, each id is found by a linear scan
	 * over values(), unknown ids are skipped and a repeated id yields a repeated entry. Example:
	 * [5, 99, 1] gives [ADDRESSBOOK, GMAIL, FACEBOOK].
	 */
	public static ArrayList<ImportTool> idToTool(ArrayList<Integer> toolids) {
		ArrayList<ImportTool> lx = new ArrayList<ImportTool>(toolids.size());
		lx.add(ADDRESSBOOK);
		for (Integer toolid : toolids) {
			for (ImportTool tool : values()) {
				// Comparing the int id with the Integer element unboxes toolid, so values are
				// compared rather than references; a null element throws NullPointerException
				// here.
				if (tool.getId() == toolid) {
					lx.add(tool);
					// Stops at the first matching constant so each id adds at most one tool.
					break;
				}
			}
		}
		return lx;
	}

}
