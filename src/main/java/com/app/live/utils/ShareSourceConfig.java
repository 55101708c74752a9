/*
 * Chooses which share targets a share screen offers and returns them as three same-length int
 * arrays: share type code, title string resource and icon drawable resource. The entry point get
 * maps a source value to one fill method and passes a region value on to the five fill methods
 * that take one. Each path through a fill method that assigns any array assigns all three
 * together, replacing whatever the ShareTargets held. Several fill methods also branch on
 * GlobalEnv.getISOCode through the isJapan, isTaiwan and isIndonesia checks, so the same arguments
 * can give different lists on different devices. Nothing is cached or shared between calls: every
 * call builds new arrays.
 */
package com.app.live.utils;

import com.app.GlobalEnv;
import com.cmcm.chatcommon.R;

/**
 * Extends ShareMgr, but every member declared here is static and none of them touches inherited
 * members, so callers use ShareSourceConfig.get or a fill method directly without an instance.
 */
public class ShareSourceConfig extends ShareMgr {

    // A table of static lookups: never made.
    private ShareSourceConfig() {
        // The private constructor is not called anywhere in this class, so the null and 0 handed
        // to the ShareMgr constructor are never reached at run time from here.
        super(null, 0);
    }

    // Parallel arrays: share type codes with their title and icon resources.
    public static class ShareTargets {
        /**
         * Starts as null and is replaced by a new array from a fill method; array order is the
         * order each fill method lists its entries, e.g. fillVideoEndTargets puts 106 first, then
         * 100, then 101.
         */
        public int[] codes;
        /**
         * String resource ids from R.string; every fill method gives this array the same length as
         * codes, from 3 up to 14 entries, so any index valid for codes is also valid here.
         */
        public int[] titleIds;
        /**
         * Drawable resource ids in the same order as codes. The icon belongs to the list, not to
         * the code: code 100 uses share_facebook in most lists, fb_alpha in fillAlphaTargets and
         * video_end_fb_share in fillVideoEndTargets and fillWelvarexTargets.
         */
        public int[] iconIds;

        /**
         * Leaves all three arrays null until a fill method assigns them; reading a length before
         * that throws NullPointerException.
         */
        public ShareTargets() {}
    }

