package com.quarenor.model.constant;

/**
 * <p>
 * Relation types between you and other users
 * </p>
 * 
 */
public enum Relation
{
    /**
     * Each constant carries the lower-case wire name used by getFromName and the contains helpers.
     * Enum names and wire names differ, for example I_LIKE_MAYBE maps to "ivotemaybe".
     */
    I_VOTE_YES("ivoteyes"), // person has been liked by you
    I_VOTE_NO("ivoteno"), // person has been disliked by you
    I_LIKE_MAYBE("ivotemaybe"), // person is in your maybe list
    MATCH("match"), // both of you liked each other
    LIKES_YOU("likes"), // you have been liked by this person
    TEAM("team"), // person belongs to twoo team
    VISITOR("visitor"), // person has been your visitor
    BLOCKED("blocked"), // person is blocked by you
    OTHER_VOTE_YES("othervoteyes"), // Someone else liked this person
    OTHER_VOTE_MAYBE("othervotemaybe"), // Someone else might like this person
    COMMUNITY_MATCH("communitymatch"), // Someone else has been 'matched' with this person
    UNKNOWN("unknown"),
    FAVORITE("favorite"),
    NONE("none");

    private String name;

    private Relation(String name)
    {
        this.name = name;
    }

    /**
     * This is for parsing the relations received from the server to this enumeration
     * 
     * @param name
     *            the name received as string form server
     * @return the {@link Relation} found or {@link Relation#UNKNOWN} if the string couldn't be mapped to
     *         any enumeration
     */
    public static Relation getFromName(String name)
    {
        // Matching ignores case and returns the first constant in declaration order. A null or
        // unmatched name yields UNKNOWN, because equalsIgnoreCase(null) is false.
        for (Relation relation : Relation.values())
        {
            if (relation.getName().equalsIgnoreCase(name))
            {
                return relation;
            }
        }

        return UNKNOWN;
    }

    /**
     * This is for parsing the relation names to a String that we can read.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Enum constants are shared, so changing a name here changes getFromName and every contains
     * check for all callers.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns false for an empty array. The array and each element must be non-null, because each
     * element's equalsIgnoreCase is called.
     */
    public static boolean contains(String[] relations, Relation relation)
    {
        boolean result = false;

        for (String relationStr : relations)
        {
            if (relationStr.equalsIgnoreCase(relation.getName()))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean containFavorite(String[] relations)
    {
        boolean result = false;

        for (String relationStr : relations)
        {
            if (relationStr.equalsIgnoreCase(Relation.FAVORITE.getName()))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean containsNegativeVote(String[] relations)
    {
        boolean result = false;

        for (String relationStr : relations)
        {
            if (relationStr.equalsIgnoreCase(Relation.I_VOTE_NO.getName()))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Any I_VOTE_NO entry makes this false. The scan also stops at the first MATCH, so only an
     * OTHER_VOTE_* that appears earlier counts. For example, ["othervoteyes","match"] gives true,
     * but ["match","othervoteyes"] gives false.
     */
    public static boolean containsOtherLikeRelationship(String[] relations)
    {
        boolean result = false;
        if (!Relation.containsNegativeVote(relations))
        {
            for (String relationStr : relations)
            {
                if (relationStr.equalsIgnoreCase(Relation.MATCH.getName()))
                {
                    break;
                }
                else if (relationStr.equalsIgnoreCase(Relation.OTHER_VOTE_YES.getName())
                        || relationStr.equalsIgnoreCase(Relation.OTHER_VOTE_MAYBE.getName()))
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * I_VOTE_NO also vetoes this check. Otherwise MATCH, I_LIKE_MAYBE or I_VOTE_YES anywhere in
     * the array gives true, in any order.
     */
    public static boolean containsiLikeRelationship(String[] relations)
    {
        boolean result = false;
        if (!Relation.containsNegativeVote(relations))
        {
            for (String relationStr : relations)
            {
                if (relationStr.equalsIgnoreCase(Relation.MATCH.getName())
                        || relationStr.equalsIgnoreCase(Relation.I_LIKE_MAYBE.getName())
                        || relationStr.equalsIgnoreCase(Relation.I_VOTE_YES.getName()))
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
