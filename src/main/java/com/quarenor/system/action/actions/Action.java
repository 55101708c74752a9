/*
 * Serializable base for the app's user actions. Each action has a fixed Name plus a Rule and a
 * Product, which start as Rule.generateDefault() and an empty Product. Subclass constructors
 * replace these from the user's settings or build their own. An optional target User and a
 * free-form trigger string complete the action. The nested Name enum pairs each action kind with a
 * code string and builds promo actions from a name.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.Product;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;

import java.io.Serializable;

/**
 * Serializing an action also writes its Product, Rule and User, so those types must be
 * serializable too.
 */
public abstract class Action implements Serializable {

    private static final long serialVersionUID = 208984139458914070L;

    protected final Name mName;

    protected Product mProduct;

    protected Rule mRule;

    protected User mUser;

    /**
     * Free-form label stored on the action; several subclasses set it to Name.CHAT's code.
     */
    protected String trigger;

    /**
     * Leaves the user null, so hasUser returns false until setUser is called.
     */
    protected Action(Name name) {
        this.mName = name;
        mRule = Rule.generateDefault();
        mProduct = new Product();
    }

    protected Action(Name name, User user) {
        mName = name;
        mUser = user;
        mRule = Rule.generateDefault();
        mProduct = new Product();
    }

    public Name getName() {
        return mName;
    }

    public void setRule(Rule rule) {
        this.mRule = rule;
    }

    public Rule getRule() {
        return mRule;
    }

    public Product getProduct() {
        return mProduct;
    }

    public User getWithUser() {
        return mUser;
    }

    public void setUser(User withUser) {
        this.mUser = withUser;
    }

    public boolean hasUser() {
        return mUser != null;
    }

    /**
     * Codes need not be unique: CHAT and CHAT_LIMITED_REACHED both use "chat".
     */
    public enum Name {
        LIKE_PROFILE("likeProfile"),
        LIKE_ON_GAME("likeGame"),
        LIKE_PHOTO("likePhoto"),
        CHAT("chat"),
        CHAT_LIMITED_REACHED("chat"),
        ASK_PRIVATEPIC_ACCESS("askPrivatePictures"),
        ACCESS_PROFILE_ON_GAME("accessGameProfile"),
        ASK_FILLOUTPROFILE("askToFillOutProfile"),
        CHECK_IF_MESSAGEREAD("checkIfMessageRead"),
        BLOCK_USER("blockUser"),
        UNBLOCK_USER("unblockUser"),
        ASK_PROFILEPIC("askProfilePicture"),
        OPENDISCOVER("opendiscover"),
        BUYUNLIMITED("buyunlimited"),
        PICKME("pickme"),
        FIRSTINSEARCH("firstinsearch"),
        SPOTLIGHT("spotlight"),
        SENDMESSAGE("sendmessage"),
        PAYTOSENDINSTANTREPLY("sendInstantReply"),
        PAYFORCHATLIMITREACHED("messageLimit"),
        ANONYMOUS("anonymous"),
        VISITORS("visitors"),
        LIKESME("likesMe"),
        FAVORITE_PROFILE("favoriteProfile"),
        FAVORITEDME("favoritedMe"),
        UNLIMTED_PROFILE("profile"),
        RENEW_UNLIMITED("unlimitedexpired"),
        VERIFY_PROFILE("profileVerify"),
        BUY_UNLIMITED_FOR_STICKERS("buyUnlimitedForStickers"),
        GIFT("internal_gift"),
        BUY_CREDITS("internal_buycredits"),
        BUYSTICKERPACK("internal_buystickerpack"),
        BOOST("internal_boost"),
        MIAB("internal_miab");

        private String code;

        Name(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Matches the constant name ignoring case, not the code, so "Spotlight" gives SPOTLIGHT
         * but "likeProfile" gives null. Unknown or null input also returns null.
         */
        public static Name getName(String name) {
            for (Name v : Name.values()) {
                if (v.name().equalsIgnoreCase(name)) {
                    return v;
                }
            }
            return null;
        }

        /**
         * Returns a new promo action for SPOTLIGHT, PICKME, FIRSTINSEARCH, OPENDISCOVER,
         * BUYUNLIMITED, BOOST or ANONYMOUS, and null for any other name. A null name throws
         * NullPointerException from the switch.
         */
        public static Action getPromoByName(State state, Name name) {
            Action promo = null;
            switch (name) {
                case SPOTLIGHT:
                    promo = new Spotlight(state, "addmehere");
                    break;
                case PICKME:
                    promo = new PickMe(state);
                    break;
                case FIRSTINSEARCH:
                    promo = new FirstInSearch(state);
                    break;
                case OPENDISCOVER:
                    promo = new OpenDiscover();
                    break;
                case BUYUNLIMITED:
                    promo = new BuyUnlimited(state);
                    break;
                case BOOST:
                    promo = new BoostProfile(state);
                    break;
                case ANONYMOUS:
                    promo = new SwitchBrowseAnonState(state, true);
                    break;
                default:
                    //Nothing
                    break;
            }
            return promo;
        }
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }
}