    /**
     * Creates a new ShareTargets and fills it according to sourceFrom. region matters only for
     * sourceFrom values that reach fillAllRegionalTargets, fillExtendedTargets,
     * fillRegionalTargets, fillRegionalTargetsWithSnapchat or fillRegionalTargetsWithGroup; e.g.
     * get(519, 5) and get(519, 0) give the same list because fillAlphaTargets ignores region. An
     * unlisted sourceFrom, including 0 or a negative value, raises no error and goes to the
     * default branch.
     */
    public static ShareTargets get(int sourceFrom, int region) {
        ShareTargets targets = new ShareTargets();
        // Several labels can share one filler, e.g. 513, 514, 518, 528 and 530 all reach
        // fillAllRegionalTargets. Every case ends in break, so exactly one filler runs per call
        // and there is no fall-through between groups.
        switch (sourceFrom) {
            case 513:
            case 514:
            case 518:
            case 528:
            case 530:
                // With region 0 this gives the 14-entry list; any other region, such as 1 or -1,
                // gives the 4-entry list with codes 100, 106, 101 and 112.
                fillAllRegionalTargets(targets, region);
                break;

            case 544:
                // Gives the same 14 entries as fillAllRegionalTargets with region 0, but without a
                // region check, so 544 gets the long list for every region.
                fillFullTargets(targets);
                break;

            case 517:
            case 527:
            case 529:
                // With region 0 this gives 13 entries: the 544 list without code 105 and with code
                // 104 moved to just after 101. Any other region gives the same 4 entries as the
                // short branch of fillAllRegionalTargets.
                fillExtendedTargets(targets, region);
                break;

            case 519:
                // region is not passed on here; the list depends on the country checks inside
                // fillAlphaTargets instead.
                fillAlphaTargets(targets);
                break;

            case 520:
                // Ten entries that end with code 105 and contain no code 104, whatever the region.
                fillSnapchatTargets(targets);
                break;

            case 521:
                // Six entries; the first three use the video_end_* icons, as in
                // fillVideoEndTargets.
                fillLimitedTargets(targets);
                break;

            case 522:
                // Five entries with code 114 first.
                fillGroupShareTargets(targets);
                break;

            case 523:
                // Nine entries, starting with 117 and ending with 116.
                fillWelvarexTargets(targets);
                break;

            case 524:
                // Region 0 gives 11 or 13 entries depending on the country checks.
                fillRegionalTargetsWithGroup(targets, region);
                break;

            case 525:
                // Same as sourceFrom 531 except that region 0 adds code 105 at the end, making 11
                // entries instead of 10.
                fillRegionalTargetsWithSnapchat(targets, region);
                break;

            case 526:
                // The copy-link entry, code 103, sits fourth in this list and uses share_copy_link
                // as its icon, as in the 13-entry branch of fillRegionalTargetsWithGroup, whereas
                // the 14- and 13-entry lists of fillAllRegionalTargets, fillFullTargets and
                // fillExtendedTargets use share_icon_link.
                fillCopyLinkTargets(targets);
                break;

            case 531:
                // Region 0 gives ten entries in one of two orders chosen by country; any other
                // region gives 4.
                fillRegionalTargets(targets, region);
                break;

            case 532:
                // fillGroupTargetsAlt builds the same arrays as fillGroupTargets, which 537
                // reaches, so 532 and 537 give identical lists; editing only one of the two
                // methods makes them differ.
                fillGroupTargetsAlt(targets);
                break;

            case 533:
                // fillDefaultTargets and fillBasicTargets, reached by 533 and 534, also build
                // identical arrays as two separate literals.
                fillDefaultTargets(targets);
                break;

            case 534:
                fillBasicTargets(targets);
                break;

            case 535:
            case 536:
                // 535 and 536 share one 12-entry list: the 11 entries of fillGroupTargets followed
                // by code 105.
                fillGroupWithSnapchatTargets(targets);
                break;

            case 537:
                fillGroupTargets(targets);
                break;

            default:
                // The fallback for every unlisted value is the smallest list, three entries.
                fillVideoEndTargets(targets);
                break;
        }
        // The returned object and its arrays are newly created on this call, so a caller that
        // edits them does not affect later calls.
        return targets;
    }

