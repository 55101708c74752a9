package com.quarenor.model.constant;

/**
 * Maps lowercase two-letter country codes to tiers. Each code should appear in exactly one tier,
 * because a lookup returns the first tier that lists it.
 */
public enum CountryTier {
    /**
     * Declaration order matters: values() yields tiers in this order, so a code listed twice
     * resolves to the earlier tier.
     */
    tierWE(new String[]{
            "ax", /* Aland Islands */
            "ad", /* Andorra */
            "au", /* Australia */
            "at", /* Austria */
            "be", /* Belgium */
            "dk", /* Denmark */
            "fo", /* Faroe Islands */
            "fi", /* Finland */
            "fr", /* France */
            "de", /* Germany */
            "gi", /* Gibraltar */
            "gr", /* Greece */
            "gg", /* Guernsey */
            "va", /* Vatican */
            "is", /* Iceland */
            "ie", /* Ireland */
            "im", /* Isle of Man */
            "it", /* Italy */
            "je", /* Jersey */
            "li", /* Liechtenstein */
            "lu", /* Luxembourg */
            "mt", /* Malta */
            "mc", /* Monaco */
            "nl", /* Netherlands */
            "nz", /* New Zealand */
            "no", /* Norway */
            "pt", /* Portugal */
            "sm", /* San Marino */
            "es", /* Spain */
            "se", /* Sweden */
            "ch", /* Switzerland */
            "gb", /* UK */
    }),
    tierEE(new String[] {
            "al", /* Albania */
            "by", /* Belarus */
            "ba", /* Bosnia and Herzegovina */
            "bg", /* Bulgaria */
            "hr", /* Croatia */
            "cz", /* Czech Republic */
            "ee", /* Estonia */
            "hu", /* Hungary */
            "lv", /* Latvia */
            "lt", /* Lithuania */
            "mk", /* Macedonia */
            "md", /* Moldova */
            "me", /* Montenegro */
            "pl", /* Poland */
            "ro", /* Romania */
            "ru", /* Russia */
            "rs", /* Serbia */
            "sk", /* Slovakia */
            "si", /* Slovenia */
            "sj", /* Svalbard and Jan Mayen */
            "tr", /* Turkey */
            "ua", /* Ukraine */
    }),
    tierLA(new String[] {
            "ar", /* Argentina */
            "bz", /* Belize */
            "bo", /* Bolivia */
            "br", /* Brazil */
            "cl", /* Chile */
            "co", /* Colombia */
            "cr", /* Costa Rica */
            "ec", /* Ecuador */
            "sv", /* El Salvador */
            "fk", /* Falkland Islands */
            "gf", /* French Guiana */
            "gt", /* Guatemala */
            "gy", /* Guyana */
            "hn", /* Honduras */
            "mx", /* Mexico */
            "ni", /* Nicaragua */
            "pa", /* Panama */
            "py", /* Paraguay */
            "pe", /* Peru */
            "sr", /* Suriname */
            "uy", /* Uruguay */
            "ve", /* Venezuela */
    }),
    tierAS(new String[] {
            "af", /* Afghanistan */
            "am", /* Armenia */
            "az", /* Azerbaijan */
            "bh", /* Bahrain */
            "bd", /* Bangladesh */
            "bt", /* Bhutan */
            "bn", /* Brunei */
            "kh", /* Cambodia */
            "cn", /* China */
            "cy", /* Cyprus */
            "eg", /* Egypt */
            "ge", /* Georgia */
            "hk", /* Hong Kong */
            "in", /* India */
            "id", /* Indonesia */
            "ir", /* Iran */
            "iq", /* Iraq */
            "il", /* Israel */
            "jp", /* Japan */
            "jo", /* Jordan */
            "kz", /* Kazakhstan */
            "kw", /* Kuwait */
            "kg", /* Kyrgyzstan */
            "la", /* Laos */
            "lb", /* Lebanon */
            "mo", /* Macao */
            "my", /* Malaysia */
            "mv", /* Maldives */
            "mn", /* Mongolia */
            "ma", /* Morocco */
            "mm", /* Myanmar */
            "np", /* Nepal */
            "kp", /* North Korea */
            "om", /* Oman */
            "pk", /* Pakistan */
            "ps", /* Palestinian Territory */
            "ph", /* Philippines */
            "qa", /* Qatar */
            "sa", /* Saudi Arabia */
            "sg", /* Singapore */
            "za", /* South Africa */
            "kr", /* South Korea */
            "lk", /* Sri Lanka */
            "sy", /* Syria */
            "tw", /* Taiwan */
            "tj", /* Tajikistan */
            "th", /* Thailand */
            "tl", /* Timor-Leste */
            "tm", /* Turkmenistan */
            "ae", /* United Arab Emirates */
            "uz", /* Uzbekistan */
            "vn", /* Vietnam */
            "ye", /* Yemen */
    }),
    /**
     * Order within an array does not change the result. It only changes how many comparisons a
     * lookup makes.
     */
    tierRE(new String[] {
            "ag", /* Antigua and Barbuda */
            "ai", /* Anguilla */
            "an", /* Netherlands Antilles */
            "ao", /* Angola */
            "as", /* American Samoa */
            "aw", /* Aruba */
            "bb", /* Barbados */
            "bf", /* Burkina Faso */
            "bi", /* Burundi */
            "bj", /* Benin */
            "bl", /* Saint Barthélemy */
            "bm", /* Bermuda */
            "bq", /* Bonaire, Sint Eustatius and Saba */
            "bs", /* Bahamas */
            "bw", /* Botswana */
            "ca", /* Canada */
            "cc", /* Cocos (Keeling) Islands */
            "cd", /* Congo, the Democratic Republic of the */
            "cf", /* Central African Republic */
            "cg", /* Congo, also known as Congo Brazzaville */
            "ci", /* Cote d Ivoire (Ivory Coast) */
            "ck", /* Cook Islands */
            "cm", /* Cameroon */
            "cu", /* Cuba */
            "cv", /* Cape Verde */
            "cw", /* Curacao */
            "cx", /* Christmas Island */
            "dj", /* Djibouti */
            "dm", /* Dominica */
            "do", /* Dominican Republic */
            "dz", /* Algeria */
            "eh", /* Western Sahara */
            "er", /* Eritrea */
            "et", /* Ethiopia */
            "fj", /* Fiji */
            "fm", /* Micronesia, Federated States of */
            "ga", /* Gabon */
            "gd", /* Grenada */
            "gh", /* Ghana */
            "gl", /* Greenland */
            "gm", /* Gambia */
            "gn", /* Guinea */
            "gp", /* Guadeloupe */
            "gq", /* Equatorial Guinea */
            "gu", /* Guam */
            "gw", /* Guinea-Bissau */
            "ht", /* Haiti */
            "io", /* British Indian Ocean Territory */
            "jm", /* Jamaica */
            "ke", /* Kenya */
            "ki", /* Kiribati */
            "km", /* Comoros */
            "kn", /* Saint Kitts and Nevis */
            "ky", /* Cayman Islands */
            "lc", /* Saint Lucia */
            "lr", /* Liberia */
            "ls", /* Lesotho */
            "ly", /* Libya */
            "mf", /* Saint Martin (French part) */
            "mg", /* Madagascar */
            "mh", /* Marshall Islands */
            "ml", /* Mali */
            "mp", /* Northern Mariana Islands */
            "mq", /* Martinique */
            "mr", /* Mauritania */
            "ms", /* Montserrat */
            "mu", /* Mauritius */
            "mw", /* Malawi */
            "mz", /* Mozambique */
            "na", /* Namibia */
            "nc", /* New Caledonia */
            "ne", /* Niger */
            "nf", /* Norfolk Island */
            "ng", /* Nigeria */
            "nr", /* Nauru */
            "nu", /* Niue */
            "pf", /* French Polynesia */
            "pg", /* Papua New Guinea */
            "pm", /* Saint Pierre and Miquelon */
            "pn", /* Pitcairn Islands */
            "pr", /* Puerto Rico */
            "pw", /* Palau */
            "re", /* Reunion */
            "rw", /* Rwanda */
            "sb", /* Solomon Islands */
            "sc", /* Seychelles */
            "sd", /* Sudan */
            "sh", /* Saint Helena, Ascension and Tristan Da Cunha */
            "sl", /* Sierra Leone */
            "sn", /* Senegal */
            "so", /* Somalia */
            "st", /* Sao Tome and Principe */
            "sx", /* Sint Maarten (Dutch part) */
            "sz", /* Swaziland */
            "tc", /* Turks and Caicos Islands */
            "td", /* Chad */
            "tf", /* French Southern Territories */
            "tg", /* Togo */
            "tk", /* Tokelau */
            "tn", /* Tunisia */
            "to", /* Tonga */
            "tt", /* Trinidad and Tobago */
            "tv", /* Tuvalu */
            "tz", /* Tanzania, United Republic of */
            "ug", /* Uganda */
            "us", /* United States */
            "vc", /* Saint Vincent and the Grenadines */
            "vg", /* Virgin Islands, British */
            "vi", /* Virgin Islands, U.S. */
            "vu", /* Vanuatu */
            "wf", /* Wallis and Futuna */
            "ws", /* Samoa */
            "xk", /* Kosovo, user-defined country code; not an officially designated country code */
            "yt", /* Mayotte */
            "zm", /* Zambia */
            "zw", /* Zimbabwe */
    });

    /**
     * Held by reference. The array is built only in the constant declarations and is never exposed
     * outside the enum, so it is never modified.
     */
    private final String[] mCountries;
    private CountryTier(String[] countries) {
        mCountries = countries;
    }
    
    /**
     * Linear scan over all tiers. A code listed in no tier costs a full pass: 32 + 22 + 22 + 53 +
     * 116 = 245 string comparisons.
     */
    public static CountryTier getTierForCountry(String isocode) {
        for (CountryTier tier : CountryTier.values()) {
            for (int i = 0; i < tier.mCountries.length; i++) {
                // Matching is exact and case-sensitive, so "GB" or " gb" finds nothing. A null
                // isocode throws NullPointerException here.
                if (isocode.equals(tier.mCountries[i])) {
                    return tier;
                }
            }
        }
        // Returned for any code not listed, such as "xx". Callers must handle null.
        return null;
    }
}
