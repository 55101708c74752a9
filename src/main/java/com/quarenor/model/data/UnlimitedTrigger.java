/*
 * Builds a serializable view of a Rule's restriction for display, created only through the static
 * from overloads because the constructor is private. Each overload copies the restriction type,
 * title, body and carousel, and some also attach a uri, a gender string or a User. Readers then
 * get the type with a prefix and a gender resolved from whichever source was supplied.
 */
package com.quarenor.model.data;

import com.quarenor.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class UnlimitedTrigger implements Serializable {

	public static UnlimitedTrigger from(Rule rule) {
		UnlimitedTrigger result = new UnlimitedTrigger();
		// Each overload calls getRestrictionText twice, so the rule and its restriction text must
		// be non-null.
		result.type = rule.getRestrictionType();
		result.title = rule.getRestrictionText().getTitle();
		result.body = rule.getRestrictionText().getBody();
		result.carousel = rule.getCarousel();
		return result;
	}

	public static UnlimitedTrigger from(Rule rule, String uri) {
		UnlimitedTrigger result = new UnlimitedTrigger();
		result.type = rule.getRestrictionType();
		result.title = rule.getRestrictionText().getTitle();
		result.body = rule.getRestrictionText().getBody();
		result.carousel = rule.getCarousel();
		result.uri = uri;
		return result;
	}

	public static UnlimitedTrigger from(Rule rule, String gender, String uri) {
		UnlimitedTrigger result = new UnlimitedTrigger();
		result.type = rule.getRestrictionType();
		result.title = rule.getRestrictionText().getTitle();
		result.body = rule.getRestrictionText().getBody();
		result.carousel = rule.getCarousel();
		result.uri = uri;
		result.gender = gender;
		return result;
	}

	public static UnlimitedTrigger from(Rule rule, User user) {
		UnlimitedTrigger result = new UnlimitedTrigger();
		result.type = rule.getRestrictionType();
		result.title = rule.getRestrictionText().getTitle();
		result.body = rule.getRestrictionText().getBody();
		result.carousel = rule.getCarousel();
		result.user = user;
		return result;
	}

	private String title;
	private String body;
	private String type;
	private String uri;
	private User user;
	private List<Rule.Carousel> carousel;
	private String gender;

	private static final long	serialVersionUID	= 7980744234136336865L;

	/**
	 * Private, so instances exist only through the from factories.
	 */
	private UnlimitedTrigger() {}

	public String getBody() {
		return body;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The prefix is added on every read, so a rule type "x" reads as "android_x"; a null type
	 * yields "android_null" through string concatenation.
	 */
	public String getType() {
		return "android_" + type;
	}

	public String getUri() {
		return uri;
	}

	public User getUser() {
		return user;
	}

	/**
	 * An explicit gender that StringUtil.isEmpty rejects is skipped in favour of the attached
	 * User's gender, and with neither an empty string is returned; e.g. from(rule, user) sets no
	 * gender, so user.getGender() is returned.
	 */
	public String getGender() {
		return !StringUtil.isEmpty(gender) ? gender : (user != null ? user.getGender() : "");
	}

	public List<Rule.Carousel> getCarousel() {
		return carousel;
	}

}