    /**
     * Any region other than 0, positive or negative, takes the short branch. Both branches
     * reassign all three arrays, so calling this on an already filled ShareTargets drops the
     * earlier lists.
     */
    public static void fillAllRegionalTargets(ShareTargets targets, int region) {
        if (region == 0) {
            // Entries pair up by index across the three arrays, e.g. index 2 holds code 104,
            // R.string.line and icon_share_line; adding or removing an entry has to happen at the
            // same index in all three or every later title and icon shifts onto the wrong code.
            targets.codes = new int[]{
                    100,
                    106,
                    104,
                    109,
                    108,
                    101,
                    111,
                    107,
                    110,
                    112,
                    105,
                    118,
                    119,
                    103
            };
            // Titles in the same order as the codes above; index 11 pairs code 118 with
            // R.string.email_login_title and index 13 pairs code 103 with
            // R.string.share_dialog_copy_link.
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.line,
                    R.string.messenger,
                    R.string.kik,
                    R.string.twitter,
                    R.string.whatsapp,
                    R.string.skype,
                    R.string.pinterest,
                    R.string.wechat,
                    R.string.snapchat,
                    R.string.email_login_title,
                    R.string.permgrouplab_sms,
                    R.string.share_dialog_copy_link
            };
            // Icons in code order; index 12 pairs code 119 with share_icon_message.
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.icon_share_line,
                    R.drawable.share_messenger,
                    R.drawable.share_kiki,
                    R.drawable.share_twitters,
                    R.drawable.share_whatsapp,
                    R.drawable.share_skype,
                    R.drawable.share_pinterest,
                    R.drawable.share_wechat,
                    R.drawable.share_snapchat,
                    R.drawable.login_icon_big_email,
                    R.drawable.share_icon_message,
                    R.drawable.share_icon_link
            };
        } else {
            // Codes 100, 106, 101 and 112; fillExtendedTargets, fillRegionalTargets and
            // fillRegionalTargetsWithSnapchat build this same short list for a non-zero region.
            targets.codes = new int[]{
                    100,
                    106,
                    101,
                    112
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.twitter,
                    R.string.wechat
            };
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.share_twitters,
                    R.drawable.share_wechat
            };
        }
    }

    /**
     * Builds the same three arrays as the region 0 branch of fillAllRegionalTargets. The two are
     * separate literals, so an edit to one does not reach the other.
     */
    public static void fillFullTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                104,
                109,
                108,
                101,
                111,
                107,
                110,
                112,
                105,
                118,
                119,
                103
        };
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.line,
                R.string.messenger,
                R.string.kik,
                R.string.twitter,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat,
                R.string.snapchat,
                R.string.email_login_title,
                R.string.permgrouplab_sms,
                R.string.share_dialog_copy_link
        };
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.icon_share_line,
                R.drawable.share_messenger,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat,
                R.drawable.share_snapchat,
                R.drawable.login_icon_big_email,
                R.drawable.share_icon_message,
                R.drawable.share_icon_link
        };
    }

    /**
     * Region 0 gives 13 entries, other regions the 4-entry short list; unlike
     * fillAllRegionalTargets it has no code 105 in either branch.
     */
    public static void fillExtendedTargets(ShareTargets targets, int region) {
        if (region == 0) {
            // Code 104 is sixth here, after 101, where the 14-entry lists put it third.
            targets.codes = new int[]{
                    100,
                    106,
                    109,
                    108,
                    101,
                    104,
                    111,
                    107,
                    110,
                    112,
                    118,
                    119,
                    103
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.messenger,
                    R.string.kik,
                    R.string.twitter,
                    R.string.line,
                    R.string.whatsapp,
                    R.string.skype,
                    R.string.pinterest,
                    R.string.wechat,
                    R.string.email_login_title,
                    R.string.permgrouplab_sms,
                    R.string.share_dialog_copy_link
            };
            // Index 5 holds icon_share_line to match code 104 and R.string.line at the same index.
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.share_messenger,
                    R.drawable.share_kiki,
                    R.drawable.share_twitters,
                    R.drawable.icon_share_line,
                    R.drawable.share_whatsapp,
                    R.drawable.share_skype,
                    R.drawable.share_pinterest,
                    R.drawable.share_wechat,
                    R.drawable.login_icon_big_email,
                    R.drawable.share_icon_message,
                    R.drawable.share_icon_link
            };
        } else {
            // Same four codes as every other short branch in this class: 100, 106, 101, 112.
            targets.codes = new int[]{
                    100,
                    106,
                    101,
                    112
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.twitter,
                    R.string.wechat
            };
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.share_twitters,
                    R.drawable.share_wechat
            };
        }
    }

    /**
     * Ten entries: the first ten of the 13-entry region 0 list of fillExtendedTargets, without
     * 118, 119 and 103.
     */
    public static void fillDefaultTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                109,
                108,
                101,
                104,
                111,
                107,
                110,
                112
        };
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.kik,
                R.string.twitter,
                R.string.line,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat
        };
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.share_messenger,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.icon_share_line,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat
        };
    }

    /**
     * Builds arrays identical to fillDefaultTargets, which get uses for 533 while this serves 534.
     */
    public static void fillBasicTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                109,
                108,
                101,
                104,
                111,
                107,
                110,
                112
        };
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.kik,
                R.string.twitter,
                R.string.line,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat
        };
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.share_messenger,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.icon_share_line,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat
        };
    }

    /**
     * Eleven entries: the ten of fillBasicTargets with code 114 inserted at index 3, after 109.
     */
    public static void fillGroupTargetsAlt(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                109,
                114,
                108,
                101,
                104,
                111,
                107,
                110,
                112
        };
        // R.string.group at index 3 lines up with code 114.
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.group,
                R.string.kik,
                R.string.twitter,
                R.string.line,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat
        };
        // live_fam_share_ico at index 3 is the icon for code 114 wherever that code appears in
        // this class.
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.share_messenger,
                R.drawable.live_fam_share_ico,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.icon_share_line,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat
        };
    }

    /**
     * Builds arrays identical to fillGroupTargetsAlt.
     */
    public static void fillGroupTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                109,
                114,
                108,
                101,
                104,
                111,
                107,
                110,
                112
        };
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.group,
                R.string.kik,
                R.string.twitter,
                R.string.line,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat
        };
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.share_messenger,
                R.drawable.live_fam_share_ico,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.icon_share_line,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat
        };
    }

    /**
     * The 11 entries of fillGroupTargets with code 105 appended at index 11, giving 12.
     */
    public static void fillGroupWithSnapchatTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                106,
                109,
                114,
                108,
                101,
                104,
                111,
                107,
                110,
                112,
                105
        };
        // R.string.snapchat closes the titles, matching code 105 at the end of codes.
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.group,
                R.string.kik,
                R.string.twitter,
                R.string.line,
                R.string.whatsapp,
                R.string.skype,
                R.string.pinterest,
                R.string.wechat,
                R.string.snapchat
        };
        // share_snapchat closes the icons at index 11.
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_instagram,
                R.drawable.share_messenger,
                R.drawable.live_fam_share_ico,
                R.drawable.share_kiki,
                R.drawable.share_twitters,
                R.drawable.icon_share_line,
                R.drawable.share_whatsapp,
                R.drawable.share_skype,
                R.drawable.share_pinterest,
                R.drawable.share_wechat,
                R.drawable.share_snapchat
        };
    }

    /**
     * Every branch uses the *_alpha drawables. isJapan is tested before isTaiwan, so a code that
     * passed both checks would get the Japan list. GlobalEnv.getISOCode is called afresh for each
     * check rather than read once.
     */
    public static void fillAlphaTargets(ShareTargets targets) {
        if (GlobalEnv.isJapan(GlobalEnv.getISOCode())) {
            // Japan branch, 7 entries with code 104 second and no code 112.
            targets.codes = new int[]{
                    100,
                    104,
                    101,
                    106,
                    109,
                    111,
                    108
            };
            // Titles follow the code order above, so R.string.line sits at index 1 beside code
            // 104.
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.line,
                    R.string.twitter,
                    R.string.instagram,
                    R.string.messenger,
                    R.string.whatsapp,
                    R.string.kik
            };
            // line_alpha at index 1 pairs with code 104.
            targets.iconIds = new int[]{
                    R.drawable.fb_alpha,
                    R.drawable.line_alpha,
                    R.drawable.twitter_alpha,
                    R.drawable.ins_alpha,
                    R.drawable.message_alpha,
                    R.drawable.whatsapp_alpha,
                    R.drawable.kiki_alpha
            };
        } else if (GlobalEnv.isTaiwan(GlobalEnv.getISOCode())) {
            // Taiwan branch, 7 entries that include code 112 with wechat_alpha but leave out code
            // 108.
            targets.codes = new int[]{
                    100,
                    104,
                    109,
                    106,
                    112,
                    101,
                    111
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.line,
                    R.string.messenger,
                    R.string.instagram,
                    R.string.wechat,
                    R.string.twitter,
                    R.string.whatsapp
            };
            // wechat_alpha at index 4 pairs with code 112.
            targets.iconIds = new int[]{
                    R.drawable.fb_alpha,
                    R.drawable.line_alpha,
                    R.drawable.message_alpha,
                    R.drawable.ins_alpha,
                    R.drawable.wechat_alpha,
                    R.drawable.twitter_alpha,
                    R.drawable.whatsapp_alpha
            };
        } else {
            // Any other country gets 6 entries with neither 104 nor 112.
            targets.codes = new int[]{
                    100,
                    106,
                    109,
                    101,
                    111,
                    108
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.messenger,
                    R.string.twitter,
                    R.string.whatsapp,
                    R.string.kik
            };
            targets.iconIds = new int[]{
                    R.drawable.fb_alpha,
                    R.drawable.ins_alpha,
                    R.drawable.message_alpha,
                    R.drawable.twitter_alpha,
                    R.drawable.whatsapp_alpha,
                    R.drawable.kiki_alpha
            };
        }
    }

    /**
     * The list get falls back to: three entries, with 106 before 100, each using a video_end_*
     * icon.
     */
    public static void fillVideoEndTargets(ShareTargets targets) {
        targets.codes = new int[]{
                106,
                100,
                101
        };
        targets.titleIds = new int[]{
                R.string.instagram,
                R.string.facebook,
                R.string.twitter
        };
        targets.iconIds = new int[]{
                R.drawable.video_end_ins_share,
                R.drawable.video_end_fb_share,
                R.drawable.video_end_tw_share
        };
    }

    /**
     * Five entries that put code 114, the group entry, first; the other four are the short-list
     * codes in the order 100, 101, 106, 112.
     */
    public static void fillGroupShareTargets(ShareTargets targets) {
        targets.codes = new int[]{
                114,
                100,
                101,
                106,
                112
        };
        targets.titleIds = new int[]{
                R.string.group,
                R.string.facebook,
                R.string.twitter,
                R.string.instagram,
                R.string.wechat
        };
        targets.iconIds = new int[]{
                R.drawable.live_fam_share_ico,
                R.drawable.share_facebook,
                R.drawable.share_twitters,
                R.drawable.share_instagram,
                R.drawable.share_wechat
        };
    }

    /**
     * Nine entries opening with code 117 and closing with 116, which pairs R.string.save with
     * share_save_local. Codes 100, 106 and 101 use video_end_* icons here while the others use
     * share_* icons.
     */
    public static void fillWelvarexTargets(ShareTargets targets) {
        targets.codes = new int[]{
                117,
                100,
                106,
                109,
                108,
                101,
                111,
                114,
                116
        };
        // R.string.welvarex at index 0 lines up with code 117.
        targets.titleIds = new int[]{
                R.string.welvarex,
                R.string.facebook,
                R.string.instagram,
                R.string.messenger,
                R.string.kik,
                R.string.twitter,
                R.string.whatsapp,
                R.string.group,
                R.string.save
        };
        targets.iconIds = new int[]{
                R.drawable.icon_share_welvarex,
                R.drawable.video_end_fb_share,
                R.drawable.video_end_ins_share,
                R.drawable.share_messenger,
                R.drawable.share_kiki,
                R.drawable.video_end_tw_share,
                R.drawable.share_whatsapp,
                R.drawable.live_fam_share_ico,
                R.drawable.share_save_local
        };
    }

    /**
     * Six entries led by 106, 100 and 101 with video_end_* icons, then 109, 111 and 108 with
     * share_* icons.
     */
    public static void fillLimitedTargets(ShareTargets targets) {
        targets.codes = new int[]{
                106,
                100,
                101,
                109,
                111,
                108
        };
        targets.titleIds = new int[]{
                R.string.instagram,
                R.string.facebook,
                R.string.twitter,
                R.string.messenger,
                R.string.whatsapp,
                R.string.kik
        };
        targets.iconIds = new int[]{
                R.drawable.video_end_ins_share,
                R.drawable.video_end_fb_share,
                R.drawable.video_end_tw_share,
                R.drawable.share_messenger,
                R.drawable.share_whatsapp,
                R.drawable.share_kiki
        };
    }

    /**
     * Six entries; code 103 sits at index 3, between 111 and 101.
     */
    public static void fillCopyLinkTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                109,
                111,
                103,
                101,
                112
        };
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.messenger,
                R.string.whatsapp,
                R.string.share_dialog_copy_link,
                R.string.twitter,
                R.string.wechat
        };
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_messenger,
                R.drawable.share_whatsapp,
                R.drawable.share_copy_link,
                R.drawable.share_twitters,
                R.drawable.share_wechat
        };
    }

    /**
     * The country checks are only made when region is 0; with any other region the country code is
     * never read.
     */
    public static void fillRegionalTargets(ShareTargets targets, int region) {
        if (region == 0) {
            // The three checks are joined by ||, so once one is true the later ones are skipped.
            // Matching countries get code 104 at index 2; others get it at index 5, after 101.
            // Both branches hold the same ten codes.
            if (GlobalEnv.isJapan(GlobalEnv.getISOCode()) || GlobalEnv.isTaiwan(GlobalEnv.getISOCode()) || GlobalEnv.isIndonesia(GlobalEnv.getISOCode())) {
                targets.codes = new int[]{
                        100,
                        106,
                        104,
                        109,
                        108,
                        101,
                        111,
                        107,
                        110,
                        112
                };
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.line,
                        R.string.messenger,
                        R.string.kik,
                        R.string.twitter,
                        R.string.whatsapp,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.wechat
                };
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.icon_share_line,
                        R.drawable.share_messenger,
                        R.drawable.share_kiki,
                        R.drawable.share_twitters,
                        R.drawable.share_whatsapp,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_wechat
                };
            } else {
                // Same ten codes as the branch above, differing only in where 104 sits.
                targets.codes = new int[]{
                        100,
                        106,
                        109,
                        108,
                        101,
                        104,
                        111,
                        107,
                        110,
                        112
                };
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.messenger,
                        R.string.kik,
                        R.string.twitter,
                        R.string.line,
                        R.string.whatsapp,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.wechat
                };
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.share_messenger,
                        R.drawable.share_kiki,
                        R.drawable.share_twitters,
                        R.drawable.icon_share_line,
                        R.drawable.share_whatsapp,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_wechat
                };
            }
        } else {
            // Non-zero region gives the 4-entry short list regardless of country.
            targets.codes = new int[]{
                    100,
                    106,
                    101,
                    112
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.twitter,
                    R.string.wechat
            };
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.share_twitters,
                    R.drawable.share_wechat
            };
        }
    }

    /**
     * Follows fillRegionalTargets branch for branch, with code 105 and its title and icon appended
     * at index 10 in both region 0 branches; the non-zero branch gives the same 4 entries.
     */
    public static void fillRegionalTargetsWithSnapchat(ShareTargets targets, int region) {
        if (region == 0) {
            if (GlobalEnv.isJapan(GlobalEnv.getISOCode()) || GlobalEnv.isTaiwan(GlobalEnv.getISOCode()) || GlobalEnv.isIndonesia(GlobalEnv.getISOCode())) {
                // Code 105 sits on the same source line as 112, but it is still its own element at
                // index 10.
                targets.codes = new int[]{
                        100,
                        106,
                        104,
                        109,
                        108,
                        101,
                        111,
                        107,
                        110,
                        112, 105
                };
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.line,
                        R.string.messenger,
                        R.string.kik,
                        R.string.twitter,
                        R.string.whatsapp,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.wechat, R.string.snapchat
                };
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.icon_share_line,
                        R.drawable.share_messenger,
                        R.drawable.share_kiki,
                        R.drawable.share_twitters,
                        R.drawable.share_whatsapp,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_wechat, R.drawable.share_snapchat
                };
            } else {
                // Other countries in region 0: code 104 at index 5, then 105 last at index 10.
                targets.codes = new int[]{
                        100,
                        106,
                        109,
                        108,
                        101,
                        104,
                        111,
                        107,
                        110,
                        112, 105
                };
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.messenger,
                        R.string.kik,
                        R.string.twitter,
                        R.string.line,
                        R.string.whatsapp,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.wechat, R.string.snapchat
                };
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.share_messenger,
                        R.drawable.share_kiki,
                        R.drawable.share_twitters,
                        R.drawable.icon_share_line,
                        R.drawable.share_whatsapp,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_wechat, R.drawable.share_snapchat
                };
            }
        } else {
            // No code 105 in the short list.
            targets.codes = new int[]{
                    100,
                    106,
                    101,
                    112
            };
            targets.titleIds = new int[]{
                    R.string.facebook,
                    R.string.instagram,
                    R.string.twitter,
                    R.string.wechat
            };
            targets.iconIds = new int[]{
                    R.drawable.share_facebook,
                    R.drawable.share_instagram,
                    R.drawable.share_twitters,
                    R.drawable.share_wechat
            };
        }
    }

    /**
     * Ten entries with no code 104 at all; 109 comes second and 106 third.
     */
    public static void fillSnapchatTargets(ShareTargets targets) {
        targets.codes = new int[]{
                100,
                109,
                106,
                111,
                108,
                107,
                101,
                110,
                112,
                105
        };
        // Title order follows the code order above, e.g. R.string.messenger at index 1 beside code
        // 109.
        targets.titleIds = new int[]{
                R.string.facebook,
                R.string.messenger,
                R.string.instagram,
                R.string.whatsapp,
                R.string.kik,
                R.string.skype,
                R.string.twitter,
                R.string.pinterest,
                R.string.wechat,
                R.string.snapchat
        };
        // Icons follow the same order, ending with share_snapchat at index 9 for code 105.
        targets.iconIds = new int[]{
                R.drawable.share_facebook,
                R.drawable.share_messenger,
                R.drawable.share_instagram,
                R.drawable.share_whatsapp,
                R.drawable.share_kiki,
                R.drawable.share_skype,
                R.drawable.share_twitters,
                R.drawable.share_pinterest,
                R.drawable.share_wechat,
                R.drawable.share_snapchat
        };

    }

    // Only region 0 fills the targets; other regions leave them unset.
    public static void fillRegionalTargetsWithGroup(ShareTargets targets, int region) {
        // Inside region 0, the country checks choose between an 11-entry list and a 13-entry one.
        if (region == 0) {
            // Matching countries get 11 entries with code 104 at index 2 and code 114 at index 3,
            // and no 105 or 103.
            if (GlobalEnv.isJapan(GlobalEnv.getISOCode()) || GlobalEnv.isTaiwan(GlobalEnv.getISOCode()) || GlobalEnv.isIndonesia(GlobalEnv.getISOCode())) {
                targets.codes = new int[]{
                        100,
                        106,
                        104,
                        114,
                        109,
                        108,
                        101,
                        111,
                        107,
                        110,
                        112
                };
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.line,
                        R.string.group,
                        R.string.messenger,
                        R.string.kik,
                        R.string.twitter,
                        R.string.whatsapp,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.wechat
                };
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.icon_share_line,
                        R.drawable.live_fam_share_ico,
                        R.drawable.share_messenger,
                        R.drawable.share_kiki,
                        R.drawable.share_twitters,
                        R.drawable.share_whatsapp,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_wechat
                };
            } else {
                // Other countries get 13 entries in their own order; index 10 pairs code 103 with
                // R.string.share_dialog_copy_link and share_copy_link, index 11 pairs 114 with
                // R.string.group, and index 12 pairs 104 with R.string.line.
                targets.codes = new int[]{
                        100,
                        106,
                        109,
                        101,
                        108,
                        111,
                        105,
                        112,
                        107,
                        110,
                        103,
                        114,
                        104
                };
                // Titles follow the code order above, e.g. R.string.twitter at index 3 beside code
                // 101 and R.string.snapchat at index 6 beside code 105.
                targets.titleIds = new int[]{
                        R.string.facebook,
                        R.string.instagram,
                        R.string.messenger,
                        R.string.twitter,
                        R.string.kik,
                        R.string.whatsapp,
                        R.string.snapchat,
                        R.string.wechat,
                        R.string.skype,
                        R.string.pinterest,
                        R.string.share_dialog_copy_link,
                        R.string.group,
                        R.string.line
                };
                // Icons keep that order; share_copy_link at index 10 and live_fam_share_ico at
                // index 11 match codes 103 and 114.
                targets.iconIds = new int[]{
                        R.drawable.share_facebook,
                        R.drawable.share_instagram,
                        R.drawable.share_messenger,
                        R.drawable.share_twitters,
                        R.drawable.share_kiki,
                        R.drawable.share_whatsapp,
                        R.drawable.share_snapchat,
                        R.drawable.share_wechat,
                        R.drawable.share_skype,
                        R.drawable.share_pinterest,
                        R.drawable.share_copy_link,
                        R.drawable.live_fam_share_ico,
                        R.drawable.icon_share_line
                };
            }
        }
    }
}
