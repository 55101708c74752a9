package app.pk.userlist;

/**
 * Posted on the event bus when an audience member taps the ridicule button under a PK result
 * line in the live-room chat: the PK screen answers it by offering the ridicule gifts.
 */
public class PkPlaceholder {
}
