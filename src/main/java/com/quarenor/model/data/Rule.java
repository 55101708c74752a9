/*
 * Describes one rule: a show flag, a restriction, its texts, carousel entries and an
 * unblurredUsers count. The restriction is kept as a raw string and parsed into the Restriction
 * enum on demand, falling back to none for unknown or null values. A separate restrictionType
 * string is mapped to a SupportedProduct by case-insensitive comparison. generateDefault gives a
 * shown rule with no restriction.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.SupportedProduct;

import java.io.Serializable;
import java.util.List;

public class Rule implements Serializable {

    private static final long serialVersionUID = -3762088905859784895L;

    private boolean show;

    private String restriction;

    private RestrictionText restrictionText;

    private List<Carousel> carousel;

    private int unblurredUsers;

    /**
     * Starts as the empty string, so getSupportedProduct can call equalsIgnoreCase without any
     * setter having been called. The empty string maps to DEFAULT.
     */
    private String restrictionType = "";

    /**
     * Gives show true and restriction "none". restrictionType stays empty, carousel and
     * restrictionText stay null, and unblurredUsers stays 0.
     */
    public static Rule generateDefault() {
        Rule rule = new Rule();
        rule.setShow(true);
        rule.setRestriction(Restriction.none.name());
        return rule;
    }

    /**
     * True for any recognised value other than none; an unknown string such as "foo" parses to
     * none and so counts as no restriction.
     */
    public boolean hasRestriction() {
        return !getKnowRestriction().equals(Restriction.none);
    }

    /**
     * valueOf needs the exact constant name: "chat_newuser" gives chat_newuser, while
     * "Chat_NewUser", an unknown name or null throws. The exception is caught, and the result is
     * none.
     */
    public Restriction getKnowRestriction() {
        Restriction knownRestriction;
        try {
            knownRestriction = Restriction.valueOf(restriction);
        }catch (Exception e) {
            knownRestriction = Restriction.none;
        }
        return knownRestriction;
    }

    /**
     * Compares against six strings in turn, and the first match wins. For example, "MoreLikes"
     * gives LIKEMOREPEOPLE, and any other string gives DEFAULT.
     */
    public SupportedProduct getSupportedProduct() {
        SupportedProduct product = SupportedProduct.DEFAULT;
        if (restrictionType.equalsIgnoreCase("chat_contactpopular")) {
            product = SupportedProduct.CONTACTPOPULAR;
        } else if (restrictionType.equalsIgnoreCase("contactmorepeople")) {
            product = SupportedProduct.CONTACTMOREPEOPLE;
        } else if (restrictionType.equalsIgnoreCase("chat_locationmatch")) {
            product = SupportedProduct.CONTACTLOCATIONMATCH;
        } else if (restrictionType.equalsIgnoreCase("morelikes")) {
            product = SupportedProduct.LIKEMOREPEOPLE;
        } else if (restrictionType.equalsIgnoreCase("likeonewaymatch")) {
            product = SupportedProduct.LIKEONEWAY;
        } else if (restrictionType.equalsIgnoreCase("likepopularuser")) {
            product = SupportedProduct.LIKEPOPULAR;
        }
        return product;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public RestrictionText getRestrictionText() {
        return restrictionText;
    }

    public void setRestrictionText(RestrictionText restrictionText) {
        this.restrictionText = restrictionText;
    }

    public String getRestrictionType() {
        return restrictionType;
    }

    public void setRestrictionType(String restrictionType) {
        this.restrictionType = restrictionType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getUnblurredUsers() {
        return unblurredUsers;
    }

    public void setUnblurredUsers(int unblurredUsers) {
        this.unblurredUsers = unblurredUsers;
    }

    public List<Carousel> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<Carousel> carousel) {
        this.carousel = carousel;
    }

    /**
     * Only restriction and restrictionType appear; show, the texts, the carousel and
     * unblurredUsers are left out.
     */
    @Override
    public String toString() {
        return "Rule{" +
                "restriction='" + restriction + '\'' +
                ", restrictionType='" + restrictionType + '\'' +
                '}';
    }

    /**
     * Constant names must match the stored restriction strings exactly, since getKnowRestriction
     * parses them with valueOf.
     */
    public enum Restriction {
        none, // do not have any restriction
        unlimited,
        uploadPhoto,
        nolikesremaining,
        chat_verifiedonly,
        chat_newuser,
        chat_limitreached,
        openchat,
        chat_onewaymatch_announcement,
        credits,
    }

    // drawable resource ids shown for each carousel type
    public enum CarouselType {
        topupgradelink(2130837810),
        verify(2130837808),
        anonymousbrowsing(2130837783),
        seemorevisitors(2130837809),
        wholikesme(2130837790),
        favorites(2130837787),
        checkifmessageread(2130837791),
        recommended(2130837802),
        morelikes(2130837794),
        likeonewaymatch(2130837810),
        chat_newuser(2130837796),
        chat_contactpopular(2130837791),
        chat_gendermatch(2130837810),
        chat_locationmatch(2130837810),
        chat_agematch(2130837810),
        chat_stickers(2130837804),
        contactonewaymatch(2130837810),
        accessgameprofiles(2130837782),
        contactmorepeople(2130837795),
        likephotoonewaymatch(2130837810),
        privatepictureonewaymatch(2130837810),
        contactpopular(2130837795),
        more(2130837793);

        private int mDrawable;

        /**
         * Each constant keeps its int from construction; several constants share the same value.
         */
        CarouselType(int drawable) {
            mDrawable = drawable;
        }

        public int getDrawable() {
            return mDrawable;
        }
    }

    /**
     * A non-static inner class, so each Carousel holds a reference to an enclosing Rule instance.
     */
    public class Carousel implements Serializable {

        private CarouselType type;
        private String title;
        private String body;
        private String color;

        /**
         * Without a type, it returns the same int that topupgradelink and several other constants
         * carry.
         */
        public int getDrawable() {
            return type != null ? type.getDrawable() : 2130837810;
        }

        public void setType(CarouselType type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Also a non-static inner class bound to an enclosing Rule; its title and body are read back
     * as set.
     */
    public class RestrictionText implements Serializable {

        private static final long serialVersionUID = 8792437791275232431L;

        private String title;
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
