package app.chat.filter;

/**
 * Pull-style word source; implementations return null when finished.
 */
public interface WordIterator {
    public String next();
}
